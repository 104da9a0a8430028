/*
 * MapStruct mapper copying a consumption-payment saving request into a PaymentConsumptionSaving by
 * property name; INSTANCE holds the generated implementation, and a null request maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionSavingReqDTO;
import com.calbevia.financeservice.business.strategy.domain.PaymentConsumptionSaving;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 消费支付条件 转 消费支付配置保存
 */
@Mapper
public interface PaymentConsumptionSavingConvert {

    PaymentConsumptionSavingConvert INSTANCE = Mappers.getMapper(PaymentConsumptionSavingConvert.class);

    PaymentConsumptionSaving toDomain(PaymentConsumptionSavingReqDTO reqDTO);
}
