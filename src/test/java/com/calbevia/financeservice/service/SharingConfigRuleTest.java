/*
 * Exercises the sharing configuration and sharing rule services through their Dubbo references.
 * Config tests save consumption and deposit scenes and list them per tenant. They check that a
 * save sharing a channel with a stored config is answered with that config's id and not stored,
 * while an edit is not counted as overlapping itself. Rule tests save MYBANK scale and HYPAY
 * ladder rules, read them back by list, page and detail, and edit one. Tenant ids 8801–8809 belong
 * to this class, and both tables are cleaned before every test.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.base.CardType;
import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.DepositType;
import com.calbevia.financeinterface.dto.req.base.GoodsTag;
import com.calbevia.financeinterface.dto.req.base.OrderType;
import com.calbevia.financeinterface.dto.req.base.ShopCity;
import com.calbevia.financeinterface.dto.req.base.ShopName;
import com.calbevia.financeinterface.dto.req.base.ShopType;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeinterface.dto.req.sharing.RuleReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.SharingSavingReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.rule.PageRule;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleCycle;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleHyPay;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleLadder;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleMybank;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleScale;
import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingConsumptionSavingReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingDepositSavingReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.config.SharingConfigRespDTO;
import com.calbevia.financeinterface.dto.resp.sharing.rule.RuleListRespDTO;
import com.calbevia.financeinterface.server.SharingConfigService;
import com.calbevia.financeinterface.server.SharingRuleService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.SharingConfigMapper;
import com.calbevia.financeservice.dao.SharingRuleMapper;
import com.calbevia.financeservice.pojo.po.SharingConfig;
import com.calbevia.financeservice.pojo.po.SharingRule;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** 本类的租户 id：8801 ~ 8809 */
public class SharingConfigRuleTest extends BaseTest {

    @DubboReference
    private SharingConfigService sharingConfigService;

    @DubboReference
    private SharingRuleService sharingRuleService;

    @Autowired
    private SharingConfigMapper sharingConfigMapper;

    @Autowired
    private SharingRuleMapper sharingRuleMapper;

    @BeforeEach
    void clean() {
        sharingConfigMapper.delete(new LambdaQueryWrapper<SharingConfig>().between(SharingConfig::getTenantId, 8801L, 8809L));
        // likeRight builds a LIKE '880%' condition, so this removes rules of every tenant id whose
        // text starts with 880, a wider set than the 8801–8809 range used for configs.
        sharingRuleMapper.delete(new LambdaQueryWrapper<SharingRule>().likeRight(SharingRule::getTenantId, "880"));
    }

    /**
     * One fresh Strategy from the constructor reference with its code set, so the same helper
     * builds channels, cities, shops and card types.
     */
    private static <T extends Strategy> T code(Supplier<T> type, String code) {
        T strategy = type.get();
        strategy.setCode(code);
        return strategy;
    }

    /**
     * One instance per code, in argument order; no codes gives an empty list.
     */
    private static <T extends Strategy> List<T> codes(Supplier<T> type, String... codes) {
        return Arrays.stream(codes).map(c -> code(type, c)).collect(Collectors.toList());
    }

    /**
     * Every dimension but the channel is fixed, goods tag FOOD and the rest "ALL", so whether two
     * configs of one tenant overlap comes down to shared channels.
     */
    private static SharingSavingReqDTO consumption(String tenantId, String... channels) {
        SharingConsumptionSavingReqDTO scene = new SharingConsumptionSavingReqDTO();
        scene.setChannels(codes(Channel::new, channels));
        scene.setGoodsTags(codes(GoodsTag::new, "FOOD"));
        scene.setOrderTypes(codes(OrderType::new, "ALL"));
        scene.setShopCitys(code(ShopCity::new, "310100"));
        scene.setShopNames(codes(ShopName::new, "ALL"));
        scene.setShopTypes(codes(ShopType::new, "ALL"));
        SharingSavingReqDTO req = req(tenantId, "CONSUMPTION");
        req.setSharingConsumptionSavingReqDTO(scene);
        return req;
    }

    /**
     * Every config points at rule id 1 with third type MYBANK and flag 1; the listing hands the
     * rule id back as the String "1", as the first test checks.
     */
    private static SharingSavingReqDTO req(String tenantId, String businessType) {
        SharingSavingReqDTO req = new SharingSavingReqDTO();
        req.setTenantId(tenantId);
        req.setBusinessType(businessType);
        req.setThirdType("MYBANK");
        req.setFlag(1);
        req.setRuleId(1L);
        req.setRuleName("rule-" + tenantId);
        return req;
    }

    /**
     * The scale is parsed from the string, so "60" keeps scale 0; the merchant name is derived
     * from the code.
     */
    private static RuleScale scale(String merchantCode, String scale) {
        RuleScale ruleScale = new RuleScale();
        ruleScale.setMerchantCode(merchantCode);
        ruleScale.setMerchantName(merchantCode + "-name");
        ruleScale.setScale(new BigDecimal(scale));
        return ruleScale;
    }

    /**
     * Returns an immutable one-element list, since each rule here carries a single cycle.
     */
    private static List<RuleCycle> cycle(String occasion, int score) {
        RuleCycle ruleCycle = new RuleCycle();
        ruleCycle.setOccasion(occasion);
        ruleCycle.setScore(score);
        return Collections.singletonList(ruleCycle);
    }

    /**
     * No rule id is set, so saving this request adds a rule rather than editing one.
     */
    private static RuleReqDTO rule(String tenantId, String ruleType) {
        RuleReqDTO req = new RuleReqDTO();
        req.setRuleName("rule-" + tenantId);
        req.setRuleContent("content");
        req.setRuleType(ruleType);
        req.setTenantId(tenantId);
        return req;
    }

    @Test
    void savedConsumptionAndDepositConfigsAreListed() {
        assertNull(sharingConfigService.saveOrEdit(consumption("8801", "MINI")));
        // A deposit scene takes one channel and one deposit type but a list of card types; C1 and
        // C2 come back as a list of size 2.
        SharingDepositSavingReqDTO scene = new SharingDepositSavingReqDTO();
        scene.setChannel(code(Channel::new, "MINI"));
        scene.setDepositType(code(DepositType::new, "1"));
        scene.setCardTypes(codes(CardType::new, "C1", "C2"));
        SharingSavingReqDTO deposit = req("8801", "DEPOSIT");
        deposit.setSharingDepositSavingReqDTO(scene);
        assertNull(sharingConfigService.saveOrEdit(deposit));

        SharingConfigRespDTO list = sharingConfigService.getConfigList("8801");
        assertEquals(1, list.getConsumptionConfigList().size());
        assertEquals("MINI", list.getConsumptionConfigList().get(0).getSharingConsumptionSavingReqDTO().getChannels().get(0).getCode());
        assertEquals("1", list.getConsumptionConfigList().get(0).getRuleId());
        assertEquals(1, list.getDepositConfigList().size());
        assertEquals(2, list.getDepositConfigList().get(0).getSharingDepositSavingReqDTO().getCardTypes().size());
    }

    @Test
    void overlappingConfigAnswersTheExistingIdAndIsNotSaved() {
        // Worked case: MINI,POS is stored; POS,APP shares POS, so it is answered with the stored
        // id and not saved. APP alone shares nothing with MINI,POS because the rejected config was
        // never stored, so it is saved and the tenant ends with two configs.
        sharingConfigService.saveOrEdit(consumption("8802", "MINI", "POS"));
        String id = sharingConfigService.getConfigList("8802").getConsumptionConfigList().get(0).getSharingConfigId();
        assertEquals(id, sharingConfigService.saveOrEdit(consumption("8802", "POS", "APP")));
        assertNull(sharingConfigService.saveOrEdit(consumption("8802", "APP")));
        assertEquals(2, sharingConfigService.getConfigList("8802").getConsumptionConfigList().size());
    }

    @Test
    void editOfAConfigIsNoOverlapWithItself() {
        sharingConfigService.saveOrEdit(consumption("8803", "MINI"));
        String id = sharingConfigService.getConfigList("8803").getConsumptionConfigList().get(0).getSharingConfigId();
        // The edit carries the stored id and keeps MINI, which the stored config also has, yet the
        // save succeeds. The same row now holds two channels, so the config's own row is left out
        // of the overlap check.
        SharingSavingReqDTO edit = consumption("8803", "MINI", "POS");
        edit.setSharingConfigId(Long.valueOf(id));
        assertNull(sharingConfigService.saveOrEdit(edit));
        SharingConfigRespDTO list = sharingConfigService.getConfigList("8803");
        assertEquals(1, list.getConsumptionConfigList().size());
        assertEquals(2, list.getConsumptionConfigList().get(0).getSharingConsumptionSavingReqDTO().getChannels().size());
    }

    @Test
    void mybankScaleRuleIsListedAndPaged() {
        RuleReqDTO req = rule("8804", "MYBANK");
        RuleMybank mybank = new RuleMybank();
        mybank.setType("SCALE");
        mybank.setRuleCycle(cycle("PAYMENT_FINISHED", 1));
        mybank.setRuleScale(Arrays.asList(scale("M1", "60"), scale("M2", "40")));
        req.setRuleMybank(mybank);
        // The same request is saved twice and, carrying no rule id, adds two rules with identical
        // names.
        sharingRuleService.saveOrEdit(req);
        sharingRuleService.saveOrEdit(req);

        List<RuleReqDTO> rules = sharingRuleService.getRuleList("8804");
        assertEquals(2, rules.size());
        assertEquals("rule-8804", rules.get(0).getRuleName());
        PageRule pageRule = new PageRule();
        pageRule.setTenantId("8804");
        // Page 1 of size 1 over two rules gives total 2 but one listed rule; the total is compared
        // with the Long 2L, so a boxed Integer would not be equal.
        pageRule.setPageNum(1);
        pageRule.setPageSize(1);
        Map<String, Object> page = sharingRuleService.getRulePage(pageRule);
        assertEquals(2L, page.get("total"));
        // The page map holds untyped values, so the list needs an unchecked cast.
        List<RuleListRespDTO> list = (List<RuleListRespDTO>) page.get("list");
        assertEquals(1, list.size());
        // The listed rule reports the MYBANK type as its detail type and carries both merchant
        // scales.
        assertEquals("SCALE", list.get(0).getDetailType());
        assertEquals(2, list.get(0).getRuleScaleList().size());
    }

    @Test
    void hyPayLadderRuleComesBackWithItsTypeAndIsEdited() {
        RuleReqDTO req = rule("8805", "HYPAY");
        // Two ladder steps for merchant M1: 10 from amount 0 up to 100, and 20 from 100 with no
        // end amount set.
        RuleLadder low = new RuleLadder();
        low.setBeginAmount(BigDecimal.ZERO);
        low.setEndAmount(new BigDecimal("100"));
        low.setRuleScaleList(Collections.singletonList(scale("M1", "10")));
        RuleLadder high = new RuleLadder();
        high.setBeginAmount(new BigDecimal("100"));
        high.setRuleScaleList(Collections.singletonList(scale("M1", "20")));
        RuleHyPay hyPay = new RuleHyPay();
        hyPay.setType("LADDER");
        hyPay.setRuleCycle(cycle("ORDER_FINISHED", 3));
        hyPay.setRuleLadder(Arrays.asList(low, high));
        req.setRuleHyPay(hyPay);
        sharingRuleService.saveOrEdit(req);

        // The list gives the rule id as a String while getDetail takes a Long.
        String ruleId = sharingRuleService.getRuleList("8805").get(0).getRuleId();
        RuleReqDTO detail = sharingRuleService.getDetail(Long.valueOf(ruleId));
        assertEquals("LADDER", detail.getRuleHyPay().getType());
        assertEquals(2, detail.getRuleHyPay().getRuleLadder().size());
        assertEquals("ORDER_FINISHED", detail.getRuleHyPay().getRuleCycle().get(0).getOccasion());

        // The detail carries the rule id, so saving it edits the existing rule: the list still
        // holds one rule, now named edited, and its type stays LADDER.
        detail.setRuleName("edited");
        sharingRuleService.saveOrEdit(detail);
        List<RuleReqDTO> rules = sharingRuleService.getRuleList("8805");
        assertEquals(1, rules.size());
        assertEquals("edited", rules.get(0).getRuleName());
        assertEquals("LADDER", sharingRuleService.getDetail(Long.valueOf(ruleId)).getRuleHyPay().getType());
    }
}
