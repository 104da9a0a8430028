/*
 * MapStruct mapper copying a card-purchase payment saving request into a PaymentDepositSaving by
 * property name; INSTANCE holds the generated implementation, and null maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentDepositSavingReqDTO;
import com.calbevia.financeservice.business.strategy.domain.PaymentDepositSaving;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 购卡支付条件 转 购卡支付配置保存
 */
@Mapper
public interface PaymentDepositSavingConvert {

    PaymentDepositSavingConvert INSTANCE = Mappers.getMapper(PaymentDepositSavingConvert.class);

    PaymentDepositSaving toDomain(PaymentDepositSavingReqDTO reqDTO);
}
