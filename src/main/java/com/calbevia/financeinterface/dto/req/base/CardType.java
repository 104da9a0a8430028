package com.calbevia.financeinterface.dto.req.base;

/**
 * 卡类型：编码为卡ID
 */
public class CardType extends Strategy {
}
