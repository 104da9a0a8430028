/*
 * Persistence entity for one sharing run on an order, holding its total amount, status, date, and
 * the config and rule data as strings.
 */
package com.calbevia.financeservice.pojo.po;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class SharingRecord extends BaseEntity {

    private Long sharingRecordId;

    private Long orderId;

    private String outTradeNo;

    private BigDecimal totalAmount;

    private String sharingStatus;

    private String sharingDate;

    private String sharingConfigData;

    private String ruleData;


}
