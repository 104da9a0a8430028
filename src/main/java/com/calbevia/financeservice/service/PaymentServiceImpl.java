/*
 * Spring bean and Dubbo service for tenant payment configurations. saveOrEdit and match both build
 * a biz code from PAYMENT, the request's business type and either SAVING or MATCHER. Each gets a
 * strategy processor for that code from PaymentStrategyFactory, loads the tenant's configs, and
 * keeps only those whose strategyType equals the business type. It then hands them to the
 * processor's matchOrSaving. getConfigList loads the tenant's configs and sorts them into
 * consumption, deposit and QR-code lists, parsing each one's sceneData JSON into the matching
 * request DTO.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.calbevia.financeinterface.dto.req.payment.PaymentSavingReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionSavingReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentDepositSavingReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentQrCodeSavingReqDTO;
import com.calbevia.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentConfigRespDTO;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentConsumptionConfig;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentDepositConfig;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentQrCodeConfig;
import com.calbevia.financeinterface.server.PaymentService;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.factory.PaymentStrategyFactory;
import com.calbevia.financeservice.dao.PaymentConfigMapper;
import com.calbevia.financeservice.enums.BizEnum;
import com.calbevia.financeservice.enums.StrategyEnum;
import com.calbevia.financeservice.pojo.po.PaymentConfig;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@DubboService
@Slf4j
public class PaymentServiceImpl implements PaymentService {

    @Resource
    private PaymentConfigMapper paymentConfigMapper;

    /**
     * 保存/编辑支付配置，与已有配置重叠时返回已有配置的id
     */
    @Override
    public String saveOrEdit(PaymentSavingReqDTO req) {
        log.info("payment config saveOrEdit param={}", JSONObject.toJSONString(req));
        String businessType = req.getBusinessType();
        // The same business type also picks the strategy processor and filters the configs below,
        // so one value drives both.
        String bizCode = BizEnum.getBizCode(BizEnum.PAYMENT.toString(), businessType, BizEnum.SAVING.toString());
        // The processor receives the request itself and compares it against the filtered configs
        // passed to matchOrSaving.
        AProcessor processor = PaymentStrategyFactory.getProcessor(bizCode, req);
        List<PaymentConfig> paymentConfigs = paymentConfigMapper.selectListByTenantId(req.getTenantId(), businessType);
        // 编辑时去掉自身
        Long paymentConfigId = req.getPaymentConfigId();
        // businessType must be non-null, since equals is called on it. The second filter drops the
        // config being edited so it is not reported as overlapping with itself. When creating,
        // paymentConfigId is null, no stored id equals it, and nothing is dropped.
        List<PaymentConfig> paymentConfigList = paymentConfigs.stream()
                .filter(paymentConfig -> businessType.equals(paymentConfig.getStrategyType()))
                .filter(paymentConfig -> !paymentConfig.getPaymentConfigId().equals(paymentConfigId))
                .collect(Collectors.toList());
        // With a SAVING biz code the processor returns a String. A non-null value is the id of an
        // overlapping config; it is returned as-is, and nothing is written.
        String result = (String) processor.matchOrSaving(paymentConfigList);
        if (result != null) {
            return result;
        }

        // The row is written only when no overlap was found. insertOrUpdate covers both creating
        // and editing.
        PaymentConfig paymentConfig = new PaymentConfig(req);
        paymentConfigMapper.insertOrUpdate(paymentConfig);
        // result is always null at this point, so a null return tells the caller the config was
        // saved.
        return result;
    }

    /**
     * 租户的支付配置列表
     */
    @Override
    public PaymentConfigRespDTO getConfigList(String tenantId) {
        PaymentConfigRespDTO respDTO = new PaymentConfigRespDTO();
        List<PaymentConfig> paymentConfigs = paymentConfigMapper.selectListByTenantId(tenantId, "");
        for (PaymentConfig paymentConfig : paymentConfigs) {
            String id = paymentConfig.getPaymentConfigId().toString();
            String sceneData = paymentConfig.getSceneData();
            // Configs whose strategyType maps to none of the three handled strategies are skipped
            // and appear in no list.
            StrategyEnum strategyEnum = StrategyEnum.getEnum(paymentConfig.getStrategyType());
            if (StrategyEnum.CONSUMPTION == strategyEnum) {
                PaymentConsumptionConfig config = new PaymentConsumptionConfig();
                config.setPaymentConfigId(id);
                config.setApplyCode(paymentConfig.getApplyCode());
                config.setApplyName(paymentConfig.getApplyName());
                // The response's consumption, deposit and QR-code lists must already be non-null,
                // because entries are added to them directly.
                config.setPaymentConsumptionSavingReqDTO(JSONObject.parseObject(sceneData, PaymentConsumptionSavingReqDTO.class));
                respDTO.getConsumptionConfigList().add(config);
            } else if (StrategyEnum.DEPOSIT == strategyEnum) {
                PaymentDepositConfig config = new PaymentDepositConfig();
                config.setPaymentConfigId(id);
                config.setApplyCode(paymentConfig.getApplyCode());
                config.setApplyName(paymentConfig.getApplyName());
                config.setPaymentDepositSavingReqDTO(JSONObject.parseObject(sceneData, PaymentDepositSavingReqDTO.class));
                respDTO.getDepositConfigList().add(config);
            } else if (StrategyEnum.QRCODE == strategyEnum) {
                PaymentQrCodeConfig config = new PaymentQrCodeConfig();
                config.setPaymentConfigId(id);
                config.setApplyCode(paymentConfig.getApplyCode());
                config.setApplyName(paymentConfig.getApplyName());
                config.setPaymentQrCodeSavingReqDTO(JSONObject.parseObject(sceneData, PaymentQrCodeSavingReqDTO.class));
                respDTO.getQrCodeConfigList().add(config);
            }
        }
        return respDTO;
    }

    /**
     * 匹配支付配置：一笔支付所用的业务
     */
    @Override
    public ApplyRespDTO match(PaymentMatchReqDTO req) {
        log.info("payment config match param={}", JSONObject.toJSONString(req));
        String businessType = req.getBusinessType();
        String bizCode = BizEnum.getBizCode(BizEnum.PAYMENT.toString(), businessType, BizEnum.MATCHER.toString());
        AProcessor processor = PaymentStrategyFactory.getProcessor(bizCode, req);
        List<PaymentConfig> paymentConfigs = paymentConfigMapper.selectListByTenantId(req.getTenantId(), businessType);
        // Unlike saveOrEdit, nothing is excluded here: every config of this business type is a
        // candidate.
        List<PaymentConfig> paymentConfigList = paymentConfigs.stream()
                .filter(paymentConfig -> businessType.equals(paymentConfig.getStrategyType())).collect(Collectors.toList());
        // With a MATCHER biz code the processor's result is cast to ApplyRespDTO, which describes
        // the business to use for the payment.
        return (ApplyRespDTO) processor.matchOrSaving(paymentConfigList);
    }
}
