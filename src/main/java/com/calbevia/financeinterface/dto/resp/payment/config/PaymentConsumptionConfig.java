package com.calbevia.financeinterface.dto.resp.payment.config;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionSavingReqDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * 消费支付配置
 */
@Data
public class PaymentConsumptionConfig implements Serializable {

    /** 支付配置id */
    private String paymentConfigId;

    /** 业务编码 */
    private String applyCode;

    /** 业务名称 */
    private String applyName;

    /** 消费支付条件 */
    private PaymentConsumptionSavingReqDTO paymentConsumptionSavingReqDTO;
}
