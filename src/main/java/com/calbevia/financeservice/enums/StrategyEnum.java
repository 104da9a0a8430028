/*
 * Sharing strategy types, each keyed both by a string name and an Integer code. getEnum and
 * getValue translate between the two by linear scan.
 */
package com.calbevia.financeservice.enums;

/**
 * @desc 分账类型枚举
 */
public enum StrategyEnum {
    //消费
    CONSUMPTION("CONSUMPTION", 1),
    //保证金
    DEPOSIT("DEPOSIT", 2),
    //二维码
    QRCODE("QRCODE", 3),
    /**
     * DEFAULT takes code 0, so getValue(0) returns "DEFAULT".
     */
    DEFAULT("DEFAULT", 0);

    private String value;
    private Integer display;

    StrategyEnum(String value, Integer display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public Integer getDisplay() {
        return display;
    }

    public static StrategyEnum getEnum(String value) {
        for (StrategyEnum strategyEnum : StrategyEnum.values()) {
            if (strategyEnum.getValue().equals(value)) {
                return strategyEnum;
            }
        }
        return null;
    }

    /**
     * Looks up by the Integer code, so 3 gives "QRCODE". An unknown or null code returns null.
     */
    public static String getValue(Integer display) {
        for (StrategyEnum strategyEnum : StrategyEnum.values()) {
            if (strategyEnum.getDisplay().equals(display)) {
                return strategyEnum.getValue();
            }
        }
        return null;
    }
}
