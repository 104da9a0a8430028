/*
 * Exercises the sharing run end to end: the daily run through ShareTask and SharingService.share,
 * and its skip while a Redis lock key is held. It also covers manual shares by amount or by scale,
 * the payment system's result notices, the record and detail lists, and batch finishing. Fixtures
 * are written straight through the mappers: a finance row per order and sharing records with two
 * merchant details each. Their ids are derived from the order id, and the tenant id is the order
 * id divided by 1000. Each test uses its own orders in 8811000–8819999 and the matching tenants,
 * all cleared before every test.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.sharing.ManualSharingReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.manual.ManualRule;
import com.calbevia.financeinterface.dto.req.sharing.notify.BatchAdditionBill;
import com.calbevia.financeinterface.dto.req.sharing.notify.BusinessSharingResult;
import com.calbevia.financeinterface.dto.req.sharing.record.SharingRecordReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.record.SharingRecordDetailRespDTO;
import com.calbevia.financeinterface.dto.resp.sharing.record.SharingRecordRespDTO;
import com.calbevia.financeinterface.server.AdditionService;
import com.calbevia.financeinterface.server.SharingNotifyService;
import com.calbevia.financeinterface.server.SharingRecordService;
import com.calbevia.financeinterface.server.SharingService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.PaymentOrderFinanceMapper;
import com.calbevia.financeservice.dao.SharingRecordDetailMapper;
import com.calbevia.financeservice.dao.SharingRecordMapper;
import com.calbevia.financeservice.pojo.po.PaymentOrderFinance;
import com.calbevia.financeservice.pojo.po.SharingRecord;
import com.calbevia.financeservice.pojo.po.SharingRecordDetail;
import com.calbevia.financeservice.task.ShareTask;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 本类的租户 id：8811 ~ 8819，订单 id：8811000 ~ 8819999 */
public class SharingRunTest extends BaseTest {

    /**
     * ISO text of today's date, the same form the service writes as a sharing date, so records
     * carrying it are due in the daily run; LATER lies far ahead and is never due.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String LATER = "2099-01-01";

    @DubboReference
    private SharingService sharingService;
    @DubboReference
    private SharingRecordService sharingRecordService;
    @DubboReference
    private SharingNotifyService sharingNotifyService;
    @DubboReference
    private AdditionService additionService;
    @Autowired
    private ShareTask shareTask;
    /**
     * The implementation bean is injected beside the Dubbo reference so its private sharingUrl
     * field can be read and swapped by reflection.
     */
    @Autowired
    private SharingServiceImpl sharingServiceImpl;
    /**
     * Raw template, used only to set, check and delete the sharingLock key.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Autowired
    private PaymentOrderFinanceMapper paymentOrderFinanceMapper;
    @Autowired
    private SharingRecordMapper sharingRecordMapper;
    @Autowired
    private SharingRecordDetailMapper sharingRecordDetailMapper;

    @BeforeEach
    void clean() {
        // Finance rows go by tenant, records and details by order id; the two ranges line up
        // because each fixture tenant is order id / 1000.
        paymentOrderFinanceMapper.delete(new LambdaQueryWrapper<PaymentOrderFinance>().between(PaymentOrderFinance::getTenantId, 8811L, 8819L));
        sharingRecordMapper.delete(new LambdaQueryWrapper<SharingRecord>().between(SharingRecord::getOrderId, 8811000L, 8819999L));
        sharingRecordDetailMapper.delete(new LambdaQueryWrapper<SharingRecordDetail>().between(SharingRecordDetail::getOrderId, 8811000L, 8819999L));
    }

    /** 订单的财务行：已发送时金额都在分账中，否则都待分账 */
    private void finance(long orderId, String amount, boolean sent) {
        // Worked example: finance(8811001, "100", false) writes tenant 8811 with 100 pending,
        // status READY and WAITING; shared amount and sharing count start at 0 either way.
        BigDecimal total = new BigDecimal(amount);
        paymentOrderFinanceMapper.insert(PaymentOrderFinance.builder().tenantId(orderId / 1000).orderId(String.valueOf(orderId))
                .outTradeNo("T" + orderId).orderAmount(total).incomeAmount(total)
                .preSharingAmount(sent ? BigDecimal.ZERO : total).sharingAmount(sent ? total : BigDecimal.ZERO).sharedAmount(BigDecimal.ZERO)
                .sharingCount(0).payTime(new Date()).sharingStatus(sent ? "PART" : "READY").processStatus(sent ? "PROCESSING" : "WAITING").build());
    }

    /** 订单的第 n 条分账记录（id = 订单id*10+n），商户 M1、M2 各一条明细（id = 记录id*10+1、+2） */
    private long record(long orderId, int n, String sharingDate, String processStatus, String amount1, String amount2) {
        // For order 8811001 record 1 this gives 88110011, with details 881100111 for M1 and
        // 881100112 for M2; tests reuse the same arithmetic to address a detail in a notice.
        long recordId = orderId * 10 + n;
        SharingRecord record = new SharingRecord();
        record.setSharingRecordId(recordId);
        record.setOrderId(orderId);
        record.setOutTradeNo("T" + orderId);
        // The record total is the sum of both detail amounts, e.g. 60 + 40 = 100.
        record.setTotalAmount(new BigDecimal(amount1).add(new BigDecimal(amount2)));
        record.setSharingStatus("READY");
        record.setSharingDate(sharingDate);
        sharingRecordMapper.insertList(Collections.singletonList(record));
        sharingRecordDetailMapper.insertList(Arrays.asList(detail(record, 1, "M1", amount1, processStatus), detail(record, 2, "M2", amount2, processStatus)));
        return recordId;
    }

    private static SharingRecordDetail detail(SharingRecord record, int n, String merchantCode, String amount, String processStatus) {
        SharingRecordDetail detail = new SharingRecordDetail();
        detail.setSharingDetailId(record.getSharingRecordId() * 10 + n);
        detail.setSharingRecordId(record.getSharingRecordId());
        detail.setOrderId(record.getOrderId());
        detail.setOutTradeNo(record.getOutTradeNo());
        detail.setMerchantCode(merchantCode);
        detail.setAmount(new BigDecimal(amount));
        detail.setSharingStatus("READY");
        detail.setProcessStatus(processStatus);
        // Fixture details are READY with type SYSTEM; details made by a manual share are expected
        // to carry MANUAL instead.
        detail.setProcessType("SYSTEM");
        return detail;
    }

    private PaymentOrderFinance financeOf(long orderId) {
        return paymentOrderFinanceMapper.selectOneByOrderId(String.valueOf(orderId));
    }

    private List<SharingRecordDetail> detailsOf(long orderId) {
        // Sorted by getId ascending so assertions can compare per-detail values by position, M1
        // before M2.
        return sharingRecordDetailMapper.selectList(new LambdaQueryWrapper<SharingRecordDetail>()
                .eq(SharingRecordDetail::getOrderId, orderId).orderByAsc(SharingRecordDetail::getId));
    }

    private List<SharingRecord> recordsOf(long orderId) {
        return sharingRecordMapper.selectList(new LambdaQueryWrapper<SharingRecord>().eq(SharingRecord::getOrderId, orderId));
    }

    private static List<String> processStatuses(List<SharingRecordDetail> details) {
        return details.stream().map(SharingRecordDetail::getProcessStatus).collect(Collectors.toList());
    }

    /** 支付系统对一条明细的分账结果通知，金额单位为分 */
    private static BusinessSharingResult notice(long sharingDetailId, String totalAmount, String status) {
        BusinessSharingResult result = new BusinessSharingResult();
        // The detail id as text is how a notice names its detail; e.g. "6000" for a detail of 60
        // shows up as 60.00 in the finance row.
        result.setOutSharingNo(String.valueOf(sharingDetailId));
        result.setTotalAmount(totalAmount);
        result.setStatus(status);
        return result;
    }

    private static ManualRule manualRule(String merchantCode, String number) {
        ManualRule manualRule = new ManualRule();
        manualRule.setMerchantCode(merchantCode);
        manualRule.setMerchantName(merchantCode + "-name");
        // The number is read by rule type: an amount for AMOUNT, a percentage for SCALE, e.g. 70
        // of 100 gives 70.00.
        manualRule.setNumber(new BigDecimal(number));
        return manualRule;
    }

    private static ManualSharingReqDTO manual(String ruleType, long orderId, Long sharingRecordId, String amount, ManualRule... rules) {
        ManualSharingReqDTO req = new ManualSharingReqDTO();
        req.setRuleType(ruleType);
        req.setOrderId(String.valueOf(orderId));
        // A null record id makes a first manual share that creates a record; a record id redoes
        // that record.
        req.setSharingRecordId(sharingRecordId == null ? null : sharingRecordId.toString());
        req.setAmount(new BigDecimal(amount));
        req.setManualRuleList(Arrays.asList(rules));
        return req;
    }

    @Test
    void dailyRunSendsTodaysDetailsAndMovesTheirAmounts() {
        // Three orders; the third is due later, so the run sends only the first two and leaves the
        // third's details waiting with its 10 still pending.
        finance(8811001, "100", false);
        record(8811001, 1, TODAY, "WAITING", "60", "40");
        finance(8811002, "50", false);
        record(8811002, 1, TODAY, "WAITING", "30", "20");
        finance(8811003, "10", false);
        record(8811003, 1, LATER, "WAITING", "6", "4");

        shareTask.beginSharing();

        assertEquals(Arrays.asList("PROCESSING", "PROCESSING"), processStatuses(detailsOf(8811001)));
        assertEquals("PROCESSING", recordsOf(8811001).get(0).getSharingStatus());
        PaymentOrderFinance finance = financeOf(8811001);
        // BigDecimal.equals compares scale too, so amounts are expected with two decimals: the 100
        // pending moves fully to sharing, leaving 0.00.
        assertEquals(new BigDecimal("0.00"), finance.getPreSharingAmount());
        assertEquals(new BigDecimal("100.00"), finance.getSharingAmount());
        assertEquals("PART", finance.getSharingStatus());
        assertEquals("PROCESSING", finance.getProcessStatus());
        assertEquals(new BigDecimal("50.00"), financeOf(8811002).getSharingAmount());
        assertEquals(Arrays.asList("WAITING", "WAITING"), processStatuses(detailsOf(8811003)));
        assertEquals(new BigDecimal("10.00"), financeOf(8811003).getPreSharingAmount());
    }

    @Test
    void shareRunsTheDailyRun() {
        finance(8812001, "100", false);
        record(8812001, 1, TODAY, "WAITING", "60", "40");
        // share() through Dubbo has the same effect on a due record as calling the task directly.
        sharingService.share();
        assertEquals(Arrays.asList("PROCESSING", "PROCESSING"), processStatuses(detailsOf(8812001)));
    }

    @Test
    void dailyRunSkipsWhileTheLockIsHeld() {
        finance(8813001, "100", false);
        record(8813001, 1, TODAY, "WAITING", "60", "40");
        // With the lock key already present the run sends nothing and leaves the key in place; the
        // finally block deletes it so later tests are not skipped.
        redisTemplate.opsForValue().set("sharingLock", "sharingLock");
        try {
            shareTask.beginSharing();
            assertEquals(Arrays.asList("WAITING", "WAITING"), processStatuses(detailsOf(8813001)));
            assertTrue(redisTemplate.hasKey("sharingLock"));
        } finally {
            redisTemplate.delete("sharingLock");
        }
    }

    @Test
    void manualShareByAmountFirstTimeSavesARecordAndSends() {
        finance(8814001, "100", false);
        // Order 8814001 has 100 pending; sharing 50 as 30 to M1 and 20 to M3 creates a record
        // dated today with total 50.00. It moves 50 from pending to sharing, 50.00 each, and
        // raises sharingCount to 2, one per detail sent.
        sharingService.manualShare(manual("AMOUNT", 8814001, null, "50", manualRule("M1", "30"), manualRule("M3", "20")));

        SharingRecord record = recordsOf(8814001).get(0);
        assertEquals("PROCESSING", record.getSharingStatus());
        assertEquals(TODAY, record.getSharingDate());
        assertEquals(new BigDecimal("50.00"), record.getTotalAmount());
        List<SharingRecordDetail> details = detailsOf(8814001);
        assertEquals(Arrays.asList("PROCESSING", "PROCESSING"), processStatuses(details));
        assertEquals(new BigDecimal("30.00"), details.get(0).getAmount());
        assertEquals("MANUAL", details.get(0).getProcessType());
        PaymentOrderFinance finance = financeOf(8814001);
        assertEquals(new BigDecimal("50.00"), finance.getPreSharingAmount());
        assertEquals(new BigDecimal("50.00"), finance.getSharingAmount());
        assertEquals(2, finance.getSharingCount());
    }

    @Test
    void manualShareThatThePaymentSystemRefusesSavesNothing() {
        finance(8814002, "100", false);
        // A suffix on the URL makes the call to the payment system fail; the original is restored
        // in finally because the bean outlives this test.
        String url = (String) ReflectionTestUtils.getField(sharingServiceImpl, "sharingUrl");
        ReflectionTestUtils.setField(sharingServiceImpl, "sharingUrl", url + "-closed");
        try {
            assertThrows(RuntimeException.class, () -> sharingService.manualShare(manual("AMOUNT", 8814002, null, "50", manualRule("M1", "30"))));
        } finally {
            ReflectionTestUtils.setField(sharingServiceImpl, "sharingUrl", url);
        }
        // After the failed call no record or detail exists and sharingCount stays 0.
        assertTrue(recordsOf(8814002).isEmpty());
        assertTrue(detailsOf(8814002).isEmpty());
        assertEquals(0, financeOf(8814002).getSharingCount());
    }

    @Test
    void manualShareByScaleAgainReplacesThePendingDetailsOfTheRecord() {
        // Worked case: 150 pending, record 1 = 60 + 40 and record 2 = 30 + 20, both due later. A
        // SCALE share of 100 on record 1 at 70 and 30 percent replaces its details with M1 70.00
        // and M3 30.00 and redates it to today. It moves 100 to sharing, leaving 50 pending;
        // record 2 is untouched, so two groups remain.
        finance(8815001, "150", false);
        long recordId = record(8815001, 1, LATER, "WAITING", "60", "40");
        record(8815001, 2, LATER, "WAITING", "30", "20");
        sharingService.manualShare(manual("SCALE", 8815001, recordId, "100", manualRule("M1", "70"), manualRule("M3", "30")));

        List<SharingRecordDetailRespDTO> groups = sharingRecordService.getDetailList(8815001L);
        SharingRecordDetailRespDTO manualGroup = groups.stream().filter(g -> g.getSharingRecordId().equals(String.valueOf(recordId))).findFirst().get();
        assertEquals(TODAY, manualGroup.getSharingDate());
        assertEquals(Arrays.asList("M1", "M3"), manualGroup.getDetailDTOList().stream().map(d -> d.getMerchantCode()).collect(Collectors.toList()));
        assertEquals(new BigDecimal("70.00"), manualGroup.getDetailDTOList().get(0).getAmount());
        // Once its details are sent the group's manual flag reads false, while a waiting record's
        // group reads true in the detail list test.
        assertEquals(false, manualGroup.getManual());
        assertEquals(2, groups.size());
        PaymentOrderFinance finance = financeOf(8815001);
        assertEquals(new BigDecimal("50.00"), finance.getPreSharingAmount());
        assertEquals(new BigDecimal("100.00"), finance.getSharingAmount());
    }

    @Test
    void successAndFailNoticesMoveTheFinanceAmounts() {
        // Worked case: 100 in sharing. SUCCESS for M1's 6000 cents moves 60.00 to shared and
        // leaves 40.00 in sharing, still PART and PROCESSING. FAIL for M2's 4000 cents takes the
        // 40 out of sharing, returns it to pending and marks the order FAIL.
        finance(8816001, "100", true);
        long recordId = record(8816001, 1, LATER, "PROCESSING", "60", "40");

        assertTrue(sharingNotifyService.sharingResultNotify(notice(recordId * 10 + 1, "6000", "SUCCESS")));
        PaymentOrderFinance finance = financeOf(8816001);
        assertEquals(new BigDecimal("60.00"), finance.getSharedAmount());
        assertEquals(new BigDecimal("40.00"), finance.getSharingAmount());
        assertEquals("PART", finance.getSharingStatus());
        assertEquals("PROCESSING", finance.getProcessStatus());

        assertTrue(sharingNotifyService.sharingResultNotify(notice(recordId * 10 + 2, "4000", "FAIL")));
        finance = financeOf(8816001);
        assertEquals(new BigDecimal("60.00"), finance.getSharedAmount());
        assertEquals(new BigDecimal("0.00"), finance.getSharingAmount());
        assertEquals(new BigDecimal("40.00"), finance.getPreSharingAmount());
        assertEquals("FAIL", finance.getProcessStatus());
        List<SharingRecordDetail> details = detailsOf(8816001);
        assertEquals(Arrays.asList("SUCCESS", "FAIL"), processStatuses(details));
        // The succeeded detail ends FINISHED and the failed one AUDITED.
        assertEquals(Arrays.asList("FINISHED", "AUDITED"), details.stream().map(SharingRecordDetail::getSharingStatus).collect(Collectors.toList()));
    }

    @Test
    void noticeOfAnOrderWithoutFinanceRowLeavesTheDetail() {
        // No finance row is inserted for this order, so the notice is answered false and both
        // details stay PROCESSING.
        long recordId = record(8816002, 1, LATER, "PROCESSING", "60", "40");
        assertFalse(sharingNotifyService.sharingResultNotify(notice(recordId * 10 + 1, "6000", "SUCCESS")));
        assertEquals(Arrays.asList("PROCESSING", "PROCESSING"), processStatuses(detailsOf(8816002)));
    }

    @Test
    void recordListIsPagedAndFiltered() {
        // Three orders of tenant 8817, only the third already sent; with page size 2 the total is
        // 3 but the page holds 2, and filtering on PART leaves only 8817003 with 30.00 in sharing.
        finance(8817001, "10", false);
        finance(8817002, "20", false);
        finance(8817003, "30", true);
        SharingRecordReqDTO req = new SharingRecordReqDTO();
        req.setTenantId(8817L);
        req.setPageNum(1);
        req.setPageSize(2);
        Map<String, Object> page = sharingRecordService.getSharingRecordList(req);
        assertEquals(3L, page.get("total"));
        assertEquals(2, ((List<?>) page.get("list")).size());

        req.setSharingStatus("PART");
        List<SharingRecordRespDTO> list = (List<SharingRecordRespDTO>) sharingRecordService.getSharingRecordList(req).get("list");
        assertEquals(1, list.size());
        assertEquals("8817003", list.get(0).getOrderId());
        assertEquals(new BigDecimal("30.00"), list.get(0).getSharingAmount());
    }

    @Test
    void detailListShowsEachRecordWithWhatIsLeftToShare() {
        // Record 1 still waits and record 2 is already sent, with no finance row needed; the
        // waiting group reports 60 + 40 = 100.00 left to share and its manual flag reads true.
        long waiting = record(8818001, 1, LATER, "WAITING", "60", "40");
        record(8818001, 2, LATER, "PROCESSING", "30", "20");
        List<SharingRecordDetailRespDTO> groups = sharingRecordService.getDetailList(8818001L);
        assertEquals(2, groups.size());
        SharingRecordDetailRespDTO group = groups.stream().filter(g -> g.getSharingRecordId().equals(String.valueOf(waiting))).findFirst().get();
        assertEquals(LATER, group.getSharingDate());
        assertEquals(2, group.getDetailDTOList().size());
        assertEquals(new BigDecimal("100.00"), group.getPreAmount());
        assertTrue(group.getManual());
    }

    @Test
    void batchFinishMarksTheTradesAudited() {
        // Trades are matched by out trade number, which the fixtures build as T plus the order id;
        // the finance row, its record and both details all turn AUDITED.
        finance(8819001, "100", false);
        record(8819001, 1, LATER, "WAITING", "60", "40");
        BatchAdditionBill bill = new BatchAdditionBill();
        bill.setOutTradeNo("T8819001");
        additionService.batchFinish(Collections.singletonList(bill));
        assertEquals("AUDITED", financeOf(8819001).getSharingStatus());
        assertEquals("AUDITED", recordsOf(8819001).get(0).getSharingStatus());
        assertEquals(Arrays.asList("AUDITED", "AUDITED"), detailsOf(8819001).stream().map(SharingRecordDetail::getSharingStatus).collect(Collectors.toList()));
    }
}
