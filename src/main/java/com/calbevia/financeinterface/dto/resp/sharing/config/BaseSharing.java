package com.calbevia.financeinterface.dto.resp.sharing.config;

import lombok.Data;

import java.io.Serializable;

/**
 * 分账配置的公共信息
 */
@Data
public class BaseSharing implements Serializable {

    /** 分账配置id */
    private String sharingConfigId;

    /** 是否分账：1 是，0 否 */
    private Integer flag;

    /** 分账规则id */
    private String ruleId;

    /** 分账规则名称 */
    private String ruleName;
}
