package com.calbevia.financeinterface.dto.resp.reconciliation;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 对账结果-按订单
 */
@Data
public class ReconciliationOrderDTO implements Serializable {

    /** 订单编号 */
    private String orderNo;

    /** 对账日期 */
    private String reconciliationDate;

    /** 交易日期 */
    private String tradeDate;

    /** 支付应用 */
    private String applyName;

    /** 子渠道 */
    private String channelName;

    /** 门店名称 */
    private String poiName;

    /** 业务类型名称 */
    private String businessTypeName;

    /** 订单金额 */
    private BigDecimal totalFee;

    /** 商户应收 */
    private BigDecimal shouldAmount;

    /** 支付实收 */
    private BigDecimal realAmount;

    /** 差额 */
    private BigDecimal balance;

    /** 对账渠道 */
    private String payChannelName;

    /** 对账结果 */
    private String result;
}
