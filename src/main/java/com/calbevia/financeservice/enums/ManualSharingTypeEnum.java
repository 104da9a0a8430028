package com.calbevia.financeservice.enums;

/**
 * @description: 人工分账分账方式枚举
 */
public enum ManualSharingTypeEnum {
    /**
     * 按比例分账
     */
    SCALE,
    /**
     * 按金额分账
     */
    AMOUNT;
}
