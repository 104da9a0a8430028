/*
 * MapStruct mapper copying a card-purchase sharing saving request into a SharingDepositSaving by
 * property name; INSTANCE holds the generated implementation, and null maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.sharing;

import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingDepositSavingReqDTO;
import com.calbevia.financeservice.business.strategy.domain.SharingDepositSaving;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 购卡分账条件 转 购卡分账配置保存
 */
@Mapper
public interface SharingDepositSavingConvert {

    SharingDepositSavingConvert INSTANCE = Mappers.getMapper(SharingDepositSavingConvert.class);

    SharingDepositSaving toDomain(SharingDepositSavingReqDTO reqDTO);
}
