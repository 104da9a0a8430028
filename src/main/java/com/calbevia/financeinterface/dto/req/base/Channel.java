package com.calbevia.financeinterface.dto.req.base;

/**
 * 交易渠道：编码为渠道ID
 */
public class Channel extends Strategy {
}
