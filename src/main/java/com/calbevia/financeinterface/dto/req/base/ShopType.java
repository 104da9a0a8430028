package com.calbevia.financeinterface.dto.req.base;

/**
 * 门店类型
 */
public class ShopType extends Strategy {
}
