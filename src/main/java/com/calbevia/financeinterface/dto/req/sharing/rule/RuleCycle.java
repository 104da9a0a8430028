package com.calbevia.financeinterface.dto.req.sharing.rule;

import lombok.Data;

import java.io.Serializable;

/**
 * 分账周期
 */
@Data
public class RuleCycle implements Serializable {

    /** 分账时机：PAYMENT_FINISHED 支付完成，ORDER_FINISHED 订单完成，MONTH 月分账 */
    private String occasion;

    /** 时机后的天数；月分账时为每月几号 */
    private Integer score;
}
