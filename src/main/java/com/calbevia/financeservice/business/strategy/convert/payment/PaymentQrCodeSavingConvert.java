/*
 * MapStruct mapper copying a QR-code payment saving request into a PaymentQrCodeSaving by property
 * name, through the generated implementation held in INSTANCE.
 */
package com.calbevia.financeservice.business.strategy.convert.payment;

import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentQrCodeSavingReqDTO;
import com.calbevia.financeservice.business.strategy.domain.PaymentQrCodeSaving;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

/**
 * 二维码支付条件 转 二维码支付配置保存
 */
@Mapper
public interface PaymentQrCodeSavingConvert {

    PaymentQrCodeSavingConvert INSTANCE = Mappers.getMapper(PaymentQrCodeSavingConvert.class);

    /**
     * shopCode is never copied from the request, so it keeps its default after mapping.
     */
    @Mapping(target = "shopCode", ignore = true)
    PaymentQrCodeSaving toDomain(PaymentQrCodeSavingReqDTO reqDTO);
}
