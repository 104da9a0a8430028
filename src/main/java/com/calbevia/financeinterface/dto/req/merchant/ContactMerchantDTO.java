package com.calbevia.financeinterface.dto.req.merchant;

import lombok.Data;

import java.io.Serializable;

/**
 * 第三方商户信息
 */
@Data
public class ContactMerchantDTO implements Serializable {

    /** 主键id */
    private Long id;

    /** 租户id */
    private Long tenantId;

    /** 租户名称 */
    private String tenantName;

    /** 第三方支付类型 */
    private String thirdPayType;

    /** 第三方支付名称 */
    private String thirdPayName;

    /** 商户名称 */
    private String merchantName;

    /** 商户类型 */
    private String merchantType;

    /** 商户号 */
    private String mchNum;
}
