package com.calbevia.financeinterface.dto.req.merchant;

import lombok.Data;

import java.io.Serializable;

/**
 * 商户绑定租户
 */
@Data
public class MerchantTenantDTO implements Serializable {

    /** 主键id */
    private Long id;

    /** 租户id */
    private Long tenantId;

    /** 中台商户id */
    private Long merchantId;
}
