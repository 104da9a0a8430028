/*
 * Two processing states, TO_BE_PROCESSED (0) and HAVE_TO_DEAL_WITH (1), each pairing an int code
 * with a Chinese display label.
 */
package com.calbevia.financeservice.enums;

public enum ProcessingStateEnum {
    TO_BE_PROCESSED(0,"待处理"),HAVE_TO_DEAL_WITH(1,"已处理");
    private int value;
    private String display;

    public int getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    ProcessingStateEnum(int value,String display){
        this.value=value;
        this.display=display;
    }

}
