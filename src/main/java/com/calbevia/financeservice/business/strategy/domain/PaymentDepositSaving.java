/*
 * Compares a candidate deposit configuration, made of this instance's channel, deposit type and
 * card types, with stored configurations. It returns the id of the first one for which All.pattern
 * accepts the comparison results, or null if none does. Each stored scene data is parsed as JSON
 * into this same class: channel and deposit type codes go through Equals, and card code lists
 * through Disjoint. The class also serves as the shape of deposit scene data that
 * PaymentDepositMatcher reads.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.CardType;
import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.DepositType;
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
public class PaymentDepositSaving extends AProcessor<PaymentConfig, String> {

    private Channel channel;
    private DepositType depositType;
    private List<CardType> cardTypes;

    @Override
    public String matchOrSaving(List<PaymentConfig> paymentConfigs) {
        for (PaymentConfig paymentConfig : paymentConfigs) {
            // A fresh list for each configuration keeps results from earlier configurations out of
            // this one's All.pattern check.
            List<Boolean> list = new ArrayList<>();
            Boolean pattern = this.getSavingResult(list, paymentConfig);
            if (pattern) {
                return paymentConfig.getPaymentConfigId().toString();
            }
        }
        return null;
    }

    /**
     * The candidate's channel and deposit type must be set, as must those in every stored scene
     * data, since their codes are read directly.
     */
    private Boolean getSavingResult(List<Boolean> list, PaymentConfig paymentConfig) {
        PaymentDepositSaving paymentDeposit = JSONObject.parseObject(paymentConfig.getSceneData(), PaymentDepositSaving.class);
        list.add(Equals.match(channel.getCode(), paymentDeposit.getChannel().getCode()));
        list.add(Equals.match(depositType.getCode(), paymentDeposit.getDepositType().getCode()));
        list.add(Disjoint.match(getCardCode(cardTypes), getCardCode(paymentDeposit.getCardTypes())));
        return All.pattern(list);
    }

    /**
     * Maps card types to codes in list order. The list cannot be null, so both the candidate and
     * the stored data need card types.
     */
    public List<String> getCardCode(List<CardType> cardTypes) {
        return cardTypes.stream().map(cardType -> cardType.getCode()).collect(Collectors.toList());
    }
}
