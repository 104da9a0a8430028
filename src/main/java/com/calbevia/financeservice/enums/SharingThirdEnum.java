/*
 * Names the two sharing counterparties, each carrying a string code equal to its constant name.
 */
package com.calbevia.financeservice.enums;

/**
 * @desc 分账对象枚举
 */
public enum SharingThirdEnum {
    /**
     * 网商
     */
    MYBANK("MYBANK"),

    /**
     * 海盈
     */
    HYPAY("HYPAY");

    private String value;

    SharingThirdEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant whose code equals value, or null when none matches, including for null
     * input.
     */
    public static SharingThirdEnum getEnum(String value) {
        for (SharingThirdEnum sharingThirdEnum : SharingThirdEnum.values()) {
            if (sharingThirdEnum.getValue().equals(value)) {
                return sharingThirdEnum;
            }
        }
        return null;
    }
}
