/*
 * Maps income and expense state codes to constants, with income keyed by "SUCCESS" and expense by
 * "REFUND", so constant names differ from codes; lookup of an unknown or null code throws
 * IllegalArgumentException.
 */
package com.calbevia.financeinterface.dto;

import java.util.Arrays;

/**
 * 收支类型
 */
public enum TradeStateEnum {
    /** 收入 */
    PAYMENT("SUCCESS", "收入"),
    /** 支出 */
    REFUND("REFUND", "支出");

    private final String value;
    private final String display;

    TradeStateEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public static TradeStateEnum getByValue(String value) {
        return Arrays.stream(TradeStateEnum.values()).filter(e -> e.getValue().equals(value)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("收支类型未知请检查 tradeState=" + value));
    }
}
