package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单中心推送的订单商品（同时存入 mongo）
 */
@Data
public class OrderPayGoodsDTO implements Serializable {

    /** 订单中心的订单商品主键，mongo 文档 id */
    private Long id;

    /** 订单id */
    private String orderId;

    /** 商品id */
    private Long goodsId;

    /** 商品分类id（分账的商品标签） */
    private String goodsClassificationId;

    /** 商品数量 */
    private Integer goodsNum;

    /** 商品单价 */
    private BigDecimal goodsPrice;

    /** 商品单价中三方支付的部分 */
    private BigDecimal thirdPrice;
}
