package com.calbevia.financeinterface.dto.resp.ecommerce;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 渠道电商聚合结果
 */
@Data
public class ChannelECommerceAggrRespDTO implements Serializable {

    /** 交易日期 */
    private String transactionDate;

    /** 子渠道名称 */
    private String channelName;

    /** 门店名称 */
    private String poiName;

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

    /** 该聚合包含的订单id，逗号分隔 */
    private String transactionIds;
}
