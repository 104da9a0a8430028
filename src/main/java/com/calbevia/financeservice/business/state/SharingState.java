/*
 * Applies the result of sending split-payment details. Only details in PROCESSING state count;
 * their amounts are summed per order, and each order's finance row moves that sum from the
 * pre-sharing amount to the sharing amount. The new amounts feed SharingRecordStatusBO to
 * recompute sharing and process status, and all changed rows go to the mapper in one batch update.
 */
package com.calbevia.financeservice.business.state;

import com.calbevia.financeservice.dao.PaymentOrderFinanceMapper;
import com.calbevia.financeservice.enums.SharingProcessEnum;
import com.calbevia.financeservice.pojo.bo.SharingRecordStatusBO;
import com.calbevia.financeservice.pojo.po.PaymentOrderFinance;
import com.calbevia.financeservice.pojo.po.SharingRecordDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * 分账明细发送至支付系统后：已受理（处理中）的金额从待分账转入分账中，并按金额重算订单的分账状态
 */
@Slf4j
@Component
public class SharingState implements IState {

    @Resource
    private PaymentOrderFinanceMapper paymentOrderFinanceMapper;

    @Override
    public void changeSharingState(List<SharingRecordDetail> details) {
        String processing = SharingProcessEnum.PROCESSING.toString();
        // Groups by order id and sums with BigDecimal.add starting at ZERO; for example processing
        // details of 10.00 and 5.00 on order 7 give 7 → 15.00, and details in any other state are
        // dropped.
        Map<Long, BigDecimal> sentAmountOfOrder = details.stream()
                .filter(detail -> processing.equals(detail.getProcessStatus()))
                .collect(Collectors.groupingBy(SharingRecordDetail::getOrderId,
                        Collectors.reducing(BigDecimal.ZERO, SharingRecordDetail::getAmount, BigDecimal::add)));
        List<PaymentOrderFinance> list = new ArrayList<>();
        for (Map.Entry<Long, BigDecimal> entry : sentAmountOfOrder.entrySet()) {
            PaymentOrderFinance paymentOrderFinance = paymentOrderFinanceMapper.selectOneByOrderId(entry.getKey().toString());
            // An order with no finance row is logged and skipped, so the other orders still
            // update.
            if (Objects.isNull(paymentOrderFinance)) {
                log.error("change sharing state, no payment order finance of orderId={}", entry.getKey());
                continue;
            }
            // With pre-sharing 20.00 and a sent sum of 15.00, pre-sharing becomes 5.00 and sharing
            // grows by 15.00, leaving their total unchanged.
            BigDecimal preSharingAmount = paymentOrderFinance.getPreSharingAmount().subtract(entry.getValue());
            BigDecimal sharingAmount = paymentOrderFinance.getSharingAmount().add(entry.getValue());
            paymentOrderFinance.setPreSharingAmount(preSharingAmount);
            paymentOrderFinance.setSharingAmount(sharingAmount);
            SharingRecordStatusBO sharingRecordStatusBO = new SharingRecordStatusBO(sharingAmount, preSharingAmount);
            paymentOrderFinance.setSharingStatus(sharingRecordStatusBO.getSharingStatus());
            paymentOrderFinance.setProcessStatus(sharingRecordStatusBO.getProcessStatus(processing));
            list.add(paymentOrderFinance);
        }
        // Skips the mapper when nothing qualified, so updateAmount never gets an empty list.
        if (!list.isEmpty()) {
            paymentOrderFinanceMapper.updateAmount(list);
        }
    }
}
