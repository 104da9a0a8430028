package com.calbevia.financeservice.pojo.po;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 支付单收支明细
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PaymentOrderMx extends BaseEntity {

    /** 支付单id */
    private Long paymentOrderId;

    /** 订单id */
    private String orderId;

    /** 支付流水号 */
    private String outTradeNo;

    /** 金额 */
    private BigDecimal amount;

    /** 收支类型：1 支付，2 退款 */
    private Integer type;

    /** 支付方式：1 三方支付，2 会员卡/礼品卡/余额，3 标记收款 */
    private Integer payType;
}
