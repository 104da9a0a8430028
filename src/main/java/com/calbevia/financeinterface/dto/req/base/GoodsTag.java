package com.calbevia.financeinterface.dto.req.base;

/**
 * 商品标签：编码为SKU标签
 */
public class GoodsTag extends Strategy {
}
