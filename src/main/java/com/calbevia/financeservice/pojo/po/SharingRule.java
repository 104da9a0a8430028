/*
 * Maps a sharing-rule request onto a persisted row and computes the next sharing date from the
 * stored cycles. The constructor flattens the channel-specific sub-object of the request into
 * three string columns: a sub-type, a JSON detail payload and a JSON cycle list. getSharingDate
 * later parses that cycle list back and compares a day-offset date with a day-of-month date.
 */
package com.calbevia.financeservice.pojo.po;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.sharing.RuleReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleCycle;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleHyPay;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleMybank;
import com.calbevia.financeservice.enums.RuleTypeEnum;
import com.calbevia.financeservice.enums.SharingOccasionEnum;
import com.calbevia.financeservice.enums.SharingThirdEnum;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class SharingRule extends BaseEntity {

    /**
     * 规则id
     */
    private Long ruleId;
    /**
     * 规则模板名称
     */
    private String ruleName;
    /**
     * 规则内容模板
     */
    private String ruleContent;
    /**
     * 规则类型
     */
    private String ruleType;
    /**
     * 租户id
     */
    private String tenantId;

    /**
     * Sub-type copied from the channel sub-object; it decides which payload goes into detailData.
     */
    private String detailType;

    /**
     * JSON of either the scale or the ladder settings; it stays null for any other sub-type.
     */
    private String detailData;

    /**
     * JSON array of RuleCycle entries; getSharingDate parses it back into a list.
     */
    private String cycleData;

    /**
     * Uses the request's rule id when it is non-blank and generates a snowflake id otherwise.
     * Either value must parse as a long, or a NumberFormatException is thrown. The detail and
     * cycle columns are filled only for the MYBANK and HYPAY types, which require the matching
     * sub-object to be non-null.
     */
    public SharingRule(RuleReqDTO ruleReqDTO) {
        String ruleIdReq = ruleReqDTO.getRuleId();
        if (StringUtils.isBlank(ruleIdReq)) {
            this.ruleId = Long.parseLong(SnowFlakeUtils.getId());
        } else {
            this.ruleId = Long.parseLong(ruleIdReq);
        }
        this.ruleName = ruleReqDTO.getRuleName();
        this.ruleContent = ruleReqDTO.getRuleContent();
        this.ruleType = ruleReqDTO.getRuleType();
        this.tenantId = ruleReqDTO.getTenantId();
        if (SharingThirdEnum.MYBANK.toString().equals(this.ruleType)) {

            RuleMybank ruleMybank = ruleReqDTO.getRuleMybank();
            this.detailType = ruleMybank.getType();
            this.cycleData = JSONObject.toJSONString(ruleMybank.getRuleCycle());
            if (RuleTypeEnum.SCALE.toString().equals(detailType)) {
                this.detailData = JSONObject.toJSONString(ruleMybank.getRuleScale());
            } else if (RuleTypeEnum.LADDER.toString().equals(detailType)) {
                this.detailData = JSONObject.toJSONString(ruleMybank.getRuleLadder());
            }
        } else if (SharingThirdEnum.HYPAY.toString().equals(this.ruleType)) {
            RuleHyPay ruleHyPay = ruleReqDTO.getRuleHyPay();
            this.detailType = ruleHyPay.getType();
            this.cycleData = JSONObject.toJSONString(ruleHyPay.getRuleCycle());
            if (RuleTypeEnum.SCALE.toString().equals(ruleHyPay.getType())) {
                this.detailData = JSONObject.toJSONString(ruleHyPay.getRuleScale());
            } else if (RuleTypeEnum.LADDER.toString().equals(ruleHyPay.getType())) {
                this.detailData = JSONObject.toJSONString(ruleHyPay.getRuleLadder());
            }
        }
    }

    /**
     * Returns a fixed message when no cycle's occasion matches. Otherwise it loops over every
     * stored cycle. A non-MONTH cycle sets the first date to today plus its score in days, and the
     * last such cycle wins. A MONTH cycle sets the second date to day "score" of the current
     * month, capped at the month's length. Example: today is the 20th, a day cycle has score 3 and
     * a month cycle has score 5. The first date is the 23rd and the second is the 5th. The first
     * is later and the second is not today, so the 5th of next month is returned.
     */
    public String getSharingDate(String occasion) {
        List<RuleCycle> ruleCycles = JSONArray.parseArray(this.cycleData, RuleCycle.class);

        List<RuleCycle> collect = ruleCycles.stream()
                .filter(ruleCycle -> ruleCycle.getOccasion().equalsIgnoreCase(occasion)).collect(Collectors.toList());
        if (collect.isEmpty()) {
            return "订单完成后显示";
        }
        LocalDate now = LocalDate.now();
        LocalDate firSharingDate = now;
        LocalDate secSharingDate = now;
        for (RuleCycle ruleCycle : ruleCycles) {
            Integer score = ruleCycle.getScore();

            if (!ruleCycle.getOccasion().equalsIgnoreCase(SharingOccasionEnum.MONTH.toString())) {
                firSharingDate = now.plusDays(score);
            } else {
                secSharingDate = LocalDate.of(secSharingDate.getYear(), secSharingDate.getMonthValue(), Math.min(score, secSharingDate.lengthOfMonth()));
            }
        }
        // An earlier day-offset date yields the month date.
        if (firSharingDate.isBefore(secSharingDate)) {
            return secSharingDate.toString();
        } else if (firSharingDate.isAfter((secSharingDate))) {
            if (!secSharingDate.isEqual((now))) {
                return secSharingDate.plusMonths(1).toString();
            }
            return firSharingDate.toString();
        } else {
            return firSharingDate.toString();
        }
    }
}
