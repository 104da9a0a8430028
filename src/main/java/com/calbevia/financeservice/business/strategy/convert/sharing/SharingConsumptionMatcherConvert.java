/*
 * MapStruct mapper building a SharingConsumptionMatcher from a PaymentOrderBO by property name;
 * INSTANCE holds the generated implementation, and null maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.sharing;

import com.calbevia.financeservice.business.strategy.domain.SharingConsumptionMatcher;
import com.calbevia.financeservice.pojo.bo.PaymentOrderBO;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 支付订单 转 消费分账匹配
 */
@Mapper
public interface SharingConsumptionMatcherConvert {

    SharingConsumptionMatcherConvert INSTANCE = Mappers.getMapper(SharingConsumptionMatcherConvert.class);

    SharingConsumptionMatcher toDomain(PaymentOrderBO paymentOrderBO);
}
