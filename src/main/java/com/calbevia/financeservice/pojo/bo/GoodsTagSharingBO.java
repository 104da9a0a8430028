package com.calbevia.financeservice.pojo.bo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 订单中一个商品标签的金额
 */
@Data
public class GoodsTagSharingBO {

    /** 商品标签编码 */
    private String code;

    /** 金额 */
    private BigDecimal amount;
}
