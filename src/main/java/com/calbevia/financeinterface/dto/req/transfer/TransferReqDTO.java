package com.calbevia.financeinterface.dto.req.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 转账请求
 */
@Data
public class TransferReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 打款商户号 */
    private String merchantNum;

    /** 收款人账号（手机号） */
    private String payeeAccount;

    /** 转账金额 */
    private BigDecimal amount;

    /** 转账备注 */
    private String remark;
}
