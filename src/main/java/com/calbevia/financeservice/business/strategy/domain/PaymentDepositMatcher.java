/*
 * Picks the first stored payment configuration whose deposit scene data fits a request's channel,
 * deposit type and single card type, and returns that configuration's apply code, id and key. Each
 * scene data is parsed as JSON into a PaymentDepositSaving, which supplies the stored codes.
 * All.pattern then combines the three comparison results.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Contains;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.pojo.po.PaymentConfig;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Data
@Slf4j
public class PaymentDepositMatcher extends AProcessor<PaymentConfig, ApplyRespDTO> {

    /**
     * Request values that must be set before matchOrSaving runs; each is compared with a code read
     * from a configuration's scene data.
     */
    private String channel;
    private String depositType;
    private String cardType;

    @Override
    public ApplyRespDTO matchOrSaving(List<PaymentConfig> paymentConfigs) {
        // Keeps its fields unset when the list is empty or nothing fits, so callers get an empty
        // response rather than null.
        ApplyRespDTO applyRespDTO = new ApplyRespDTO();
        for (PaymentConfig paymentConfig : paymentConfigs) {
            PaymentDepositSaving paymentDepositSaving = JSONObject.parseObject(paymentConfig.getSceneData(), PaymentDepositSaving.class);
            Boolean pattern = this.getMatchResult(paymentDepositSaving);
            if (pattern) {
                log.info("payment deposit matcher result ={}", JSONObject.toJSONString(paymentConfig));
                applyRespDTO.setApplyCode(paymentConfig.getApplyCode());
                applyRespDTO.setApplyId(paymentConfig.getApplyId());
                applyRespDTO.setApplyKey(paymentConfig.getApplyKey());
                // Stops at the first fit, so list order decides the winner when several
                // configurations match.
                break;
            }
        }
        return applyRespDTO;
    }

    private Boolean getMatchResult(PaymentDepositSaving paymentDepositSaving) {
        List<Boolean> list = new ArrayList<>();
        // Scene data must carry card types, a deposit type and a channel, because their codes are
        // read without checks. The one requested card type is tested against the whole list of
        // stored card codes.
        list.add(Contains.match(cardType, paymentDepositSaving.getCardCode(paymentDepositSaving.getCardTypes())));
        list.add(Equals.match(depositType, paymentDepositSaving.getDepositType().getCode()));
        list.add(Equals.match(channel, paymentDepositSaving.getChannel().getCode()));
        return All.pattern(list);
    }
}
