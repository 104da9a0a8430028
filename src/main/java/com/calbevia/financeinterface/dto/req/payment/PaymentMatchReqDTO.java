package com.calbevia.financeinterface.dto.req.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionMatchReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentDepositMatchReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentQrCodeMatchReqDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * 支付配置匹配：一笔支付的场景
 */
@Data
public class PaymentMatchReqDTO implements Serializable {

    /** 租户id */
    private String tenantId;

    /** 业务类型：CONSUMPTION 消费，DEPOSIT 购卡，QRCODE 二维码 */
    private String businessType;

    /** 消费支付场景 */
    private PaymentConsumptionMatchReqDTO paymentConsumptionMatchReqDTO;

    /** 购卡支付场景 */
    private PaymentDepositMatchReqDTO paymentDepositMatchReqDTO;

    /** 二维码支付场景 */
    private PaymentQrCodeMatchReqDTO paymentQrCodeMatchReqDTO;
}
