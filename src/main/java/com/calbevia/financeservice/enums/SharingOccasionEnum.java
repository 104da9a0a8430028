/*
 * Moments that trigger sharing: payment finished, order finished, or a monthly run.
 */
package com.calbevia.financeservice.enums;

public enum SharingOccasionEnum {
    /** 支付完成*/
    PAYMENT_FINISHED,
    /** 订单完成*/
    ORDER_FINISHED,
    /** 月分账*/
    MONTH
}
