package com.calbevia.financeinterface.server;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calbevia.financeinterface.dto.ErrorBillSaveDTO;
import com.calbevia.financeinterface.dto.ReconciliationCompletedFlagsDTO;
import com.calbevia.financeinterface.dto.req.reconciliation.ReconciliationBillReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.reconciliation.AggregationResultRespDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationBillDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationErrorBillDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationOrderDTO;

import java.util.List;

/**
 * 对账服务
 */
public interface ReconciliationService {

    /** 拉取账单并对账 */
    Result<String> pullBillsAndReconciliation(String reconciliationDate);

    /** 获取对账完成标识 */
    Result<ReconciliationCompletedFlagsDTO> getReconciliationCompletedFlags(Long tenantId);

    /** 按聚合维度分页查询对账结果 */
    Result<IPage<AggregationResultRespDTO>> getAggrByDateRange(Long tenantId, ReconciliationBillReqDTO requestVo);

    /** 计算聚合总账 */
    Result<AggregationResultRespDTO> calculateAggregation(Long tenantId, ReconciliationBillReqDTO requestDto);

    /** 根据订单id查询聚合明细 */
    Result<IPage<ReconciliationOrderDTO>> getOrderDetailsByIds(Long tenantId, String orderIds, int pageNum, int pageSize);

    /** 根据订单编号查询收支明细 */
    Result<IPage<ReconciliationBillDTO>> getBillsByOrderNo(Long tenantId, String orderNo, String reconciliationDate, int pageNum, int pageSize);

    /** 移至错账缓存 */
    Result<ReconciliationErrorBillDTO> moveToErrorBill(Long tenantId, ErrorBillSaveDTO errorBillTO);

    /** 下载聚合结果列表数据 */
    List<AggregationResultRespDTO> getDownloadAggrResult(ReconciliationBillReqDTO requestDto);

    /** 下载订单明细 */
    List<ReconciliationOrderDTO> getDownloadDetailOrders(ReconciliationBillReqDTO requestDto);

    /** 下载某一项聚合的订单明细 */
    List<ReconciliationOrderDTO> getDownloadOrdersOfTheOneAggr(Long tenantId, List<Long> orderIdList);
}
