package com.calbevia.financeinterface.dto.req.base;

/**
 * 门店：编码为门店ID
 */
public class ShopName extends Strategy {
}
