/*
 * Payment order entity with two factories: one builds a consumption order from an order message
 * and its pay-price lines, the other a card-purchase order from a card amount-change message. Both
 * set the business type from StrategyEnum's display value, mark the row valid with status YES, and
 * set createTime to now, leaving id and updateTime unset.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.resp.payment.MOrderDTO;
import com.calbevia.financeinterface.dto.resp.payment.MOrderPayPriceDTO;
import com.calbevia.financeinterface.dto.resp.payment.PetCardChangeAmountToRabbitDTO;
import com.calbevia.financeservice.enums.StrategyEnum;
import com.calbevia.financeservice.enums.YesNoEnum;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 支付单
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PaymentOrder extends BaseEntity {

    /** 订单id */
    private String orderId;

    /** 租户id */
    private Long tenantId;

    /** 渠道id */
    private Long channelId;

    /** 业务类型：1 消费，2 购卡（StrategyEnum 的 display） */
    private Integer dataType;

    /** 订单类型（购卡订单为购卡类型） */
    private Integer orderType;

    /** 订单状态 */
    private Integer orderStatus;

    /** 门店城市编码 */
    private String cityCode;

    /** 门店id */
    private String poiId;

    /** 卡id（购卡订单） */
    private String cardNo;

    /** 实际支付金额（退款后扣减） */
    private BigDecimal paymentAmount;

    /** 支付时间 */
    private Date payTime;

    /** 退款时间 */
    private Date refundTime;

    /**
     * 由订单资金消息生成消费支付单：金额为成功的支付明细之和
     */
    public static PaymentOrder PaymentMsgBOToOrder(MOrderDTO orderEntity, List<MOrderPayPriceDTO> orderPayPriceList) {
        PaymentOrder paymentOrder = new PaymentOrder();
        paymentOrder.setOrderId(orderEntity.getViewId());
        paymentOrder.setTenantId(orderEntity.getTenantId());
        paymentOrder.setChannelId(orderEntity.getChannelId());
        paymentOrder.setDataType(StrategyEnum.CONSUMPTION.getDisplay());
        paymentOrder.setOrderType(orderEntity.getType());
        paymentOrder.setOrderStatus(orderEntity.getStatus());
        paymentOrder.setCityCode(orderEntity.getCityCode());
        paymentOrder.setPoiId(orderEntity.getPoiId());
        // The amount is the sum of pay-price lines whose type and status both equal 1; a null list
        // gives zero.
        BigDecimal paymentAmount = BigDecimal.ZERO;
        if (orderPayPriceList != null) {
            for (MOrderPayPriceDTO payPrice : orderPayPriceList) {
                // Objects.equals keeps a null type or status from throwing, so such lines are just
                // skipped.
                if (Objects.equals(payPrice.getType(), 1) && Objects.equals(payPrice.getStatus(), 1)) {
                    paymentAmount = paymentAmount.add(payPrice.getPayPrice());
                    // payTime is the createTime of the first qualifying line; for example lines
                    // (type 1, status 1, 30.00), (2, 1, 5.00) and (1, 1, 20.00) give 50.00 and the
                    // first line's time.
                    if (paymentOrder.getPayTime() == null) {
                        paymentOrder.setPayTime(payPrice.getCreateTime());
                    }
                }
            }
        }
        paymentOrder.setPaymentAmount(paymentAmount);
        paymentOrder.setStatus(YesNoEnum.YES.value());
        paymentOrder.setCreateTime(new Date());
        return paymentOrder;
    }

    /**
     * 由购卡订单资金消息生成购卡支付单
     */
    public static PaymentOrder buildByCardOrder(PetCardChangeAmountToRabbitDTO msg) {
        PaymentOrder paymentOrder = new PaymentOrder();
        paymentOrder.setOrderId(msg.getOrderId());
        paymentOrder.setTenantId(msg.getTenantId());
        paymentOrder.setChannelId(msg.getChannelId());
        paymentOrder.setDataType(StrategyEnum.DEPOSIT.getDisplay());
        paymentOrder.setOrderType(msg.getOrderType());
        paymentOrder.setOrderStatus(msg.getOrderStatus());
        paymentOrder.setCardNo(msg.getCardNo());
        // Amount and pay time are taken from the message as given, and cityCode and poiId stay
        // unset.
        paymentOrder.setPaymentAmount(msg.getPaymentAmount());
        paymentOrder.setPayTime(msg.getPayTime());
        paymentOrder.setStatus(YesNoEnum.YES.value());
        paymentOrder.setCreateTime(new Date());
        return paymentOrder;
    }
}
