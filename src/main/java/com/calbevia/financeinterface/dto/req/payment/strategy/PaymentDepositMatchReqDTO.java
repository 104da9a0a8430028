package com.calbevia.financeinterface.dto.req.payment.strategy;

import lombok.Data;

import java.io.Serializable;

/**
 * 购卡支付的场景
 */
@Data
public class PaymentDepositMatchReqDTO implements Serializable {

    /** 交易渠道编码 */
    private String channel;

    /** 购卡类型编码 */
    private String depositType;

    /** 卡类型编码 */
    private String cardType;
}
