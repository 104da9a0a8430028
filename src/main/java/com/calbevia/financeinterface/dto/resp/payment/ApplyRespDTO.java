package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;

/**
 * 支付配置匹配结果：支付所用的业务
 */
@Data
public class ApplyRespDTO implements Serializable {

    /** 业务编码 */
    private String applyCode;

    /** 业务ID */
    private String applyId;

    /** KEY */
    private String applyKey;
}
