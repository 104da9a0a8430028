package com.calbevia.financeinterface.dto.req.reconciliation;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 错账缓存查询条件
 */
@Data
public class ErrorBillReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 登录用户id */
    private Long adminViewId;

    /** 开始日期 */
    private String startDate;

    /** 结束日期 */
    private String endDate;

    /** 支付应用code */
    private String applyCode;

    /** 子渠道id */
    private String channelId;

    /** 门店 [城市, 门店id] */
    private String[] poiId;

    /** 业务类型 */
    private String businessType;

    /** 对账渠道 */
    private String payChannel;

    /** 对账结果 */
    private String result;

    /** 可查看的门店id */
    private List<String> poiIds;

    /** 页码 */
    private Integer pageNum = 1;

    /** 每页条数 */
    private Integer pageSize = 10;
}
