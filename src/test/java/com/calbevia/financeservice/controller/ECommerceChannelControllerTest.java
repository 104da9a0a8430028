/*
 * Exercises the e-commerce channel endpoints: pulling one day's orders from MongoDB into the MySQL
 * table, aggregating orders by a chosen dimension over a date range, listing the orders behind one
 * aggregate row, and writing the same data as Excel workbooks. Before each test, clean clears
 * tenants 4601 and 4602 in MySQL and re-seeds four orders for tenant 4602. O1 to O3 fall inside
 * the range 2031-06-01 to 2031-06-02 set by aggrBody, and O4 lies one day past it, so every
 * expected sum traces back to those rows. Workbooks are parsed with POI and read column by column
 * through download and column.
 */
package com.calbevia.financeservice.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.ChannelECommerceOrderMapper;
import com.calbevia.financeservice.pojo.po.ChannelECommerceOrder;

import com.jayway.jsonpath.JsonPath;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bson.Document;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** 本类的租户 id：4601 ~ 4602，交易日期 2031-06-xx */
class ECommerceChannelControllerTest extends BaseTest {

    @Autowired
    private ChannelECommerceOrderMapper channelECommerceOrderMapper;

    @Autowired
    private MongoTemplate mongoTemplate;

    @BeforeEach
    void clean() {
        // Only MySQL is cleared here; the Mongo documents of tenant 4601 are removed inside the
        // test that uses them.
        channelECommerceOrderMapper.delete(new LambdaQueryWrapper<ChannelECommerceOrder>().between(ChannelECommerceOrder::getTenantId, 4601L, 4602L));
        // 4602：两天、两个子渠道、支付和退款；范围外的一天不算
        insert("O1", "2031-06-01", "ch1", "PAYMENT", "100", "90", "5", "0", "85");
        insert("O2", "2031-06-01", "ch2", "PAYMENT", "50", "50", "2", "0", "48");
        insert("O3", "2031-06-02", "ch1", "FULL_REFUND", "100", "0", "0", "90", "-90");
        insert("O4", "2031-06-03", "ch1", "PAYMENT", "7", "7", "0", "0", "7");
    }

    /**
     * The five amounts fill, in order, order amount, user pay, platform charge, refund and
     * merchant receivable, as the aggregate sums show: on 06-01 merchant receivable is 85 + 48 =
     * 133. The time takes the digit after O, so O3 gets 10:00:03; this works only for one-digit
     * order numbers. Every row belongs to tenant 4602 and store p1.
     */
    private void insert(String orderNo, String date, String channel, String payType, String... amounts) {
        channelECommerceOrderMapper.insert(new ChannelECommerceOrder(4602L, orderNo, date, date + " 10:00:0" + orderNo.substring(1), channel, channel + "名", "p1", "门店1",
                new BigDecimal(amounts[0]), new BigDecimal(amounts[1]), new BigDecimal(amounts[2]), payType, new BigDecimal(amounts[3]), new BigDecimal(amounts[4])));
    }

    /**
     * Request body shared by the aggregate calls; the range covers 06-01 and 06-02 only, which
     * leaves O4 outside.
     */
    private static String aggrBody(String dimension) {
        return "{\"aggrDimension\":\"" + dimension + "\",\"tradeDateStart\":\"2031-06-01\",\"tradeDateEnd\":\"2031-06-02\"}";
    }

    /**
     * Runs the request and opens the reply bytes as an .xlsx workbook, returning its first sheet.
     */
    private Sheet download(MockHttpServletRequestBuilder request) throws Exception {
        byte[] bytes = mockMvc.perform(request).andReturn().getResponse().getContentAsByteArray();
        return new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
    }

    /**
     * Reads one column top to bottom, header included, through each cell's toString, so numeric
     * cells come back as text such as 133.0.
     */
    private static List<String> column(Sheet sheet, int col) {
        return StreamSupport.stream(sheet.spliterator(), false)
                .map(r -> r.getCell(col).toString()).collect(Collectors.toList());
    }

    @Test
    void testPullBillsFromMongoReplacesTheDaysRows() throws Exception {
        // Clears earlier Mongo documents of tenant 4601, since clean touches only MySQL.
        mongoTemplate.remove(new Query(Criteria.where("tenantId").is(4601L)), "ChannelECommerceOrder");
        mongoTemplate.insert(new Document("tenantId", 4601L).append("orderNo", "M1").append("transactionDate", "2031-06-11")
                .append("payType", "PAYMENT").append("orderAmount", 12.5).append("mchReceive", 12), "ChannelECommerceOrder");
        // M2 is dated 06-12 and must not be pulled for 06-11.
        mongoTemplate.insert(new Document("tenantId", 4601L).append("orderNo", "M2").append("transactionDate", "2031-06-12"), "ChannelECommerceOrder");
        // A stale MySQL row for the same tenant and day; the pull is expected to replace it, not
        // to add a row beside it.
        channelECommerceOrderMapper.insert(new ChannelECommerceOrder(4601L, "OLD", "2031-06-11", null, null, null, null, null, null, null, null, null, null, null));

        mockMvc.perform(get("/e-commerce_channel/testPullBillsFromMongo").param("billDate", "2031-06-11")).andExpect(jsonPath("$.code").value(200));

        List<ChannelECommerceOrder> rows = channelECommerceOrderMapper.selectList(new LambdaQueryWrapper<ChannelECommerceOrder>().eq(ChannelECommerceOrder::getTenantId, 4601L));
        // Only M1 remains: OLD was removed and M2 lies on another day.
        assertEquals(1, rows.size());
        assertEquals("M1", rows.get(0).getOrderNo());
        // The Mongo double 12.5 comes back with two decimals, and BigDecimal.equals compares scale
        // as well, so the expected value must be 12.50.
        assertEquals(new BigDecimal("12.50"), rows.get(0).getOrderAmount());
        // Pulled rows are stored with status 1.
        assertEquals(1, rows.get(0).getStatus());
    }

    @Test
    void getAggregationSumsByTradeDateAndByChannel() throws Exception {
        // By trade date there are two groups, because O4 falls outside the range. 06-01 sums O1
        // and O2 to order amount 100 + 50 = 150 and merchant receivable 85 + 48 = 133; 06-02 holds
        // only the refund O3.
        mockMvc.perform(post("/e-commerce_channel/getAggregation").header("tenantId", 4602).contentType(MediaType.APPLICATION_JSON).content(aggrBody("trade_date")))
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.records[*].transactionDate", contains("2031-06-01", "2031-06-02")))
                .andExpect(jsonPath("$.data.records[*].orderAmount", contains(150.0, 100.0)))
                .andExpect(jsonPath("$.data.records[*].mchReceive", contains(133.0, -90.0)));
        // By channel, ch1 joins O1 and O3, so user pay is 90 + 0 = 90 and refund is 0 + 90 = 90;
        // ch2 holds O2 alone.
        mockMvc.perform(post("/e-commerce_channel/getAggregation").header("tenantId", 4602).contentType(MediaType.APPLICATION_JSON).content(aggrBody("channel_id")))
                .andExpect(jsonPath("$.data.records[*].channelName", contains("ch1名", "ch2名")))
                .andExpect(jsonPath("$.data.records[*].userPay", contains(90.0, 50.0)))
                .andExpect(jsonPath("$.data.records[*].refund", contains(90.0, 0.0)));
    }

    @Test
    void calculateAggregationTotalsTheRange() throws Exception {
        // Totals cover the whole range whatever the dimension: order amount 100 + 50 + 100 = 250,
        // platform charge 5 + 2 + 0 = 7, merchant receivable 85 + 48 − 90 = 43.
        mockMvc.perform(post("/e-commerce_channel/calculateAggregation").header("tenantId", 4602).contentType(MediaType.APPLICATION_JSON).content(aggrBody("poi_id")))
                .andExpect(jsonPath("$.data.orderAmount").value(250.0))
                .andExpect(jsonPath("$.data.platformCharge").value(7.0))
                .andExpect(jsonPath("$.data.mchReceive").value(43.0));
    }

    @Test
    void getOrdersOfOneAggrSplitsPaymentsAndRefunds() throws Exception {
        String body = mockMvc.perform(post("/e-commerce_channel/getAggregation").header("tenantId", 4602).contentType(MediaType.APPLICATION_JSON).content(aggrBody("channel_id")))
                .andReturn().getResponse().getContentAsString();
        // transactionIds of the first channel row, ch1, which joins O1 and O3.
        String ids = JsonPath.read(body, "$.data.records[0].transactionIds");
        // PAYMENT yields only O1, shown as 支付. REFUND yields O3, so a FULL_REFUND row falls under
        // REFUND and is shown as 全额退款.
        mockMvc.perform(get("/e-commerce_channel/getOrdersOfOneAggr").header("tenantId", 4602).param("transactionIds", ids).param("payType", "PAYMENT"))
                .andExpect(jsonPath("$.data.records[*].orderNo", contains("O1")))
                .andExpect(jsonPath("$.data.records[*].payType", contains("支付")));
        mockMvc.perform(get("/e-commerce_channel/getOrdersOfOneAggr").header("tenantId", 4602).param("transactionIds", ids).param("payType", "REFUND"))
                .andExpect(jsonPath("$.data.records[*].orderNo", contains("O3")))
                .andExpect(jsonPath("$.data.records[*].payType", contains("全额退款")));
    }

    @Test
    void downloadsWriteTheWorkbooks() throws Exception {
        // Same grouping as getAggregation by trade date, written as sheet rows: column 0 is the
        // date and column 5 the merchant receivable.
        Sheet aggr = download(get("/e-commerce_channel/getOrdersOfAggr").param("tenantId", "4602").param("aggrDimension", "trade_date")
                .param("tradeDateStart", "2031-06-01").param("tradeDateEnd", "2031-06-02"));
        assertEquals(List.of("交易日期", "2031-06-01", "2031-06-02"), column(aggr, 0));
        assertEquals(List.of("商户应收", "133.0", "-90.0"), column(aggr, 5));

        // The range lists payment rows only: O3 is a refund and O4 lies past the end date, which
        // leaves O1 and O2.
        Sheet payments = download(get("/e-commerce_channel/downloadOrdersOfAggr").param("tenantId", "4602")
                .param("tradeDateStart", "2031-06-01").param("tradeDateEnd", "2031-06-02"));
        assertEquals(List.of("订单编号", "O1", "O2"), column(payments, 0));
        assertEquals(List.of("流水类型", "支付", "支付"), column(payments, 4));

        // Ids of all four rows of tenant 4602, O4 included, joined by commas; no date range is
        // sent, so only the ids decide which rows appear.
        String ids = channelECommerceOrderMapper.selectList(new LambdaQueryWrapper<ChannelECommerceOrder>().eq(ChannelECommerceOrder::getTenantId, 4602L))
                .stream().map(o -> o.getId().toString()).collect(Collectors.joining(","));
        // The refund sheet has a single row, O3, whose time, refund of 90 and type sit in columns
        // 1, 7 and 5.
        Sheet refunds = download(get("/e-commerce_channel/downloadOrdersOfOneAggr").param("transactionIds", ids).param("payType", "REFUND"));
        assertEquals(List.of("退款时间", "2031-06-02 10:00:03"), column(refunds, 1));
        assertEquals(List.of("退款", "90.0"), column(refunds, 7));
        assertEquals(List.of("流水类型", "全额退款"), column(refunds, 5));
        // The payment sheet keeps O4 as well, because here the ids, not a date range, pick the
        // rows.
        Sheet onePayments = download(get("/e-commerce_channel/downloadOrdersOfOneAggr").param("transactionIds", ids).param("payType", "PAYMENT"));
        assertEquals(List.of("订单编号", "O1", "O2", "O4"), column(onePayments, 0));
    }
}
