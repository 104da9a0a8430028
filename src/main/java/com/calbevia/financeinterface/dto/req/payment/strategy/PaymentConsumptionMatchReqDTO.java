package com.calbevia.financeinterface.dto.req.payment.strategy;

import lombok.Data;

import java.io.Serializable;

/**
 * 消费支付的场景
 */
@Data
public class PaymentConsumptionMatchReqDTO implements Serializable {

    /** 交易渠道编码 */
    private String channel;

    /** 订单类型编码 */
    private String orderType;

    /** 门店城市编码 */
    private String shopCity;

    /** 门店编码 */
    private String shopName;

    /** 门店类型编码 */
    private String shopType;
}
