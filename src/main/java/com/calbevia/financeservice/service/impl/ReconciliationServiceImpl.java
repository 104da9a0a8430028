/*
 * Reconciles one day of paid orders from the business platform against the payment channels'
 * transaction bills, stores the results, and serves queries and exports over them. A run starts in
 * pullBillsAndReconciliation, which clears the day's rows, pulls channel bills through the
 * aggregation client and paid orders from MongoDB, and matches them by out-trade number in
 * reconciliationBill. That method writes one ReconciliationBill per trade bill and one
 * ReconciliationOrder per order, and sends unmatched channel bills to the error-bill table. A
 * Redis key then marks the date as done. The query, detail and download methods read those tables,
 * limited to the tenant and to the shop ids from resolvePoiIds.
 */
package com.calbevia.financeservice.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calbevia.financeinterface.dto.BusinessTypeEnum;
import com.calbevia.financeinterface.dto.ErrorBillSaveDTO;
import com.calbevia.financeinterface.dto.PayChannelEnum;
import com.calbevia.financeinterface.dto.PayTypeEnum;
import com.calbevia.financeinterface.dto.ReconciliationCompletedFlagsDTO;
import com.calbevia.financeinterface.dto.ReconciliationResultEnum;
import com.calbevia.financeinterface.dto.TradeStateEnum;
import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;
import com.calbevia.financeinterface.dto.req.reconciliation.ReconciliationBillReqDTO;
import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.reconciliation.AggregationResultRespDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationBillDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationErrorBillDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationOrderDTO;
import com.calbevia.financeinterface.server.MerchantTenantService;
import com.calbevia.financeinterface.server.ReconciliationService;
import com.calbevia.financeinterface.server.RedisTemplateService;
import com.calbevia.financeservice.common.feign.ByhAggregationClient;
import com.calbevia.financeservice.common.feign.UcAdminClient;
import com.calbevia.financeservice.constants.ReconciliationConstants;
import com.calbevia.financeservice.dao.ReconciliationBillMapper;
import com.calbevia.financeservice.dao.ReconciliationErrorBillMapper;
import com.calbevia.financeservice.dao.ReconciliationOrderMapper;
import com.calbevia.financeservice.enums.ReconciliationOperationEnum;
import com.calbevia.financeservice.enums.YesNoEnum;
import com.calbevia.financeservice.pojo.OrderPaySuccessToMongoDTO;
import com.calbevia.financeservice.pojo.bo.ChannelBillBO;
import com.calbevia.financeservice.pojo.bo.MongoPaySucessBO;
import com.calbevia.financeservice.pojo.po.BaseEntity;
import com.calbevia.financeservice.pojo.po.ReconciliationBill;
import com.calbevia.financeservice.pojo.po.ReconciliationErrorBill;
import com.calbevia.financeservice.pojo.po.ReconciliationOrder;
import com.calbevia.financeservice.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.apache.dubbo.rpc.RpcContext;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
@DubboService
@RequiredArgsConstructor
@Slf4j
public class ReconciliationServiceImpl implements ReconciliationService {
    private final ReconciliationBillMapper reconciliationBillMapper;
    private final ReconciliationOrderMapper reconciliationOrderMapper;
    private final ByhAggregationClient byhAggregationClient;
    private final UcAdminClient ucAdminClient;
    private final ReconciliationErrorBillMapper errorBillMapper;
    /**
     * Supplies the full merchant list whose merchant ids are sent both when pulling channel bills
     * and when loading application names.
     */
    private final MerchantTenantService merchantTenantServiceImpl;
    /**
     * With transactionDefinition, drives the transaction that pullBillsAndReconciliation opens,
     * commits or rolls back by hand.
     */
    private final DataSourceTransactionManager dataSourceTransactionManager;
    private final TransactionDefinition transactionDefinition;
    /**
     * Holds the per-date "reconciliation completed" keys that are written after a run and read by
     * getReconciliationCompletedFlags.
     */
    private final RedisTemplateService redisTemplateServiceImpl;
    /**
     * Source of the paid-order documents read from the "OrderPaySuccessToMongoDTO" collection.
     */
    private final MongoTemplate mongoTemplate;

    /**
     * A static map shared by every instance, from application code to application name.
     * getApplyCodeNameMap replaces it with a new map on each successful load, and getOrderBOList
     * passes it into MongoPaySucessBO.convertMongoBill.
     */
    public static Map<String, String> applyCodeToNameMap = new HashMap<>();

    @Override
    public Result<String> pullBillsAndReconciliation(String reconciliationDate) {
        TransactionStatus transactionStatus = null;
        try {
            // 获取数据库事务
            transactionStatus = dataSourceTransactionManager.getTransaction(transactionDefinition);
            //默认对当日数据进行对账
            if(StringUtils.isEmpty(reconciliationDate)) {
                // With no date given, the run covers today's reconciliation date.
                reconciliationDate = DateUtils.getToday();
            }

            //方便测试，手动调用多次对账，对当日对账结果先删后增
            log.info("方便测试，手动调用多次对账，对当日对账结果先删后增");
            // The three deletes remove every bill, order and error-bill row for the date, so
            // running the same date again replaces its results instead of adding duplicates.
            reconciliationBillMapper.delete(new LambdaQueryWrapper<ReconciliationBill>().eq(ReconciliationBill::getReconciliationDate, reconciliationDate));
            reconciliationOrderMapper.delete(new LambdaQueryWrapper<ReconciliationOrder>().eq(ReconciliationOrder::getReconciliationDate, reconciliationDate));
            errorBillMapper.delete(new LambdaQueryWrapper<ReconciliationErrorBill>().eq(ReconciliationErrorBill::getReconciliationDate, reconciliationDate));



            // The bills and orders are looked up by this transaction date, which
            // DateUtils.getBeforeDayOfDate derives from the reconciliation date. The rows written
            // are still stamped with the reconciliation date.
            String transactionDate = DateUtils.getBeforeDayOfDate(reconciliationDate);

            //第一步 拉取第三方的平台交易流水
            List<ChannelBillBO> channelBills = pullPayPlatformBill(transactionDate);

            //第二步 拉取业务中台 支付成功的账单
            List<MongoPaySucessBO> mongoPaySucessBOS = getOrderBOList(transactionDate, reconciliationDate);

            //第三步 对账
            reconciliationBill(channelBills, mongoPaySucessBOS,reconciliationDate);
            //第四步 对账完成 设置对账完成的标识
            setReconciliationCompletedFlags(reconciliationDate);
            // Reached only if no step threw. Any exception lands in the catch block and rolls back
            // the deletes too.
            dataSourceTransactionManager.commit(transactionStatus);

        } catch (Exception e) {
            // The status is null only if getTransaction itself failed, and then there is nothing
            // to roll back.
            if (Objects.nonNull(transactionStatus)) {
                dataSourceTransactionManager.rollback(transactionStatus);
            }
            log.error("对账接口异常 e:", e);
            return new Result<>(ReturnCodeEnum.ERROR, e.getMessage());
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, "对账完成");
    }

    /**
     * 调用mongoDB 获取账单
     *
     * @param transactionDate
     * @param reconciliationDate
     * @return 账单解析出来的订单集合
     */
    private List<MongoPaySucessBO> getOrderBOList(String transactionDate, String reconciliationDate) {
        // Loads application names first, because the conversion below reads applyCodeToNameMap.
        log.info("查询业务平台{}账单，线程id：" + Thread.currentThread().getId(), transactionDate);
        getApplyCodeNameMap();
        // The Mongo query matches businessTime by exact equality with the transaction date string,
        // so both sides must use the same date format.
        Query query = new Query().addCriteria(Criteria.where("businessTime").is(transactionDate));
        List<OrderPaySuccessToMongoDTO> mongoOrders = mongoTemplate.find(query, OrderPaySuccessToMongoDTO.class, "OrderPaySuccessToMongoDTO");
        log.info("查询业务平台账单：{}", mongoOrders);
        return MongoPaySucessBO.convertMongoBill(mongoOrders, reconciliationDate, applyCodeToNameMap);
    }

    /**
     * 通过登录用户获取对应的poiId
     *
     * @param tenantId
     * @param adminViewId
     * @return
     */
    public List<String> resolvePoiIds(Long tenantId, Long adminViewId) {
        Result<List<JSONObject>> result;
        if (Objects.isNull(adminViewId)) {
            Object headerNameMapObject = RpcContext.getContext().getObjectAttachment("headerNamesMap");
            Map<String, String> headerNameMap = (Map<String, String>) headerNameMapObject;
            log.info(" RpcContext.getContext() attachments={}", headerNameMap);
            // The header key is all lower case, and its value is parsed with Long.parseLong below,
            // so a non-numeric value throws NumberFormatException.
            final String rpcAdminViewId = headerNameMap.get("adminviewid");
            log.info("invoke uc getAdminUserShopListByAdminUserId req adminViewId={}", rpcAdminViewId);
            result = ucAdminClient.getAdminUserShopListByAdminUserId(Long.parseLong(rpcAdminViewId));
        } else {
            result = ucAdminClient.getAdminUserShopListByAdminUserId(adminViewId);
        }

        log.info("invoke uc getAdminUserShopListByAdminUserId resp={}", result);
        if (!ReturnCodeEnum.SUCCEED.getValue().equals(result.getCode())) {
            throw new RuntimeException("invoke uc getAdminUserShopListByAdminUserId fail");
        }
        final List<JSONObject> data = result.getData();
        if (Objects.isNull(data) || data.isEmpty()) {
            throw new RuntimeException("invoke uc getAdminUserShopListByAdminUserId resp empty");
        }

        // String concatenation turns each poiId into text. A shop with no "poiId" entry
        // contributes the string "null".
        List<String> list = data.stream().map(e -> e.get("poiId") + "").distinct().collect(Collectors.toList());
        // The tenant id is appended after distinct(), so it appears twice if a shop's poiId equals
        // it.
        list.add(tenantId + "");
        return list;
    }


    /**
     * 时间范围名称（TODAY、LAST_WEEK 等）换成开始、结束日期
     */
    private void resolveDateRange(ReconciliationBillReqDTO requestDto) {
        // When dateRange is empty, startDate and endDate already on the request are kept.
        // Otherwise they are overwritten with the two ends of the named range.
        if (StringUtils.isNotEmpty(requestDto.getDateRange())) {
            String[] range = DateUtils.toCalenderDateRange(requestDto.getDateRange());
            requestDto.setStartDate(range[0]);
            requestDto.setEndDate(range[1]);
        }
    }

    /**
     * 第一步 拉取第三方的平台交易流水
     * @param transactionDate 账单日期
     * @return
     */
    public List<ChannelBillBO> pullPayPlatformBill(String transactionDate) {
        // Hyphens are removed, so a dashed date such as yyyy-MM-dd is sent as yyyyMMdd digits.
        String contrastDate = transactionDate.replace("-", "");
        List<Long> merchantIds = merchantTenantServiceImpl.listAll().stream().map(MerchantTenantDTO::getMerchantId).collect(Collectors.toList());

        log.info("通过中台拉取第三方平台账单, 入参：{},{}", contrastDate, merchantIds);
        BaseResponse<List<ChannelBillBO>> billsByDateResp = byhAggregationClient.getBillsByDate(contrastDate, merchantIds);
        log.info("通过中台拉取第三方平台账单, 线程id：{}, 结果：{}", Thread.currentThread().getId(), billsByDateResp);
        List<ChannelBillBO> channelBills = new ArrayList<>();
        if ("0".equals(billsByDateResp.getCode())) {
            log.error("通过中台拉取第三方平台账单异常 msg={}",billsByDateResp.getMsg());
            return channelBills;
        }
        return billsByDateResp.getData();
    }

    /**
     * Refreshes applyCodeToNameMap from the aggregation client for all merchants. The map is only
     * replaced when the response code is "1". On any other code the previous contents stay in use.
     */
    public void getApplyCodeNameMap(){
        List<Long> merchantIds = merchantTenantServiceImpl.listAll().stream().map(MerchantTenantDTO::getMerchantId).collect(Collectors.toList());
        //applyCode应用编码 applyName应用名称
        log.info("请求中台聚合支付系统 获取星禾所有商户下的应用信息 req ={}", merchantIds);
        BaseResponse<List<PayApplyResp>> response = byhAggregationClient.getMiddlePayApplyBetch(merchantIds);
        log.info("请求中台聚合支付系统 获取星禾所有商户下的应用信息 resp ={}", response);
        if("1".equals(response.getCode())){
            applyCodeToNameMap.clear();
            // Collectors.toMap throws IllegalStateException if two applications share an apply
            // code, and NullPointerException if an apply name is null.
            applyCodeToNameMap = response.getData().stream().collect(Collectors.toMap(PayApplyResp::getApplyCode, PayApplyResp::getApplyName));
        }
    }

    // 设置对账完成的标记
    public void setReconciliationCompletedFlags(String reconciliationDate) {
        log.info("设置对账完成的标识");
        // The key is the prefix plus the reconciliation date. Its lifetime argument is 45 * 24 *
        // 60 * 60 = 3,888,000, which is 45 days counted in seconds.
        redisTemplateServiceImpl.set(ReconciliationConstants.RECO_COMPLETED_FLAG_PREFIX + reconciliationDate, "true", 45L * 24 * 60 * 60);
    }

    @Override
    public Result<ReconciliationCompletedFlagsDTO> getReconciliationCompletedFlags(Long tenantId) {
        ReconciliationCompletedFlagsDTO flags = new ReconciliationCompletedFlagsDTO();
        String today = DateUtils.getToday();
        String[] lastWeek = DateUtils.getLastWeek();
        String[] lastMonth = DateUtils.getLastMonth();

        flags.setIsTodaySaved(redisTemplateServiceImpl.hasKey(ReconciliationConstants.RECO_COMPLETED_FLAG_PREFIX+today));
        flags.setIsLastWeekSaved(redisTemplateServiceImpl.hasKey(ReconciliationConstants.RECO_COMPLETED_FLAG_PREFIX+lastWeek[1]));
        flags.setIsLastMonthSaved(redisTemplateServiceImpl.hasKey(ReconciliationConstants.RECO_COMPLETED_FLAG_PREFIX+lastMonth[1]));
        return new Result<>(ReturnCodeEnum.SUCCEED, flags);
    }

    /**
     * 第三步 业务平台支付账单 和 第三方账单 逐一对账
     *
     * @param channelBillList   第三方账单集合（微信、支付宝等）
     * @param mongoPaySucessBOList  业务平台账单集合
     * @param reconciliationDate  对账日期
     */
    @Transactional(rollbackFor = Exception.class)
    public void reconciliationBill(List<ChannelBillBO> channelBillList, List<MongoPaySucessBO> mongoPaySucessBOList,String reconciliationDate) {
        log.info("======================开始对账=======================");
        // 第三方账单按商户订单号索引
        final Map<String, ChannelBillBO> channelBillMap = channelBillList.stream().collect(Collectors.toMap(ChannelBillBO::getOutTradeNo, b -> b, (k1, k2) -> k1));
        for (MongoPaySucessBO serviceOrder : mongoPaySucessBOList) {
            List<MongoPaySucessBO.TradeBill> tradeBillList = serviceOrder.getTradeBillList();
            List<ReconciliationBill> reconciliationBillList = new ArrayList<>();
            for(MongoPaySucessBO.TradeBill serviceBill : tradeBillList){
                String outTradeNo = serviceBill.getOutTradeNo();
                ChannelBillBO channelBillBO = channelBillMap.get(outTradeNo);

                //内部账单取到，第三方没取到
                if (Objects.isNull(channelBillBO)) {
                    ReconciliationBill res = ReconciliationBill.insertBuildReconBill(serviceBill);
                    log.info("reconciliationBillMapper.insert reconciliationBill={}", res);
                    reconciliationBillMapper.insert(res);
                    reconciliationBillList.add(res);
                }

                //第三方账单取到，对账单也取到
                if (Objects.nonNull(channelBillBO)) {
                    // 处理过的交易流水，就从第三方账单的列表中移除
                    channelBillList.remove(channelBillBO);

                    ReconciliationBill res = ReconciliationBill.insertBuildReconBill(serviceBill, channelBillBO);
                    log.info("reconciliationBillMapper.insert reconciliationBill={}", res);
                    reconciliationBillMapper.insert(res);
                    reconciliationBillList.add(res);
                }
            }

            //聚合订单下的所有账单的实收金额
            BigDecimal realAmount = reconciliationBillList.stream().map(e -> {
                // Null amounts count as zero. For example, bills with real amounts 30, null and 20
                // sum to 50.
                return checkNull(e.getRealAmount());
            }).reduce(BigDecimal.ZERO, BigDecimal::add);

            //聚合订单下的所有账单的手续费
            BigDecimal poundage = reconciliationBillList.stream().map(e -> {
                return checkNull(e.getPoundage());
            }).reduce(BigDecimal.ZERO, BigDecimal::add);

            // Called once per order, even when the order has no trade bills. In that case both
            // sums are zero.
            aggrAndSaveReconciliationByOrder(serviceOrder,realAmount,reconciliationDate,poundage);
        }
        // Runs after all orders, so only channel bills that matched no trade bill are left in the
        // list.
        autoMoveToErrorBill(channelBillList,reconciliationDate);
        log.info("============对账完成==============");
    }

    /**
     * 不平账的对账流水直接移到错账缓存
     * @param reconciliationBill
     * @param orderBO
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Result<ReconciliationErrorBillDTO> toErrorbill(ReconciliationBill reconciliationBill, MongoPaySucessBO orderBO) {
        if (ReconciliationResultEnum.BALANCE_ACCOUNT.value().equals(reconciliationBill.getResult())) {
            return new Result<>(ReturnCodeEnum.SUCCEED, null);
        }

        //标记对账流水为已移入错账
        reconciliationBill.setOperation(ReconciliationOperationEnum.MOVED.value());
        reconciliationBillMapper.updateById(reconciliationBill);

        //移到错账缓存集合
        final ReconciliationErrorBill errorBill = ReconciliationErrorBill.build(reconciliationBill, orderBO);
        log.info("ReconciliationErrorBill.insert ReconciliationErrorBillDTO={}", errorBill);
        errorBillMapper.insert(errorBill);
        return new Result<>(ReturnCodeEnum.SUCCEED, errorBill.convert());
    }


    /**
     * 业务账面没有，第三方有账单，已付款和已退款的账单直接移到错账缓存
     * @param channelBillList 内部账单匹配不上的第三方账单
     * @param reconciliationDate 对账日期
     */
    @Transactional(rollbackFor = Exception.class)
    public void autoMoveToErrorBill(List<ChannelBillBO> channelBillList,String reconciliationDate) {
        // A null or empty list writes nothing.
        if (Objects.isNull(channelBillList) || channelBillList.isEmpty()) {
            return;
        }
        // A payment bill records its should-amount as the real amount and its negation as the
        // balance. For example, shouldAmount 100 with poundage 0.6 gives real 100, balance -100
        // and merchant amount 99.4.
        for(ChannelBillBO channelBill : channelBillList){
            ReconciliationErrorBill errorBill = new ReconciliationErrorBill();
            BigDecimal poundage = channelBill.getPoundage();
            errorBill.setPoundage(poundage);
            // A trade state that is neither PAYMENT nor REFUND leaves tradeNo, amounts, balance,
            // pay type and trade state unset. Only the fields after the two blocks are filled.
            if(ReconciliationConstants.PAYMENT.equals(channelBill.getTradeState())){
                errorBill.setTradeNo(channelBill.getTransactionId());
                errorBill.setRealAmount(channelBill.getShouldAmount());
                errorBill.setBalance(channelBill.getShouldAmount().negate());
                errorBill.setPayType(PayTypeEnum.PAYMENT.value());
                errorBill.setTradeState(TradeStateEnum.PAYMENT.getValue());
                errorBill.setMerchantAmount(errorBill.getRealAmount().subtract(poundage));
            }

            // A refund bill records the negated refund fee as the real amount and the fee itself
            // as the balance. For example, refundFee 30 gives real -30, balance 30 and merchant
            // amount -30, with no poundage subtracted.
            if(ReconciliationConstants.REFUND.equals(channelBill.getTradeState())){
                errorBill.setTradeNo(channelBill.getRefundId());
                errorBill.setRealAmount(channelBill.getRefundFee().negate());
                errorBill.setBalance(channelBill.getRefundFee());
                errorBill.setPayType(PayTypeEnum.FULL_REFUND.value());
                errorBill.setTradeState(TradeStateEnum.REFUND.getValue());
                errorBill.setMerchantAmount(errorBill.getRealAmount());
            }
            errorBill.setOutTradeNo(channelBill.getOutTradeNo());
            errorBill.setReconciliationDate(reconciliationDate);
            errorBill.setPayChannel(channelBill.getPayChannel());
            // The result is derived from the balance through
            // ReconciliationResultEnum.matchReconRes, the same rule used for orders.
            errorBill.setResult(ReconciliationResultEnum.matchReconRes(errorBill.getBalance()));
            errorBill.setOperator(ReconciliationConstants.OPERATOR_SYSTEM);
            //移到错账缓存集合
            log.info("insert errorBill={}", errorBill);
            errorBillMapper.insert(errorBill);
        }
    }


    /**
     * 保存 按中台订单号维度 的 对账聚合结果
     * @param spob 订单账单
     * @param realAmount 订单下账单的实收金额
     * @param reconciliationDate 对账日期
     * @param poundage 订单下账单的手续费
     */
    public void aggrAndSaveReconciliationByOrder(MongoPaySucessBO spob, BigDecimal realAmount, String reconciliationDate,BigDecimal poundage) {

        ReconciliationOrder res = new ReconciliationOrder();
        //复制 商户id 商户名称 门店id 门店名称 订单编号 支付方式 业务类型 业务类型名称 应用编码 应用名称
        BeanUtils.copyProperties(spob, res);
        res.setPayChannel(spob.getPayChannel());
        res.setPayChannelName(spob.getPayChannelName());
        // getByValue is dereferenced directly, so the order's business type must map to a
        // BusinessTypeEnum value.
        res.setBusinessTypeName(BusinessTypeEnum.getByValue(res.getBusinessType()).display());
        res.setReconciliationDate(reconciliationDate);
        //是否所有账单都为退款账单
        boolean allRefund = spob.getTradeBillList().stream().allMatch(e -> PayTypeEnum.isRefund(e.getPayType()));
        // An order whose trade bills are all refunds has its price components zeroed, so its
        // should-amount becomes minus the refunded total. An order with no trade bills also passes
        // allMatch and takes this branch.
        if (allRefund) {
            res.setTotalFee(BigDecimal.ZERO);  // *总售卖价格
            res.setPromotion(BigDecimal.ZERO);  // 优惠金额
            res.setStoredValueDeduction(BigDecimal.ZERO);  // 储值支付
            res.setOfflinePayment(BigDecimal.ZERO);  // 线下支付
            BigDecimal refund = spob.getTradeBillList().stream().filter(e -> PayTypeEnum.isRefund(e.getPayType())).map(e -> {
                // Refund amounts are taken as absolute values, so a refund stored as -30 or 30
                // adds 30 either way.
                return e.getShouldAmount().abs();
            }).reduce(BigDecimal.ZERO, BigDecimal::add);
            res.setRefund(refund); // 已退款金额
        } else {
            // For orders with at least one non-refund bill, the price components come from the
            // order with nulls read as zero. Refunds are summed the same way as in the refund-only
            // branch.
            res.setTotalFee(checkNull(spob.getTotalPrice()));  // *总售卖价格totalPrice
            res.setPromotion(checkNull(spob.getPromotion()));  // 优惠金额
            res.setStoredValueDeduction(checkNull(spob.getStoredValueDeduction()));  // 储值支付
            res.setOfflinePayment(checkNull(spob.getOfflinePayment()));  // 线下支付
            BigDecimal refund = spob.getTradeBillList().stream().filter(e -> PayTypeEnum.isRefund(e.getPayType())).map(e -> {
                return e.getShouldAmount().abs();
            }).reduce(BigDecimal.ZERO, BigDecimal::add);
            res.setRefund(refund); // 已退款金额
        }

        // 应收金额=金额（总金额）-优惠金额-储值支付-线下支付-退货款
        final BigDecimal shouldAmount = res.getTotalFee().subtract(res.getPromotion())
                .subtract(res.getStoredValueDeduction())
                .subtract(res.getOfflinePayment())
                .subtract(res.getRefund());
        res.setShouldAmount(shouldAmount);
        //实收金额（订单下所有账单实收相加之和）
        res.setRealAmount(realAmount); //*实收金额
        //差额=应收金额-实收金额
        res.setBalance(shouldAmount.subtract(res.getRealAmount())); // 差额
        //对账结果
        res.setResult(ReconciliationResultEnum.matchReconRes(res.getBalance()));
        //手续费（订单下全部账单手续费相加之和）
        res.setPoundage(poundage);
        //手续费为负时 商户实收 = 实收金额
        //否则 商户实收 = 实收金额 - 手续费
        if(poundage.signum() == -1){
            // A negative total poundage is not added back, so the merchant amount equals the real
            // amount. For example, real 60 with poundage -0.5 gives 60.
            res.setMerchantAmount(realAmount);
        }else {
            res.setMerchantAmount(realAmount.subtract(poundage));

        }


        log.info("reconciliationOrderMapper.insert reconciliationOrder={} ", res);
        reconciliationOrderMapper.insert(res);
    }

    private BigDecimal checkNull(BigDecimal b) {
        // Maps null to zero so the sums and subtractions above never see a null BigDecimal.
        return Objects.isNull(b) ? BigDecimal.ZERO : b;
    }

    /**
     * 聚合计算查询
     *
     * @param tenantId
     * @param requestVo
     * @return
     */
    @Override
    public Result<IPage<AggregationResultRespDTO>> getAggrByDateRange(Long tenantId, ReconciliationBillReqDTO requestVo) {
        requestVo.setTenantId(tenantId);
        Page<AggregationResultRespDTO> page = new Page<>(requestVo.getPageNum(), requestVo.getPageSize());
        List<String> poiIds = resolvePoiIds(tenantId, null);
        requestVo.setPoiIds(poiIds);
        resolveDateRange(requestVo);
        log.info("查询条件：{}", requestVo);
        IPage<AggregationResultRespDTO> aggrResult = reconciliationOrderMapper.aggrByDateAndDimensionInPage(page, requestVo);
        List<AggregationResultRespDTO> records = aggrResult.getRecords();
        log.info("对账聚合结果 getRecords={}", records);
        if(!CollectionUtils.isEmpty(records)){
            records.stream().forEach(e-> {
                // Rows whose channel name is the STORE channel's display text get both application
                // name and channel name replaced with the offline-payment label. The rows are
                // changed in place, so setRecords puts back the same list.
                if(PayChannelEnum.STORE.display().equals(e.getPayChannelName())){
                    e.setApplyName("非线上支付");
                    e.setPayChannelName("非线上支付");
                }

            });
            aggrResult.setRecords(records);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, aggrResult);
    }


    /**
     * 计算聚合总账
     *
     * @param tenantId
     * @param requestDto
     * @return
     */
    @Override
    public Result<AggregationResultRespDTO> calculateAggregation(Long tenantId, ReconciliationBillReqDTO requestDto) {
        requestDto.setTenantId(tenantId);
        List<String> poiIds = resolvePoiIds(tenantId, null);
        requestDto.setPoiIds(poiIds);
        resolveDateRange(requestDto);
        log.info("计算聚合总账，查询条件：{}", requestDto);
        AggregationResultRespDTO result = reconciliationOrderMapper.calculateAggregation(requestDto);
        log.info("计算聚合总账，查询结果：{}", result);
        return new Result<>(ReturnCodeEnum.SUCCEED, result);
    }

    /**
     * 根据化聚合条件查询聚合明细
     *
     * @param tenantId  商户id
     * @param orderIds  订单id字符串, ","拼接
     * @param pageNum
     * @param pageSize
     * @return
     */
    @Override
    public Result<IPage<ReconciliationOrderDTO>> getOrderDetailsByIds(Long tenantId, String orderIds, int pageNum, int pageSize) {
        // Ids are split on commas with no trimming, so "1, 2" yields "1" and " 2". An empty string
        // yields one empty id.
        List<String> ids = Arrays.asList(orderIds.split(","));
        Page<ReconciliationOrder> page = new Page<>(pageNum, pageSize);
        // Only rows with status YES and the given tenant are returned, so ids of another tenant
        // are silently skipped.
        LambdaQueryWrapper<ReconciliationOrder> inIds = new LambdaQueryWrapper<ReconciliationOrder>()
                .eq(ReconciliationOrder::getStatus, YesNoEnum.YES.value())
                .eq(ReconciliationOrder::getTenantId, tenantId)
                .in(BaseEntity::getId, ids)
                .orderByDesc(ReconciliationOrder::getOrderNo);
        log.info("根据账单id列表查询账单明细, 查询条件：{}",inIds);
        IPage<ReconciliationOrderDTO> orderDetails = reconciliationOrderMapper.selectPage(page, inIds).convert(ReconciliationOrder::conver);
        List<ReconciliationOrderDTO> records = orderDetails.getRecords();
        if(!CollectionUtils.isEmpty(records)){
            records.stream().forEach(e-> {
                // Here the STORE check compares the application name, not the channel name as in
                // getAggrByDateRange.
                if(PayChannelEnum.STORE.display().equals(e.getApplyName())){
                    e.setApplyName("非线上支付");
                    e.setPayChannelName("非线上支付");
                }

            });
            orderDetails.setRecords(records);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, orderDetails);
    }

    /**
     * 根据中台订单id查询对应的账单详情
     *
     * @param tenantId
     * @param orderNo
     * @param reconciliationDate
     * @return
     */
    @Override
    public Result<IPage<ReconciliationBillDTO>> getBillsByOrderNo(Long tenantId, String orderNo, String reconciliationDate,int pageNum,int pageSize) {
        // Pages a single order's bills for one reconciliation date, fills each bill DTO with the
        // order's fields first and then the bill's, and turns the code values into display text.
        IPage<ReconciliationBillDTO> reconciliationBillDTO = new Page<>();
        LambdaQueryWrapper<ReconciliationBill> queryWrapper = new LambdaQueryWrapper<ReconciliationBill>()
                .eq(ReconciliationBill::getStatus, YesNoEnum.YES.value())
                .eq(ReconciliationBill::getTenantId, tenantId)
                .eq(ReconciliationBill::getOrderNo, orderNo)
                .eq(ReconciliationBill::getReconciliationDate, reconciliationDate)
                .orderByDesc(ReconciliationBill::getTradeNo);
        Page<ReconciliationBill> page = new Page<>(pageNum,pageSize);
        IPage<ReconciliationBill> reconciliationBills = reconciliationBillMapper.selectPage(page, queryWrapper);
        LambdaQueryWrapper<ReconciliationOrder> queryOrder = new LambdaQueryWrapper<ReconciliationOrder>()
                .eq(ReconciliationOrder::getOrderNo, orderNo)
                .eq(ReconciliationOrder::getReconciliationDate, reconciliationDate);
        // selectOne expects at most one order per order number and date. No tenant or status
        // filter is applied here, unlike the bill query above.
        ReconciliationOrder orderInfo = reconciliationOrderMapper.selectOne(queryOrder);
        List<ReconciliationBillDTO> records = reconciliationBills.getRecords().stream().map(bill -> {
            ReconciliationBillDTO billDTO = new ReconciliationBillDTO();
            // The bill's properties are copied second, so a field both objects share takes the
            // bill's value. orderInfo must be non-null for the copy and the STORE check below.
            BeanUtils.copyProperties(orderInfo, billDTO);
            BeanUtils.copyProperties(bill, billDTO);
            // Each getByValue result is dereferenced directly, so an unknown code in trade state,
            // result or pay type stops the mapping.
            billDTO.setTradeState(TradeStateEnum.getByValue(billDTO.getTradeState()).getDisplay());
            billDTO.setResult(ReconciliationResultEnum.getByValue(billDTO.getResult()).display());
            billDTO.setPayType(PayTypeEnum.getByValue(billDTO.getPayType()).display());
            if(PayChannelEnum.STORE.display().equals(orderInfo.getApplyName())){
                billDTO.setApplyName("非线上支付");
                billDTO.setPayChannelName("非线上支付");
            }

            return billDTO;
        }).collect(Collectors.toList());
        // Copies total, size and current page from the entity page. The records are then replaced
        // with the converted DTOs.
        BeanUtils.copyProperties(reconciliationBills,reconciliationBillDTO);
        reconciliationBillDTO.setRecords(records);
        return new Result<>(ReturnCodeEnum.SUCCEED, reconciliationBillDTO);

    }

    /**
     * 移入错账 移到错账缓存
     *
     * @param tenantId     商户id
     * @param errorBillTO 前端手工传过来的错账相关
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Result<ReconciliationErrorBillDTO> moveToErrorBill(Long tenantId, ErrorBillSaveDTO errorBillTO) {
        //根据前端传入的 对账流水表主键id 把加入错账后的对账流水做个标识 状态：已移入错账
        log.info("移至错账缓存，入参：{}", errorBillTO);
        // Only id and operation are set, so under MyBatis-Plus's default update strategy only the
        // operation column is written. The full row is read back next.
        ReconciliationBill setOperation = new ReconciliationBill();
        setOperation.setId(errorBillTO.getId());
        setOperation.setOperation(ReconciliationOperationEnum.MOVED.value());
        reconciliationBillMapper.updateById(setOperation);
        //拿到对账流水id去查找订单信息保存到错账对账表
        ReconciliationBill reconciliationBill = reconciliationBillMapper.selectById(errorBillTO.getId());
        log.info("查到账单信息为：{}", reconciliationBill);
        // The order is found by tenant, status, and the bill's own order number and reconciliation
        // date. The operator and remark from the request then override those on the built error
        // bill.
        ReconciliationOrder reconciliationOrder = reconciliationOrderMapper.selectOne(new LambdaQueryWrapper<ReconciliationOrder>()
                .eq(BaseEntity::getStatus, YesNoEnum.YES.value())
                .eq(ReconciliationOrder::getTenantId, tenantId)
                .eq(ReconciliationOrder::getOrderNo, reconciliationBill.getOrderNo())
                .eq(ReconciliationOrder::getReconciliationDate, reconciliationBill.getReconciliationDate()));
        log.info("查到订单信息为：{}", reconciliationOrder);
        final ReconciliationErrorBill errorBill = ReconciliationErrorBill.build(reconciliationOrder, reconciliationBill);
        errorBill.setOperator(errorBillTO.getOperator());
        errorBill.setRemark(errorBillTO.getRemark());
        log.info("moveToErrorBill errorBillMapper.insert ReconciliationErrorBillDTO={}", errorBill);
        errorBillMapper.insert(errorBill);
        log.info("星禾业务订单号{}下的交易流水号{}已移至错账缓存", errorBill.getOrderNo(), errorBill.getTradeNo());
        return new Result<>(ReturnCodeEnum.SUCCEED, errorBill.convert());
    }

    /**
     * 下载聚合结果列表数据
     *
     * @param requestDto
     * @return
     */
    @Override
    public List<AggregationResultRespDTO> getDownloadAggrResult(ReconciliationBillReqDTO requestDto) {
        // Unlike the paged query, the tenant and admin view come from the request itself, so
        // resolvePoiIds reads the attachment only when adminViewId is null.
        log.info("下载聚合结果列表数据，入参：{}", requestDto.toString());
        List<String> poiIds = resolvePoiIds(requestDto.getTenantId(), requestDto.getAdminViewId());
        requestDto.setPoiIds(poiIds);
        resolveDateRange(requestDto);
        return reconciliationOrderMapper.aggrByDateAndDimension(requestDto);
    }

    /**
     * 下载交易明细 (不包含类型条件，所以查日期范围内全部订单导出)
     *
     * @param requestDto
     * @return
     */
    @Override
    public List<ReconciliationOrderDTO> getDownloadDetailOrders(ReconciliationBillReqDTO requestDto) {
        // The shop ids go straight into the wrapper and are not stored on the request. BETWEEN
        // includes both startDate and endDate.
        List<String> poiIds = resolvePoiIds(requestDto.getTenantId(), requestDto.getAdminViewId());
        resolveDateRange(requestDto);
        LambdaQueryWrapper<ReconciliationOrder> between = new LambdaQueryWrapper<ReconciliationOrder>()
                .eq(BaseEntity::getStatus, YesNoEnum.YES.value())
                .eq(ReconciliationOrder::getTenantId, requestDto.getTenantId())
                .between(ReconciliationOrder::getReconciliationDate, requestDto.getStartDate(), requestDto.getEndDate())
                .in(ReconciliationOrder::getPoiId,poiIds)
                .orderByDesc(ReconciliationOrder::getOrderNo);
        return reconciliationOrderMapper.selectList(between).stream().map(ReconciliationOrder::conver).collect(Collectors.toList());
    }

    /**
     * 下载某一项聚合的数据
     *
     * @param tenantId
     * @param orderIdList 订单id列表
     * @return
     */
    @Override
    public List<ReconciliationOrderDTO> getDownloadOrdersOfTheOneAggr(Long tenantId, List<Long> orderIdList) {
        // Only active rows of the given tenant are returned, newest order number first, whatever
        // ids the list holds.
        LambdaQueryWrapper<ReconciliationOrder> queryWrapper = new LambdaQueryWrapper<ReconciliationOrder>()
                .eq(BaseEntity::getStatus, YesNoEnum.YES.value())
                .eq(ReconciliationOrder::getTenantId, tenantId)
                .in(BaseEntity::getId, orderIdList)
                .orderByDesc(ReconciliationOrder::getOrderNo);
        return reconciliationOrderMapper.selectList(queryWrapper).stream().map(ReconciliationOrder::conver).collect(Collectors.toList());

    }
}
