package com.calbevia.financeinterface.dto.req.sharing.rule;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 阶梯分账：一档金额区间（左闭右开）及其分账比例
 */
@Data
public class RuleLadder implements Serializable {

    /** 起始金额 */
    private BigDecimal beginAmount;

    /** 结束金额，为空表示不封顶 */
    private BigDecimal endAmount;

    /** 该档的分账比例 */
    private List<RuleScale> ruleScaleList;
}
