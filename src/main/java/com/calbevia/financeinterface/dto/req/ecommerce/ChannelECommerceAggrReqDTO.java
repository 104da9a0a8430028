package com.calbevia.financeinterface.dto.req.ecommerce;

import lombok.Data;

import java.io.Serializable;

/**
 * 渠道电商聚合查询条件
 */
@Data
public class ChannelECommerceAggrReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 聚合维度 trade_date、channel_id、poi_id */
    private String aggrDimension;

    /** 交易开始日期 */
    private String tradeDateStart;

    /** 交易结束日期 */
    private String tradeDateEnd;

    /** 页码 */
    private Integer pageNum = 1;

    /** 每页条数 */
    private Integer pageSize = 10;
}
