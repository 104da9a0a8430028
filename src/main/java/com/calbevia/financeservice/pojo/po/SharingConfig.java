/*
 * Persistence entity for a tenant's sharing configuration. Its request constructor copies matching
 * properties from a saving request, assigns a snowflake id when none was given, and parses the
 * tenant id. It then takes the strategy from the business type and serializes only the matching
 * strategy request into sceneData.
 */
package com.calbevia.financeservice.pojo.po;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.sharing.SharingSavingReqDTO;
import com.calbevia.financeservice.enums.StrategyEnum;
import com.igoodsale.framework.utils.SnowFlakeUtils;

import lombok.Data;
import org.springframework.beans.BeanUtils;

@Data
public class SharingConfig extends BaseEntity {

    private Long sharingConfigId;

    private Long tenantId;

    private String tenantName;

    private String strategyType;

    private String thirdType;

    private Integer flag;

    private Long ruleId;

    private String ruleName;

    private String sceneData;


    public SharingConfig() {
    }

    public SharingConfig(SharingSavingReqDTO req) {
        BeanUtils.copyProperties(req, this);
        status = req.getStatus();
        // A missing id gets a new snowflake id, whose string form is parsed to a Long.
        if (sharingConfigId == null || sharingConfigId.equals("")) {
            sharingConfigId = Long.parseLong(SnowFlakeUtils.getId());
        }
        // The request carries the tenant id as text, so a non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        tenantId = Long.parseLong(req.getTenantId());
        strategyType = req.getBusinessType();
        StrategyEnum strategyEnum = StrategyEnum.getEnum(strategyType);
        // scene data holds the strategy-specific request serialized as JSON
        switch (strategyEnum) {
            case CONSUMPTION:
                sceneData = JSONObject.toJSONString(req.getSharingConsumptionSavingReqDTO());
                break;
            case DEPOSIT:
                sceneData = JSONObject.toJSONString(req.getSharingDepositSavingReqDTO());
                break;
            // Strategies other than consumption and deposit leave sceneData as it stood after the
            // property copy.
            default:
                break;
        }
    }
}
