/*
 * Entity row linking a payment order to an order and SKU tag, holding the SKU's summed amount and
 * that order's third-party payment fee; Lombok generates accessors, toString, and equality that
 * includes BaseEntity's fields.
 */
package com.calbevia.financeservice.pojo.po;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * (PaymentOrderSkuAmount)实体类
 */
@NoArgsConstructor
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class PaymentOrderSkuAmount extends BaseEntity implements Serializable {
    /**
     * Java deserialization rejects a stream whose recorded version differs from this value.
     */
    private static final long serialVersionUID = 1L;

    /** 支付订单id */
    private Long paymentOrderId;

    /** 订单id */
    private String orderId;
    /** sku唯一标识 */
    private String skuTag;
    /** sku 的总金额 */
    private BigDecimal amountTagSum;
    /** 订单号对应的第三方支付的手续费 */
    private BigDecimal thirdPayAmount;

}
