/*
 * Integer flag where NO is 0 and YES is 1.
 */
package com.calbevia.financeservice.enums;

/**
 * 是否枚举
 */
public enum YesNoEnum {
    /** 否 */
    NO(0),
    /** 是 */
    YES(1);

    private final Integer value;

    YesNoEnum(Integer value) {
        this.value = value;
    }

    public Integer value() {
        return value;
    }
}
