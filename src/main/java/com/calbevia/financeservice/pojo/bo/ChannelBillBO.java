/*
 * Exposes the inherited mchOrderId under the name outTradeNo.
 */
package com.calbevia.financeservice.pojo.bo;

import com.calbevia.financeservice.pojo.po.ChannelBill;

/**
 * 渠道账单（中台按日期拉取的第三方账单）
 */
public class ChannelBillBO extends ChannelBill {

    /**
     * 商户订单号，即渠道账单的 mchOrderId
     */
    public String getOutTradeNo() {
        return getMchOrderId();
    }
}
