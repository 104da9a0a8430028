package com.calbevia.financeinterface.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 移入错账缓存
 */
@Data
public class ErrorBillSaveDTO implements Serializable {

    /** 对账流水id */
    private Long id;

    /** 操作人 */
    private String operator;

    /** 备注 */
    private String remark;
}
