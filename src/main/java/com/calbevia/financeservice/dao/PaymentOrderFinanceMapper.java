/*
 * Reads and updates payment order finance rows. It selects them by a batch of SharingAmountBO
 * entries or by one order id, and it updates amounts for a batch of rows. It also sets a sharing
 * status for a list of out trade numbers, sets a sharing count for one order, and adjusts amounts
 * on refund. Record listings map a SharingRecordReqDTO filter, seen as "req", to response DTOs.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeinterface.dto.req.sharing.record.SharingRecordReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.record.SharingRecordRespDTO;
import com.calbevia.financeservice.pojo.bo.SharingAmountBO;
import com.calbevia.financeservice.pojo.po.PaymentOrderFinance;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 支付订单金额表  Mapper 接口
 * </p>
 */
@Mapper
public interface PaymentOrderFinanceMapper extends BaseMapper<PaymentOrderFinance> {

    /**
     * The whole list is bound as one named parameter, so the statement iterates it; an empty list
     * reaches the statement unchanged.
     */
    List<PaymentOrderFinance> selectListByOrderId(@Param("sharingAmountBOList") List<SharingAmountBO> sharingAmountBOList);

    /**
     * The batch is one named parameter, so a single call updates every row in the list.
     */
    void updateAmount(@Param("paymentOrderFinanceList") List<PaymentOrderFinance> paymentOrderFinanceList);

    List<SharingRecordRespDTO> selectListBySharingRecordReqDTO(@Param("req") SharingRecordReqDTO req);

    PaymentOrderFinance selectOneByOrderId(String orderId);

    /**
     * One call applies the same status to every out trade number in the list.
     */
    void updateSharingStatus(@Param("outTradeNoList") List<String> outTradeNoList, @Param("sharingStatus") String sharingStatus);

    void updateSharingCount(@Param("orderId") String orderId, @Param("sharingCount") Integer sharingCount);

    // 退款的时候更新退款金额
    void updateAmountByRefund(String orderId);
}
