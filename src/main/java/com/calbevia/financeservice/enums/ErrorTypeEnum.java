/*
 * Enumerates two error types, LEAKAGE_OF_SINGLE (1) and INCONSISTENT_STATE (2), each pairing an
 * int code with a Chinese display label.
 */
package com.calbevia.financeservice.enums;

public enum ErrorTypeEnum {
    LEAKAGE_OF_SINGLE(1,"平台漏单"),INCONSISTENT_STATE(2,"状态不符");

    private int value;
    private String display;

    public int getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    ErrorTypeEnum(int value,String display){
        this.display=display;
        this.value=value;
    }

}
