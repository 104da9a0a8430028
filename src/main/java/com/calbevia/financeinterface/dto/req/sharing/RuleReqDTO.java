package com.calbevia.financeinterface.dto.req.sharing;

import com.calbevia.financeinterface.dto.req.sharing.rule.RuleHyPay;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleMybank;
import lombok.Data;

import java.io.Serializable;

/**
 * 分账规则保存/详情
 */
@Data
public class RuleReqDTO implements Serializable {

    /** 规则id，新增时为空 */
    private String ruleId;

    /** 规则模板名称 */
    private String ruleName;

    /** 规则内容模板 */
    private String ruleContent;

    /** 规则类型：MYBANK 网商，HYPAY 海盈 */
    private String ruleType;

    /** 租户id */
    private String tenantId;

    /** 网商分账规则 */
    private RuleMybank ruleMybank;

    /** 海盈分账规则 */
    private RuleHyPay ruleHyPay;
}
