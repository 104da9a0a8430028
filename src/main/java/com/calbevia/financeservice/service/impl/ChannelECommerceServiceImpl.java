/*
 * Dubbo and Spring service for channel e-commerce orders. It offers paged and unpaged aggregate
 * queries, order detail queries for one aggregate, and a daily import from MongoDB. The read
 * methods delegate to the mapper. The detail queries pass their rows through payTypeDisplay, which
 * rewrites each row's payType code as a display name in place. pullBillsFromMongo replaces one
 * day's relational rows with the documents read from Mongo, inside one transaction.
 */
package com.calbevia.financeservice.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calbevia.financeinterface.dto.PayTypeEnum;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceAggrReqDTO;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceOrderReqDTO;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceOrdersOfOneAggrReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceAggrRespDTO;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceOrderRespDTO;
import com.calbevia.financeinterface.server.ChannelECommerceService;
import com.calbevia.financeservice.dao.ChannelECommerceOrderMapper;
import com.calbevia.financeservice.pojo.po.ChannelECommerceOrder;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 渠道电商订单服务实现类
 */
@Service
@DubboService
@RequiredArgsConstructor
@Slf4j
public class ChannelECommerceServiceImpl implements ChannelECommerceService {
    private final ChannelECommerceOrderMapper channelECommerceOrderMapper;
    private final MongoTemplate mongoTemplate;

    @Override
    public Result<IPage<ChannelECommerceAggrRespDTO>> getAggregation(ChannelECommerceAggrReqDTO reqDTO) {
        log.info("渠道电商分页聚合，入参：{}", reqDTO);
        // The mapper fills this page's records and total using the requested page number and size.
        Page<ChannelECommerceAggrRespDTO> page = new Page<>(reqDTO.getPageNum(), reqDTO.getPageSize());
        return new Result<>(ReturnCodeEnum.SUCCEED, channelECommerceOrderMapper.getECommerceAggrInPage(page, reqDTO));
    }

    @Override
    public Result<ChannelECommerceAggrRespDTO> calculateAggregation(ChannelECommerceAggrReqDTO reqDTO) {
        return new Result<>(ReturnCodeEnum.SUCCEED, channelECommerceOrderMapper.calculateECommerceAggr(reqDTO));
    }

    @Override
    public List<ChannelECommerceAggrRespDTO> getDownloadAggregation(ChannelECommerceAggrReqDTO reqDTO) {
        // Same filter as getAggregation but unpaged, so every matching aggregate row is returned
        // for download.
        return channelECommerceOrderMapper.getECommerceAggr(reqDTO);
    }

    @Override
    public List<ChannelECommerceOrderRespDTO> getDownloadOrderList(ChannelECommerceOrderReqDTO reqDTO) {
        // 下载的是支付明细表，只取支付流水
        return payTypeDisplay(channelECommerceOrderMapper.getOrdersList(reqDTO, PayTypeEnum.PAYMENT.value()));
    }

    @Override
    public Result<IPage<ChannelECommerceOrderRespDTO>> getOrdersOfOneAggr(ChannelECommerceOrdersOfOneAggrReqDTO reqDTO) {
        // The transaction ids from the request tie the orders to one aggregate row. The request's
        // payType narrows them further.
        Page<ChannelECommerceAggrRespDTO> page = new Page<>(reqDTO.getPageNum(), reqDTO.getPageSize());
        IPage<ChannelECommerceOrderRespDTO> orders = channelECommerceOrderMapper.getOrdersOfOneAggrInPage(page, reqDTO.getTransactionIds(), reqDTO.getPayType());
        // The returned list is ignored because payTypeDisplay changes the page's own records, so
        // the page already holds display names.
        payTypeDisplay(orders.getRecords());
        return new Result<>(ReturnCodeEnum.SUCCEED, orders);
    }

    @Override
    public List<ChannelECommerceOrderRespDTO> getDownloadOrdersOfOneAggr(ChannelECommerceOrdersOfOneAggrReqDTO reqDTO) {
        return payTypeDisplay(channelECommerceOrderMapper.getOrdersOfOneAggr(reqDTO.getTransactionIds(), reqDTO.getPayType()));
    }

    /**
     * 订单明细的流水类型由编码转为显示名称
     */
    private List<ChannelECommerceOrderRespDTO> payTypeDisplay(List<ChannelECommerceOrderRespDTO> orders) {
        // The list must be non-null. Rows are changed in place and the same list is returned, so
        // callers may use either reference.
        orders.forEach(o -> o.setPayType(PayTypeEnum.getByValue(o.getPayType()).display()));
        return orders;
    }

    /**
     * 从mongo拉取指定日期的渠道电商订单，当日数据先删后增
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void pullBillsFromMongo(String billDate) {
        // The match is by exact equality, so billDate must be in the same string form as the
        // documents' transactionDate.
        Query query = new Query().addCriteria(Criteria.where("transactionDate").is(billDate));
        // mongo 的 _id 不是本表主键
        query.fields().exclude("_id");
        List<ChannelECommerceOrder> orders = mongoTemplate.find(query, ChannelECommerceOrder.class, "ChannelECommerceOrder");
        log.info("从mongo拉取{}的渠道电商订单{}条", billDate, orders.size());
        // Existing rows for the date are deleted only after the read, then each document is
        // inserted. Rerunning a date therefore replaces its rows instead of duplicating them. An
        // empty Mongo result still deletes that day's rows.
        channelECommerceOrderMapper.delete(new LambdaQueryWrapper<ChannelECommerceOrder>().eq(ChannelECommerceOrder::getTransactionDate, billDate));
        // Rows are inserted one at a time. Under rollbackFor Exception, a failure in any insert
        // also undoes the delete above.
        orders.forEach(channelECommerceOrderMapper::insert);
    }
}
