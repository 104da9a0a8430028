package com.calbevia.financeinterface.dto.req.sharing.strategy;

import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.GoodsTag;
import com.calbevia.financeinterface.dto.req.base.OrderType;
import com.calbevia.financeinterface.dto.req.base.ShopCity;
import com.calbevia.financeinterface.dto.req.base.ShopName;
import com.calbevia.financeinterface.dto.req.base.ShopType;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 消费分账配置的场景条件
 */
@Data
public class SharingConsumptionSavingReqDTO implements Serializable {

    /** 交易渠道 */
    private List<Channel> channels;

    /** 商品标签 */
    private List<GoodsTag> goodsTags;

    /** 订单类型 */
    private List<OrderType> orderTypes;

    /** 门店城市 */
    private ShopCity shopCitys;

    /** 门店 */
    private List<ShopName> shopNames;

    /** 门店类型 */
    private List<ShopType> shopTypes;
}
