package com.calbevia.financeinterface.dto.req.ecommerce;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 某一条聚合结果的订单明细查询条件
 */
@Data
public class ChannelECommerceOrdersOfOneAggrReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 流水类型 PAYMENT、REFUND */
    private String payType;

    /** 该聚合结果包含的订单id */
    private List<String> transactionIds;

    /** 页码 */
    private Integer pageNum = 1;

    /** 每页条数 */
    private Integer pageSize = 10;
}
