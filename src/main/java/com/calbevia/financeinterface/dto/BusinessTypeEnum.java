/*
 * Pairs each business-type code with a display label; getByValue finds a constant by exact string
 * match and throws IllegalArgumentException naming the unknown code, so it never returns null.
 */
package com.calbevia.financeinterface.dto;

import java.util.Arrays;

/**
 * 业务类型
 */
public enum BusinessTypeEnum {
    /** 消费 */
    CONSUMPTION("1", "消费"),
    /** 储值 */
    DEPOSIT("2", "储值"),
    /** 二维码收款 */
    QRCODE("3", "二维码收款");

    private final String value;
    private final String display;

    BusinessTypeEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String value() {
        return value;
    }

    public String display() {
        return display;
    }

    public static BusinessTypeEnum getByValue(String value) {
        return Arrays.stream(BusinessTypeEnum.values()).filter(e -> e.value().equals(value)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("业务类型未知请检查 businessType=" + value));
    }

    /**
     * 是否储值业务
     */
    public static boolean ifStored(String value) {
        // Calling equals on the constant's code means a null argument gives false instead of a
        // NullPointerException.
        return DEPOSIT.value().equals(value);
    }
}
