/*
 * MapStruct mapper copying a QR-code payment match request into a PaymentQrCodeMatcher by property
 * name; INSTANCE holds the generated implementation, and null maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentQrCodeMatchReqDTO;
import com.calbevia.financeservice.business.strategy.domain.PaymentQrCodeMatcher;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 二维码支付场景 转 二维码支付匹配
 */
@Mapper
public interface PaymentQrCodeMatcherConvert {

    PaymentQrCodeMatcherConvert INSTANCE = Mappers.getMapper(PaymentQrCodeMatcherConvert.class);

    PaymentQrCodeMatcher toDomain(PaymentQrCodeMatchReqDTO reqDTO);
}
