/*
 * Finds every sharing config that applies to a card-purchase payment. Each config's sceneData is
 * parsed as SharingDepositSaving; channel and deposit type go to Equals.match and card type with
 * the config's card codes to Contains.match, and a config passing all three is wrapped with the
 * card type and amount into a SharingConfigBO. Unlike the payment matcher it collects all hits
 * instead of stopping at the first.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Contains;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.pojo.bo.SharingConfigBO;
import com.calbevia.financeservice.pojo.po.SharingConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

@Data
public class SharingDepositMatcher extends AProcessor<SharingConfig, List> {

    private BigDecimal amount;
    private String channel;
    private String depositType;
    private String cardType;

    @Override
    public List<SharingConfigBO> matchOrSaving(List<SharingConfig> sharingConfigs) {
        // An empty list comes back when the input is empty or no config passes.
        List<SharingConfigBO> result = new ArrayList<>();
        for (SharingConfig sharingConfig : sharingConfigs) {
            SharingDepositSaving sharingDepositSaving = JSONObject.parseObject(sharingConfig.getSceneData(), SharingDepositSaving.class);
            Boolean pattern = this.getMatchResult(sharingDepositSaving);
            if (pattern) {
                // Every BO gets this matcher's same cardType and amount, whichever config it
                // wraps.
                result.add(new SharingConfigBO(cardType, sharingConfig, amount));
            }
        }
        return result;
    }

    private Boolean getMatchResult(SharingDepositSaving sharingDepositSaving) {
        List<Boolean> list = new ArrayList<>();
        list.add(Equals.match(channel, sharingDepositSaving.getChannel().getCode()));
        list.add(Equals.match(depositType, sharingDepositSaving.getDepositType().getCode()));
        list.add(Contains.match(cardType, getCode(sharingDepositSaving.getCardTypes())));
        return All.pattern(list);
    }

    private List<String> getCode(List<? extends Strategy> strategies) {
        return strategies.stream().map(Strategy::getCode).collect(Collectors.toList());
    }
}
