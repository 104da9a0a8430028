/*
 * Starts the scheduled profit-sharing run on demand and performs manual profit sharing for one
 * order. manualShare builds one sharing entry per merchant rule, from either fixed amounts or
 * percentages, and posts the entries to the payment system. Only on a non-empty reply does it
 * persist data: a new sharing record, or an existing one reset to processing, plus one detail row
 * per entry. It then passes the new details to IState and stores the distinct merchant count on
 * the order. sendSharing swallows failures and returns an empty map, which manualShare treats as a
 * rejection.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calbevia.financeinterface.dto.req.sharing.ManualSharingReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.manual.ManualRule;
import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.dto.resp.sharing.record.DetailDTO;
import com.calbevia.financeinterface.server.SharingService;
import com.calbevia.financeservice.business.state.IState;
import com.calbevia.financeservice.dao.PaymentOrderFinanceMapper;
import com.calbevia.financeservice.dao.PaymentOrderMxMapper;
import com.calbevia.financeservice.dao.SharingRecordDetailMapper;
import com.calbevia.financeservice.dao.SharingRecordMapper;
import com.calbevia.financeservice.enums.ManualSharingTypeEnum;
import com.calbevia.financeservice.enums.ProcessTypeEnum;
import com.calbevia.financeservice.enums.SharingProcessEnum;
import com.calbevia.financeservice.enums.SharingStatusEnum;
import com.calbevia.financeservice.pojo.bo.ProfitSharingReqVO;
import com.calbevia.financeservice.pojo.bo.ProfitSharingVO;
import com.calbevia.financeservice.pojo.po.PaymentOrderMx;
import com.calbevia.financeservice.pojo.po.SharingRecord;
import com.calbevia.financeservice.pojo.po.SharingRecordDetail;
import com.calbevia.financeservice.task.ShareTask;
import com.calbevia.financeservice.utils.DateUtils;
import com.calbevia.financeservice.utils.HttpsClientUtil;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@DubboService
public class SharingServiceImpl implements SharingService {
    @Resource
    private PaymentOrderMxMapper paymentOrderMxMapper;
    @Resource
    private SharingRecordMapper sharingRecordMapper;
    @Resource
    private SharingRecordDetailMapper sharingRecordDetailMapper;
    @Resource
    private PaymentOrderFinanceMapper paymentOrderFinanceMapper;
    @Resource
    private IState iState;
    // 定时任务也注入本类，延迟注入以免循环依赖
    @Lazy
    @Resource
    private ShareTask shareTask;
    /**
     * Payment-system endpoint that sendSharing posts the sharing request to.
     */
    @Value("${payment.sharing_url}")
    private String sharingUrl;
    /**
     * Sent in every manual request as the sharing notify URL.
     */
    @Value("${sharing.notify}")
    private String notifyUrl;

    @Override
    public void share() {
        // 与定时任务同一次当天分账
        shareTask.beginSharing();
    }

    @Override
    public void manualShare(ManualSharingReqDTO manualSharingReqDTO) {
        String ruleType = manualSharingReqDTO.getRuleType();
        String orderId = manualSharingReqDTO.getOrderId();
        String sharingRecordIdStr = manualSharingReqDTO.getSharingRecordId();
        // amount is the base for percentage rules and is stored as the total of a newly created
        // record.
        BigDecimal amount = manualSharingReqDTO.getAmount();
        List<ManualRule> manualRuleList = manualSharingReqDTO.getManualRuleList();

        // 获取支付订单明细数据,获取外部流水号
        PaymentOrderMx paymentOrderMx = paymentOrderMxMapper.selectOneByOrderId(orderId);
        // Falls back to the order id as the trade number when no payment order detail row exists.
        String outTradeNo = orderId;
        if(paymentOrderMx != null) {
            outTradeNo = paymentOrderMx.getOutTradeNo();
        }

        // 封装收款账户以及应分账的金额等数据
        ProfitSharingReqVO profitSharingReqVO = new ProfitSharingReqVO();
        profitSharingReqVO.setOutTradeNo(outTradeNo);
        profitSharingReqVO.setSharingNotifyUrl(notifyUrl);
        // A rule type other than AMOUNT or SCALE yields an empty entry list, and the request is
        // still sent.
        List<ProfitSharingVO> profitSharingVOList = getProfitSharingVOS(ruleType, amount, manualRuleList);
        profitSharingReqVO.setProfitSharingVOList(profitSharingVOList);

        // 调用支付系统的分账接口
        log.info("manualShare  begin!!!");
        Map<String, String> resultMap = sendSharing(profitSharingReqVO);
        log.info("manualShare  finished!!!");
        // An empty map covers a non-success reply, any exception, and success with empty data; the
        // database is untouched in all three cases, so the exception is the caller's only signal.
        if (resultMap.isEmpty()) {
            // 支付系统未受理，不落库
            throw new RuntimeException("request payment sharing fail");
        }

        // 分账数据落库。第一次手动分账--保存分账记录表和分账明细表；非第一次--更新分账记录表和分账明细表
        long orderIdLong = Long.parseLong(orderId);
        // The order id, and any given record id, must parse as long; this parsing happens only
        // after the payment system has replied.
        long sharingRecordId;
        String processing = SharingProcessEnum.PROCESSING.toString();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DateUtils.SIMPLE_DATE_FORMAT);
        // Today's local date in DateUtils.SIMPLE_DATE_FORMAT is used on both the new-record and
        // existing-record paths.
        String sharingDate = LocalDate.now().format(formatter);
        // Collects merchant codes from the record's earlier details plus the new ones, so the
        // final count spans every round of sharing on this record.
        List<String> merchantCodeList = new ArrayList<>();
        // A null record id marks the first manual share of an order: a snowflake id is created and
        // a record is inserted with amount as its total.
        if(sharingRecordIdStr == null) {
            sharingRecordId = Long.parseLong(SnowFlakeUtils.getId());
            saveRecord(amount, outTradeNo, sharingRecordId, orderIdLong, processing, sharingDate);
        } else {
            sharingRecordId = Long.parseLong(sharingRecordIdStr);
            // Matching is done on the String record id, because DetailDTO carries it as a String.
            List<DetailDTO> sharingRecordDetails = sharingRecordMapper.selectListByOrderId(orderIdLong).stream()
                    .filter(detail -> sharingRecordIdStr.equals(detail.getSharingRecordId())).collect(Collectors.toList());
            merchantCodeList.addAll(sharingRecordDetails.stream().map(DetailDTO::getMerchantCode).collect(Collectors.toList()));
            // The earlier details of this record go to updateNoProcess before the new details are
            // inserted.
            sharingRecordDetailMapper.updateNoProcess(sharingRecordDetails);
            // Only the status and date are changed here; the record's stored total is left as it
            // was.
            sharingRecordMapper.updateSharingStatusAndSharingDate(processing, sharingDate, sharingRecordId);
        }

        List<SharingRecordDetail> sharingRecordDetailList = new ArrayList<>();
        // saveDetail fills sharingRecordDetailList in place, and that same instance then feeds
        // changeSharingState and the merchant count.
        saveDetail(outTradeNo, profitSharingVOList, sharingRecordId, orderIdLong, resultMap, sharingRecordDetailList);

        // 变更分账状态
        iState.changeSharingState(sharingRecordDetailList);

        // 订单分账后的实际商户数
        merchantCodeList.addAll(sharingRecordDetailList.stream().map(SharingRecordDetail::getMerchantCode).collect(Collectors.toList()));
        // For example, earlier details for merchants A and B plus new entries for A and C give a
        // count of 3.
        int count = Math.toIntExact(merchantCodeList.stream().distinct().count());
        paymentOrderFinanceMapper.updateSharingCount(orderId, count);
    }

    /**
     * 保存分账明细，并将其加入sharingRecordDetailList
     * @param outTradeNo
     * @param profitSharingVOList
     * @param sharingRecordId
     * @param orderIdLong
     * @param resultMap
     * @param sharingRecordDetailList
     */
    public void saveDetail(String outTradeNo, List<ProfitSharingVO> profitSharingVOList, long sharingRecordId, long orderIdLong, Map<String, String> resultMap, List<SharingRecordDetail> sharingRecordDetailList) {
        // Every entry becomes one detail row, marked AUDITED and MANUAL.
        for (ProfitSharingVO profitSharingVO : profitSharingVOList) {
            SharingRecordDetail sharingRecordDetail = new SharingRecordDetail();
            // Takes the process status from the payment reply, keyed by outSharingNo; an entry
            // missing from the reply keeps an unset process status.
            getProcessStatus(resultMap, profitSharingVO, sharingRecordDetail);
            // The detail id is the entry's outSharingNo, so that generated id must parse as long.
            sharingRecordDetail.setSharingDetailId(Long.parseLong(profitSharingVO.getOutSharingNo()));
            sharingRecordDetail.setSharingRecordId(sharingRecordId);
            sharingRecordDetail.setOrderId(orderIdLong);
            sharingRecordDetail.setOutTradeNo(outTradeNo);
            sharingRecordDetail.setMerchantCode(profitSharingVO.getMchCode());
            sharingRecordDetail.setMerchantName(profitSharingVO.getMerchantName());
            sharingRecordDetail.setAmount(profitSharingVO.getAmount());
            sharingRecordDetail.setSharingStatus(SharingStatusEnum.AUDITED.toString());
            sharingRecordDetail.setProcessType(ProcessTypeEnum.MANUAL.toString());
            sharingRecordDetailList.add(sharingRecordDetail);
        }
        // One batch insert covers the whole list, including any rows the caller had already put in
        // it.
        sharingRecordDetailMapper.insertList(sharingRecordDetailList);
    }

    /**
     * 按分账单号从支付系统返回结果中取处理状态
     * @param resultMap
     * @param profitSharingVO
     * @param sharingRecordDetail
     */
    private void getProcessStatus(Map<String, String> resultMap, ProfitSharingVO profitSharingVO, SharingRecordDetail sharingRecordDetail) {
        // Matches keys with equals, so the result equals a direct lookup by outSharingNo; the scan
        // stops at the first match.
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            if (profitSharingVO.getOutSharingNo().equals(entry.getKey())) {
                sharingRecordDetail.setProcessStatus(entry.getValue());
                break;
            }
        }
    }

    /**
     * 保存分账总记录
     * @param amount
     * @param outTradeNo
     * @param sharingRecordId
     * @param orderIdLong
     * @param processing
     * @param sharingDate
     */
    public void saveRecord(BigDecimal amount, String outTradeNo, long sharingRecordId, long orderIdLong, String processing, String sharingDate) {
        // The total stored is the request amount, even for AMOUNT rules, whose fixed entry amounts
        // are not summed into it.
        SharingRecord sharingRecord = new SharingRecord();
        sharingRecord.setSharingRecordId(sharingRecordId);
        sharingRecord.setOrderId(orderIdLong);
        sharingRecord.setOutTradeNo(outTradeNo);
        sharingRecord.setTotalAmount(amount);
        sharingRecord.setSharingStatus(processing);
        sharingRecord.setSharingDate(sharingDate);
        sharingRecordMapper.insert(sharingRecord);
    }

    /**
     * 请求支付系统的支付分账接口
     * @param profitSharingReqVO
     * @return Map<String, String>
     */
    public Map<String, String> sendSharing(ProfitSharingReqVO profitSharingReqVO) {
        String param = JSONObject.toJSONString(profitSharingReqVO);

        Map<String,String> resultMap = new HashMap<>();
        try {
            log.info("request payment sharing param:{}", param);
            JSONObject jsonObject = HttpsClientUtil.doPostForJson(sharingUrl, param);
            log.info("request payment sharing result:{}",jsonObject);
            BaseResponse baseResponse = JSONObject.toJavaObject(jsonObject, BaseResponse.class);
            // A non-success reply returns the empty map without reading data.
            if(!baseResponse.isSuccess()) {
                return resultMap;
            }
            // Data is re-serialized and parsed as Map<String, String>; manualShare reads it as
            // outSharingNo to process status. Because putAll is the last step, a parse error
            // leaves the map empty.
            resultMap.putAll(JSONObject.parseObject(JSONObject.toJSONString(baseResponse.getData()), new TypeReference<Map<String, String>>(){}));
        } catch (Exception e) {
            // Any exception, including network, parsing or a null response, is logged and
            // swallowed, and the empty map is returned.
            log.error("request payment sharing error,e=",e);
        }
        return resultMap;
    }

    /**
     * 获取profitSharingVOList
     * @param ruleType
     * @param amount
     * @param manualRuleList
     * @return List<ProfitSharingVO>
     */
    private List<ProfitSharingVO> getProfitSharingVOS(String ruleType, BigDecimal amount, List<ManualRule> manualRuleList) {
        List<ProfitSharingVO> profitSharingVOList = new ArrayList<>();
        if(ManualSharingTypeEnum.AMOUNT.toString().equals(ruleType)) {
            // 按金额分账
            for (ManualRule manualRule : manualRuleList) {
                // For AMOUNT rules, each number is the amount itself, converted through double.
                BigDecimal number = BigDecimal.valueOf(manualRule.getNumber().doubleValue());
                initProfitSharingVO(profitSharingVOList, manualRule, number);
            }
        } else if (ManualSharingTypeEnum.SCALE.toString().equals(ruleType)) {
            // 按比例分账
            for (ManualRule manualRule : manualRuleList) {
                // For SCALE rules, each number is a percentage, and dividing by 100 always
                // terminates, so divide needs no MathContext. Results are truncated to cents:
                // amount 99.99 at 50 gives 49.995, then 49.99, so two 50% rules share 99.98 and
                // 0.01 stays unassigned.
                BigDecimal ratio = BigDecimal.valueOf(manualRule.getNumber().doubleValue()).divide(new BigDecimal(100));
                BigDecimal number = amount.multiply(ratio).setScale(2, RoundingMode.DOWN);
                initProfitSharingVO(profitSharingVOList, manualRule, number);
            }
        }
        return profitSharingVOList;
    }

    /**
     * Each entry gets a fresh snowflake id as outSharingNo, which later keys the payment reply and
     * becomes the detail id; the purpose is always "FEE".
     */
    private void initProfitSharingVO(List<ProfitSharingVO> profitSharingVOList, ManualRule manualRule, BigDecimal number) {
        ProfitSharingVO profitSharingVO = new ProfitSharingVO();
        profitSharingVO.setOutSharingNo(SnowFlakeUtils.getId());
        profitSharingVO.setAmount(number);
        profitSharingVO.setMerchantName(manualRule.getMerchantName());
        profitSharingVO.setMchCode(manualRule.getMerchantCode());
        profitSharingVO.setPurpose("FEE");
        profitSharingVOList.add(profitSharingVO);
    }
}
