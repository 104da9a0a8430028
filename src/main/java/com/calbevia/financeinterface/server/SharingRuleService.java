package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.sharing.RuleReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.rule.PageRule;

import java.util.List;
import java.util.Map;

/**
 * 分账规则
 */
public interface SharingRuleService {

    /**
     * 新增或编辑分账规则
     */
    void saveOrEdit(RuleReqDTO ruleReqDTO);

    /**
     * 租户的分账规则（id、名称）
     */
    List<RuleReqDTO> getRuleList(String tenantId);

    /**
     * 分账规则分页列表（list、total）
     */
    Map<String, Object> getRulePage(PageRule pageRule);

    /**
     * 获取分账规则详情
     */
    RuleReqDTO getDetail(Long ruleId);
}
