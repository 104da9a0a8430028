package com.calbevia.financeinterface.dto.req.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionSavingReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentDepositSavingReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentQrCodeSavingReqDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * 支付配置保存/编辑
 */
@Data
public class PaymentSavingReqDTO implements Serializable {

    /** 支付配置id，新增时为空 */
    private Long paymentConfigId;

    /** 租户id */
    private String tenantId;

    /** 租户名称 */
    private String tenantName;

    /** 业务类型：CONSUMPTION 消费，DEPOSIT 购卡，QRCODE 二维码 */
    private String businessType;

    /** 业务编码 */
    private String applyCode;

    /** 业务名称 */
    private String applyName;

    /** 业务ID */
    private String applyId;

    /** KEY */
    private String applyKey;

    /** 状态 */
    private Integer status;

    /** 消费支付条件 */
    private PaymentConsumptionSavingReqDTO paymentConsumptionSavingReqDTO;

    /** 购卡支付条件 */
    private PaymentDepositSavingReqDTO paymentDepositSavingReqDTO;

    /** 二维码支付条件 */
    private PaymentQrCodeSavingReqDTO paymentQrCodeSavingReqDTO;
}
