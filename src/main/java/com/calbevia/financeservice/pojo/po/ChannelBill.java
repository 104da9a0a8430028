/*
 * Holds one reconciliation bill record from a payment channel as a Lombok data class extending
 * BaseEntity, with accessors, a builder and no-argument and all-argument constructors generated at
 * compile time. Swagger annotations describe each field for the API docs. Equality and hash codes
 * use only the fields declared here, so bills that differ only in inherited fields compare equal.
 */
package com.calbevia.financeservice.pojo.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * 对账类
 *
 */

@Builder
@Data
@ApiModel(value = "渠道账单")
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
public class ChannelBill extends BaseEntity {

    /**
     * Times and dates are kept as plain strings, so no format is checked when they are set.
     */
    @ApiModelProperty(value = "交易时间")
    private String tradeTime;

    @ApiModelProperty(value = "订单id")
    private String transactionId;

    /**
     * The generated equals compares amounts with BigDecimal.equals, which also checks scale, so a
     * totalFee of 1.0 and one of 1.00 make two bills unequal.
     */
    @ApiModelProperty(value = "交易金额")
    private BigDecimal totalFee;

    @ApiModelProperty(value = "退款id")
    private String refundId;

    @ApiModelProperty(value = "退款金额")
    private BigDecimal refundFee;

    @ApiModelProperty(value = "手续费")
    private BigDecimal poundage;

    @ApiModelProperty(value = "附加")
    private String attach;

    @ApiModelProperty(value = "商品名称")
    private String deviceInfo;

    @ApiModelProperty(value = "交易状态")
    private String tradeState;

    @ApiModelProperty(value = "appId")
    private String appId;

    @ApiModelProperty(value = "退款状态")
    private String refundState;

    @ApiModelProperty(value = "退款时间")
    private String refundTime;

    @ApiModelProperty(value = "支付方式")
    private String payType;

    @ApiModelProperty(value = "商户id")
    private String mchId;


    @ApiModelProperty(value = "对账时间")
    private String contrastDate;

    @ApiModelProperty(value = "对账状态")
    private String contrastState;

    @ApiModelProperty(value = "商户订单号")
    private String mchOrderId;

    @ApiModelProperty(value = "应用code")
    private String applyCode;

    @ApiModelProperty(value = "支付渠道")
    private String payChannel;

    @ApiModelProperty(value = "支付金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "应结金额")
    private BigDecimal shouldAmount;

    /**
     * It has no Swagger annotation, so it shows up without a description in the generated API
     * docs.
     */
    private String serviceCode;


}
