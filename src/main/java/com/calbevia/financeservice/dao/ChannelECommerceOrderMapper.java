/*
 * Queries e-commerce order data for aggregated views and their orders. The aggregation queries all
 * take one ChannelECommerceAggrReqDTO filter, which statements see as "vo". They come in three
 * forms: a paged form, an unpaged list and a single totals row. The order queries then fetch
 * orders by a request object or by a list of transaction ids, each narrowed by a pay type string.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceAggrReqDTO;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceOrderReqDTO;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceAggrRespDTO;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceOrderRespDTO;
import com.calbevia.financeservice.pojo.po.ChannelECommerceOrder;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 电商订单表 Mapper 接口
 * </p>
 */
@Mapper
public interface ChannelECommerceOrderMapper extends BaseMapper<ChannelECommerceOrder> {

    /**
     * The page argument gives MyBatis-Plus the page number and size, and the filled page is
     * returned; getECommerceAggr runs the same filter without paging.
     */
    IPage<ChannelECommerceAggrRespDTO> getECommerceAggrInPage(IPage<ChannelECommerceAggrRespDTO> page, @Param("vo") ChannelECommerceAggrReqDTO aggrReqDTO);


    /**
     * Returns a single DTO, so the statement must yield at most one row for the filter, such as a
     * totals row.
     */
    ChannelECommerceAggrRespDTO calculateECommerceAggr(@Param("vo") ChannelECommerceAggrReqDTO aggrReqDTO);


    List<ChannelECommerceAggrRespDTO> getECommerceAggr(@Param("vo") ChannelECommerceAggrReqDTO aggrReqDTO);

    List<ChannelECommerceOrderRespDTO> getOrdersList(@Param("vo") ChannelECommerceOrderReqDTO orderReqDTO, @Param("payType") String payType);

    IPage<ChannelECommerceOrderRespDTO> getOrdersOfOneAggrInPage(IPage<ChannelECommerceAggrRespDTO> page, List<String> list, String payType);

    List<ChannelECommerceOrderRespDTO> getOrdersOfOneAggr(@Param("transactionIds") List<String> transactionIds, @Param("payType") String payType);
}
