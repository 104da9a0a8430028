/*
 * Pairs each reconciliation-channel code with a display label.
 */
package com.calbevia.financeinterface.dto;

import java.util.Arrays;

/**
 * 对账渠道
 */
public enum PayChannelEnum {
    /** 储值抵扣 */
    STORE("0", "储值抵扣"),
    /** 微信 */
    WECHAT("1", "微信"),
    /** 支付宝 */
    ALIPAY("2", "支付宝");

    private final String value;
    private final String display;

    PayChannelEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String value() {
        return value;
    }

    public String display() {
        return display;
    }

    public static PayChannelEnum getByValue(String value) {
        // Scans values() with equals, so a null or unmatched code finds no constant and throws
        // IllegalArgumentException whose message carries the rejected reconciliationChannel value.
        return Arrays.stream(PayChannelEnum.values()).filter(e -> e.value().equals(value)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("对账渠道未知请检查 reconciliationChannel=" + value));
    }
}
