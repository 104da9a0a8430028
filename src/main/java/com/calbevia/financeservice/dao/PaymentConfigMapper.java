/*
 * Payment configuration mapper: lists configs by tenant and business type, fetches one by apply
 * code, and inserts or updates a config, alongside BaseMapper CRUD.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.PaymentConfig;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 支付配置表 Mapper 接口
 * </p>
 */
@Mapper
public interface PaymentConfigMapper extends BaseMapper<PaymentConfig> {

    List<PaymentConfig> selectListByTenantId(@Param("tenantId") String tenantId, @Param("businessType") String businessType);

    /**
     * Expects at most one row per apply code; MyBatis throws on several matches.
     */
    PaymentConfig selectOneByApplyCode(String applyCode);

    void insertOrUpdate(PaymentConfig paymentConfig);

}
