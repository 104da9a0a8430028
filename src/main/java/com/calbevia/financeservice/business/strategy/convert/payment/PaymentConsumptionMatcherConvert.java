/*
 * MapStruct mapper copying a consumption-payment match request into a PaymentConsumptionMatcher by
 * property name; INSTANCE holds the generated implementation, and a null request maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionMatchReqDTO;
import com.calbevia.financeservice.business.strategy.domain.PaymentConsumptionMatcher;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 消费支付场景 转 消费支付匹配
 */
@Mapper
public interface PaymentConsumptionMatcherConvert {

    PaymentConsumptionMatcherConvert INSTANCE = Mappers.getMapper(PaymentConsumptionMatcherConvert.class);

    PaymentConsumptionMatcher toDomain(PaymentConsumptionMatchReqDTO reqDTO);
}
