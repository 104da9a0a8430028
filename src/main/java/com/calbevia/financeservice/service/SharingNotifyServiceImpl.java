/*
 * Handles a sharing-result callback: it maps the external sharing number to a record detail,
 * updates that detail's status, then moves the order's finance amounts and recomputes its sharing
 * and process status. Both writes share one transaction. Any exception inside the try marks that
 * transaction rollback-only and returns false instead of throwing.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.sharing.notify.BusinessSharingResult;
import com.calbevia.financeinterface.server.SharingNotifyService;
import com.calbevia.financeservice.dao.PaymentOrderFinanceMapper;
import com.calbevia.financeservice.dao.SharingRecordDetailMapper;
import com.calbevia.financeservice.enums.SharingProcessEnum;
import com.calbevia.financeservice.enums.SharingStatusEnum;
import com.calbevia.financeservice.pojo.bo.SharingRecordStatusBO;
import com.calbevia.financeservice.pojo.po.PaymentOrderFinance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@DubboService
public class SharingNotifyServiceImpl implements SharingNotifyService {

    private static final Logger log = LoggerFactory.getLogger(SharingNotifyServiceImpl.class);

    @Resource
    private SharingRecordDetailMapper sharingRecordDetailMapper;

    @Resource
    private PaymentOrderFinanceMapper paymentOrderFinanceMapper;



    @Transactional(rollbackFor = Exception.class)
    public Boolean sharingResultNotify(BusinessSharingResult businessSharingResult) {
        log.info("businessSharingResult param:{}", JSONObject.toJSONString(businessSharingResult));
        String outSharingNoStr = businessSharingResult.getOutSharingNo();
        // Parsed outside the try, so a null or non-numeric number throws NumberFormatException out
        // of the method rather than returning false.
        Long outSharingNo = Long.parseLong(outSharingNoStr);
        try {
            String totalAmount = businessSharingResult.getTotalAmount();
            // Divided by 100 before use. For example, "1250" becomes 12.5.
            BigDecimal amount = new BigDecimal(totalAmount).divide(new BigDecimal("100"));
            String processStatus = businessSharingResult.getStatus();
            // Defaults to AUDITED and switches to FINISHED only when the reported status is
            // SUCCESS.
            String sharingStatus = SharingStatusEnum.AUDITED.toString();
            // If no order id is found, orderId.toString() throws, and the catch rolls back and
            // returns false.
            Long orderId = sharingRecordDetailMapper.selectOrderIdByDetailId(outSharingNo);
            PaymentOrderFinance paymentOrderFinance = paymentOrderFinanceMapper.selectOneByOrderId(orderId.toString());
            if(SharingProcessEnum.SUCCESS.toString().equals(processStatus)){
                sharingStatus = SharingStatusEnum.FINISHED.toString();
            }
            // 1.更新分账获取流水信息
            sharingRecordDetailMapper.updateStatusByDetailId(outSharingNo,processStatus,sharingStatus);

            // 2. 更新订单信息
            this.calculateAmount(paymentOrderFinance,amount,processStatus);
            // updateAmount takes a list, so the single finance row is wrapped in one.
            List<PaymentOrderFinance> list = new ArrayList<>();
            list.add(paymentOrderFinance);
            paymentOrderFinanceMapper.updateAmount(list);

            return true;
        }catch (Exception e){
            log.error("sharing record notify error,e=",e);
            // 明细状态已更新而订单金额未更新时，一并回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

    /**
     * sharingAmount always shrinks by the notified amount. On success the amount moves to
     * sharedAmount, otherwise back to preSharingAmount. For example, with sharing 50 and amount
     * 20, success gives sharing 30 and shared +20, while failure gives sharing 30 and preSharing
     * +20.
     */
    private void calculateAmount(PaymentOrderFinance paymentOrderFinance,BigDecimal amount,String processStatus) {
        BigDecimal preSharingAmount = paymentOrderFinance.getPreSharingAmount();
        BigDecimal sharingAmount = paymentOrderFinance.getSharingAmount().subtract(amount);
        BigDecimal sharedAmount = paymentOrderFinance.getSharedAmount();
        if(SharingProcessEnum.SUCCESS.toString().equals(processStatus)){
            sharedAmount = sharedAmount.add(amount);
        }else{
            preSharingAmount = preSharingAmount.add(amount);
        }
        paymentOrderFinance.setSharingAmount(sharingAmount);
        paymentOrderFinance.setSharedAmount(sharedAmount);
        paymentOrderFinance.setPreSharingAmount(preSharingAmount);

        // Both statuses are derived from the remaining sharing and pre-sharing amounts just
        // computed, so they must be set after those values.
        SharingRecordStatusBO sharingRecordStatusBO = new SharingRecordStatusBO(sharingAmount, preSharingAmount);
        paymentOrderFinance.setSharingStatus(sharingRecordStatusBO.getSharingStatus());
        paymentOrderFinance.setProcessStatus(sharingRecordStatusBO.getProcessStatus(processStatus));
    }
}
