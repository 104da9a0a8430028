/*
 * Encodes the two reconciliation outcomes, balanced "0" and unbalanced "1", and derives the
 * outcome code from a difference amount.
 */
package com.calbevia.financeinterface.dto;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 对账结果
 */
public enum ReconciliationResultEnum {
    /** 平账 */
    BALANCE_ACCOUNT("0", "平账"),
    /** 不平账 */
    UNBALANCE_ACCOUNT("1", "不平账");

    private final String value;
    private final String display;

    ReconciliationResultEnum(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String value() {
        return value;
    }

    public String display() {
        return display;
    }

    public static ReconciliationResultEnum getByValue(String value) {
        return Arrays.stream(ReconciliationResultEnum.values()).filter(e -> e.value().equals(value)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("对账结果未知请检查 result=" + value));
    }

    /**
     * 差额为0平账，否则不平账
     */
    public static String matchReconRes(BigDecimal balance) {
        // signum ignores scale, so 0.00 and 0 both count as balanced, where
        // equals(BigDecimal.ZERO) would treat 0.00 as unbalanced; any non-zero difference such as
        // -0.01 gives "1".
        return balance.signum() == 0 ? BALANCE_ACCOUNT.value() : UNBALANCE_ACCOUNT.value();
    }
}
