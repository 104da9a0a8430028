package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中心推送的订单资金消息（支付、完成、退款）
 */
@Data
public class OrderPaySuccessToCenterDTO implements Serializable {

    /** 订单 */
    private MOrderDTO orderEntity;

    /** 收支明细 */
    private List<MOrderPayPriceDTO> orderPayPriceList;

    /** 支付的商品 */
    private List<OrderPayGoodsDTO> orderPaySuccessToCenterOrderGoodsDTOList;

    /** 退货的商品 */
    private List<OrderPayGoodsDTO> orderReturnGoodsToCenterOrderGoodsDTOList;
}
