package com.calbevia.financeinterface.dto.resp.sharing.rule;

import com.calbevia.financeinterface.dto.req.sharing.rule.RuleLadder;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleScale;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分账规则列表项
 */
@Data
public class RuleListRespDTO implements Serializable {

    /** 规则id */
    private String ruleId;

    /** 规则模板名称 */
    private String ruleName;

    /** 规则内容模板 */
    private String ruleContent;

    /** 规则类型：MYBANK 网商，HYPAY 海盈 */
    private String ruleType;

    /** 分账方式：SCALE 按比例，LADDER 阶梯 */
    private String detailType;

    /** 阶梯分账 */
    private List<RuleLadder> ruleLadderList;

    /** 按比例分账 */
    private List<RuleScale> ruleScaleList;
}
