package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;

/**
 * 中台商户应用
 */
@Data
public class PayApplyResp implements Serializable {

    /** 应用编码 */
    private String applyCode;

    /** 应用名称 */
    private String applyName;
}
