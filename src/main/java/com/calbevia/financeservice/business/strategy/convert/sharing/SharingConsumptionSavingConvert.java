/*
 * MapStruct mapper copying a consumption sharing saving request into a SharingConsumptionSaving by
 * property name; INSTANCE holds the generated implementation, and null maps to null.
 */
package com.calbevia.financeservice.business.strategy.convert.sharing;

import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingConsumptionSavingReqDTO;
import com.calbevia.financeservice.business.strategy.domain.SharingConsumptionSaving;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * 消费分账条件 转 消费分账配置保存
 */
@Mapper
public interface SharingConsumptionSavingConvert {

    SharingConsumptionSavingConvert INSTANCE = Mappers.getMapper(SharingConsumptionSavingConvert.class);

    SharingConsumptionSaving toDomain(SharingConsumptionSavingReqDTO reqDTO);
}
