/*
 * Runs when a consumption payment config is saved: checks the new config's conditions against each
 * existing config's sceneData and returns, as a string, the id of the first existing config
 * passing all five checks, or null. Code lists are compared with Disjoint, the single shop city
 * with Equals, and All.pattern combines the results.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.OrderType;
import com.calbevia.financeinterface.dto.req.base.ShopCity;
import com.calbevia.financeinterface.dto.req.base.ShopName;
import com.calbevia.financeinterface.dto.req.base.ShopType;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Disjoint;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.pojo.po.PaymentConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

@Data
public class PaymentConsumptionSaving extends AProcessor<PaymentConfig, String> {

    private List<Channel> channels;
    private List<OrderType> orderTypes;
    /**
     * shopCitys holds one ShopCity rather than a list, so the city condition is a single code.
     */
    private ShopCity shopCitys;
    private List<ShopName> shopNames;
    private List<ShopType> shopTypes;

    @Override
    public String matchOrSaving(List<PaymentConfig> paymentConfigs) {
        for (PaymentConfig paymentConfig : paymentConfigs) {
            Boolean pattern = this.getSavingResult(paymentConfig);
            if (pattern) {
                // Returns on the first passing config, so with several candidates the earliest in
                // list order is reported.
                return paymentConfig.getPaymentConfigId().toString();
            }
        }
        // null tells the caller that no existing config passed the checks.
        return null;
    }

    private Boolean getSavingResult(PaymentConfig paymentConfig) {
        List<Boolean> list = new ArrayList<>();
        // Each stored sceneData is parsed into this same class, so both sides expose the same five
        // fields for comparison.
        PaymentConsumptionSaving paymentConsumption = JSONObject.parseObject(paymentConfig.getSceneData(), PaymentConsumptionSaving.class);
        list.add(Disjoint.match(getCode(channels), getCode(paymentConsumption.getChannels())));
        list.add(Disjoint.match(getCode(orderTypes), getCode(paymentConsumption.getOrderTypes())));
        list.add(Equals.match(shopCitys.getCode(), paymentConsumption.getShopCitys().getCode()));
        list.add(Disjoint.match(getCode(shopNames), getCode(paymentConsumption.getShopNames())));
        list.add(Disjoint.match(getCode(shopTypes), getCode(paymentConsumption.getShopTypes())));
        return All.pattern(list);
    }

    private List<String> getCode(List<? extends Strategy> strategies) {
        return strategies.stream().map(Strategy::getCode).collect(Collectors.toList());
    }
}
