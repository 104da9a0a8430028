/*
 * Classifies flow types, whose codes equal their constant names, and turns a flow amount into a
 * signed one. isNegate flips the sign for either refund type, so payments count as positive and
 * refunds as negative when amounts are summed.
 */
package com.calbevia.financeinterface.dto;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 流水类型
 */
public enum PayTypeEnum {
    /** 支付 */
    PAYMENT("PAYMENT", "支付"),
    /** 全额退款 */
    FULL_REFUND("FULL_REFUND", "全额退款"),
    /** 部分退款 */
    PARTIAL_REFUND("PARTIAL_REFUND", "部分退款");

    private final String value;
    private final String display;

    PayTypeEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String value() {
        return value;
    }

    public String display() {
        return display;
    }

    public static PayTypeEnum getByValue(String value) {
        return Arrays.stream(PayTypeEnum.values()).filter(e -> e.value().equals(value)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("流水类型未知请检查 payType=" + value));
    }

    /**
     * 是否退款流水
     */
    public static boolean isRefund(String value) {
        // A null or unknown code fails both comparisons and counts as not a refund.
        return FULL_REFUND.value().equals(value) || PARTIAL_REFUND.value().equals(value);
    }

    /**
     * 退款流水的金额取负
     */
    public static BigDecimal isNegate(String value, BigDecimal amount) {
        // For example "PARTIAL_REFUND" with 12.50 gives -12.50, while "PAYMENT" with 12.50 returns
        // the same amount.
        return isRefund(value) ? amount.negate() : amount;
    }
}
