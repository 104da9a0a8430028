package com.calbevia.financeservice.enums;

/**
 * @description: 分账规则明细类型枚举
 */
public enum RuleTypeEnum {
    /**
     * 按比例分账
     */
    SCALE,
    /**
     * 阶梯分账
     */
    LADDER;
}
