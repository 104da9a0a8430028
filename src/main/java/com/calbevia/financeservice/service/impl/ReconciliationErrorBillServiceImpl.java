/*
 * Serves reconciliation error bills to tenants in four ways: a paged list, an unpaged list for
 * download, the merchant's payment applications fetched through the aggregation client, and remark
 * edits. Both list paths build the same MyBatis-Plus lambda query: the tenant, a
 * reconciliation-date range, optional equality filters, then a restriction to the store ids
 * returned by reconciliationService.resolvePoiIds, newest operation time first. The paged path
 * writes the tenant and store ids into the request before wrapListQuery reads them. The remark
 * edit loads the bill and checks that it belongs to the calling tenant before writing.
 */
package com.calbevia.financeservice.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calbevia.financeinterface.dto.PayChannelEnum;
import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;
import com.calbevia.financeinterface.dto.req.reconciliation.ErrorBillReqDTO;
import com.calbevia.financeinterface.dto.req.reconciliation.ErrorBillUpdateRemarkDTO;
import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationErrorBillDTO;
import com.calbevia.financeinterface.server.MerchantTenantService;
import com.calbevia.financeinterface.server.ReconciliationErrorBillService;
import com.calbevia.financeservice.common.feign.ByhAggregationClient;
import com.calbevia.financeservice.dao.ReconciliationErrorBillMapper;
import com.calbevia.financeservice.pojo.po.ReconciliationErrorBill;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @desc  错账账单具体实现类
 */
@DubboService
@Service
@RequiredArgsConstructor
public class ReconciliationErrorBillServiceImpl implements ReconciliationErrorBillService {
    private static final Logger log = LoggerFactory.getLogger(ReconciliationErrorBillServiceImpl.class);

    private final ByhAggregationClient byhAggregationClient;
    /**
     * Used only to map a tenant id to its merchant id before calling the aggregation client.
     */
    private final MerchantTenantService merchantTenantServiceImpl;
    /**
     * Supplies the store ids a caller may see; both list paths restrict results to them.
     */
    private final ReconciliationServiceImpl reconciliationService;
    private final ReconciliationErrorBillMapper errorBillMapper;





    /**
     * @desc  分页获取商户错账数据
     **/
    @Override
    public Result<IPage<ReconciliationErrorBillDTO>> listErrorBillsInPageBy(Long tenantId,ErrorBillReqDTO billReqDTO) {
        /** 填充租户id */
        billReqDTO.setTenantId(tenantId);
        /** 填充当前角色可管理门店 */
        List<String> poiIds = reconciliationService.resolvePoiIds(billReqDTO.getTenantId(), null);
        // Storing the ids on the request is what feeds the store in-filter inside wrapListQuery,
        // so the caller's own poiIds value is overwritten. Here the second argument is null, while
        // the download path passes the admin view id.
        billReqDTO.setPoiIds(poiIds);
        IPage<ReconciliationErrorBillDTO> errorBills = this.wrapListQuery(billReqDTO);
        List<ReconciliationErrorBillDTO> records = errorBills.getRecords();
        if(!CollectionUtils.isEmpty(records)){
            // Records are changed in place: when applyName equals the STORE channel's display
            // text, both applyName and payChannelName become "非线上支付".
            records.stream().forEach(e->{
                if(PayChannelEnum.STORE.display().equals(e.getApplyName())){
                    e.setApplyName("非线上支付");
                    e.setPayChannelName("非线上支付");
                }
            });
            // Writes back the same list object that was just modified.
            errorBills.setRecords(records);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED,errorBills);
    }





    /**
     * 按条件分页查询错账信息
     **/
    public IPage<ReconciliationErrorBillDTO> wrapListQuery(ErrorBillReqDTO q) {
        // Logs the whole request, including the resolved store ids.
        log.info("获取错账缓存列表，查询条件：{}",q.toString());
        LambdaQueryWrapper<ReconciliationErrorBill> qw = new LambdaQueryWrapper<>();
        qw.eq(ReconciliationErrorBill::getTenantId, q.getTenantId());
        /** 对账日期区间过滤 */
        qw.between(ReconciliationErrorBill::getReconciliationDate,q.getStartDate(),q.getEndDate());
        /** 根据订单编号查询 */
        qw.eq(StringUtils.isNotBlank(q.getApplyCode()),ReconciliationErrorBill::getApplyCode,q.getApplyCode());
        /** 根据渠道id查询 */
        qw.eq(StringUtils.isNotBlank(q.getChannelId()),ReconciliationErrorBill::getChannelId,q.getChannelId());
        /** 根据门店id查询 */
        boolean hasPoiId = Objects.nonNull(q.getPoiId()) && q.getPoiId().length > 1 && StringUtils.isNotBlank(q.getPoiId()[1]);
        // The poiId array is read only at index 1, so it must hold at least two elements and the
        // second must be non-blank. For example, ["a","b"] filters on poiId = "b", while ["a"]
        // adds no store filter.
        if(hasPoiId){
            qw.eq(ReconciliationErrorBill::getPoiId, q.getPoiId()[1]);
        }
        /** 根据 业务类型查询 或者 支付渠道 */
        qw.eq(StringUtils.isNotBlank(q.getBusinessType()),ReconciliationErrorBill::getBusinessType,q.getBusinessType());
        // Each conditional eq is added only when its value is non-blank; a blank field leaves that
        // column unfiltered.
        qw.eq(StringUtils.isNotBlank(q.getPayChannel()),ReconciliationErrorBill::getPayChannel,q.getPayChannel());
        /** 结果，状态 */
        qw.eq(StringUtils.isNotBlank(q.getResult()),ReconciliationErrorBill::getResult,q.getResult());
        /** 门店过滤 */
        qw.in(ReconciliationErrorBill::getPoiId, q.getPoiIds());
        // Results come newest operation time first.
        qw.orderByDesc(ReconciliationErrorBill::getOperationTime);
        // The Long page number and size are narrowed with intValue before building the Page.
        IPage<ReconciliationErrorBill> reconciliationErrorBillIPage = errorBillMapper.selectPage(new Page(q.getPageNum().intValue(), q.getPageSize().intValue()),qw);

         // convert maps each entity to its DTO and keeps the page's paging data.
         IPage<ReconciliationErrorBillDTO> page = reconciliationErrorBillIPage.convert(ReconciliationErrorBill::convert);

        return page;
    }

    /**
     * Applies the same filters as wrapListQuery without paging, returning every match. The tenant
     * comes from the request itself rather than a separate argument, and the store ids are
     * resolved with the request's admin view id and used directly rather than stored on the
     * request.
     */
    @Override
    public List<ReconciliationErrorBillDTO> getDownloadErrorBillsBy(ErrorBillReqDTO q) {
        List<String> poiIds = reconciliationService.resolvePoiIds(q.getTenantId(), q.getAdminViewId());

        LambdaQueryWrapper<ReconciliationErrorBill> qw = new LambdaQueryWrapper<>();
        qw.eq(ReconciliationErrorBill::getTenantId, q.getTenantId());
        qw.between(ReconciliationErrorBill::getReconciliationDate,q.getStartDate(),q.getEndDate());
        /** 根据订单编号查询 */
        qw.eq(StringUtils.isNotBlank(q.getApplyCode()),ReconciliationErrorBill::getApplyCode,q.getApplyCode());
        /** 根据渠道id查询 */
        qw.eq(StringUtils.isNotBlank(q.getChannelId()),ReconciliationErrorBill::getChannelId,q.getChannelId());
        /** 根据门店id查询 */
        boolean hasPoiId = Objects.nonNull(q.getPoiId()) && q.getPoiId().length > 1 && StringUtils.isNotBlank(q.getPoiId()[1]);
        if(hasPoiId){
            qw.eq(ReconciliationErrorBill::getPoiId, q.getPoiId()[1]);
        }
        /** 根据 业务类型查询 或者 支付渠道 */
        qw.eq(StringUtils.isNotBlank(q.getBusinessType()),ReconciliationErrorBill::getBusinessType,q.getBusinessType());
        qw.eq(StringUtils.isNotBlank(q.getPayChannel()),ReconciliationErrorBill::getPayChannel,q.getPayChannel());
        /** 结果，状态 */
        qw.eq(StringUtils.isNotBlank(q.getResult()),ReconciliationErrorBill::getResult,q.getResult());
        qw.in(ReconciliationErrorBill::getPoiId, poiIds);
        qw.orderByDesc(ReconciliationErrorBill::getOperationTime);
        // selectList loads all matching rows at once before each is converted.
        return errorBillMapper.selectList(qw).stream().map(ReconciliationErrorBill::convert).collect(Collectors.toList());
    }

    /**
     * Resolves the tenant's merchant id, then asks the aggregation client for that merchant's
     * applications, passing an empty string as the second argument.
     */
    @Override
    public List<PayApplyResp> getMiddlePayApplyBetch(Long tenantId) {
        MerchantTenantDTO merchantTenantDTO = merchantTenantServiceImpl.getByTenantId(tenantId);
        Long merchantId = merchantTenantDTO.getMerchantId();
        log.info("财务系统调用中台支付系统根据 中台商户id查询商户应用 pay_mch_id= {}", merchantId);
        BaseResponse<List<PayApplyResp>> middleMchs = byhAggregationClient.getMiddleMchs(merchantId,"");
        log.info("财务系统调用中台支付系统根据 中台商户id查询商户应用返回 json={}", middleMchs);
        // Only a response code of "1" returns the client's data; any other code yields a new empty
        // list instead of an error.
        if ("1".equals(middleMchs.getCode())){
            return middleMchs.getData();
        }
        return Lists.newArrayList();
    }

    
    /**
     * Changes only the operator and remark of an existing bill and returns the updated bill as a
     * DTO.
     */
    @Override
    public Result<ReconciliationErrorBillDTO> updateRemark(Long tenantId,ErrorBillUpdateRemarkDTO updateRemarkDTO) {

        // The bill must exist and belong to the caller. Both tenant ids are compared as strings,
        // so a tenant 42 matches a stored tenant id of 42. Any mismatch throws
        // IllegalArgumentException naming the id.
        ReconciliationErrorBill reconciliationErrorBill = errorBillMapper.selectById(updateRemarkDTO.getId());
        if(Objects.isNull(reconciliationErrorBill)
                || !Objects.equals(String.valueOf(tenantId), String.valueOf(reconciliationErrorBill.getTenantId()))){
            throw new IllegalArgumentException("更新备注接口 入参错误 id=" +updateRemarkDTO.getId());
        }
        reconciliationErrorBill.setOperator(updateRemarkDTO.getOperator());
        reconciliationErrorBill.setRemark(updateRemarkDTO.getRemark());
        errorBillMapper.updateById(reconciliationErrorBill);
        // The DTO is built from the entity that was just modified, without reloading it from the
        // database.
        return new Result<>(ReturnCodeEnum.SUCCEED,reconciliationErrorBill.convert());
    }


}
