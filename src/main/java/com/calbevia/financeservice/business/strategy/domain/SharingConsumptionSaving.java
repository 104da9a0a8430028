/*
 * Picks the first stored sharing configuration whose rules fit a request's channel, goods tag,
 * order type, shop city, shop name and shop type codes, and returns that configuration's
 * identifier. This object's fields hold the request side. Each configuration's sceneData JSON is
 * parsed into a second instance of this class, and getSavingResult compares the two field by
 * field. getCode turns each list into its code strings, and matchOrSaving loops over the
 * configurations.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.GoodsTag;
import com.calbevia.financeinterface.dto.req.base.OrderType;
import com.calbevia.financeinterface.dto.req.base.ShopCity;
import com.calbevia.financeinterface.dto.req.base.ShopName;
import com.calbevia.financeinterface.dto.req.base.ShopType;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Disjoint;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.pojo.po.SharingConfig;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Data
public class SharingConsumptionSaving extends AProcessor<SharingConfig, String> {

    private List<Channel> channels;

    private List<GoodsTag> goodsTags;

    private List<OrderType> orderTypes;

    private ShopCity shopCitys;

    private List<ShopName> shopNames;

    private List<ShopType> shopTypes;

    @Override
    public String matchOrSaving(List<SharingConfig> sharingConfigs) {
        // Configurations are tried in list order, so when several would pass, the earliest one
        // wins; an empty list returns null.
        for (SharingConfig sharingConfig : sharingConfigs) {
            // A null verdict would throw NullPointerException when the if below unboxes it.
            Boolean pattern = getSavingResult(sharingConfig);
            if (pattern) {
                return sharingConfig.getSharingConfigId().toString();
            }
        }
        return null;
    }

    private Boolean getSavingResult(SharingConfig sharingConfig){
        List<Boolean> list = new ArrayList<>();
        // fastjson fills a new instance from the stored JSON by matching field names, so the scene
        // data must use this class's field names.
        SharingConsumptionSaving sharingConsumptionSaving = JSONObject
                .parseObject(sharingConfig.getSceneData(), SharingConsumptionSaving.class);
        list.add(Disjoint.match(getCode(this.channels), getCode(sharingConsumptionSaving.getChannels())));
        list.add(Disjoint.match(getCode(this.goodsTags), getCode(sharingConsumptionSaving.getGoodsTags())));
        list.add(Disjoint.match(getCode(this.orderTypes), getCode(sharingConsumptionSaving.getOrderTypes())));
        // Shop city is a single value rather than a list, so it goes through Equals instead of
        // Disjoint; a null shopCitys on either side throws here.
        list.add(Equals.match(this.shopCitys.getCode(), sharingConsumptionSaving.getShopCitys().getCode()));
        list.add(Disjoint.match(getCode(this.shopNames), getCode(sharingConsumptionSaving.getShopNames())));
        list.add(Disjoint.match(getCode(this.shopTypes), getCode(sharingConsumptionSaving.getShopTypes())));

        // All.pattern folds the six per-field results into the single verdict for this
        // configuration.
        return All.pattern(list);
    }

    /**
     * A null list throws NullPointerException when stream() is called, so every list field must be
     * set on both the request and the parsed configuration.
     */
    private List<String> getCode(List<? extends Strategy> strategies) {
        return strategies.stream().map(Strategy::getCode).collect(Collectors.toList());
    }
}
