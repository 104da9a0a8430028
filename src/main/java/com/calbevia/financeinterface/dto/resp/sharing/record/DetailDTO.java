package com.calbevia.financeinterface.dto.resp.sharing.record;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分账明细
 */
@Data
public class DetailDTO implements Serializable {

    /** 分账明细id */
    private String sharingDetailId;

    /** 分账记录id */
    private String sharingRecordId;

    /** 分账日期 */
    private String sharingDate;

    /** 商户号 */
    private String merchantCode;

    /** 商户名称 */
    private String merchantName;

    /** 分账金额 */
    private BigDecimal amount;

    /** 分账状态 */
    private String sharingStatus;

    /** 处理状态 */
    private String processStatus;

    /** 处理方式：SYSTEM 系统，MANUAL 人工 */
    private String processType;
}
