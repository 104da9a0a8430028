/*
 * Writes and updates sharing record detail rows. It inserts a batch of details in one call and
 * sets the sharing status for a list of out trade numbers. It updates process and sharing status
 * for one detail id, or process status for a batch. It resolves a detail id to its order id and
 * adjusts amounts for an order on refund.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeinterface.dto.resp.sharing.record.DetailDTO;
import com.calbevia.financeservice.pojo.po.SharingRecordDetail;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 分账交易记录明细表  Mapper 接口
 * </p>
 */
@Mapper
public interface SharingRecordDetailMapper extends BaseMapper<SharingRecordDetail> {

    /**
     * The whole list is bound as one named parameter, so one statement inserts every detail.
     */
    void insertList(@Param("sharingRecordDetailList") List<SharingRecordDetail> sharingRecordDetailList);

    void updateStatus(@Param("outTradeNoList") List<String> outTradeNoList, @Param("sharingStatus") String sharingStatus);

    void updateStatusByDetailId(@Param("detailId") Long detailId, @Param("processStatus") String processStatus, @Param("sharingStatus") String sharingStatus);

    /**
     * The Long returned here has the same type as the orderId that updateAmountByRefund takes; it
     * is null when no row matches.
     */
    Long selectOrderIdByDetailId(Long detailId);

    /**
     * Takes DetailDTO response objects rather than SharingRecordDetail rows and updates them as
     * one batch.
     */
    void updateNoProcess(@Param("sharingRecordDetails") List<DetailDTO> sharingRecordDetails);

    void updateProcessStatus(@Param("list") List<SharingRecordDetail> recordDetails);

    // 退款更新分账金额
    void updateAmountByRefund(Long orderId);

}
