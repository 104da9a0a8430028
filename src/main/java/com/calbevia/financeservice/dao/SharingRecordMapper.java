/*
 * MyBatis-Plus mapper for SharingRecord. On top of BaseMapper's CRUD it declares batch inserts,
 * lookups by order id or sharing date, and updates to status, date or amount. The updates are
 * keyed by a list of out trade numbers, a list of record ids, or a single record id. Each @Param
 * value is the name the matching SQL statement uses to refer to that argument.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeinterface.dto.resp.sharing.record.DetailDTO;
import com.calbevia.financeservice.pojo.po.SharingRecord;
import com.calbevia.financeservice.pojo.po.SharingRecordDetail;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 分账交易记录主表  Mapper 接口
 * </p>
 */
@Mapper
public interface SharingRecordMapper extends BaseMapper<SharingRecord> {

    void insertList(@Param("sharingRecordList") List<SharingRecord> sharingRecordList);

    List<DetailDTO> selectListByOrderId(Long orderId);

    /**
     * Sets one sharing status on every record whose out trade number appears in the list.
     */
    void updateSharingStatusByOutTradeNo(@Param("outTradeNoList") List<String> outTradeNoList, @Param("sharingStatus") String sharingStatus);

    List<SharingRecordDetail> selectDetailBySharingDate(String sharingDate);

    List<SharingRecord> selectNoSharingDateListByOrderId(Long orderId);

    void updateSharingDate(@Param("sharingRecordList") List<SharingRecord> sharingRecordList);

    /**
     * Changes the status and the sharing date of a single record, chosen by its id.
     */
    void updateSharingStatusAndSharingDate(@Param("sharingStatus") String sharingStatus, @Param("sharingDate") String sharingDate, @Param("sharingRecordId") Long sharingRecordId);

    void updateSharingStatusBySharingRecordId(@Param("sharingRecordIdList") List<Long> sharingRecordIdList, @Param("sharingStatus") String sharingStatus);

    // 退款更新分账金额
    void updateAmountByRefund(Long orderId);
}
