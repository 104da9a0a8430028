/*
 * API result whose numeric code and default message come from a ReturnCodeEnum; the constructors
 * chain, and the three-argument form replaces the enum's description with a custom message.
 */
package com.calbevia.financeinterface.dto.resp;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 接口返回结果
 */
@Data
@NoArgsConstructor
public class Result<T> implements Serializable {

    private Integer code;

    private String msg;

    private T data;

    public Result(ReturnCodeEnum returnCode) {
        this.code = returnCode.getValue();
        this.msg = returnCode.getDesc();
    }

    public Result(ReturnCodeEnum returnCode, T data) {
        this(returnCode);
        this.data = data;
    }

    public Result(ReturnCodeEnum returnCode, String msg, T data) {
        this(returnCode, data);
        this.msg = msg;
    }
}
