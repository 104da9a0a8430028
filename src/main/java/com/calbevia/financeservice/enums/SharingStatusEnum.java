package com.calbevia.financeservice.enums;

/**
 * @description: 分账状态枚举
 */
public enum SharingStatusEnum {
    /** 未分账*/
    READY,
    /** 已分账未拟稿*/
    AUDITED,
    /** 部分分账*/
    PART,
    /** 分账完成*/
    FINISHED
}
