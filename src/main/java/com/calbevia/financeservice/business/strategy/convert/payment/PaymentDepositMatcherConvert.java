/*
 * MapStruct mapper copying a card-purchase payment match request into a PaymentDepositMatcher by
 * property name; INSTANCE holds the generated implementation, and null maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentDepositMatchReqDTO;
import com.calbevia.financeservice.business.strategy.domain.PaymentDepositMatcher;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 购卡支付场景 转 购卡支付匹配
 */
@Mapper
public interface PaymentDepositMatcherConvert {

    PaymentDepositMatcherConvert INSTANCE = Mappers.getMapper(PaymentDepositMatcherConvert.class);

    PaymentDepositMatcher toDomain(PaymentDepositMatchReqDTO reqDTO);
}
