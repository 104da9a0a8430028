/*
 * Sharing configuration mapper: lists configs by a String tenant id and a business type, and
 * inserts or updates one config, on top of BaseMapper CRUD.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.SharingConfig;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 分账配置表 Mapper 接口
 * </p>
 */
@Mapper
public interface SharingConfigMapper extends BaseMapper<SharingConfig> {

    List<SharingConfig> selectListByTenantId(@Param("tenantId") String tenantId, @Param("businessType") String businessType);

    /**
     * One call either inserts or updates the given config.
     */
    void insertOrUpdate(SharingConfig sharingConfig);

}
