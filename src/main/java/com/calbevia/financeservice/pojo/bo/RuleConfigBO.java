/*
 * Converts a stored rule row into a RuleReqDTO. The plain fields are copied across and the cycle
 * JSON is parsed once. ruleType then picks which channel rule object, MYBANK or HYPAY, is built
 * and attached. Inside either branch, detailType decides whether detailData is parsed as scale
 * entries or as ladder entries.
 */
package com.calbevia.financeservice.pojo.bo;

import com.alibaba.fastjson.JSONArray;
import com.calbevia.financeinterface.dto.req.sharing.RuleReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleCycle;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleHyPay;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleLadder;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleMybank;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleScale;
import com.calbevia.financeservice.enums.RuleTypeEnum;
import com.calbevia.financeservice.enums.SharingThirdEnum;

import java.util.List;

import lombok.Data;
import org.springframework.beans.BeanUtils;

@Data
public class RuleConfigBO {

    private Long ruleId;
    private String ruleName;
    private String ruleContent;
    private String ruleType;
    private String tenantId;
    private String detailType;
    private String detailData;
    private String cycleData;

    /**
     * Fills the caller's DTO in place. ruleId must be non-null because toString is called on it,
     * and it is written as a string after the property copy.
     */
    public void init(RuleReqDTO ruleReqDTO) {
        BeanUtils.copyProperties(this, ruleReqDTO);
        ruleReqDTO.setRuleId(this.ruleId.toString());
        // Parsed before the channel check so both branches share one cycle list; it is parsed even
        // when ruleType matches neither channel.
        List<RuleCycle> ruleCycles = JSONArray.parseArray(this.cycleData, RuleCycle.class);

        // ruleType is matched ignoring case, while detailType below is matched exactly. A ruleType
        // naming neither channel leaves the DTO with only the copied fields and ruleId.
        if (SharingThirdEnum.MYBANK.toString().equalsIgnoreCase(this.ruleType)) {
            RuleMybank ruleMybank = new RuleMybank();
            ruleMybank.setType(this.detailType);
            ruleMybank.setRuleCycle(ruleCycles);
            // A detailType that is neither SCALE nor LADDER still yields a channel object,
            // carrying only its type and cycles.
            if (RuleTypeEnum.SCALE.toString().equals(this.detailType)) {
                List<RuleScale> ruleScales = JSONArray.parseArray(this.detailData, RuleScale.class);
                ruleMybank.setRuleScale(ruleScales);
            } else if (RuleTypeEnum.LADDER.toString().equals(this.detailType)) {
                List<RuleLadder> ruleLadders = JSONArray.parseArray(this.detailData, RuleLadder.class);
                ruleMybank.setRuleLadder(ruleLadders);
            }
            ruleReqDTO.setRuleMybank(ruleMybank);
        } else if (SharingThirdEnum.HYPAY.toString().equalsIgnoreCase(this.ruleType)) {
            RuleHyPay ruleHyPay = new RuleHyPay();
            ruleHyPay.setType(this.detailType);
            ruleHyPay.setRuleCycle(ruleCycles);
            if (RuleTypeEnum.SCALE.toString().equals(this.detailType)) {
                List<RuleScale> ruleScales = JSONArray.parseArray(this.detailData, RuleScale.class);
                ruleHyPay.setRuleScale(ruleScales);
            } else if (RuleTypeEnum.LADDER.toString().equals(this.detailType)) {
                List<RuleLadder> ruleLadders = JSONArray.parseArray(this.detailData, RuleLadder.class);
                ruleHyPay.setRuleLadder(ruleLadders);
            }
            ruleReqDTO.setRuleHyPay(ruleHyPay);
        }
    }
}
