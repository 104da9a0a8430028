package com.calbevia.financeinterface.dto.req.payment.strategy;

import com.calbevia.financeinterface.dto.req.base.ShopCity;
import com.calbevia.financeinterface.dto.req.base.ShopName;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 二维码支付配置的场景条件
 */
@Data
public class PaymentQrCodeSavingReqDTO implements Serializable {

    /** 门店城市 */
    private ShopCity shopCity;

    /** 门店 */
    private List<ShopName> shopName;
}
