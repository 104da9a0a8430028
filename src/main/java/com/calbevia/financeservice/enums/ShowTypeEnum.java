/*
 * Three display actions, DETAILS (0), REFUND (1) and UPDATE_STATE (2), each pairing an int code
 * with a Chinese label.
 */
package com.calbevia.financeservice.enums;

public enum ShowTypeEnum {
    DETAILS(0,"详情"),REFUND(1,"退款"),UPDATE_STATE(2,"修改状态");

    private int value;
    private String display;

    public int getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    ShowTypeEnum(int value,String display){
        this.value=value;
        this.display=display;
    }
}
