package com.calbevia.financeinterface.dto.resp.payment.config;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentDepositSavingReqDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * 购卡支付配置
 */
@Data
public class PaymentDepositConfig implements Serializable {

    /** 支付配置id */
    private String paymentConfigId;

    /** 业务编码 */
    private String applyCode;

    /** 业务名称 */
    private String applyName;

    /** 购卡支付条件 */
    private PaymentDepositSavingReqDTO paymentDepositSavingReqDTO;
}
