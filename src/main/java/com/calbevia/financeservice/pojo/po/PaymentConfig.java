/*
 * Builds a payment-configuration record from a save request: matching properties are copied by
 * name, a snowflake ID is filled in when the request has none, the tenant ID is parsed to a long,
 * and the business type chooses which nested scene DTO is serialized to JSON into sceneData.
 */
package com.calbevia.financeservice.pojo.po;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.payment.PaymentSavingReqDTO;
import com.calbevia.financeservice.enums.StrategyEnum;
import com.igoodsale.framework.utils.SnowFlakeUtils;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.beans.BeanUtils;

/**
 * 支付配置 实体类
 *
 * @see BaseEntity
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class PaymentConfig extends BaseEntity {

    /**
     * 支付配置ID
     */
    private Long paymentConfigId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 租户名称
     */
    private String tenantName;

    /**
     * 业务编码
     */
    private String applyCode;
    /**
     * 业务名称
     */
    private String applyName;

    /**
     * 业务ID
     */
    private String applyId;

    /**
     * KEY
     */
    private String applyKey;

    /**
     * 策略类型
     */
    private String strategyType;

    /**
     * 业务数据
     */
    private String sceneData;

    /**
     * No-argument constructor for frameworks that create the entity and then set its fields.
     */
    public PaymentConfig(){}

    public PaymentConfig(PaymentSavingReqDTO req){
        // 基础赋值
        BeanUtils.copyProperties(req,this);
        // 雪花ID生成
        Long paymentConfigId = req.getPaymentConfigId();
        if (paymentConfigId == null || paymentConfigId.equals("")){
            // Only a missing ID gets a fresh snowflake ID; a supplied one stays as copied above.
            this.paymentConfigId = Long.parseLong(SnowFlakeUtils.getId());
        }

        status = req.getStatus();
        // Throws NumberFormatException when the tenant ID is null or not a whole number.
        tenantId = Long.parseLong(req.getTenantId());

        // 特殊数据 策略类型 & 场景数据存储
        String businessType = req.getBusinessType();
        this.strategyType = businessType;
        StrategyEnum strategyEnum = StrategyEnum.getEnum(businessType);

        // Other strategy values leave sceneData unchanged; a null enum here would throw
        // NullPointerException.
        switch (strategyEnum){
            case QRCODE:
                sceneData = JSONObject.toJSONString(req.getPaymentQrCodeSavingReqDTO());
                break;
            case DEPOSIT:
                sceneData = JSONObject.toJSONString(req.getPaymentDepositSavingReqDTO());
                break;
            case CONSUMPTION:
                sceneData = JSONObject.toJSONString(req.getPaymentConsumptionSavingReqDTO());
                break;
            default:break;
        }
    }

}
