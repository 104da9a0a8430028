/*
 * Codes for what to do with a reconciliation difference: 0 needs no action, 1 is ready to move to
 * the error-account cache, 2 is already moved.
 */
package com.calbevia.financeservice.enums;

import java.math.BigDecimal;

public enum ReconciliationOperationEnum {
    NEED_NO_OPERATION(0, "平账无需操作"),
    READY_TO_MOVE(1, "移至错账缓存"),
    MOVED(2, "已移至错账缓存"),
    ;

    private final int value;
    private final String display;

    public int value(){
        return value;
    }
    public String display(){
        return display;
    }

    ReconciliationOperationEnum(int value, String display) {
        this.display = display;
        this.value = value;
    }

    /**
     * Any nonzero difference, such as 0.01 or -5, yields 1, while zero, including 0.00, yields 0.
     * MOVED is never returned here, and a null argument throws NullPointerException.
     */
    public static int matchReconRes(BigDecimal b) {
        if (b.signum() == -1 || b.signum() == 1) {
            return ReconciliationOperationEnum.READY_TO_MOVE.value();
        } else {
            return ReconciliationOperationEnum.NEED_NO_OPERATION.value();
        }
    }
}
