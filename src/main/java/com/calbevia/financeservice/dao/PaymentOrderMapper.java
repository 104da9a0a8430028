/*
 * Payment order mapper: BaseMapper CRUD plus a lookup by order id that returns a single row, so
 * MyBatis throws if the id matches several.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.PaymentOrder;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 支付订单表  Mapper 接口
 * </p>
 */
@Mapper
public interface PaymentOrderMapper extends BaseMapper<PaymentOrder> {

    PaymentOrder selectOneByOrderId(String orderId);

}
