package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.calbevia.financeinterface.dto.req.payment.PaymentSavingReqDTO;
import com.calbevia.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentConfigRespDTO;

/**
 * 支付配置
 */
public interface PaymentService {

    /**
     * 保存/编辑支付配置，与租户已有配置重叠时返回已有配置的id，不保存
     */
    String saveOrEdit(PaymentSavingReqDTO req);

    /**
     * 租户的支付配置列表
     */
    PaymentConfigRespDTO getConfigList(String tenantId);

    /**
     * 匹配一笔支付所用的业务（编码、ID、KEY）
     */
    ApplyRespDTO match(PaymentMatchReqDTO req);
}
