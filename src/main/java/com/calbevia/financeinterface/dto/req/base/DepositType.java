package com.calbevia.financeinterface.dto.req.base;

/**
 * 购卡类型：编码为订单类型
 */
public class DepositType extends Strategy {
}
