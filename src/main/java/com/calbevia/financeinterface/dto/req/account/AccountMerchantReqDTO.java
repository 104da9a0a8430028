package com.calbevia.financeinterface.dto.req.account;

import lombok.Data;

import java.io.Serializable;

/**
 * 收款账户列表请求
 */
@Data
public class AccountMerchantReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 商户号，为空时查商户的全部账户 */
    private String merchantNum;
}
