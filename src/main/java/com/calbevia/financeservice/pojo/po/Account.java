/*
 * Account record tying a tenant and view to a merchant, with its number, name, business type and
 * application code.
 */
package com.calbevia.financeservice.pojo.po;

import lombok.Data;

/**
 * Lombok's generated equals and hashCode compare only these fields, not inherited ones.
 */
@Data
public class Account extends BaseEntity {

    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 视图id
     */
    private String viewId;

    /**
     * 关联商户Id
     */
    private Long merchantId;

    /**
     * 商户号
     */
    private String merchantNum;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 申请编号
     */
    private String applyCode;
}
