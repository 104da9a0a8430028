/*
 * MapStruct mapper building a SharingDepositMatcher from a PaymentOrderBO by property name;
 * INSTANCE holds the generated implementation, and null maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.sharing;

import com.calbevia.financeservice.business.strategy.domain.SharingDepositMatcher;
import com.calbevia.financeservice.pojo.bo.PaymentOrderBO;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 支付订单 转 购卡分账匹配
 */
@Mapper
public interface SharingDepositMatcherConvert {

    SharingDepositMatcherConvert INSTANCE = Mappers.getMapper(SharingDepositMatcherConvert.class);

    SharingDepositMatcher toDomain(PaymentOrderBO paymentOrderBO);
}
