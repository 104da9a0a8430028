package com.calbevia.financeinterface.dto.resp.reconciliation;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 对账结果-按账单（订单的收支明细）
 */
@Data
public class ReconciliationBillDTO implements Serializable {

    /** 对账流水id */
    private Long id;

    /** 订单编号 */
    private String orderNo;

    /** 第三方支付流水号 */
    private String tradeNo;

    /** 对账日期 */
    private String reconciliationDate;

    /** 交易日期 */
    private String tradeDate;

    /** 支付应用 */
    private String applyName;

    /** 对账渠道 */
    private String payChannelName;

    /** 商户应收 */
    private BigDecimal shouldAmount;

    /** 支付实收 */
    private BigDecimal realAmount;

    /** 差额 */
    private BigDecimal balance;

    /** 流水类型 */
    private String payType;

    /** 收支类型 */
    private String tradeState;

    /** 对账结果 */
    private String result;

    /** 操作（是否已移至错账缓存） */
    private Integer operation;
}
