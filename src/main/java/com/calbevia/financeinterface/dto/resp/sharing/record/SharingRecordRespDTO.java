package com.calbevia.financeinterface.dto.resp.sharing.record;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 分账记录列表：一笔订单的分账金额
 */
@Data
public class SharingRecordRespDTO implements Serializable {

    /** 订单id */
    private String orderId;

    /** 支付流水号 */
    private String outTradeNo;

    /** 订单金额 */
    private BigDecimal orderAmount;

    /** 渠道到账金额 */
    private BigDecimal incomeAmount;

    /** 已分账金额 */
    private BigDecimal sharedAmount;

    /** 可分账金额 */
    private BigDecimal sharingAmount;

    /** 预分账金额 */
    private BigDecimal preSharingAmount;

    /** 分账商户数 */
    private Integer sharingCount;

    /** 支付完成时间 */
    private Date payTime;

    /** 分账状态 */
    private String sharingStatus;

    /** 处理状态 */
    private String processStatus;
}
