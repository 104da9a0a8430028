package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.sharing.record.SharingRecordReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.record.SharingRecordDetailRespDTO;

import java.util.List;
import java.util.Map;

/**
 * 分账记录
 */
public interface SharingRecordService {

    /**
     * 分账记录分页列表（list、total）
     */
    Map<String, Object> getSharingRecordList(SharingRecordReqDTO sharingRecordReqDTO);

    /**
     * 获取分账明细记录
     */
    List<SharingRecordDetailRespDTO> getDetailList(Long orderId);
}
