package com.calbevia.financeinterface.dto.resp.sharing.record;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 一条分账记录及其明细
 */
@Data
public class SharingRecordDetailRespDTO implements Serializable {

    /** 分账记录id */
    private String sharingRecordId;

    /** 分账日期 */
    private String sharingDate;

    /** 待分账金额 */
    private BigDecimal preAmount;

    /** 是否可人工分账 */
    private Boolean manual;

    /** 分账明细 */
    private List<DetailDTO> detailDTOList;
}
