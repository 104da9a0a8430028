package com.calbevia.financeinterface.dto.resp.payment.config;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 租户的支付配置列表（没有配置时为空列表）
 */
@Data
public class PaymentConfigRespDTO implements Serializable {

    /** 消费支付配置 */
    private List<PaymentConsumptionConfig> consumptionConfigList = new ArrayList<>();

    /** 二维码支付配置 */
    private List<PaymentQrCodeConfig> qrCodeConfigList = new ArrayList<>();

    /** 购卡支付配置 */
    private List<PaymentDepositConfig> depositConfigList = new ArrayList<>();
}
