/*
 * Manages revenue-sharing rules for a tenant as both a Spring bean and a Dubbo service, handing
 * all storage to SharingRuleMapper. A save turns the request DTO into a SharingRule entity and
 * hands it to one combined insert-or-update call. The plain list and the paged list use the same
 * mapper query, and only the paged one arms PageHelper first. Paged rows become response DTOs
 * whose stored detail JSON is parsed according to the detail type. A detail lookup copies the
 * entity into RuleConfigBO, which then fills the returned request DTO.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.calbevia.financeinterface.dto.req.sharing.RuleReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.rule.PageRule;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleLadder;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleScale;
import com.calbevia.financeinterface.dto.resp.sharing.rule.RuleListRespDTO;
import com.calbevia.financeinterface.server.SharingRuleService;
import com.calbevia.financeservice.dao.SharingRuleMapper;
import com.calbevia.financeservice.enums.RuleTypeEnum;
import com.calbevia.financeservice.pojo.bo.RuleConfigBO;
import com.calbevia.financeservice.pojo.po.SharingRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@DubboService
public class SharingRuleServiceImpl implements SharingRuleService {

    @Resource
    private SharingRuleMapper sharingRuleMapper;

    @Override
    public void saveOrEdit(RuleReqDTO ruleReqDTO) {
        log.info("rule save or edit param:{}",JSONObject.toJSONString(ruleReqDTO));
        // One mapper call covers both create and edit, so the caller never chooses between insert
        // and update here.
        SharingRule sharingRule = new SharingRule(ruleReqDTO);
        sharingRuleMapper.insertOrUpdate(sharingRule);
    }

    @Override
    public List<RuleReqDTO> getRuleList(String tenantId) {
        List<RuleReqDTO> result = new ArrayList<>();
        PageRule pageRule = new PageRule();
        pageRule.setTenantId(tenantId);
        // Only tenantId is set and PageHelper is not armed, so every matching rule comes back,
        // reduced to its id and name.
        List<SharingRule> sharingRules = sharingRuleMapper.selectListByPageRule(pageRule);
        for (SharingRule sharingRule : sharingRules) {
            RuleReqDTO ruleReqDTO = new RuleReqDTO();
            ruleReqDTO.setRuleId(sharingRule.getRuleId().toString());
            ruleReqDTO.setRuleName(sharingRule.getRuleName());
            result.add(ruleReqDTO);
        }
        return result;
    }

    @Override
    public Map<String, Object> getRulePage(PageRule pageRule) {
        log.info("getRulePage param:{}", JSONObject.toJSONString(pageRule));
        // PageHelper limits only the next query run on this thread, so the mapper call must come
        // right after this line; any query placed in between would be paged instead.
        PageHelper.startPage(pageRule.getPageNum(), pageRule.getPageSize());
        List<SharingRule> sharingRules = sharingRuleMapper.selectListByPageRule(pageRule);
        List<RuleListRespDTO> respDTOS = new ArrayList<>();
        for (SharingRule sharingRule : sharingRules) {
            initRuleListRespDTO(respDTOS, sharingRule);
        }
        // The converted list is a plain ArrayList, so this wrapper yields the same rows back but
        // no page metadata.
        PageInfo<RuleListRespDTO> pageInfo = new PageInfo<>(respDTOS);
        Map<String, Object> map = new HashMap<>();
        map.put("list",pageInfo.getList());
        // 总数取自分页查询结果，转换后的列表只有当前页
        map.put("total",new PageInfo<>(sharingRules).getTotal());
        return map;
    }

    private void initRuleListRespDTO(List<RuleListRespDTO> respDTOS, SharingRule sharingRule) {
        RuleListRespDTO ruleListRespDTO = new RuleListRespDTO();
        // Properties with matching names are copied first, then ruleId is overwritten with its
        // string form.
        BeanUtils.copyProperties(sharingRule, ruleListRespDTO);
        ruleListRespDTO.setRuleId(sharingRule.getRuleId().toString());
        String detailType = sharingRule.getDetailType();
        String detailData = sharingRule.getDetailData();
        // The detail type is compared with the enum constant names, for example "LADDER" parses
        // detailData as a RuleLadder array. Any other value, or null, leaves both lists unset.
        if(RuleTypeEnum.LADDER.toString().equals(detailType)) {
            List<RuleLadder> ruleLadders = JSONArray.parseArray(detailData, RuleLadder.class);
            ruleListRespDTO.setRuleLadderList(ruleLadders);
        } else if(RuleTypeEnum.SCALE.toString().equals(detailType)) {
            List<RuleScale> ruleScales = JSONArray.parseArray(detailData, RuleScale.class);
            ruleListRespDTO.setRuleScaleList(ruleScales);
        }
        respDTOS.add(ruleListRespDTO);
    }

    /**
     * 获取分账规则详情
     * @param ruleId
     * @return RuleReqDTO
     */
    @Override
    public RuleReqDTO getDetail(Long ruleId) {
        RuleReqDTO ruleReqDTO = new RuleReqDTO();
        SharingRule sharingRule = sharingRuleMapper.selectOne(ruleId);
        RuleConfigBO ruleConfigBO = new RuleConfigBO();
        BeanUtils.copyProperties(sharingRule,ruleConfigBO);
        // init writes into the DTO passed to it, so the object returned below is the one filled
        // here.
        ruleConfigBO.init(ruleReqDTO);
        return ruleReqDTO;
    }
}
