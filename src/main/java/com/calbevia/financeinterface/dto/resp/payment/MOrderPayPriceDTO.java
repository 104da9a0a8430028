package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单中心推送的订单收支明细（同时存入 mongo）
 */
@Data
public class MOrderPayPriceDTO implements Serializable {

    /** 订单中心的收支明细主键，mongo 文档 id */
    private Long id;

    /** 支付流水号 */
    private String tradeNo;

    /** 金额 */
    private BigDecimal payPrice;

    /** 收支类型：1 支付，2 退款 */
    private Integer type;

    /** 状态：1 成功 */
    private Integer status;

    /** 收支明细状态：1 三方支付，2 会员卡/礼品卡/余额，3 标记收款 */
    private Integer orderPayPriceStatus;

    /** 发生时间 */
    private Date createTime;
}
