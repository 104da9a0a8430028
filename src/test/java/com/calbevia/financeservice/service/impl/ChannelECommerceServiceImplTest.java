/*
 * Tests two channel e-commerce paths against MongoDB, Redis and the relational table. One is the
 * task that copies the previous day's orders from the ChannelECommerceOrder Mongo collection into
 * the table. The other is the RPC aggregation of order amounts over a date range. Each test first
 * removes its own tenant's data in the store it seeds, then runs the task or the call and checks
 * the outcome.
 */
package com.calbevia.financeservice.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.ecommerce.ChannelECommerceAggrReqDTO;
import com.calbevia.financeinterface.server.ChannelECommerceService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.ChannelECommerceOrderMapper;
import com.calbevia.financeservice.pojo.po.ChannelECommerceOrder;
import com.calbevia.financeservice.task.PullChannelECommerceBillsTask;
import com.calbevia.financeservice.utils.DateUtils;

import org.apache.dubbo.config.annotation.DubboReference;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** 本类的租户 id：4611 ~ 4612 */
class ChannelECommerceServiceImplTest extends BaseTest {

    @DubboReference
    private ChannelECommerceService channelECommerceService;

    @Autowired
    private ChannelECommerceOrderMapper channelECommerceOrderMapper;

    @Autowired
    private PullChannelECommerceBillsTask pullChannelECommerceBillsTask;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    private List<ChannelECommerceOrder> rowsOf(Long tenantId) {
        return channelECommerceOrderMapper.selectList(new LambdaQueryWrapper<ChannelECommerceOrder>().eq(ChannelECommerceOrder::getTenantId, tenantId));
    }

    @Test
    void theTaskPullsYesterdaysOrders() {
        // Mongo documents of tenant 4611 are removed first, so only the order inserted next exists
        // for it.
        mongoTemplate.remove(new Query(Criteria.where("tenantId").is(4611L)), "ChannelECommerceOrder");
        // transactionDate comes from DateUtils.getYesterday, so the document falls on the day the
        // task pulls.
        mongoTemplate.insert(new Document("tenantId", 4611L).append("orderNo", "T1").append("transactionDate", DateUtils.getYesterday()), "ChannelECommerceOrder");
        // The Redis key named after the task is deleted so that each run starts without it.
        stringRedisTemplate.delete("PullChannelECommerceBillsTask");

        // The task method is called directly instead of waiting for its schedule.
        pullChannelECommerceBillsTask.pullBillsFromMongo();

        assertEquals("T1", rowsOf(4611L).get(0).getOrderNo());
    }

    @Test
    void calculateAggregationOverRpc() {
        // Old rows of tenant 4612 are deleted so the sum covers only the order inserted below.
        channelECommerceOrderMapper.delete(new LambdaQueryWrapper<ChannelECommerceOrder>().eq(ChannelECommerceOrder::getTenantId, 4612L));
        ChannelECommerceOrder order = new ChannelECommerceOrder();
        order.setTenantId(4612L);
        order.setTransactionDate("2031-07-01");
        order.setOrderAmount(new BigDecimal("8.80"));
        channelECommerceOrderMapper.insert(order);
        ChannelECommerceAggrReqDTO req = new ChannelECommerceAggrReqDTO();
        req.setTenantId(4612L);
        req.setTradeDateStart("2031-07-01");
        // Start and end are the same day, so the range is the single date of the inserted order.
        req.setTradeDateEnd("2031-07-01");

        // BigDecimal.equals also compares scale, so the sum must come back as 8.80, not as 8.8.
        assertEquals(new BigDecimal("8.80"), channelECommerceService.calculateAggregation(req).getData().getOrderAmount());
    }
}
