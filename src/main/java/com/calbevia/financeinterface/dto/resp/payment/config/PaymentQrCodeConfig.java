package com.calbevia.financeinterface.dto.resp.payment.config;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentQrCodeSavingReqDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * 二维码支付配置
 */
@Data
public class PaymentQrCodeConfig implements Serializable {

    /** 支付配置id */
    private String paymentConfigId;

    /** 业务编码 */
    private String applyCode;

    /** 业务名称 */
    private String applyName;

    /** 二维码支付条件 */
    private PaymentQrCodeSavingReqDTO paymentQrCodeSavingReqDTO;
}
