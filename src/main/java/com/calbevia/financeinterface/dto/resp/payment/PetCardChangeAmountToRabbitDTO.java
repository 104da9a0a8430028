package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单中心推送的购卡订单资金消息（支付、退款）
 */
@Data
public class PetCardChangeAmountToRabbitDTO implements Serializable {

    /** 订单id */
    private String orderId;

    /** 租户id */
    private Long tenantId;

    /** 渠道id */
    private Long channelId;

    /** 订单状态：2 已支付，760 已退款 */
    private Integer orderStatus;

    /** 购卡类型 */
    private Integer orderType;

    /** 卡id */
    private String cardNo;

    /** 支付金额（退款时为退款金额） */
    private BigDecimal paymentAmount;

    /** 支付时间 */
    private Date payTime;
}
