/*
 * Reads the extension rows of a payment order by order id, as one row or as a list.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.PaymentOrderMx;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 支付订单通用字段扩展表  Mapper 接口
 * </p>
 */
@Mapper
public interface PaymentOrderMxMapper extends BaseMapper<PaymentOrderMx> {

    /**
     * Expects at most one row; selectListByOrderId returns every match, and an empty list when
     * there is none.
     */
    PaymentOrderMx selectOneByOrderId(String orderId);

    List<PaymentOrderMx> selectListByOrderId(String orderId);
}
