package com.calbevia.financeinterface.dto.resp.sharing.config;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 租户的分账配置列表（没有配置时为空列表）
 */
@Data
public class SharingConfigRespDTO implements Serializable {

    /** 消费分账配置 */
    private List<SharingConsumptionConfig> consumptionConfigList = new ArrayList<>();

    /** 购卡分账配置 */
    private List<SharingDepositConfig> depositConfigList = new ArrayList<>();
}
