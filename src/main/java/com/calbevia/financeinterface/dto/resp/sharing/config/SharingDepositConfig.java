package com.calbevia.financeinterface.dto.resp.sharing.config;

import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingDepositSavingReqDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 购卡分账配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SharingDepositConfig extends BaseSharing {

    /** 购卡分账条件 */
    private SharingDepositSavingReqDTO sharingDepositSavingReqDTO;
}
