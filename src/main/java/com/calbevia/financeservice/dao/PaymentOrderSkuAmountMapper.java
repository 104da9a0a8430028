/*
 * Reads the per-item amount rows of a payment order; selectListByOrderId returns every row for the
 * order id, and an empty list when none match.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.PaymentOrderSkuAmount;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 支付订单商品金额表  Mapper 接口
 * </p>
 */
@Mapper
public interface PaymentOrderSkuAmountMapper extends BaseMapper<PaymentOrderSkuAmount> {

    List<PaymentOrderSkuAmount> selectListByOrderId(String orderId);
}
