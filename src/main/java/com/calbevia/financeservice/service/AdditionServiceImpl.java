/*
 * Marks a batch of trades as audited, identified by their out trade numbers. The same AUDITED
 * status is written in turn to the sharing records, then their detail rows, then the payment
 * orders. It is exposed both as a Spring bean and as a Dubbo service.
 */
package com.calbevia.financeservice.service;

import com.calbevia.financeinterface.dto.req.sharing.notify.BatchAdditionBill;
import com.calbevia.financeinterface.server.AdditionService;
import com.calbevia.financeservice.dao.PaymentOrderFinanceMapper;
import com.calbevia.financeservice.dao.SharingRecordDetailMapper;
import com.calbevia.financeservice.dao.SharingRecordMapper;
import com.calbevia.financeservice.enums.SharingStatusEnum;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@DubboService
public class AdditionServiceImpl implements AdditionService {

    @Resource
    private SharingRecordDetailMapper sharingRecordDetailMapper;

    @Resource
    private SharingRecordMapper sharingRecordMapper;

    @Resource
    private PaymentOrderFinanceMapper paymentOrderFinanceMapper;

    @Override
    public void batchFinish(List<BatchAdditionBill> batchAdditionBills) {

        log.info("batch notify begin!");
        // Collects each bill's out trade number, keeping duplicates and nulls, so that all three
        // mappers update the same key list.
        List<String> outTradeNoList = batchAdditionBills.stream().map(BatchAdditionBill::getOutTradeNo)
                .collect(Collectors.toList());
        String sharingStatus = SharingStatusEnum.AUDITED.toString();

        // These are three separate update calls. Nothing in this method groups them into one
        // transaction.
        sharingRecordMapper.updateSharingStatusByOutTradeNo(outTradeNoList, sharingStatus);
        sharingRecordDetailMapper.updateStatus(outTradeNoList, sharingStatus);

        paymentOrderFinanceMapper.updateSharingStatus(outTradeNoList, sharingStatus);
        log.info("batch notify end!");
    }
}
