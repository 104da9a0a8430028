/*
 * Compares a candidate QR-code configuration, made of one shop city and a list of shop names, with
 * stored configurations. It returns the id of the first one for which All.pattern accepts the
 * results, or null. Each stored scene data is parsed into this same class. Its city code goes
 * through Equals and its shop codes through Disjoint against the candidate's.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.ShopCity;
import com.calbevia.financeinterface.dto.req.base.ShopName;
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
public class PaymentQrCodeSaving extends AProcessor<PaymentConfig, String> {

    private ShopCity shopCity;
    private List<ShopName> shopName;

    @Override
    public String matchOrSaving(List<PaymentConfig> paymentConfigs) {
        for (PaymentConfig paymentConfig : paymentConfigs) {
            // A new list per configuration stops earlier results from leaking into this
            // configuration's check.
            List<Boolean> list = new ArrayList<>();
            Boolean pattern = this.getSavingResult(list, paymentConfig);
            if (pattern) {
                return paymentConfig.getPaymentConfigId().toString();
            }
        }
        return null;
    }

    private Boolean getSavingResult(List<Boolean> list, PaymentConfig paymentConfig) {
        PaymentQrCodeSaving paymentQrCodeSaving = JSONObject.parseObject(paymentConfig.getSceneData(), PaymentQrCodeSaving.class);
        list.add(Equals.match(shopCity.getCode(), paymentQrCodeSaving.getShopCity().getCode()));
        list.add(Disjoint.match(getShopCode(), paymentQrCodeSaving.getShopCode()));
        return All.pattern(list);
    }

    /**
     * Lists shop name codes in order. It is called on both the candidate and the parsed stored
     * data, so shopName must be set on each.
     */
    public List<String> getShopCode() {
        return shopName.stream().map(shopNameTmp -> shopNameTmp.getCode()).collect(Collectors.toList());
    }
}
