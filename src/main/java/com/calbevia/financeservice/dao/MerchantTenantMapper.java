/*
 * Maps merchant-to-tenant binding rows; besides BaseMapper CRUD it looks up one binding by tenant
 * id.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.MerchantTenant;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 商户绑定租户表  Mapper 接口
 * </p>
 */
@Mapper
public interface MerchantTenantMapper extends BaseMapper<MerchantTenant> {

    /**
     * Single-row result: MyBatis throws when more than one row matches.
     */
    MerchantTenant selectOneByTenantId(Long tenantId);

}
