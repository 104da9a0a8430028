package com.calbevia.financeinterface.dto.req.sharing.rule;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 网商分账规则
 */
@Data
public class RuleMybank implements Serializable {

    /** 分账方式：SCALE 按比例，LADDER 阶梯 */
    private String type;

    /** 分账周期 */
    private List<RuleCycle> ruleCycle;

    /** 按比例分账 */
    private List<RuleScale> ruleScale;

    /** 阶梯分账 */
    private List<RuleLadder> ruleLadder;
}
