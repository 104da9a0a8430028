package com.calbevia.financeinterface.dto.resp.reconciliation;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 对账聚合结果
 */
@Data
public class AggregationResultRespDTO implements Serializable {

    /** 对账日期 */
    private String reconciliationDate;

    /** 支付应用 */
    private String applyName;

    /** 子渠道 */
    private String channelName;

    /** 门店名称 */
    private String poiName;

    /** 业务类型名称 */
    private String businessTypeName;

    /** 对账渠道 */
    private String payChannelName;

    /** 订单金额 */
    private BigDecimal totalFee;

    /** 促销优惠 */
    private BigDecimal promotion;

    /** 储值抵扣 */
    private BigDecimal storedValueDeduction;

    /** 线下支付 */
    private BigDecimal offlinePayment;

    /** 退款 */
    private BigDecimal refund;

    /** 商户应收 */
    private BigDecimal shouldAmount;

    /** 支付实收 */
    private BigDecimal realAmount;

    /** 差额 */
    private BigDecimal balance;

    /** 对账结果 */
    private String result;

    /** 该聚合包含的订单id，逗号分隔 */
    private String orderIds;
}
