package com.calbevia.financeinterface.dto.req.base;

/**
 * 订单类型：编码为订单类型
 */
public class OrderType extends Strategy {
}
