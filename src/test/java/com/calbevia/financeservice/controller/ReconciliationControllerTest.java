/*
 * Drives reconciliation end to end. Orders are written to MongoDB, channel bills and shop data are
 * added to the shared JSON in OutsideSystemsStandIn.data, reconciliation runs, and the endpoints
 * are checked against the resulting order, bill and error-bill rows and Redis flags. Because the
 * lifecycle is per class, reconcileDaysAAndC runs once and all tests share what days A and C
 * produced. Tests that seed new orders use other days (B and yesterday). Most queries go through
 * asAdmin, which limits the view to shops 53101 and 53102 and so hides the order on shop 53199.
 */
package com.calbevia.financeservice.controller;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.server.ReconciliationService;
import com.calbevia.financeinterface.server.RedisTemplateService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.constants.ReconciliationConstants;
import com.calbevia.financeservice.dao.MerchantTenantMapper;
import com.calbevia.financeservice.dao.ReconciliationBillMapper;
import com.calbevia.financeservice.dao.ReconciliationErrorBillMapper;
import com.calbevia.financeservice.dao.ReconciliationOrderMapper;
import com.calbevia.financeservice.pojo.OrderPaySuccessToMongoDTO;
import com.calbevia.financeservice.pojo.po.MerchantTenant;
import com.calbevia.financeservice.pojo.po.ReconciliationBill;
import com.calbevia.financeservice.pojo.po.ReconciliationErrorBill;
import com.calbevia.financeservice.pojo.po.ReconciliationOrder;
import com.calbevia.financeservice.task.ManageReconciliation;
import com.calbevia.financeservice.utils.DateUtils;
import com.calbevia.stubs.OutsideSystemsStandIn;

import com.jayway.jsonpath.JsonPath;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 本类：租户 53001，中台商户 53002，管理员 53003（可看门店 53101、53102，看不到 53199）；
 * 对账日 2031-03-02（A）、2031-03-12（B）、上月第一天（C）、今天（定时任务）。
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ReconciliationControllerTest extends BaseTest {

    private static final String DAY_A = "2031-03-02";
    private static final String DAY_B = "2031-03-12";
    /**
     * The first day of last month, so the LAST_MONTH date range can find it.
     */
    private static final String DAY_C = DateUtils.getLastMonth()[0];

    @Autowired
    private MongoTemplate mongoTemplate;
    @Autowired
    private MerchantTenantMapper merchantTenantMapper;
    @Autowired
    private ReconciliationOrderMapper orderMapper;
    @Autowired
    private ReconciliationBillMapper billMapper;
    @Autowired
    private ReconciliationErrorBillMapper errorBillMapper;
    @Autowired
    private ReconciliationService reconciliationServiceImpl;
    @Autowired
    private ManageReconciliation manageReconciliation;
    /**
     * Reads Redis directly to check the flags the service sets.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    /**
     * Sets Redis keys through the Dubbo RPC interface rather than through the local template.
     */
    @DubboReference
    private RedisTemplateService redisTemplateService;

    /**
     * Runs once for the class; the per-class lifecycle lets it be a non-static method that uses
     * injected beans. The tenant-merchant binding is inserted only when missing, so repeated runs
     * keep a single row.
     */
    @BeforeAll
    void reconcileDaysAAndC() {
        if (merchantTenantMapper.selectCount(new LambdaQueryWrapper<MerchantTenant>().eq(MerchantTenant::getTenantId, 53001L)) == 0) {
            MerchantTenant binding = new MerchantTenant();
            binding.setTenantId(53001L);
            binding.setMerchantId(53002L);
            merchantTenantMapper.insert(binding);
        }
        // Two pay applications under merchant 53002, codes H5T-APP1 and H5T-APP2, named H5测试应用一
        // and H5测试应用二. The aggregate and detail tests expect these names for the apply codes.
        for (String n : new String[]{"一", "二"}) {
            JSONObject apply = new JSONObject();
            apply.put("payMchId", "53002");
            apply.put("applyCode", "一".equals(n) ? "H5T-APP1" : "H5T-APP2");
            apply.put("applyName", "H5测试应用" + n);
            OutsideSystemsStandIn.data.getJSONArray("payApplies").add(apply);
        }
        // Admin 53003 may see shops 53101 and 53102 only.
        for (String shop : new String[]{"53101", "53102"}) {
            JSONObject row = new JSONObject();
            row.put("adminUserId", "53003");
            row.put("poiId", shop);
            OutsideSystemsStandIn.data.getJSONArray("adminShops").add(row);
        }

        // A：平账、不平账、渠道没有的订单、退款、看不到的门店，外加一笔没有订单的渠道账单
        String orderDayA = "2031-03-01";
        // Arguments run id, day, shop, business type, channel, apply code, total, promotion, then
        // payments. A1 pays 100, and the channel confirms 100 with a fee of 0.60, so it balances.
        order("H5T-A1", orderDayA, "53101", "1", "1", "H5T-APP1", "100", "0", pay("1530001", "PAYMENT", "100"));
        channelBill(orderDayA, "1530001", "SUCCESS", "100", "0.60");
        // A2 costs 60 with 10 off, so 50 is paid, but the channel reports 45, which leaves a
        // balance of 5.
        order("H5T-A2", orderDayA, "53101", "1", "1", "H5T-APP1", "60", "10", pay("1530002", "PAYMENT", "50"));
        channelBill(orderDayA, "1530002", "SUCCESS", "45", "0.27");
        // A3 on shop 53102 has no channel bill at all.
        order("H5T-A3", orderDayA, "53102", "3", "2", "H5T-APP2", "30", "0", pay("1530003", "PAYMENT", "30"));
        // A4 is paid and then fully refunded, and both sides have a channel bill.
        order("H5T-A4", orderDayA, "53101", "1", "1", "H5T-APP1", "20", "0", pay("1530004", "PAYMENT", "20"), pay("1530004R", "FULL_REFUND", "20"));
        channelBill(orderDayA, "1530004", "SUCCESS", "20", "0.12");
        channelBill(orderDayA, "1530004R", "REFUND", "20", "-0.12");
        // A5 sits on shop 53199, which the admin cannot see.
        order("H5T-A5", orderDayA, "53199", "1", "1", "H5T-APP1", "10", "0", pay("1530005", "PAYMENT", "10"));
        channelBill(orderDayA, "1530005", "SUCCESS", "10", "0.06");
        // A channel bill that matches no order.
        channelBill(orderDayA, "1530099", "SUCCESS", "88", "0.53");
        reconciliationServiceImpl.pullBillsAndReconciliation(DAY_A);

        // Day C's orders are dated the day before it, just as day A's orders are.
        String orderDayC = DateUtils.getBeforeDayOfDate(DAY_C);
        order("H5T-C1", orderDayC, "53101", "1", "1", "H5T-APP1", "10", "0", pay("1530101", "PAYMENT", "10"));
        channelBill(orderDayC, "1530101", "SUCCESS", "10", "0.06");
        reconciliationServiceImpl.pullBillsAndReconciliation(DAY_C);
    }

    /**
     * Builds one payment or refund entry of an order. Pay time and price status are fixed; only
     * trade number, type and amount vary.
     */
    private static OrderPaySuccessToMongoDTO.ServicePlatformBillMongo pay(String tradeNo, String payType, String amount) {
        OrderPaySuccessToMongoDTO.ServicePlatformBillMongo bill = new OrderPaySuccessToMongoDTO.ServicePlatformBillMongo();
        bill.setTradeNo(tradeNo);
        bill.setPayTime("10:00:00");
        bill.setPayPrice(new BigDecimal(amount));
        bill.setPayType(payType);
        bill.setOrderPayPriceStatus("1");
        return bill;
    }

    /** 业务平台订单（Mongo）；门店 53102 的是“H5二号店” */
    private void order(String orderId, String day, String poiId, String businessType, String channel, String applyCode,
                       String totalPrice, String promotion, OrderPaySuccessToMongoDTO.ServicePlatformBillMongo... payList) {
        // Paid price is total minus promotion, e.g. 60 − 10 = 50 for A2. Shop 53102 gets the name
        // H5二号店 and channel name H5门店收银; any other shop, 53199 included, gets H5一号店 and H5小程序.
        BigDecimal paid = new BigDecimal(totalPrice).subtract(new BigDecimal(promotion));
        mongoTemplate.insert(OrderPaySuccessToMongoDTO.builder().tenantId(53001L).orderId(orderId).businessTime(day)
                .totalPrice(new BigDecimal(totalPrice)).price(paid).applyCode(applyCode)
                .channelId("ch" + channel).channelName("53102".equals(poiId) ? "H5门店收银" : "H5小程序")
                .poiId(poiId).poiName("53102".equals(poiId) ? "H5二号店" : "H5一号店").businessType(businessType).reconciliationChannel(channel)
                .promotionPrice(new BigDecimal(promotion)).cardPrice(BigDecimal.ZERO).offlineprice(BigDecimal.ZERO)
                .payList(List.of(payList)).build(), "OrderPaySuccessToMongoDTO");
    }

    /** 中台的渠道账单（替身数据） */
    private static void channelBill(String day, String mchOrderId, String tradeState, String amount, String poundage) {
        JSONObject row = new JSONObject();
        row.put("merchantId", "53002");
        // The date is sent without hyphens, so 2031-03-01 becomes 20310301.
        row.put("contrastDate", day.replace("-", ""));
        row.put("mchOrderId", mchOrderId);
        row.put("tradeState", tradeState);
        row.put("payChannel", "WECHAT");
        row.put("poundage", new BigDecimal(poundage));
        // A refund carries a refund id of 55 plus the order id after its first two characters, so
        // 1530004R gives 5530004R. Other states carry a transaction id built with 45 instead, so
        // 1530001 gives 4530001. Reconciled bills take these ids as their trade numbers.
        if ("REFUND".equals(tradeState)) {
            row.put("refundId", "55" + mchOrderId.substring(2));
            row.put("refundFee", new BigDecimal(amount));
        } else {
            row.put("transactionId", "45" + mchOrderId.substring(2));
            row.put("shouldAmount", new BigDecimal(amount));
        }
        OutsideSystemsStandIn.data.getJSONArray("channelBills").add(row);
    }

    /**
     * Adds the tenant and admin headers; the admin id limits results to the shops listed for
     * 53003.
     */
    private static MockHttpServletRequestBuilder asAdmin(MockHttpServletRequestBuilder request) {
        return request.header("tenantId", "53001").header("adminViewId", "53003");
    }

    private ReconciliationOrder orderOf(String orderNo) {
        return orderMapper.selectOne(new LambdaQueryWrapper<ReconciliationOrder>().eq(ReconciliationOrder::getOrderNo, orderNo));
    }

    /**
     * Returns an order's bills ordered by id, so a payment comes before its refund: index 0 is the
     * payment and index 1 the refund.
     */
    private List<ReconciliationBill> billsOf(String orderNo) {
        return billMapper.selectList(new LambdaQueryWrapper<ReconciliationBill>().eq(ReconciliationBill::getOrderNo, orderNo).orderByAsc(ReconciliationBill::getId));
    }

    private static Sheet sheet(byte[] xlsx) throws Exception {
        return new XSSFWorkbook(new ByteArrayInputStream(xlsx)).getSheetAt(0);
    }

    @Test
    void pullBillsAndReconciliationWritesTheDayAndItsCompletedFlag() throws Exception {
        // Day B's order is dated 03-11, one day before DAY_B, and a second channel bill with no
        // order sits beside it.
        order("H5T-B1", "2031-03-11", "53101", "1", "1", "H5T-APP1", "10", "0", pay("1530301", "PAYMENT", "10"));
        channelBill("2031-03-11", "1530301", "SUCCESS", "10", "0.06");
        channelBill("2031-03-11", "1530399", "SUCCESS", "5", "0.03");
        mockMvc.perform(get("/reconciliation/pullBillsAndReconciliation").param("reconciliationDate", DAY_B))
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value("对账完成"));
        // After the endpoint runs, the order balances with one bill, the orphan channel bill
        // becomes the single error bill of DAY_B, and the completion flag for DAY_B is set in
        // Redis.
        assertEquals("0", orderOf("H5T-B1").getResult());
        assertEquals(1, billsOf("H5T-B1").size());
        assertEquals(1, errorBillMapper.selectCount(new LambdaQueryWrapper<ReconciliationErrorBill>().eq(ReconciliationErrorBill::getReconciliationDate, DAY_B)));
        assertTrue(stringRedisTemplate.hasKey(ReconciliationConstants.RECO_COMPLETED_FLAG_PREFIX + DAY_B));
    }

    @Test
    void elevenOClockTaskReconcilesYesterdaysOrdersToday() {
        // The scheduled task reconciles orders dated yesterday and stamps them with today as their
        // reconciliation date.
        String yesterday = DateUtils.getYesterday();
        order("H5T-T1", yesterday, "53101", "1", "1", "H5T-APP1", "15", "0", pay("1530201", "PAYMENT", "15"));
        channelBill(yesterday, "1530201", "SUCCESS", "15", "0.09");
        // Removes any entry left under the task's key by an earlier run before the task is called
        // directly.
        stringRedisTemplate.delete("reconciliatioinTask");
        manageReconciliation.reconciliatioinTask();
        assertEquals(DateUtils.getToday(), orderOf("H5T-T1").getReconciliationDate());
        assertEquals("0", orderOf("H5T-T1").getResult());
    }

    @Test
    void balancedOrder() {
        ReconciliationOrder order = orderOf("H5T-A1");
        assertEquals("0", order.getResult());
        // The merchant amount 99.40 is the 100 paid less the 0.60 fee; the bill's trade number is
        // the channel transaction id 4530001.
        assertEquals(0, order.getBalance().signum());
        assertEquals(new BigDecimal("99.40"), order.getMerchantAmount());
        assertEquals("4530001", billsOf("H5T-A1").get(0).getTradeNo());
    }

    @Test
    void anOrderTheChannelDoesNotKnowIsUnbalancedAndReadyToMove() {
        // Without a channel bill, the bill keeps the payment's own trade number, its real amount
        // is 0, its result is 1 (unbalanced) and its operation is 1. Moving a bill sets operation
        // to 2, as moveToErrorBillCopiesTheBillWithItsOrder checks. The order's balance is the
        // whole 30.
        ReconciliationBill bill = billsOf("H5T-A3").get(0);
        assertEquals("1530003", bill.getTradeNo());
        assertEquals(0, bill.getRealAmount().signum());
        assertEquals("1", bill.getResult());
        assertEquals(1, bill.getOperation());
        assertEquals(new BigDecimal("30.00"), orderOf("H5T-A3").getBalance());
    }

    @Test
    void aChannelBillWithNoOrderGoesToTheErrorBills() {
        // The orphan bill 1530099 is stored under its transaction id with balance −88, which is
        // the channel amount as a negative, plus result 1 and operator 系统.
        ReconciliationErrorBill errorBill = errorBillMapper.selectOne(new LambdaQueryWrapper<ReconciliationErrorBill>()
                .eq(ReconciliationErrorBill::getTradeNo, "4530099").eq(ReconciliationErrorBill::getReconciliationDate, DAY_A));
        assertEquals(new BigDecimal("-88.00"), errorBill.getBalance());
        assertEquals("PAYMENT", errorBill.getPayType());
        assertEquals("1", errorBill.getResult());
        assertEquals("系统", errorBill.getOperator());
    }

    @Test
    void aRefundNetsTheOrderToZero() {
        // A refund of 20 against a payment of 20 leaves should-amount 0 and a balanced order; the
        // refund bill uses refund id 5530004R and real amount −20.
        ReconciliationOrder order = orderOf("H5T-A4");
        assertEquals(new BigDecimal("20.00"), order.getRefund());
        assertEquals(0, order.getShouldAmount().signum());
        assertEquals("0", order.getResult());
        ReconciliationBill refund = billsOf("H5T-A4").get(1);
        assertEquals("5530004R", refund.getTradeNo());
        assertEquals(new BigDecimal("-20.00"), refund.getRealAmount());
        assertEquals("0", refund.getResult());
    }

    /**
     * Each row gives the dimension, a group's name field, that group's name, the expected group
     * count and the group's total fee on day A. The visible orders are A1 to A4, totalling 100 +
     * 60 + 30 + 20 = 210. Every non-date dimension splits off A3 alone, the only order with shop
     * 53102, apply H5T-APP2, channel 2 and business type 3, so its group total is 30.
     */
    @ParameterizedTest
    @CsvSource({
            "reconciliation_date, reconciliationDate, 2031-03-02, 1, 210.0",
            "apply_code, applyName, H5测试应用二, 2, 30.0",
            "channel_id, channelName, H5门店收银, 2, 30.0",
            "poi_id, poiName, H5二号店, 2, 30.0",
            "business_type, businessTypeName, 二维码收款, 2, 30.0",
            "pay_channel, payChannelName, 支付宝, 2, 30.0"})
    void getAggregationByDimensionGroupsTheAdminsShops(String dimension, String nameField, String name, int groups, double totalFee) throws Exception {
        mockMvc.perform(asAdmin(post("/reconciliation/getAggregationByDimension")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"startDate\":\"" + DAY_A + "\",\"endDate\":\"" + DAY_A + "\",\"aggrDimension\":\"" + dimension + "\"}"))
                .andExpect(jsonPath("$.data.total").value(groups))
                .andExpect(jsonPath("$.data.records[?(@." + nameField + " == '" + name + "')].totalFee", contains(totalFee)));
    }

    @Test
    void getAggregationByDimensionTakesADateRangeName() throws Exception {
        // LAST_MONTH resolves to last month's dates, and the test expects day C as the only date
        // with reconciled orders there.
        mockMvc.perform(asAdmin(post("/reconciliation/getAggregationByDimension")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"dateRange\":\"LAST_MONTH\",\"aggrDimension\":\"reconciliation_date\"}"))
                .andExpect(jsonPath("$.data.records[*].reconciliationDate", contains(DAY_C)));
    }

    @Test
    void getAggregationByDimensionWithoutDimensionIsAParameterError() throws Exception {
        // A request with no aggrDimension is answered with code 400.
        mockMvc.perform(asAdmin(post("/reconciliation/getAggregationByDimension")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"dateRange\":\"TODAY\"}"))
                .andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void calculateAggregationTotalsTheAdminsShops() throws Exception {
        // Day A totals over A1 to A4 give should amount 100 + 50 + 30 + 0 = 180 and real amount
        // 100 + 45 + 0 + 0 = 145, so the result is 不平账.
        mockMvc.perform(asAdmin(post("/reconciliation/calculateAggregation")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"startDate\":\"" + DAY_A + "\",\"endDate\":\"" + DAY_A + "\"}"))
                .andExpect(jsonPath("$.data.totalFee").value(210.0))
                .andExpect(jsonPath("$.data.shouldAmount").value(180.0))
                .andExpect(jsonPath("$.data.realAmount").value(145.0))
                .andExpect(jsonPath("$.data.result").value("不平账"));
    }

    @Test
    void getOrderDetailsByIdsListsTheOrdersOfAnAggregationRow() throws Exception {
        String body = mockMvc.perform(asAdmin(post("/reconciliation/getAggregationByDimension")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"startDate\":\"" + DAY_A + "\",\"endDate\":\"" + DAY_A + "\",\"aggrDimension\":\"poi_id\"}"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The filter returns a list even for one match; its first element is the orderIds value of
        // shop 53101's group, which is passed on as is.
        List<String> orderIds = JsonPath.read(body, "$.data.records[?(@.poiName == 'H5一号店')].orderIds");
        // The three orders of shop 53101 come back in reverse order of insertion, A4 to A1, and
        // the middle one, A2, is unbalanced.
        mockMvc.perform(get("/reconciliation/getOrderDetailsByIds").header("tenantId", "53001").param("orderIds", orderIds.get(0)))
                .andExpect(jsonPath("$.data.records[*].orderNo", contains("H5T-A4", "H5T-A2", "H5T-A1")))
                .andExpect(jsonPath("$.data.records[1].result").value("不平账"));
    }

    @Test
    void getBillDetailsShowsAnOrdersPaymentAndRefund() throws Exception {
        // Both bills of A4 are listed, each with the name of apply H5T-APP1.
        mockMvc.perform(get("/reconciliation/getBillDetails").header("tenantId", "53001")
                        .param("orderNo", "H5T-A4").param("reconciliationDate", DAY_A))
                .andExpect(jsonPath("$.data.records[*].payType", containsInAnyOrder("支付", "全额退款")))
                .andExpect(jsonPath("$.data.records[*].applyName", contains("H5测试应用一", "H5测试应用一")));
    }

    @Test
    void getIfReconciliationCompletedReadsTheFlagsSetOverRpc() throws Exception {
        // Sets the flag for the second date returned by getLastWeek over RPC, with 60 as the
        // expiry argument, then expects the endpoint to report last week as saved.
        redisTemplateService.set(ReconciliationConstants.RECO_COMPLETED_FLAG_PREFIX + DateUtils.getLastWeek()[1], "true", 60);
        mockMvc.perform(get("/reconciliation/getIfReconciliationCompleted").header("tenantId", "53001"))
                .andExpect(jsonPath("$.data.isLastWeekSaved").value(true));
    }

    @Test
    void moveToErrorBillCopiesTheBillWithItsOrder() throws Exception {
        // A2's bill is short by 50 − 45 = 5. Moving it returns the new error bill with the order
        // number, that balance and the given remark, and sets the source bill's operation to 2.
        // This changes shared data, but no other test here reads that bill's operation.
        ReconciliationBill bill = billsOf("H5T-A2").get(0);
        mockMvc.perform(post("/reconciliation/moveToErrorBill").header("tenantId", "53001").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + bill.getId() + ",\"operator\":\"张会计\",\"remark\":\"少收5元\"}"))
                .andExpect(jsonPath("$.data.orderNo").value("H5T-A2"))
                .andExpect(jsonPath("$.data.balance").value(5.0))
                .andExpect(jsonPath("$.data.remark").value("少收5元"));
        assertEquals(2, billMapper.selectById(bill.getId()).getOperation());
    }

    @Test
    void downloadAggrResultWritesOneRowAGroup() throws Exception {
        // Same filters as getAggregationByDimension, passed as query parameters. The value in
        // column 8 of each group row matches the balance: shop 53101 has 0 + 5 + 0 = 5 and shop
        // 53102 has 30.
        byte[] xlsx = mockMvc.perform(get("/reconciliation/downloadAggrResult").param("tenantId", "53001").param("adminViewId", "53003")
                        .param("startDate", DAY_A).param("endDate", DAY_A).param("aggrDimension", "poi_id"))
                .andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = sheet(xlsx);
        assertEquals("门店名称", sheet.getRow(0).getCell(0).getStringCellValue());
        List<String> shops = new ArrayList<>();
        // Row 0 is the header, so data rows start at 1 and getLastRowNum is the index of the last
        // data row.
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            shops.add(sheet.getRow(i).getCell(0).getStringCellValue() + ":" + sheet.getRow(i).getCell(8).getNumericCellValue());
        }
        assertEquals(List.of("H5一号店:5.0", "H5二号店:30.0"), shops);
    }

    @Test
    void downloadOrderDetailsWritesTheVisibleOrdersOfTheDates() throws Exception {
        byte[] xlsx = mockMvc.perform(get("/reconciliation/downloadOrderDetails").param("tenantId", "53001").param("adminViewId", "53003")
                        .param("startDate", DAY_A).param("endDate", DAY_A))
                .andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = sheet(xlsx);
        // A last row index of 4 means a header plus four orders, A1 to A4, with A5 on the hidden
        // shop left out. A4 comes first, and column 4 holds its channel name.
        assertEquals(4, sheet.getLastRowNum());
        assertEquals("H5T-A4", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("H5小程序", sheet.getRow(1).getCell(4).getStringCellValue());
    }

    @Test
    void downloadOrdersOfTheOneAggrWritesTheGivenOrders() throws Exception {
        String ids = orderOf("H5T-A1").getId() + "," + orderOf("H5T-A3").getId();
        // No date range is sent, so only the listed ids pick the rows, A1 and A3, and the last row
        // index is 2. A3 comes first, and column 12 shows it as unbalanced.
        byte[] xlsx = mockMvc.perform(get("/reconciliation/downloadOrdersOfTheOneAggr").param("tenantId", "53001").param("orderIdList", ids))
                .andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = sheet(xlsx);
        assertEquals(2, sheet.getLastRowNum());
        assertEquals("H5T-A3", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals("不平账", sheet.getRow(1).getCell(12).getStringCellValue());
    }
}
