package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单中心推送的订单（同时存入 mongo）
 */
@Data
public class MOrderDTO implements Serializable {

    /** 订单中心的订单主键，mongo 文档 id */
    private Long id;

    /** 订单id */
    private String viewId;

    /** 租户id */
    private Long tenantId;

    /** 渠道id */
    private Long channelId;

    /** 订单类型 */
    private Integer type;

    /** 订单商品类型：1 时订单完成只更新状态，2 时订单完成才入账 */
    private Integer orderGoodsType;

    /** 订单状态：2 已支付，700 已完成，760 已退款 */
    private Integer status;

    /** 门店id */
    private String poiId;

    /** 门店城市编码 */
    private String cityCode;
}
