package com.calbevia.financeservice.enums;

/**
 * @description: 分账处理状态枚举
 */
public enum SharingProcessEnum {
    /** 待处理*/
    WAITING,
    /** 处理中*/
    PROCESSING,
    /** 成功*/
    SUCCESS,
    /** 失败*/
    FAIL
}
