package com.calbevia.financeservice.pojo.po;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 支付订单
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
@EqualsAndHashCode(callSuper = true)
public class PaymentOrderFinance extends BaseEntity {

    /**
     * 租户id
     */
    private Long tenantId;
    /**
     * 对应订单id
     */
    private String orderId;
    /**
     * 支付流水号,
     */
    private String outTradeNo;
    /**
     * 订单金额
     */
    private BigDecimal orderAmount;
    /**
     * 渠道到账金额,
     */
    private BigDecimal incomeAmount;
    /**
     * 已分账金额
     */
    private BigDecimal sharedAmount;
    /**
     * 可分账金额
     */
    private BigDecimal sharingAmount;
    /**
     * 预分账金额
     */
    private BigDecimal preSharingAmount;
    /**
     * 分账次数
     */
    private Integer sharingCount;
    /**
     * 支付完成时间
     */
    private Date payTime;
    /**
     * 分账状态
     */
    private String sharingStatus;
    /**
     * 处理状态
     */
    private String processStatus;
}
