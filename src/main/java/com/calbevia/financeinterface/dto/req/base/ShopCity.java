package com.calbevia.financeinterface.dto.req.base;

/**
 * 门店城市：编码为城市编码
 */
public class ShopCity extends Strategy {
}
