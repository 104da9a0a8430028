/*
 * Filters sharing configurations against the attributes of one consumption and turns each match
 * into one result per goods tag. The caller fills channel, order type, shop city, name, type and
 * goods tags through the setters, then calls matchOrSaving. Each config's sceneData JSON is parsed
 * into a SharingConsumptionSaving, the five common attributes are checked together, and only
 * configs that pass go on to goods-tag matching. setGoodsTags must be called before matching,
 * because the tag loop iterates goodsTags.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Contains;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.common.Constant;
import com.calbevia.financeservice.pojo.bo.GoodsTagSharingBO;
import com.calbevia.financeservice.pojo.bo.SharingConfigBO;
import com.calbevia.financeservice.pojo.po.SharingConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SharingConsumptionMatcher extends AProcessor<SharingConfig, List> {

    private String channel;
    private List<GoodsTagSharingBO> goodsTags;
    private String orderType;
    private String shopCity;
    private String shopName;
    private String shopType;

    @Override
    public List<SharingConfigBO> matchOrSaving(List<SharingConfig> sharingConfigs) {
        List<SharingConfigBO> result = new ArrayList<>();
        for (SharingConfig sharingConfig : sharingConfigs) {
            // A new list for each config, so the checks of one config never mix into the next
            // config's All.pattern result.
            List<Boolean> list = new ArrayList<>();
            SharingConsumptionSaving sharingConsumptionSaving = JSONObject.parseObject(sharingConfig.getSceneData(), SharingConsumptionSaving.class);
            Boolean pattern = this.getCommonMatchResult(list, sharingConsumptionSaving);
            if (pattern) {
                // Adds to the shared result list, so one config can produce several entries, one
                // per matching tag, or none at all.
                getGoodsTagMatchResult(result, sharingConfig, sharingConsumptionSaving);
            }
        }
        return result;
    }

    private void getGoodsTagMatchResult(List<SharingConfigBO> result, SharingConfig sharingConfig, SharingConsumptionSaving sharingConsumptionSaving) {
        // The config's tag strategies are reduced to their codes so they can be compared with
        // plain tag codes.
        List<String> savingGoodsTags = getCode(sharingConsumptionSaving.getGoodsTags());
        for (GoodsTagSharingBO goodsTagSharingBO : goodsTags) {
            BigDecimal amount = goodsTagSharingBO.getAmount();
            // compareTo is used instead of equals, so a zero with any scale is skipped; for
            // example 0.00 compared with ZERO gives 0 and the tag is ignored.
            if (BigDecimal.ZERO.compareTo(amount) == 0) {
                continue;
            }
            String code = goodsTagSharingBO.getCode();
            if (Contains.match(code, savingGoodsTags)) {
                // Each entry keeps the tag code, the original config and the tag amount together.
                SharingConfigBO sharingConfigBO = new SharingConfigBO(code, sharingConfig, amount);
                result.add(sharingConfigBO);
            }
        }
    }

    private Boolean getCommonMatchResult(List<Boolean> list, SharingConsumptionSaving sharingConsumptionSaving) {
        list.add(Contains.match(channel, getCode(sharingConsumptionSaving.getChannels())));
        list.add(Contains.match(orderType, getCode(sharingConsumptionSaving.getOrderTypes())));
        // Shop city is compared with Equals against a single code, while the other four attributes
        // are checked against lists of codes.
        list.add(Equals.match(shopCity, sharingConsumptionSaving.getShopCitys().getCode()));
        list.add(Contains.match(shopName, getCode(sharingConsumptionSaving.getShopNames())));
        list.add(Contains.match(shopType, getCode(sharingConsumptionSaving.getShopTypes())));
        // All.pattern combines the five results into the single decision used by matchOrSaving.
        return All.pattern(list);
    }

    private List<String> getCode(List<? extends Strategy> strategies) {
        // Keeps the order and any duplicates of the codes.
        return strategies.stream().map(strategy -> strategy.getCode()).collect(Collectors.toList());
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<GoodsTagSharingBO> getGoodsTags() {
        return this.goodsTags;
    }

    public void setGoodsTags(List<GoodsTagSharingBO> goodsTagList) {
        if (goodsTagList == null || goodsTagList.isEmpty()) {
            // no tags given: a single zero-amount DEFAULT tag, which is skipped when matching
            goodsTags = new ArrayList<>();
            GoodsTagSharingBO goodsTagSharingBO = new GoodsTagSharingBO();
            goodsTagSharingBO.setCode(Constant.DEFAULT);
            goodsTagSharingBO.setAmount(BigDecimal.ZERO);
            goodsTags.add(goodsTagSharingBO);
        } else {
            // The caller's list is stored as is, so later changes to it are seen when matching.
            goodsTags = goodsTagList;
        }
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getShopCity() {
        return this.shopCity;
    }

    public void setShopCity(String shopCity) {
        this.shopCity = shopCity;
    }

    public String getShopName() {
        return this.shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopType() {
        return this.shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
