/*
 * Runs the order-funds pipeline end to end against a real database, Mongo and RabbitMQ. Each test
 * writes a fresh tenant's sharing rule and config through the mappers. It then delivers an order
 * or card-purchase message, either over RabbitMQ, where results must be polled with await, or by a
 * direct Dubbo call, which returns after processing or throws. The outcome is read back with
 * JdbcTemplate from payment_order, payment_order_mx, payment_order_sku_amount,
 * payment_order_finance, sharing_record and sharing_record_detail, and from the Mongo copies.
 * Every tenant and order id is a new snowflake id, so tests share tables without touching each
 * other's rows.
 */
package com.calbevia.financeservice.common.rabbitmq;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.resp.payment.MOrderDTO;
import com.calbevia.financeinterface.dto.resp.payment.OrderPayGoodsDTO;
import com.calbevia.financeinterface.dto.resp.payment.OrderPaySuccessToCenterDTO;
import com.calbevia.financeinterface.dto.resp.payment.PetCardChangeAmountToRabbitDTO;
import com.calbevia.financeinterface.server.OrderSharingMatchService;
import com.calbevia.financeinterface.server.PaymentOrderService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.SharingConfigMapper;
import com.calbevia.financeservice.dao.SharingRuleMapper;
import com.calbevia.financeservice.pojo.po.SharingConfig;
import com.calbevia.financeservice.pojo.po.SharingRule;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.core.JdbcTemplate;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 订单中心经 RabbitMQ 推送的资金消息：支付单、收支明细、商品标签金额、mongo 副本，以及分账匹配。
 * 每个测试用自己的租户和订单号（雪花 id）。
 */
class PaymentOrderReceiverTest extends BaseTest {

    /**
     * Splits the sharable amount 60/40 between M1 and M2: on 90 that gives 54.00 and 36.00.
     */
    private static final String SCALE = "[{\"merchantCode\":\"M1\",\"merchantName\":\"甲\",\"scale\":60},{\"merchantCode\":\"M2\",\"merchantName\":\"乙\",\"scale\":40}]";
    /**
     * Below 100, M1 takes 10%. From 100 up, with no endAmount, M1 takes 30% and M2 70%. The nested
     * ruleScaleList key is also what makes config() mark this rule LADDER.
     */
    private static final String LADDER = "[{\"beginAmount\":0,\"endAmount\":100,\"ruleScaleList\":[{\"merchantCode\":\"M1\",\"scale\":10}]},"
            + "{\"beginAmount\":100,\"ruleScaleList\":[{\"merchantCode\":\"M1\",\"scale\":30},{\"merchantCode\":\"M2\",\"scale\":70}]}]";
    /**
     * Payment completion with score 1 gives a sharing date of tomorrow; FINISHED_CYCLE, order
     * completion with score 2, gives today plus two days once a status-700 message arrives.
     */
    private static final String PAID_CYCLE = "[{\"occasion\":\"PAYMENT_FINISHED\",\"score\":1}]";
    private static final String FINISHED_CYCLE = "[{\"occasion\":\"ORDER_FINISHED\",\"score\":2}]";
    /**
     * Channel 1, goods tag FOOD and order type 1 match orderMsg. The %s slot is the shop city, so
     * 310100 matches the order's cityCode and 320100 does not.
     */
    private static final String CONSUMPTION = "{\"channels\":[{\"code\":\"1\"}],\"goodsTags\":[{\"code\":\"FOOD\"}],\"orderTypes\":[{\"code\":\"1\"}],"
            + "\"shopCitys\":{\"code\":\"%s\"},\"shopNames\":[{\"code\":\"ALL\"}],\"shopTypes\":[{\"code\":\"ALL\"}]}";
    /**
     * Matches cardMsg's channelId 1, orderType 1 and card number C7.
     */
    private static final String DEPOSIT = "{\"channel\":{\"code\":\"1\"},\"depositType\":{\"code\":\"1\"},\"cardTypes\":[{\"code\":\"C7\"}]}";

    @Autowired
    private RabbitTemplate rabbitTemplate;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private MongoTemplate mongoTemplate;
    @Autowired
    private SharingConfigMapper sharingConfigMapper;
    @Autowired
    private SharingRuleMapper sharingRuleMapper;
    /**
     * Dubbo references let a test run a processor in its own thread and see its result or
     * exception at once, with no polling.
     */
    @DubboReference
    private PaymentOrderService paymentOrderService;
    @DubboReference
    private OrderSharingMatchService orderSharingMatchService;

    @Test
    void paidOrderIsStoredAndSplitByScale() {
        // Trace: 90 third-party plus 10 card gives payment_amount 100. The FOOD line is 2 ×
        // thirdPrice 45 = 90, which is the pre-sharing amount. The 60/40 scale on 90 gives 54.00
        // and 36.00 over two merchants, hence sharing_count 2.
        long tenantId = config("CONSUMPTION", String.format(CONSUMPTION, "310100"), SCALE, PAID_CYCLE);
        String orderId = SnowFlakeUtils.getId();
        sendOrder(orderMsg(orderId, tenantId, 2, 1));

        // Only the finance row is polled; the reads that follow assume the other rows already
        // exist once it does.
        await(() -> !rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).isEmpty());
        Map<String, Object> order = rows("SELECT * FROM payment_order WHERE order_id = ?", orderId).get(0);
        assertEquals("100.00", order.get("payment_amount").toString());
        assertEquals(2, rows("SELECT * FROM payment_order_mx WHERE order_id = ?", orderId).size());
        assertEquals("90.00", rows("SELECT * FROM payment_order_sku_amount WHERE order_id = ? AND sku_tag = 'FOOD'", orderId).get(0).get("third_pay_amount").toString());
        Map<String, Object> finance = rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).get(0);
        assertEquals("100.00 90.00 2", finance.get("order_amount") + " " + finance.get("pre_sharing_amount") + " " + finance.get("sharing_count"));
        Map<String, Object> record = rows("SELECT * FROM sharing_record WHERE order_id = ?", orderId).get(0);
        assertEquals("90.00 " + LocalDate.now().plusDays(1), record.get("total_amount") + " " + record.get("sharing_date"));
        // ORDER BY merchant_code puts M1 before M2, so the rendered list has a fixed order.
        assertEquals("[54.00, 36.00]", amounts("SELECT amount FROM sharing_record_detail WHERE order_id = ? ORDER BY merchant_code", orderId));
        // The Mongo copy is stored under the numeric order id and is polled on its own.
        await(() -> mongoTemplate.findById(Long.parseLong(orderId), MOrderDTO.class) != null);
    }

    @Test
    void finishedOrderGetsItsStatusAndSharingDate() {
        long tenantId = config("CONSUMPTION", String.format(CONSUMPTION, "310100"), SCALE, FINISHED_CYCLE);
        String orderId = SnowFlakeUtils.getId();
        // The paid message is processed directly with status 2, so the record already exists with
        // the pending text as its sharing date before completion.
        paymentOrderService.paymentMsgProcessor(JSONObject.parseObject(orderMsg(orderId, tenantId, 2, 1), OrderPaySuccessToCenterDTO.class));
        assertEquals("订单完成后显示", rows("SELECT * FROM sharing_record WHERE order_id = ?", orderId).get(0).get("sharing_date"));

        // The same order comes back over RabbitMQ with status 700, which completes it.
        sendOrder(orderMsg(orderId, tenantId, 700, 1));

        String date = LocalDate.now().plusDays(2).toString();
        // Score 2 on completion moves the sharing date to today plus two days, compared as a
        // yyyy-MM-dd string.
        await(() -> date.equals(rows("SELECT * FROM sharing_record WHERE order_id = ?", orderId).get(0).get("sharing_date")));
        assertEquals(700, rows("SELECT * FROM payment_order WHERE order_id = ?", orderId).get(0).get("order_status"));
        await(() -> {
            MOrderDTO mOrder = mongoTemplate.findById(Long.parseLong(orderId), MOrderDTO.class);
            return mOrder != null && mOrder.getStatus() == 700;
        });
    }

    @Test
    void partialRefundKeepsSharingAmountsAndFullRefundZeroesThem() {
        long tenantId = config("CONSUMPTION", String.format(CONSUMPTION, "310100"), SCALE, PAID_CYCLE);
        String orderId = SnowFlakeUtils.getId();
        sendOrder(orderMsg(orderId, tenantId, 2, 1));
        // The Mongo goods copy is awaited as well, so the refund acts on a fully stored payment.
        await(() -> !rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).isEmpty() && goods(orderId) != null);

        // R1 returns one FOOD item worth 50 (thirdPrice 45). payment_amount drops from 100 to 50,
        // the Mongo goods count from 2 to 1 and the SKU third-party amount from 90 to 45.
        // pre_sharing_amount stays 90 because the refund is partial.
        rabbitTemplate.convertAndSend(QueueEnum.PRODUCT_ORDER_REFOUND_X.value(), QueueEnum.PRODUCT_ORDER_REFOUND_K.value(), refundMsg(orderId, tenantId, "R1"));
        await(() -> "50.00".equals(rows("SELECT * FROM payment_order WHERE order_id = ?", orderId).get(0).get("payment_amount").toString()));
        await(() -> goods(orderId).getGoodsNum() == 1);
        // compareTo ignores scale, so 50 equals a stored 50.00.
        assertEquals(0, new BigDecimal("50").compareTo(goods(orderId).getGoodsPrice()));
        assertEquals("90.00", rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).get(0).get("pre_sharing_amount").toString());
        assertEquals("45.00", rows("SELECT * FROM payment_order_sku_amount WHERE order_id = ?", orderId).get(0).get("third_pay_amount").toString());

        // A different trade number makes this a second refund. Together the two return the whole
        // 100, which zeroes the pre-sharing amount, the record total and both details.
        rabbitTemplate.convertAndSend(QueueEnum.PRODUCT_ORDER_REFOUND_X.value(), QueueEnum.PRODUCT_ORDER_REFOUND_K.value(), refundMsg(orderId, tenantId, "R2"));
        await(() -> "0.00".equals(rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).get(0).get("pre_sharing_amount").toString()));
        assertEquals("0.00", rows("SELECT * FROM sharing_record WHERE order_id = ?", orderId).get(0).get("total_amount").toString());
        assertEquals("[0.00, 0.00]", amounts("SELECT amount FROM sharing_record_detail WHERE order_id = ?", orderId));
        // Two payment lines plus two refund lines.
        assertEquals(4, rows("SELECT * FROM payment_order_mx WHERE order_id = ?", orderId).size());
    }

    @Test
    void orderWithoutChannelPaymentOrOutsideTheLadderIsStillRecorded() {
        long tenantId = config("CONSUMPTION", String.format(CONSUMPTION, "310100"), SCALE, PAID_CYCLE);
        String cardOnly = SnowFlakeUtils.getId();
        // String.replace turns every orderPayPriceStatus 1 into 2, so both lines become card
        // payments with no third-party trade. The finance row then carries the order id as
        // out_trade_no.
        sendOrder(orderMsg(cardOnly, tenantId, 2, 1).replace("\"orderPayPriceStatus\":1", "\"orderPayPriceStatus\":2"));
        await(() -> !rows("SELECT * FROM payment_order_finance WHERE order_id = ?", cardOnly).isEmpty());
        assertEquals(cardOnly, rows("SELECT * FROM payment_order_finance WHERE order_id = ?", cardOnly).get(0).get("out_trade_no"));

        // This ladder covers only [0, 50). The order's 90 falls outside it, so no details are
        // written, yet the finance row still is.
        long ladderTenantId = config("CONSUMPTION", String.format(CONSUMPTION, "310100"),
                "[{\"beginAmount\":0,\"endAmount\":50,\"ruleScaleList\":[{\"merchantCode\":\"M1\",\"scale\":10}]}]", PAID_CYCLE);
        String outside = SnowFlakeUtils.getId();
        sendOrder(orderMsg(outside, ladderTenantId, 2, 1));
        await(() -> !rows("SELECT * FROM payment_order_finance WHERE order_id = ?", outside).isEmpty());
        assertTrue(rows("SELECT * FROM sharing_record_detail WHERE order_id = ?", outside).isEmpty());
    }

    @Test
    void failingStepLeavesNothingHalfWritten() {
        long tenantId = config("CONSUMPTION", String.format(CONSUMPTION, "310100"), SCALE, PAID_CYCLE);
        String noThirdPrice = SnowFlakeUtils.getId();
        // Without thirdPrice the direct call throws, and no payment_order row survives the
        // failure.
        String msg = orderMsg(noThirdPrice, tenantId, 2, 1).replace(",\"thirdPrice\":45", "");
        assertThrows(RuntimeException.class, () -> paymentOrderService.paymentMsgProcessor(JSONObject.parseObject(msg, OrderPaySuccessToCenterDTO.class)));
        assertTrue(rows("SELECT * FROM payment_order WHERE order_id = ?", noThirdPrice).isEmpty());

        // 订单已分账后，租户又有一条规则已删除的配置：再匹配时先插入的明细一并回滚
        String orderId = SnowFlakeUtils.getId();
        paymentOrderService.paymentMsgProcessor(JSONObject.parseObject(orderMsg(orderId, tenantId, 2, 1), OrderPaySuccessToCenterDTO.class));
        // This config repeats the scene but points at a rule id that was never inserted.
        SharingConfig config = new SharingConfig();
        config.setSharingConfigId(Long.parseLong(SnowFlakeUtils.getId()));
        config.setTenantId(tenantId);
        config.setStrategyType("CONSUMPTION");
        config.setFlag(1);
        config.setRuleId(Long.parseLong(SnowFlakeUtils.getId()));
        config.setSceneData(String.format(CONSUMPTION, "310100"));
        sharingConfigMapper.insert(config);
        assertThrows(RuntimeException.class, () -> orderSharingMatchService.match(orderId));
        // The count of 2 is the first match's M1 and M2 details.
        assertEquals(2, rows("SELECT * FROM sharing_record_detail WHERE order_id = ?", orderId).size());
    }

    @Test
    void paidCardOrderIsSplitByLadder() {
        long tenantId = config("DEPOSIT", DEPOSIT, LADDER, PAID_CYCLE);
        String orderId = SnowFlakeUtils.getId();
        // A card message is sent with the queue name as routing key on the template's default
        // exchange. Order messages instead use the exchange and key from QueueEnum.
        rabbitTemplate.convertAndSend("pet_card_change_amount_to_center_queue", cardMsg(orderId, tenantId, 2));

        await(() -> !rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).isEmpty());
        // Card-purchase orders are stored with data_type 2.
        assertEquals(2, rows("SELECT * FROM payment_order WHERE order_id = ?", orderId).get(0).get("data_type"));
        Map<String, Object> record = rows("SELECT * FROM sharing_record WHERE order_id = ?", orderId).get(0);
        assertEquals("500.00 " + LocalDate.now().plusDays(1), record.get("total_amount") + " " + record.get("sharing_date"));
        // 500 lies in the open-ended step from 100: 30% gives 150.00 to M1 and 70% gives 350.00 to
        // M2.
        assertEquals("[150.00, 350.00]", amounts("SELECT amount FROM sharing_record_detail WHERE order_id = ? ORDER BY merchant_code", orderId));
    }

    @Test
    void refundedCardOrderZeroesItsSharing() {
        long tenantId = config("DEPOSIT", DEPOSIT, SCALE, PAID_CYCLE);
        String orderId = SnowFlakeUtils.getId();
        // The purchase is stored directly. The status-760 message carries paymentAmount 500, the
        // full purchase amount, so it zeroes the sharing.
        paymentOrderService.cardOrderMsgprocessor(JSONObject.parseObject(cardMsg(orderId, tenantId, 2), PetCardChangeAmountToRabbitDTO.class));

        rabbitTemplate.convertAndSend("pet_card_change_amount_to_center_queue", cardMsg(orderId, tenantId, 760));

        await(() -> "0.00".equals(rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).get(0).get("pre_sharing_amount").toString()));
        assertEquals(760, rows("SELECT * FROM payment_order WHERE order_id = ?", orderId).get(0).get("order_status"));
        assertEquals("[0.00, 0.00]", amounts("SELECT amount FROM sharing_record_detail WHERE order_id = ?", orderId));
    }

    @Test
    void configOfAnotherCityIsNotMatched() {
        long tenantId = config("CONSUMPTION", String.format(CONSUMPTION, "320100"), SCALE, PAID_CYCLE);
        String orderId = SnowFlakeUtils.getId();

        // A direct call, so the assertions below need no polling.
        paymentOrderService.paymentMsgProcessor(JSONObject.parseObject(orderMsg(orderId, tenantId, 2, 1), OrderPaySuccessToCenterDTO.class));

        assertTrue(rows("SELECT * FROM sharing_record WHERE order_id = ?", orderId).isEmpty());
        // City 320100 does not match the order's 310100. No sharing record is made, but the
        // finance row exists with sharing_count 0.
        assertEquals(0, rows("SELECT * FROM payment_order_finance WHERE order_id = ?", orderId).get(0).get("sharing_count"));
    }

    /** 新租户的一条分账配置及其规则，返回租户 id */
    private long config(String strategyType, String sceneData, String detailData, String cycleData) {
        // A fresh tenant per call makes this config the only one the test's orders can match.
        long tenantId = Long.parseLong(SnowFlakeUtils.getId());
        SharingRule rule = new SharingRule();
        rule.setRuleId(Long.parseLong(SnowFlakeUtils.getId()));
        // The rule holds the tenant id as a string; the config holds it as a long.
        rule.setTenantId(String.valueOf(tenantId));
        // Only ladder data nests ruleScaleList, so finding that key selects LADDER.
        rule.setDetailType(detailData.contains("ruleScaleList") ? "LADDER" : "SCALE");
        rule.setDetailData(detailData);
        rule.setCycleData(cycleData);
        sharingRuleMapper.insert(rule);
        SharingConfig config = new SharingConfig();
        config.setSharingConfigId(Long.parseLong(SnowFlakeUtils.getId()));
        config.setTenantId(tenantId);
        config.setStrategyType(strategyType);
        config.setFlag(1);
        config.setRuleId(rule.getRuleId());
        config.setSceneData(sceneData);
        sharingConfigMapper.insert(config);
        return tenantId;
    }

    /** 普通订单消息：三方支付 90 + 卡支付 10，商品 FOOD 2 件 × 50（三方 45） */
    private static String orderMsg(String orderId, long tenantId, int status, int orderGoodsType) {
        // status 2 is used for payment and 700 for completion. orderPayPriceStatus 1 marks the
        // third-party line and 2 the card line, and the W or C prefix on the order id keeps their
        // trade numbers apart.
        return "{\"orderEntity\":{\"id\":" + orderId + ",\"viewId\":\"" + orderId + "\",\"tenantId\":" + tenantId + ",\"channelId\":1,\"type\":1,"
                + "\"orderGoodsType\":" + orderGoodsType + ",\"status\":" + status + ",\"poiId\":\"P1\",\"cityCode\":\"310100\"},"
                + "\"orderPayPriceList\":[{\"id\":" + SnowFlakeUtils.getId() + ",\"tradeNo\":\"W" + orderId + "\",\"payPrice\":90,\"type\":1,\"status\":1,\"orderPayPriceStatus\":1,\"createTime\":\"2024-05-01 10:00:00\"},"
                + "{\"id\":" + SnowFlakeUtils.getId() + ",\"tradeNo\":\"C" + orderId + "\",\"payPrice\":10,\"type\":1,\"status\":1,\"orderPayPriceStatus\":2,\"createTime\":\"2024-05-01 10:00:00\"}],"
                + "\"orderPaySuccessToCenterOrderGoodsDTOList\":[{\"id\":" + SnowFlakeUtils.getId() + ",\"orderId\":\"" + orderId + "\",\"goodsId\":1,\"goodsClassificationId\":\"FOOD\","
                + "\"goodsNum\":2,\"goodsPrice\":50,\"thirdPrice\":45}]}";
    }

    /** 普通订单退款消息：退 1 件商品，50 */
    private static String refundMsg(String orderId, long tenantId, String tradeNo) {
        // Line type 2 marks the refund. The caller's tradeNo prefix keeps successive refunds of
        // one order distinct.
        return "{\"orderEntity\":{\"id\":" + orderId + ",\"viewId\":\"" + orderId + "\",\"tenantId\":" + tenantId + ",\"channelId\":1,\"type\":1,\"orderGoodsType\":1,\"status\":760},"
                + "\"orderPayPriceList\":[{\"tradeNo\":\"" + tradeNo + orderId + "\",\"payPrice\":50,\"type\":2,\"status\":1,\"orderPayPriceStatus\":1,\"createTime\":\"2024-05-02 10:00:00\"}],"
                + "\"orderReturnGoodsToCenterOrderGoodsDTOList\":[{\"orderId\":\"" + orderId + "\",\"goodsId\":1,\"goodsClassificationId\":\"FOOD\",\"goodsNum\":1,\"goodsPrice\":50,\"thirdPrice\":45}]}";
    }

    /** 购卡消息：卡 C7，500（退款时为退款金额） */
    private static String cardMsg(String orderId, long tenantId, int status) {
        // The caller's status selects the case: 2 for purchase, 760 for refund.
        return "{\"orderId\":\"" + orderId + "\",\"tenantId\":" + tenantId + ",\"channelId\":1,\"orderStatus\":" + status
                + ",\"orderType\":1,\"cardNo\":\"C7\",\"paymentAmount\":500,\"payTime\":\"2024-05-01 10:00:00\"}";
    }

    private void sendOrder(String msg) {
        rabbitTemplate.convertAndSend(QueueEnum.PRODUCT_ORDER_PAYMENT_X.value(), QueueEnum.PRODUCT_ORDER_PAYMENT_K.value(), msg);
    }

    private OrderPayGoodsDTO goods(String orderId) {
        // The Mongo goods copy is looked up by its string orderId field.
        return mongoTemplate.findOne(Query.query(Criteria.where("orderId").is(orderId)), OrderPayGoodsDTO.class);
    }

    private List<Map<String, Object>> rows(String sql, String orderId) {
        return jdbcTemplate.queryForList(sql, orderId);
    }

    private String amounts(String sql, String orderId) {
        // List.toString renders the amounts as one string such as [54.00, 36.00].
        return jdbcTemplate.queryForList(sql, String.class, orderId).toString();
    }

    private static void await(BooleanSupplier done) {
        // Polls every 200 ms for up to 20 seconds; past the deadline assertTrue fails with its
        // message instead of waiting forever.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "消息未在 20 秒内处理完");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so the test stops at once.
                throw new IllegalStateException(e);
            }
        }
    }
}
