/*
 * Builds profit-sharing data for a paid order and adjusts it after refunds and order completion.
 * match reads the payment order and its payment rows, then asks MatchService which sharing
 * configurations apply. Inside one transaction it writes one sharing record per enabled
 * configuration, that record's per-merchant detail rows and one order finance row. The sharing
 * date set at match time uses the payment-finished occasion; updateSharingDate later fills in
 * dates still missing from the rule cycle data copied onto each record. refundMatch acts only once
 * the order's remaining payment amount is zero.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleLadder;
import com.calbevia.financeinterface.dto.req.sharing.rule.RuleScale;
import com.calbevia.financeinterface.server.OrderSharingMatchService;
import com.calbevia.financeservice.business.strategy.matcher.Ladder;
import com.calbevia.financeservice.dao.PaymentOrderFinanceMapper;
import com.calbevia.financeservice.dao.PaymentOrderMapper;
import com.calbevia.financeservice.dao.PaymentOrderMxMapper;
import com.calbevia.financeservice.dao.PaymentOrderSkuAmountMapper;
import com.calbevia.financeservice.dao.SharingRecordDetailMapper;
import com.calbevia.financeservice.dao.SharingRecordMapper;
import com.calbevia.financeservice.dao.SharingRuleMapper;
import com.calbevia.financeservice.enums.ProcessTypeEnum;
import com.calbevia.financeservice.enums.RuleTypeEnum;
import com.calbevia.financeservice.enums.SharingOccasionEnum;
import com.calbevia.financeservice.enums.SharingProcessEnum;
import com.calbevia.financeservice.enums.SharingStatusEnum;
import com.calbevia.financeservice.pojo.bo.PaymentOrderBO;
import com.calbevia.financeservice.pojo.bo.SharingConfigBO;
import com.calbevia.financeservice.pojo.po.PaymentOrder;
import com.calbevia.financeservice.pojo.po.PaymentOrderFinance;
import com.calbevia.financeservice.pojo.po.PaymentOrderMx;
import com.calbevia.financeservice.pojo.po.PaymentOrderSkuAmount;
import com.calbevia.financeservice.pojo.po.SharingConfig;
import com.calbevia.financeservice.pojo.po.SharingRecord;
import com.calbevia.financeservice.pojo.po.SharingRecordDetail;
import com.calbevia.financeservice.pojo.po.SharingRule;
import com.calbevia.financeservice.service.sharing.MatchService;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class OrderSharingMatchServiceImpl implements OrderSharingMatchService {
    private static final Logger log = LoggerFactory.getLogger(OrderSharingMatchServiceImpl.class);

    @Resource
    private SharingRecordDetailMapper sharingRecordDetailMapper;
    @Resource
    private SharingRecordMapper sharingRecordMapper;
    @Resource
    private SharingRuleMapper sharingRuleMapper;
    @Resource
    private PaymentOrderMapper paymentOrderMapper;
    @Resource
    private PaymentOrderSkuAmountMapper paymentOrderSkuAmountMapper;
    @Resource
    private PaymentOrderFinanceMapper paymentOrderFinanceMapper;
    @Resource
    private MatchService matchService;
    @Resource
    private PaymentOrderMxMapper paymentOrderMxMapper;

    /**
     * The transaction rolls back on any exception, so the details, records and finance row of one
     * call are committed together or not at all.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void match(String orderId) {
        log.info("sharing match orderId:{}", orderId);
        // The id is parsed up front, so a non-numeric id fails with NumberFormatException before
        // anything is written.
        Long orderIdLong = Long.parseLong(orderId);
        PaymentOrder paymentOrder = paymentOrderMapper.selectOneByOrderId(orderId);
        List<PaymentOrderMx> paymentOrderMxList = paymentOrderMxMapper.selectListByOrderId(orderId);
        // payAmount, outTradeNo and totalAmount start from the order itself and are overridden
        // only when payment rows exist.
        BigDecimal payAmount = paymentOrder.getPaymentAmount();
        String outTradeNo = orderId;
        BigDecimal totalAmount = payAmount;
        if (!paymentOrderMxList.isEmpty()) {
            // Rows with pay type 1 are treated as the external payment, and only the first such
            // row sets the trade number and the amount to share.
            List<PaymentOrderMx> thirdPayMxList = paymentOrderMxList.stream().filter(paymentOrderMx -> paymentOrderMx.getPayType() == 1).collect(Collectors.toList());
            if (!thirdPayMxList.isEmpty()) {
                PaymentOrderMx paymentOrderMx = thirdPayMxList.get(0);
                outTradeNo = paymentOrderMx.getOutTradeNo();
                payAmount = paymentOrderMx.getAmount();
            }
            // Example: rows of 80 with pay type 1 and 20 with another type give payAmount 80 and
            // totalAmount 100; with no pay type 1 row, payAmount stays at the order amount while
            // totalAmount still becomes the row sum.
            totalAmount = paymentOrderMxList.stream().map(PaymentOrderMx::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        List<PaymentOrderSkuAmount> paymentOrderSkuAmounts = paymentOrderSkuAmountMapper.selectListByOrderId(orderId);

        // Sharing configurations are matched against payAmount, not totalAmount.
        PaymentOrderBO paymentOrderBO = new PaymentOrderBO(paymentOrder, paymentOrderSkuAmounts, payAmount);
        //匹配分润配置
        List<SharingConfigBO> result = matchService.matchSharingConfig(paymentOrderBO);
        log.info("match sharingConfigBO list:{}", JSONObject.toJSONString(result));
        List<SharingRecord> sharingRecordList = new ArrayList<>();
        List<SharingRecordDetail> detailList = new ArrayList<>();
        for (SharingConfigBO sharingConfigBO : result) {
            log.info("match sharingConfigBO one:{}", JSONObject.toJSONString(sharingConfigBO));
            SharingConfig sharingConfig = sharingConfigBO.getSharingConfig();
            // Only configurations whose flag equals 1 produce a record; the others are skipped
            // without any log of the skip.
            if (sharingConfig.getFlag().equals(1)) {
                BigDecimal amount = sharingConfigBO.getAmount();
                // This id links the record to each of its details, so it is generated before
                // either is built.
                long sharingRecordId = Long.parseLong(SnowFlakeUtils.getId());
                //生成分润记录
                SharingRule sharingRule = initSharingRecord(orderIdLong, sharingRecordList, sharingConfig, amount, sharingRecordId, outTradeNo);
                String detailType = sharingRule.getDetailType();
                String detailData = sharingRule.getDetailData();
                List<SharingRecordDetail> sharingRecordDetailList = new ArrayList<>();
                chooseSharingConfig(orderIdLong, amount, sharingRecordId, detailType, detailData, sharingRecordDetailList, outTradeNo);
                if (!sharingRecordDetailList.isEmpty()) {
                    // Details are inserted per configuration inside the loop, while records are
                    // inserted in one batch after it; both happen in the same transaction.
                    sharingRecordDetailMapper.insertList(sharingRecordDetailList);
                }
                detailList.addAll(sharingRecordDetailList);
            }
        }
        boolean recordEmpty = sharingRecordList.isEmpty();
        boolean detailEmpty = detailList.isEmpty();
        if (!recordEmpty) {
            sharingRecordMapper.insertList(sharingRecordList);
        }
        int detailCount = 0;
        if (!detailEmpty) {
            // detailCount is the number of distinct merchant codes across all details, so a
            // merchant that appears under two configurations counts once.
            detailCount = detailList.stream().collect(Collectors.groupingBy(SharingRecordDetail::getMerchantCode)).size();
        }
        this.savePaymentOrderFinance(orderId,
                totalAmount,
                payAmount,
                detailCount,
                recordEmpty,
                SharingStatusEnum.READY.toString(),
                SharingProcessEnum.WAITING.toString(),
                paymentOrder.getPayTime(),
                paymentOrder.getTenantId(),
                outTradeNo);
    }

    @Override
    public void refundMatch(String orderId) {
        //修改总退款金额
        log.info("refund match orderId:{}", orderId);
        PaymentOrder paymentOrder = paymentOrderMapper.selectOneByOrderId(orderId);
        BigDecimal paymentAmount = paymentOrder.getPaymentAmount();
        /*
         全额退款时，更新订单财务、分润记录和分润明细的金额
         局部退款的话，paymentAmount大于0，这个时候不做处理
         */
        boolean isAllRefund = paymentAmount.compareTo(BigDecimal.ZERO) == 0;
        if (isAllRefund) {
            log.info("this order ia all refund,orderId:{}", orderId);
            long orderLong = Long.parseLong(orderId);
            // The finance row is keyed by the string id, while records and details are keyed by
            // its Long form.
            paymentOrderFinanceMapper.updateAmountByRefund(orderId);
            sharingRecordMapper.updateAmountByRefund(orderLong);
            sharingRecordDetailMapper.updateAmountByRefund(orderLong);
        }
    }


    @Override
    public void updateSharingDate(String orderId) {
        // Only records whose sharing date is still empty are fetched, so dates set at match time
        // are not recomputed.
        List<SharingRecord> sharingRecordList = sharingRecordMapper.selectNoSharingDateListByOrderId(Long.parseLong(orderId));
        sharingRecordList.stream().forEach((sharingRecord) -> {
            // A throwaway SharingRule exists only to reuse its date calculation on the cycle data
            // that initSharingRecord copied into the record's rule data, this time for the
            // order-finished occasion.
            SharingRule sharingRule = new SharingRule();
            sharingRule.setCycleData(sharingRecord.getRuleData());
            sharingRecord.setSharingDate(sharingRule.getSharingDate(SharingOccasionEnum.ORDER_FINISHED.toString()));
            log.info("order finished get sharingDate sharingRecordId:{},sharingDate:{}", sharingRecord.getSharingRecordId(), sharingRecord.getSharingDate());
        });
        // The dates are written back in one batch call after all of them are computed.
        sharingRecordMapper.updateSharingDate(sharingRecordList);
    }


    private void savePaymentOrderFinance(String orderId, BigDecimal totalAmount, BigDecimal payAmount,
                                         int count, boolean empty, String sharingStatus, String processStatus,
                                         Date payTime, Long tenantId,String outTradeNo) {
        // Forces the sharing count to zero when no record was created, whatever count was passed
        // in.
        if (empty) {
            count = 0;
        }
        // Nothing has been shared yet, so the shared and in-progress amounts start at zero, while
        // the income and pre-sharing amounts both equal the payment amount used for matching and
        // orderAmount holds the total across payment rows.
        PaymentOrderFinance paymentOrderFinance = PaymentOrderFinance.builder()
                .tenantId(tenantId)
                .orderId(orderId)
                .outTradeNo(outTradeNo)
                .orderAmount(totalAmount)
                .incomeAmount(payAmount)
                .preSharingAmount(payAmount)
                .sharedAmount(BigDecimal.ZERO)
                .sharingAmount(BigDecimal.ZERO)
                .sharingCount(count)
                .payTime(payTime)
                .sharingStatus(sharingStatus)
                .processStatus(processStatus)
                .build();
        paymentOrderFinanceMapper.insert(paymentOrderFinance);
    }


    /**
     * 按照具体配置选择
     */
    private void chooseSharingConfig(Long orderIdLong, BigDecimal amount, long sharingRecordId, String detailType, String detailData, List<SharingRecordDetail> sharingRecordDetailList,String outTradeNo) {
        // Detail type SCALE splits the amount directly and LADDER first picks a band; any other
        // type leaves the list empty, so the record is saved without details.
        if (RuleTypeEnum.SCALE.toString().equals(detailType)) {
            List<RuleScale> ruleScales = JSONArray.parseArray(detailData, RuleScale.class);
            initSharingRecordDetail(orderIdLong, amount, sharingRecordId, sharingRecordDetailList, ruleScales,outTradeNo);
        } else if (RuleTypeEnum.LADDER.toString().equals(detailType)) {
            List<RuleLadder> ruleLadders = JSONArray.parseArray(detailData, RuleLadder.class);
            // Takes the first ladder in stored order whose begin and end amounts match the amount
            // according to Ladder.match, so a later overlapping band is never used.
            RuleLadder ruleLadder = ruleLadders.stream().filter(r -> Ladder.match(r.getBeginAmount(), r.getEndAmount(), amount)).findFirst().orElse(null);
            log.info("ladder match rule:{},amount:{}", JSONObject.toJSONString(ruleLadder), amount);
            // When no band matches, the record still exists but gets no detail rows.
            if (ruleLadder == null) {
                return;
            }
            List<RuleScale> ruleScales = ruleLadder.getRuleScaleList();
            initSharingRecordDetail(orderIdLong, amount, sharingRecordId, sharingRecordDetailList, ruleScales,outTradeNo);
        }
    }

    private SharingRule initSharingRecord(Long orderIdLong, List<SharingRecord> sharingRecordList, SharingConfig sharingConfig, BigDecimal amount, long sharingRecordId,String outTradeNo) {
        //生成分润记录
        SharingRecord sharingRecord = new SharingRecord();
        sharingRecord.setSharingRecordId(sharingRecordId);
        sharingRecord.setOrderId(orderIdLong);
        sharingRecord.setOutTradeNo(outTradeNo);
        sharingRecord.setTotalAmount(amount);
        sharingRecord.setSharingStatus(SharingStatusEnum.READY.toString());
        sharingRecord.setSharingConfigData(JSONObject.toJSONString(sharingConfig));
        // The rule is read by the configuration's rule id, and its cycle data is kept on the
        // record so updateSharingDate can recompute the date later.
        SharingRule sharingRule = sharingRuleMapper.selectOne(sharingConfig.getRuleId());
        sharingRecord.setSharingDate(sharingRule.getSharingDate(SharingOccasionEnum.PAYMENT_FINISHED.toString()));
        sharingRecord.setRuleData(sharingRule.getCycleData());
        sharingRecordList.add(sharingRecord);
        return sharingRule;
    }


    private void initSharingRecordDetail(Long orderId, BigDecimal amount, long sharingRecordId,
                                         List<SharingRecordDetail> sharingRecordDetailList, List<RuleScale> ruleScales,String outTradeNo) {
        // Each scale entry becomes one detail with its own snowflake id, and an empty list adds
        // nothing.
        for (RuleScale ruleScale : ruleScales) {
            //生成分润明细
            SharingRecordDetail sharingRecordDetail = new SharingRecordDetail();
            long sharingDetailId = Long.parseLong(SnowFlakeUtils.getId());
            sharingRecordDetail.setSharingDetailId(sharingDetailId);
            sharingRecordDetail.setSharingRecordId(sharingRecordId);
            sharingRecordDetail.setOrderId(orderId);
            sharingRecordDetail.setOutTradeNo(outTradeNo);
            sharingRecordDetail.setMerchantCode(ruleScale.getMerchantCode());
            sharingRecordDetail.setMerchantName(ruleScale.getMerchantName());
            // Scale is a percentage; dividing by 100 always terminates, so no scale or rounding
            // mode is needed here.
            BigDecimal ratio = BigDecimal.valueOf(ruleScale.getScale().doubleValue()).divide(new BigDecimal(100));
            // Shares are truncated to cents, so their sum can fall short of the amount: 99.99 at
            // 33 percent gives 32.9967, which is stored as 32.99.
            sharingRecordDetail.setAmount(amount.multiply(ratio).setScale(2, RoundingMode.DOWN));
            sharingRecordDetail.setSharingStatus(SharingStatusEnum.READY.toString());
            sharingRecordDetail.setProcessStatus(SharingProcessEnum.WAITING.toString());
            sharingRecordDetail.setProcessType(ProcessTypeEnum.SYSTEM.toString());
            sharingRecordDetailList.add(sharingRecordDetail);
        }
    }
}
