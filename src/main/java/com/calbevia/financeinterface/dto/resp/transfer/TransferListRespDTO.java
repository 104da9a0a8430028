package com.calbevia.financeinterface.dto.resp.transfer;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 转账记录
 */
@Data
public class TransferListRespDTO implements Serializable {

    /** 转账单号 */
    private String outTradeNo;

    /** 支付系统的支付单号 */
    private String tradeNo;

    /** 打款商户号 */
    private String merchantNum;

    /** 收款人账号（手机号） */
    private String payeeAccount;

    /** 转账金额 */
    private BigDecimal amount;

    /** 转账备注 */
    private String remark;

    /** 转账状态：TRANSFERING 处理中，SUCCESS 成功，FAIL 失败 */
    private String transferStatus;

    /** 转账完成时间 */
    private String transferTime;
}
