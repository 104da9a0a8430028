package com.calbevia.financeinterface.dto.req.reconciliation;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 对账结果查询条件
 */
@Data
public class ReconciliationBillReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 登录用户id */
    private Long adminViewId;

    /** 时间范围 TODAY、LAST_WEEK 等 */
    private String dateRange;

    /** 开始日期 */
    private String startDate;

    /** 结束日期 */
    private String endDate;

    /** 聚合维度 */
    private String aggrDimension;

    /** 可查看的门店id */
    private List<String> poiIds;

    /** 页码 */
    private Integer pageNum = 1;

    /** 每页条数 */
    private Integer pageSize = 10;
}
