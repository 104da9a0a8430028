package com.calbevia.financeinterface.server;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.calbevia.financeinterface.dto.req.reconciliation.ErrorBillReqDTO;
import com.calbevia.financeinterface.dto.req.reconciliation.ErrorBillUpdateRemarkDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationErrorBillDTO;

import java.util.List;

/**
 * 错账缓存服务
 */
public interface ReconciliationErrorBillService {

    /** 分页获取错账缓存 */
    Result<IPage<ReconciliationErrorBillDTO>> listErrorBillsInPageBy(Long tenantId, ErrorBillReqDTO billReqDTO);

    /** 下载错账缓存 */
    List<ReconciliationErrorBillDTO> getDownloadErrorBillsBy(ErrorBillReqDTO billReqDTO);

    /** 获取租户下所有应用 */
    List<PayApplyResp> getMiddlePayApplyBetch(Long tenantId);

    /** 修改错账备注 */
    Result<ReconciliationErrorBillDTO> updateRemark(Long tenantId, ErrorBillUpdateRemarkDTO updateRemarkDTO);
}
