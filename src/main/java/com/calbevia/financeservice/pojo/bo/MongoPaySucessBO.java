/*
 * Converts order payment records (OrderPaySuccessToMongoDTO) into bill objects, one per order,
 * each holding a list of per-payment trade bills. convertMongoBill copies the order fields and
 * derives display names through the business-type and pay-channel enums and the supplied
 * apply-code map. It then maps every entry of the order's pay list to a TradeBill stamped with the
 * same reconciliation date. Trade numbers not starting with "14" are gathered in one list shared
 * across all orders and printed once at the end.
 */
package com.calbevia.financeservice.pojo.bo;

import com.alibaba.fastjson.JSON;
import com.calbevia.financeinterface.dto.BusinessTypeEnum;
import com.calbevia.financeinterface.dto.PayChannelEnum;
import com.calbevia.financeservice.enums.OrderPayPriceStatusEnum;
import com.calbevia.financeservice.pojo.OrderPaySuccessToMongoDTO;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@AllArgsConstructor
@NoArgsConstructor
@Data
@ApiModel("业务平台账单BO")
@Builder
public class MongoPaySucessBO implements Serializable {

    private Long tenantId;

    private String orderNo;

    private String tradeDate;

    private String reconciliationDate;

    private List<TradeBill> tradeBillList;

    private BigDecimal totalPrice;

    private BigDecimal totalPayFee;

    private String applyCode;

    private String applyName;

    private String channelId;

    private String channelName;

    private String poiId;

    private String poiName;

    private String businessType;

    private String businessTypeName;

    private String payChannel;

    private String payChannelName;

    private BigDecimal promotion;

    private BigDecimal storedValueDeduction;

    private BigDecimal offlinePayment;

    private BigDecimal refund;

    /**
     * Output order follows mongoOrders. Every order must have a non-null pay list and every pay
     * entry a non-null trade number, since both are dereferenced.
     */
    public static List<MongoPaySucessBO> convertMongoBill(List<OrderPaySuccessToMongoDTO> mongoOrders, String reconciliationDate, Map<String, String> applyCodeToNameMap) {
        List<String> print = new ArrayList<>();
        List<MongoPaySucessBO> collect = mongoOrders.stream().map(mongoOrder -> {
            MongoPaySucessBO m = new MongoPaySucessBO();
            m.setTenantId(mongoOrder.getTenantId());
            m.setOrderNo(mongoOrder.getOrderId());
            m.setTradeDate(mongoOrder.getBusinessTime());
            m.setReconciliationDate(reconciliationDate);
            // When the order has no total price, the paid price is used for both totals. For
            // example, totalPrice null and price 30 gives totalPrice 30 and totalPayFee 30.
            m.setTotalPrice(Objects.isNull(mongoOrder.getTotalPrice()) ? mongoOrder.getPrice() : mongoOrder.getTotalPrice());
            m.setTotalPayFee(mongoOrder.getPrice());
            m.setApplyCode(mongoOrder.getApplyCode());
            // Returns null when the map has no entry for the code. A blank code is replaced
            // further down anyway.
            m.setApplyName(applyCodeToNameMap.get(mongoOrder.getApplyCode()));
            m.setChannelId(mongoOrder.getChannelId());
            m.setChannelName(mongoOrder.getChannelName());
            m.setPoiId(mongoOrder.getPoiId());
            m.setPoiName(mongoOrder.getPoiName());
            m.setBusinessType(mongoOrder.getBusinessType());
            m.setBusinessTypeName(BusinessTypeEnum.getByValue(mongoOrder.getBusinessType()).display());
            // Must run after the POI fields are copied, because it overwrites them: the tenant id,
            // turned into a string, becomes the POI id, with a fixed display name.
            if (BusinessTypeEnum.ifStored(mongoOrder.getBusinessType())) {
                m.setPoiId(mongoOrder.getTenantId() + "");
                m.setPoiName("示例小程序（虚拟）");
            }
            // A blank or null apply code falls back to the STORE channel's name and display text,
            // replacing any name looked up from the map.
            if (StringUtils.isBlank(m.getApplyCode())) {
                m.setApplyCode(PayChannelEnum.STORE.name());
                m.setApplyName(PayChannelEnum.STORE.display());
            }
            String reconciliationChannel = mongoOrder.getReconciliationChannel();
            // Both the channel code and its display text come from the same enum lookup on the
            // order's reconciliation channel, not on the apply code.
            m.setPayChannel(PayChannelEnum.getByValue(reconciliationChannel).name());
            m.setPayChannelName(PayChannelEnum.getByValue(reconciliationChannel).display());
            m.setPromotion(mongoOrder.getPromotionPrice());
            m.setStoredValueDeduction(mongoOrder.getCardPrice());
            m.setOfflinePayment(mongoOrder.getOfflineprice());
            m.setRefund(mongoOrder.getRefundPrice());
            // 流水
            List<TradeBill> tradeBills = mongoOrder.getPayList().stream().map(mongoBill -> {
                TradeBill tradeBill = new TradeBill();
                tradeBill.setTenantId(mongoOrder.getTenantId());
                tradeBill.setOrderNo(mongoOrder.getOrderId());
                // The print list is captured from the enclosing method, so it collects matching
                // trade numbers across all orders, not just this one.
                if (!mongoBill.getTradeNo().startsWith("14")) {
                    print.add(mongoBill.getTradeNo());
                }
                tradeBill.setOutTradeNo(mongoBill.getTradeNo());
                tradeBill.setReconciliationDate(reconciliationDate);
                tradeBill.setTradeDate(mongoBill.getPayTime());
                String payPriceStatus = mongoBill.getOrderPayPriceStatus();
                // The amount is chosen by the enum constant for this payment's status, which
                // receives the raw pay price.
                tradeBill.setShouldAmount(OrderPayPriceStatusEnum.getByValue(payPriceStatus).ifThirdPay(mongoBill.getPayPrice()));
                tradeBill.setPayType(mongoBill.getPayType());
                return tradeBill;
            }).collect(Collectors.toList());
            m.setTradeBillList(tradeBills);
            return m;
        }).collect(Collectors.toList());
        System.out.println("中台账单outTradeNo集合数据 " + JSON.toJSONString(print));
        return collect;
    }

    /**
     * One per pay-list entry, repeating its parent order's tenant and order number so it can stand
     * on its own.
     */
    @Data
    public static class TradeBill implements Serializable {

        private Long tenantId;

        private String orderNo;

        private String outTradeNo;

        private String tradeDate;

        private String reconciliationDate;

        private BigDecimal shouldAmount;

        private String payType;
    }
}
