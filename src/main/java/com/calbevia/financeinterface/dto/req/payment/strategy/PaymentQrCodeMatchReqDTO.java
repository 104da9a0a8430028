package com.calbevia.financeinterface.dto.req.payment.strategy;

import lombok.Data;

import java.io.Serializable;

/**
 * 二维码支付的场景
 */
@Data
public class PaymentQrCodeMatchReqDTO implements Serializable {

    /** 门店城市编码 */
    private String shopCity;

    /** 门店编码 */
    private String shopName;
}
