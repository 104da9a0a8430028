package com.calbevia.financeinterface.dto.resp.reconciliation;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 错账缓存
 */
@Data
public class ReconciliationErrorBillDTO implements Serializable {

    /** 错账id */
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

    /** 流水类型 */
    private String payType;

    /** 收支类型 */
    private String tradeState;

    /** 对账渠道 */
    private String payChannelName;

    /** 对账结果 */
    private String result;

    /** 操作人 */
    private String operator;

    /** 操作时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date operationTime;

    /** 备注 */
    private String remark;
}
