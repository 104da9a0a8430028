/*
 * Holds one order from the business platform's bill for reconciliation: header fields (order
 * number, trade and reconciliation dates, payment app, sub-channel, store, business type,
 * reconciliation channel), amount fields, and a list of the order's payment records. Lombok
 * generates accessors, equals/hashCode/toString, a builder and both constructors, and the Swagger
 * annotations describe each field for the API docs. Dates are kept as plain strings and money as
 * BigDecimal. Nothing here checks that the amount fields agree with one another or with the
 * records in the list.
 */
package com.calbevia.financeservice.pojo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 业务平台账单
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(value="业务平台账单")
@EnableScheduling
public class ServicePlatformOrder implements Serializable {


    /**
     *订单编号
     */

    @ApiModelProperty(value="订单编号")
    private String orderNo;

    /**
     * 交易日期
     */
    @ApiModelProperty(value="交易日期")
    private String tradeDate;

    /**
     * 对账日期
     */
    @ApiModelProperty(value="对账日期")
    private String reconciliationDate;

    /**
     * 收支明细列表
     */
    @ApiModelProperty(value="收支明细列表")
    private List<ServicePlatformBill> servicePlatformBillList;

    /**
     * 订单金额
     */
    @ApiModelProperty(value="订单金额")
    private BigDecimal totalFee;

    /**
     * 支付应用code
     */
    @ApiModelProperty(value="支付应用code")
    private String applyCode;

    /**
     * 支付应用名称
     */
    @ApiModelProperty(value="支付应用名称")
    private String applyName;

    /**
     * 子渠道id
     */
    @ApiModelProperty(value="子渠道id")
    private String channelId;

    /**
     * 子渠道名称
     */
    @ApiModelProperty(value="子渠道名称")
    private String channelName;

    /**
     * 门店id
     */
    @ApiModelProperty(value="门店id")
    private String poiId;

    /**
     * 门店名称
     */
    @ApiModelProperty(value="门店名称")
    private String poiName;

    /**
     * 业务类型code
     */
    @ApiModelProperty(value="业务类型code")
    private String businessType;

    /**
     * 对账渠道id
     */
    @ApiModelProperty(value="对账渠道id")
    private String payChannel;

    /**
     * 对账渠道
     */
    @ApiModelProperty(value="对账渠道")
    private String payChannelName;

    /**
     * 促销优惠
     */
    @ApiModelProperty(value="促销优惠")
    private BigDecimal promotion;

    /**
     * 储值抵扣
     */
    @ApiModelProperty(value="储值抵扣")
    private BigDecimal storedValueDeduction;

    /**
     * 线下支付
     */
    @ApiModelProperty(value="线下支付")
    private BigDecimal offlinePayment;

    /**
     * 退款
     */
    @ApiModelProperty(value="退款")
    private BigDecimal refund;


    @Data
    public  static class ServicePlatformBill implements Serializable{

        /**
         *订单编号
         */
        @ApiModelProperty(value="订单编号")
        private String orderNo;

        /**
         * 支付流水号
         */
        @ApiModelProperty(value="支付流水号")
        private String outTradeNo;

        /**
         * 交易日期
         */
        @ApiModelProperty(value="交易日期")
        private String outTradeDate;

        /**
         * 对账日期
         */
        @ApiModelProperty(value="对账日期")
        private String reconciliationDate;

        /**
         * 支付实收
         */
        @ApiModelProperty(value="支付实收")
        private BigDecimal realAmount;

        /**
         * 流水类型
         */
        @ApiModelProperty(value="流水类型")
        private String payType;

    }
}
