package com.calbevia.financeservice.enums;

/**
 * @desc 转账
 */
public enum TransferEnum {
    TRANSFERING,//处理中
    SUCCESS,
    FAIL
}
