/*
 * Classifies payment entries by a string code and reports how much of each payment counts as
 * third-party money. getByValue turns a stored code into a constant, and ifThirdPay then returns
 * the full amount for THIRD_PARTY_PAYMENT and zero for CARD_PAYMENT and MARK_PAYMENT, which
 * override it.
 */
package com.calbevia.financeservice.enums;

import java.math.BigDecimal;
import java.util.Arrays;

public enum OrderPayPriceStatusEnum {
    THIRD_PARTY_PAYMENT("1", "三方支付"),
    CARD_PAYMENT("2", "会员卡/礼品卡/余额") {
        @Override
        public BigDecimal ifThirdPay(BigDecimal payAmount) {
            return BigDecimal.ZERO;
        }
    },
    MARK_PAYMENT("3", "标记收款") {
        @Override
        public BigDecimal ifThirdPay(BigDecimal payAmount) {
            return BigDecimal.ZERO;
        }
    };

    private String value;
    private String display;

    OrderPayPriceStatusEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Scans the three constants in order; an unknown or null code throws IllegalArgumentException
     * rather than returning null.
     */
    public static OrderPayPriceStatusEnum getByValue(String value) {
        return Arrays.stream(OrderPayPriceStatusEnum.values()).filter(e -> e.getValue().equals(value)).findFirst().orElseThrow(() -> new IllegalArgumentException("收支明细状态未知请检查"));
    }

    public BigDecimal ifThirdPay(BigDecimal payAmount) {
        return payAmount;
    }
}
