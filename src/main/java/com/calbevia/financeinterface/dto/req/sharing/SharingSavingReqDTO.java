package com.calbevia.financeinterface.dto.req.sharing;

import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingConsumptionSavingReqDTO;
import com.calbevia.financeinterface.dto.req.sharing.strategy.SharingDepositSavingReqDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * 分账配置保存/编辑
 */
@Data
public class SharingSavingReqDTO implements Serializable {

    /** 分账配置id，新增时为空 */
    private Long sharingConfigId;

    /** 租户id */
    private String tenantId;

    /** 租户名称 */
    private String tenantName;

    /** 业务类型：CONSUMPTION 消费，DEPOSIT 购卡 */
    private String businessType;

    /** 第三方类型：MYBANK 网商，HYPAY 海盈 */
    private String thirdType;

    /** 是否分账：1 是，0 否 */
    private Integer flag;

    /** 分账规则id */
    private Long ruleId;

    /** 分账规则名称 */
    private String ruleName;

    /** 状态 */
    private Integer status;

    /** 消费分账条件 */
    private SharingConsumptionSavingReqDTO sharingConsumptionSavingReqDTO;

    /** 购卡分账条件 */
    private SharingDepositSavingReqDTO sharingDepositSavingReqDTO;
}
