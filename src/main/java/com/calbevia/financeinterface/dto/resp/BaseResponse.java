/*
 * Generic envelope for external-system replies. success() sets only code and data, and isSuccess
 * compares the code string, so a null code reads as failure.
 */
package com.calbevia.financeinterface.dto.resp;

import lombok.Data;

import java.io.Serializable;

/**
 * 外部系统通用返回
 */
@Data
public class BaseResponse<T> implements Serializable {

    /**
     * 1 成功 0 失败
     */
    private String code;

    private String msg;

    private T data;

    public static <T> BaseResponse<T> success(T data) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setCode("1");
        response.setData(data);
        return response;
    }

    public boolean isSuccess() {
        return "1".equals(code);
    }
}
