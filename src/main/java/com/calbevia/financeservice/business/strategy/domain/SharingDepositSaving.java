/*
 * Picks the first stored sharing configuration whose rules fit a deposit request's channel,
 * deposit type and card types, and returns that configuration's identifier. The request sits in
 * this object's fields. Each configuration's sceneData JSON is parsed into a second instance for a
 * field-by-field check, with a single verdict per configuration.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.CardType;
import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.DepositType;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Disjoint;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.pojo.po.SharingConfig;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Data
public class SharingDepositSaving extends AProcessor<SharingConfig, String> {

    private Channel channel;

    private DepositType depositType;

    private List<CardType> cardTypes;

    @Override
    public String matchOrSaving(List<SharingConfig> sharingConfigs) {
        // Configurations are checked in list order and the first passing one is returned; with no
        // match or an empty list the result is null.
        for (SharingConfig sharingConfig : sharingConfigs) {
            Boolean pattern = getSavingResult(sharingConfig);
            if (pattern) {
                return sharingConfig.getSharingConfigId().toString();
            }
        }
        return null;
    }
    private Boolean getSavingResult(SharingConfig sharingConfig){
        List<Boolean> list = new ArrayList<>();
        // The stored JSON is read into this same class, so its keys must match these field names
        // for the comparison to see them.
        SharingDepositSaving sharingDepositSaving = JSONObject
                .parseObject(sharingConfig.getSceneData(), SharingDepositSaving.class);

        // Channel and deposit type are single values compared through Equals; if either side is
        // null, getCode throws before the match runs.
        list.add(Equals.match(this.channel.getCode(), sharingDepositSaving.getChannel().getCode()));
        list.add(Equals.match(this.depositType.getCode(), sharingDepositSaving.getDepositType().getCode()));
        // Card types are lists, so both are reduced to code strings and compared through Disjoint.
        list.add(Disjoint.match(getCode(this.cardTypes), getCode(sharingDepositSaving.getCardTypes())));

        return All.pattern(list);
    }


    /**
     * Throws NullPointerException on a null list, since stream() is called directly.
     */
    private List<String> getCode(List<? extends Strategy> strategies) {
        return strategies.stream().map(Strategy::getCode).collect(Collectors.toList());
    }


}
