package com.calbevia.financeinterface.dto.resp.sharing.config;

import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingConsumptionSavingReqDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消费分账配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SharingConsumptionConfig extends BaseSharing {

    /** 消费分账条件 */
    private SharingConsumptionSavingReqDTO sharingConsumptionSavingReqDTO;
}
