package com.calbevia.financeinterface.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 对账完成标识
 */
@Data
public class ReconciliationCompletedFlagsDTO implements Serializable {

    /** 今日是否已对账 */
    private Boolean isTodaySaved;

    /** 上周是否已对账 */
    private Boolean isLastWeekSaved;

    /** 上月是否已对账 */
    private Boolean isLastMonthSaved;
}
