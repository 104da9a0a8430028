/*
 * Return codes modelled on HTTP statuses 200, 400 and 500, each with a description.
 */
package com.calbevia.financeinterface.dto.resp;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 返回码
 */
@Getter
@AllArgsConstructor
public enum ReturnCodeEnum {

    SUCCEED(200, "成功"),
    PARAMETER_ERROR(400, "参数错误"),
    ERROR(500, "失败");

    private final Integer value;

    private final String desc;
}
