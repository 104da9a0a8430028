package com.calbevia.financeinterface.dto.req.ecommerce;

import lombok.Data;

import java.io.Serializable;

/**
 * 渠道电商订单明细查询条件
 */
@Data
public class ChannelECommerceOrderReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 交易开始日期 */
    private String tradeDateStart;

    /** 交易结束日期 */
    private String tradeDateEnd;
}
