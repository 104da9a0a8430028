package com.calbevia.financeinterface.dto.req.reconciliation;

import lombok.Data;

import java.io.Serializable;

/**
 * 修改错账备注
 */
@Data
public class ErrorBillUpdateRemarkDTO implements Serializable {

    /** 错账id */
    private Long id;

    /** 操作人 */
    private String operator;

    /** 备注 */
    private String remark;
}
