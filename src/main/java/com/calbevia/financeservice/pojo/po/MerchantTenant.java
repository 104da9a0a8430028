/*
 * Link between a tenant and a merchant, converted to and from MerchantTenantDTO by Spring's
 * BeanUtils, which copies properties with matching names and types.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.beans.BeanUtils;

/**
 * 商户绑定租户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MerchantTenant extends BaseEntity {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 中台商户id
     */
    private Long merchantId;

    /**
     * Declaring the DTO constructor removes Java's implicit no-arg constructor, so this one
     * restores it.
     */
    public MerchantTenant() {
    }

    public MerchantTenant(MerchantTenantDTO dto) {
        BeanUtils.copyProperties(dto, this);
    }

    public MerchantTenantDTO convertToDTO() {
        MerchantTenantDTO res = new MerchantTenantDTO();
        BeanUtils.copyProperties(this, res);
        return res;
    }
}
