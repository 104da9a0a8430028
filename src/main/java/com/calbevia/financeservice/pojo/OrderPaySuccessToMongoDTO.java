/*
 * Holds one paid order's bill for a business platform, with order-level amounts and a list of
 * per-payment income and expense lines. Lombok generates accessors, equals, hashCode, toString, a
 * builder and all-args and no-args constructors, so instances are built either field by field or
 * through the builder.
 */
package com.calbevia.financeservice.pojo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@ApiModel("业务平台账单mongo")
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@ToString
public class OrderPaySuccessToMongoDTO implements Serializable {
    @ApiModelProperty("租户id")
    private Long tenantId;
    @ApiModelProperty("订单编号")
    private String orderId;
    /**
     * The date is kept as a plain string, and no format is checked here.
     */
    @ApiModelProperty("交易日期")
    private String businessTime;
    /**
     * Amounts use BigDecimal, so prices, discounts and refunds keep exact decimal values instead
     * of floating-point approximations.
     */
    @ApiModelProperty("订单原始金额")
    private BigDecimal totalPrice;
    @ApiModelProperty("订单支付金额")
    private BigDecimal price;
    @ApiModelProperty("支付应用code")
    private String applyCode;
    @ApiModelProperty("子渠道id")
    private String channelId;
    @ApiModelProperty("子渠道名称")
    private String channelName;
    @ApiModelProperty("门店id")
    private String poiId;
    @ApiModelProperty("门店名称")
    private String poiName;
    @ApiModelProperty("业务类型")
    private String businessType;

    @ApiModelProperty("对账渠道id")
    private String reconciliationChannel;
    @ApiModelProperty("对账渠道")
    private String reconciliationChannelName;

    @ApiModelProperty("促销优惠")
    private BigDecimal promotionPrice;
    @ApiModelProperty("储值抵扣")
    private BigDecimal cardPrice;
    @ApiModelProperty("线下支付")
    private BigDecimal offlineprice;
    @ApiModelProperty("退款")
    private BigDecimal refundPrice;
    /**
     * The list stays null unless it is set, because neither the builder nor the no-args
     * constructor gives it a default.
     */
    @ApiModelProperty("收支明细")
    private List<ServicePlatformBillMongo> payList;


    @Data
    public static class ServicePlatformBillMongo {
        @ApiModelProperty("支付流水号")
        private String tradeNo;
        @ApiModelProperty("交易日期")
        private String payTime;
        @ApiModelProperty("商户应收")
        private BigDecimal payPrice;
        @ApiModelProperty("交易状态")
        private String payType;
        @ApiModelProperty("收支明细状态")
        private String orderPayPriceStatus;
    }
}
