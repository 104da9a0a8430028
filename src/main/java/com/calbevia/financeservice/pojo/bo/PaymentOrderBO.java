/*
 * Builds the payment-domain view of an order from a stored PaymentOrder, its per-SKU amounts and a
 * separately supplied pay amount. The order's dataType decides which fields are filled:
 * consumption orders get order type, shop data and per-tag amounts, deposit orders get card
 * fields.
 */
package com.calbevia.financeservice.pojo.bo;

import com.calbevia.financeservice.common.Constant;
import com.calbevia.financeservice.enums.StrategyEnum;
import com.calbevia.financeservice.pojo.po.PaymentOrder;
import com.calbevia.financeservice.pojo.po.PaymentOrderSkuAmount;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 支付领域订单 BO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PaymentOrderBO {

    /**
     * 实际支付金额
     */
    private BigDecimal amount;

    /**
     * 租户 id
     */
    private Long tenantId;

    /**
     * 交易渠道
     */
    private String channel;

    /**
     * SKU标签占比
     */
    private List<GoodsTagSharingBO> goodsTags;

    // 消费类型
    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 门店城市
     */
    private String shopCity;

    /**
     * 门店名称
     */
    private String shopName;

    /**
     * 门店类型
     */
    private String shopType;

    // 购卡类型
    /**
     * 购卡类型
     */
    private String depositType;

    /**
     * 卡ID
     */
    private String cardType;

    /**
     * 业务类型，由 dataType 映射而来
     */
    private String businessType;

    public PaymentOrderBO(PaymentOrder paymentOrder, List<PaymentOrderSkuAmount> paymentOrderSkuAmounts, BigDecimal payAmount) {
        // paymentOrder and its channel id must be non-null, or this throws a NullPointerException.
        this.channel = paymentOrder.getChannelId().toString();
        // The pay amount comes from the caller rather than from the order record.
        this.amount = payAmount;
        this.tenantId = paymentOrder.getTenantId();

        Integer dataType = paymentOrder.getDataType();
        // The business type is mapped from dataType even when neither branch below matches; in
        // that case the order, shop, tag and card fields stay null.
        this.businessType = StrategyEnum.getValue(dataType);

        if (StrategyEnum.CONSUMPTION.getDisplay().equals(dataType)) {
            // In this branch the order type must be non-null, or toString throws.
            this.orderType = paymentOrder.getOrderType().toString();
            this.shopCity = paymentOrder.getCityCode();
            this.shopName = paymentOrder.getPoiId();
            // 把所有金额都构建为实际的商品金额
            this.goodsTags = paymentOrderSkuAmounts.stream().map(paymentOrderSkuAmount -> {
                GoodsTagSharingBO goodsTagSharingBO = new GoodsTagSharingBO();
                goodsTagSharingBO.setCode(paymentOrderSkuAmount.getSkuTag());
                // Each tag takes the SKU's third-party paid amount, so tags with the same code are
                // kept as separate entries and are not summed.
                goodsTagSharingBO.setAmount(paymentOrderSkuAmount.getThirdPayAmount());
                return goodsTagSharingBO;
            }).collect(Collectors.toList());

            // 门店类型默认为 ALL
            this.shopType = Constant.ALL;

        } else if (StrategyEnum.DEPOSIT.getDisplay().equals(dataType)) {
            // The deposit type reuses the order's orderType value.
            this.depositType = paymentOrder.getOrderType().toString();
            this.cardType = paymentOrder.getCardNo();
        }

    }
}
