package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.resp.payment.OrderPaySuccessToCenterDTO;
import com.calbevia.financeinterface.dto.resp.payment.PetCardChangeAmountToRabbitDTO;

/**
 * 支付单服务
 */
public interface PaymentOrderService {

    /**
     * 处理订单资金消息（支付、完成、退款）
     */
    void paymentMsgProcessor(OrderPaySuccessToCenterDTO msg);

    /**
     * 处理购卡订单资金消息（支付、退款）
     */
    void cardOrderMsgprocessor(PetCardChangeAmountToRabbitDTO msg);
}
