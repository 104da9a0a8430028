/*
 * Picks the payment config for a consumption payment by testing its five attributes against each
 * stored config in list order and returning the apply code, id and key of the first config that
 * passes. Each config's sceneData JSON is parsed as PaymentConsumptionSaving, and the five check
 * results are combined by All.pattern.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Contains;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.pojo.po.PaymentConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Data
@Slf4j
public class PaymentConsumptionMatcher extends AProcessor<PaymentConfig, ApplyRespDTO> {

    private String channel;
    private String orderType;
    private String shopCity;
    private String shopName;
    private String shopType;

    @Override
    public ApplyRespDTO matchOrSaving(List<PaymentConfig> paymentConfigs) {
        // When no config passes, this empty DTO is returned instead of null, so callers see unset
        // fields.
        ApplyRespDTO applyRespDTO = new ApplyRespDTO();
        for (PaymentConfig paymentConfig : paymentConfigs) {
            PaymentConsumptionSaving paymentConsumptionSaving = JSONObject.parseObject(paymentConfig.getSceneData(), PaymentConsumptionSaving.class);
            Boolean pattern = this.getMatchResult(paymentConsumptionSaving);
            if (pattern) {
                log.info("payment consumption matcher result ={}", JSONObject.toJSONString(paymentConfig));
                applyRespDTO.setApplyCode(paymentConfig.getApplyCode());
                applyRespDTO.setApplyId(paymentConfig.getApplyId());
                applyRespDTO.setApplyKey(paymentConfig.getApplyKey());
                // Stops at the first hit, so list order decides which config applies when several
                // pass.
                break;
            }
        }
        return applyRespDTO;
    }

    private Boolean getMatchResult(PaymentConsumptionSaving paymentConsumptionSaving) {
        List<Boolean> list = new ArrayList<>();
        // Each multi-valued config field is reduced to its code list and passed with the payment's
        // single value to Contains.match, while the config's one city code goes to Equals.match.
        list.add(Contains.match(channel, getCode(paymentConsumptionSaving.getChannels())));
        list.add(Contains.match(orderType, getCode(paymentConsumptionSaving.getOrderTypes())));
        list.add(Equals.match(shopCity, paymentConsumptionSaving.getShopCitys().getCode()));
        list.add(Contains.match(shopName, getCode(paymentConsumptionSaving.getShopNames())));
        list.add(Contains.match(shopType, getCode(paymentConsumptionSaving.getShopTypes())));
        return All.pattern(list);
    }

    private List<String> getCode(List<? extends Strategy> strategies) {
        // Maps each strategy entry to its code, keeping list order.
        return strategies.stream().map(Strategy::getCode).collect(Collectors.toList());
    }
}
