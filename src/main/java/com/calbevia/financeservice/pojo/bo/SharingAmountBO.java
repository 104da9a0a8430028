package com.calbevia.financeservice.pojo.bo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 一笔订单的分账金额
 */
@Data
public class SharingAmountBO {

    /** 订单id */
    private String orderId;

    /** 分账金额 */
    private BigDecimal amount;
}
