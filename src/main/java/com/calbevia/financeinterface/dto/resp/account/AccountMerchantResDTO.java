package com.calbevia.financeinterface.dto.resp.account;

import lombok.Data;

import java.io.Serializable;

/**
 * 收款账户（支付系统中商户的账户）
 */
@Data
public class AccountMerchantResDTO implements Serializable {

    /** 关联商户id */
    private Long merchantId;

    /** 商户号 */
    private String merchantNum;

    /** 商户名称 */
    private String merchantName;

    /** 商户类型（支付渠道编码） */
    private String merchantType;

    /** 申请编号 */
    private String applyCode;

    /** 绑定状态：0 未绑定，1 已绑定 */
    private Integer bindState;
}
