package com.calbevia.financeinterface.server;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceAggrReqDTO;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceOrderReqDTO;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceOrdersOfOneAggrReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceAggrRespDTO;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceOrderRespDTO;

import java.util.List;

/**
 * 渠道电商订单服务
 */
public interface ChannelECommerceService {

    /** 分页获取聚合结果 */
    Result<IPage<ChannelECommerceAggrRespDTO>> getAggregation(ChannelECommerceAggrReqDTO reqDTO);

    /** 计算聚合结果 */
    Result<ChannelECommerceAggrRespDTO> calculateAggregation(ChannelECommerceAggrReqDTO reqDTO);

    /** 下载聚合结果列表 */
    List<ChannelECommerceAggrRespDTO> getDownloadAggregation(ChannelECommerceAggrReqDTO reqDTO);

    /** 下载订单明细列表 */
    List<ChannelECommerceOrderRespDTO> getDownloadOrderList(ChannelECommerceOrderReqDTO reqDTO);

    /** 分页获取某一条聚合结果的订单明细 */
    Result<IPage<ChannelECommerceOrderRespDTO>> getOrdersOfOneAggr(ChannelECommerceOrdersOfOneAggrReqDTO reqDTO);

    /** 下载某一条聚合结果的订单明细 */
    List<ChannelECommerceOrderRespDTO> getDownloadOrdersOfOneAggr(ChannelECommerceOrdersOfOneAggrReqDTO reqDTO);

    /** 从mongo拉取指定日期的渠道电商订单并入库 */
    void pullBillsFromMongo(String billDate);
}
