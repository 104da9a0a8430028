package com.calbevia.financeservice.pojo.po;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付账单 实体类
 *
 * @see BaseEntity
 */
@ApiModel("支付账单")
@Data
@EqualsAndHashCode(callSuper = false)
public class PayBill extends BaseEntity {

    /**
     * 商户订单号
     */
    @ApiModelProperty("商户订单号")
    private String outTradeNo;

    /**
     * 平台交易号
     */
    @ApiModelProperty("平台交易号")
    private String dealTradeNo;

    /**
     * 系统流水号
     */
    @ApiModelProperty("系统流水号")
    private String tradeNo;

    /**
     * 订单金额
     */
    @ApiModelProperty("订单金额")
    private BigDecimal orderTotalFee;

    /**
     * 交易金额
     */
    @ApiModelProperty("交易金额")
    private BigDecimal dealAmount;

    /**
     * 交易渠道
     */
    @ApiModelProperty("交易渠道")
    private String tradeChannel;

    /**
     * 交易类型
     */
    @ApiModelProperty("交易类型")
    private String tradeType;

    /**
     * 退款金额
     */
    @ApiModelProperty("退款金额")
    private BigDecimal refundAmount;

    /**
     * 支付时间
     */
    @ApiModelProperty("支付时间")
    private Date payTime;

    /**
     * 退款时间
     */
    @ApiModelProperty("退款时间")
    private Date refundTime;

    /**
     * 商品信息
     */
    @ApiModelProperty("商品信息")
    private String goodsInfo;

    /**
     * 商户编码
     */
    @ApiModelProperty("商户编码")
    private String mchCode;

    /**
     * 业务编码
     */
    @ApiModelProperty("业务编码")
    private String serviceCode;

    /**
     * 退款请求号
     */
    @ApiModelProperty("退款请求号")
    private String outRefundNo;

    /**
     * 退款单号
     */
    @ApiModelProperty("退款单号")
    private String refundNo;

    /**
     * 附加
     */
    @ApiModelProperty("附加")
    private String attach;

    /**
     * 备注
     */
    @ApiModelProperty("备注")
    private String remake;

    /**
     * 支付回调地址
     */
    @ApiModelProperty("支付回调地址")
    private String payNotifyUrl;

    /**
     * 退款回调地址
     */
    @ApiModelProperty("退款回调地址")
    private String refundNotifyUrl;

}
