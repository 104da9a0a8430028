/*
 * Groups sharing-configuration rows by strategy type into consumption and deposit response
 * objects. Each object carries the common id, flag and rule fields, plus its strategy-specific
 * settings parsed from the row's JSON scene data. init drives the work and delegates the shared
 * fields to setBaseSharing. The constructor-set bizCode, amount and single config are kept for
 * callers and are not read by init.
 */
package com.calbevia.financeservice.pojo.bo;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingConsumptionSavingReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingDepositSavingReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.config.BaseSharing;
import com.calbevia.financeinterface.dto.resp.sharing.config.SharingConsumptionConfig;
import com.calbevia.financeinterface.dto.resp.sharing.config.SharingDepositConfig;
import com.calbevia.financeservice.enums.StrategyEnum;
import com.calbevia.financeservice.pojo.po.SharingConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SharingConfigBO {

    private String bizCode;

    private BigDecimal amount;

    private SharingConfig sharingConfig;

    /**
     * Initialised empty so init can append without null checks. init never clears it, so a second
     * call adds to the entries already present.
     */
    private List<SharingConsumptionConfig> consumptionConfigList = new ArrayList<>();

    private List<SharingDepositConfig> depositConfigList = new ArrayList<>();

    public SharingConfigBO(String bizCode, SharingConfig sharingConfig,BigDecimal amount) {
        this.bizCode = bizCode;
        this.sharingConfig = sharingConfig;
        this.amount = amount;
    }

    public SharingConfigBO() {
    }

    /**
     * sharingConfigs must not be null. Strategy types are matched ignoring case, and a row whose
     * strategyType is neither CONSUMPTION nor DEPOSIT is skipped without error. Example: rows of
     * type consumption, DEPOSIT and other give one entry in each list and drop the third.
     */
    public void init(List<SharingConfig> sharingConfigs) {
        for (SharingConfig sharingConfig : sharingConfigs) {
            String strategyType = sharingConfig.getStrategyType();
            String sceneData = sharingConfig.getSceneData();
            if (StrategyEnum.CONSUMPTION.getValue().equalsIgnoreCase(strategyType)) {
                SharingConsumptionConfig sharingConsumptionConfig = new SharingConsumptionConfig();
                setBaseSharing(sharingConfig, sharingConsumptionConfig);
                sharingConsumptionConfig.setSharingConsumptionSavingReqDTO(
                        JSONObject.parseObject(sceneData, SharingConsumptionSavingReqDTO.class));
                consumptionConfigList.add(sharingConsumptionConfig);
            } else if (StrategyEnum.DEPOSIT.getValue().equalsIgnoreCase(strategyType)) {
                SharingDepositConfig sharingDepositConfig = new SharingDepositConfig();
                setBaseSharing(sharingConfig, sharingDepositConfig);
                sharingDepositConfig
                        .setSharingDepositSavingReqDTO(JSONObject.parseObject(sceneData, SharingDepositSavingReqDTO.class));
                depositConfigList.add(sharingDepositConfig);
            }
        }
    }

    /**
     * sharingConfigId and ruleId must both be non-null, since each is turned into a string with
     * toString.
     */
    private void setBaseSharing(SharingConfig sharingConfig, BaseSharing baseSharing) {
        baseSharing.setSharingConfigId(sharingConfig.getSharingConfigId().toString());
        baseSharing.setFlag(sharingConfig.getFlag());
        baseSharing.setRuleId(sharingConfig.getRuleId().toString());
        baseSharing.setRuleName(sharingConfig.getRuleName());
    }
}
