/*
 * Transfer record mapper: updates one transfer by out trade number, and lists transfers for a
 * TransferListReqDTO filter either for display or for download.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeinterface.dto.req.transfer.TransferListReqDTO;
import com.calbevia.financeinterface.dto.resp.transfer.TransferListRespDTO;
import com.calbevia.financeservice.pojo.po.TransferRecord;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 转账记录表 Mapper 接口
 * </p>
 */
@Mapper
public interface TransferRecordMapper extends BaseMapper<TransferRecord> {

    /**
     * transferTime is passed as a String, so its format is whatever the caller supplies; all four
     * values are named parameters in the statement.
     */
    void updateOneByOutTradeNo(@Param("outTradeNo") String outTradeNo, @Param("tradeNo") String tradeNo, @Param("transferStatus") String transferStatus, @Param("transferTime") String transferTime);

    List<TransferListRespDTO> selectListByCondition(@Param("req") TransferListReqDTO req);

    /**
     * Takes the same filter as selectListByCondition.
     */
    List<TransferListRespDTO> selectListByDownLoad(@Param("req") TransferListReqDTO req);
}
