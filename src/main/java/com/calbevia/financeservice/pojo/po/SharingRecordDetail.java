/*
 * Persistence entity for one merchant's share of a sharing record, linked by sharingRecordId, with
 * its amount and its sharing and process statuses.
 */
package com.calbevia.financeservice.pojo.po;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class SharingRecordDetail extends BaseEntity{
    private Long sharingDetailId;

    private Long sharingRecordId;

    private Long orderId;

    private String outTradeNo;

    private String merchantCode;

    private String merchantName;

    private BigDecimal amount;

    private String sharingStatus;

    private String processStatus;

    private String processType;
}
