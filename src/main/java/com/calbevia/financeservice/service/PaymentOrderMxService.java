/*
 * Declares a service contract for saving payment order detail records, either as one
 * PaymentOrderMx entity or as a list of pay-price DTOs with an order id and trade number.
 */
package com.calbevia.financeservice.service;

import com.calbevia.financeinterface.dto.resp.payment.MOrderPayPriceDTO;
import com.calbevia.financeservice.pojo.po.PaymentOrderMx;

import java.util.List;

/**
 * Both overloads return a boolean whose meaning is left to the implementing class.
 */
public interface PaymentOrderMxService {


    /**
     * 处理订单支付金额
     *
     * @param paymentOrderMx
     */
    boolean saveIfAbsent(PaymentOrderMx paymentOrderMx);


    /**
     * 处理订单支付金额
     *
     * @param orderPayPriceList
     * @param orderId
     * @param outTradeNo
     */
    boolean saveIfAbsent(List<MOrderPayPriceDTO> orderPayPriceList, Long orderId,String outTradeNo);

}
