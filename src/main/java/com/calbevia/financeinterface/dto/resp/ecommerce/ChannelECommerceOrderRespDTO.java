package com.calbevia.financeinterface.dto.resp.ecommerce;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 渠道电商订单明细
 */
@Data
public class ChannelECommerceOrderRespDTO implements Serializable {

    /** 订单编号 */
    private String orderNo;

    /** 交易时间 */
    private String payTime;

    /** 子渠道id */
    private String channelId;

    /** 子渠道名称 */
    private String channelName;

    /** 门店id */
    private String poiId;

    /** 门店名称 */
    private String poiName;

    /** 流水类型 */
    private String payType;

    /** 订单金额 */
    private BigDecimal orderAmount;

    /** 用户实付 */
    private BigDecimal userPay;

    /** 渠道电商服务费 */
    private BigDecimal platformCharge;

    /** 退款 */
    private BigDecimal refund;

    /** 商户应收 */
    private BigDecimal mchReceive;
}
