/*
 * Saves payment-order income and expense detail rows without repeating them. A detail counts as
 * already present when an active row (status YES) exists with the same order id, out trade number
 * and type. The list overload builds one detail per price entry and passes each through the
 * single-row method, so both paths share the same duplicate check.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.resp.payment.MOrderPayPriceDTO;
import com.calbevia.financeservice.dao.PaymentOrderMxMapper;
import com.calbevia.financeservice.enums.YesNoEnum;
import com.calbevia.financeservice.pojo.po.PaymentOrderMx;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 支付单收支明细服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class PaymentOrderMxServiceImpl implements PaymentOrderMxService {

    private final PaymentOrderMxMapper paymentOrderMxMapper;

    /**
     * 同一订单、同一流水号、同一收支类型的明细只保存一次
     */
    @Override
    public boolean saveIfAbsent(PaymentOrderMx paymentOrderMx) {
        // Counts active rows with the same order id, out trade number and type. This triple is the
        // duplicate key.
        Integer count = paymentOrderMxMapper.selectCount(new LambdaQueryWrapper<PaymentOrderMx>()
                .eq(PaymentOrderMx::getOrderId, paymentOrderMx.getOrderId())
                .eq(PaymentOrderMx::getOutTradeNo, paymentOrderMx.getOutTradeNo())
                .eq(PaymentOrderMx::getType, paymentOrderMx.getType())
                .eq(PaymentOrderMx::getStatus, YesNoEnum.YES.value()));
        // A false return here means the row already exists. A false from the insert below means no
        // row was affected.
        if (count > 0) {
            log.info("收支明细已存在 orderId={} outTradeNo={}", paymentOrderMx.getOrderId(), paymentOrderMx.getOutTradeNo());
            return false;
        }
        // The status is set to YES before inserting so that later calls, whose lookup filters on
        // status YES, find this row and skip it.
        paymentOrderMx.setStatus(YesNoEnum.YES.value());
        return paymentOrderMxMapper.insert(paymentOrderMx) > 0;
    }

    @Override
    public boolean saveIfAbsent(List<MOrderPayPriceDTO> orderPayPriceList, Long orderId, String outTradeNo) {
        // A null list returns false at once. An empty list also ends with false, because the loop
        // never runs.
        if (Objects.isNull(orderPayPriceList)) {
            return false;
        }
        boolean saved = false;
        for (MOrderPayPriceDTO payPrice : orderPayPriceList) {
            PaymentOrderMx paymentOrderMx = new PaymentOrderMx();
            paymentOrderMx.setPaymentOrderId(orderId);
            // The orderId column takes the outTradeNo argument, and the outTradeNo column takes
            // each price entry's tradeNo. The duplicate key is therefore (outTradeNo argument,
            // entry tradeNo, entry type).
            paymentOrderMx.setOrderId(outTradeNo);
            paymentOrderMx.setOutTradeNo(payPrice.getTradeNo());
            paymentOrderMx.setAmount(payPrice.getPayPrice());
            paymentOrderMx.setType(payPrice.getType());
            paymentOrderMx.setPayType(payPrice.getOrderPayPriceStatus());
            // saveIfAbsent is evaluated before the OR, so every entry is still attempted after an
            // earlier success. For example, with three entries where the first is a duplicate and
            // the other two insert, the result is true.
            saved = saveIfAbsent(paymentOrderMx) || saved;
        }
        return saved;
    }
}
