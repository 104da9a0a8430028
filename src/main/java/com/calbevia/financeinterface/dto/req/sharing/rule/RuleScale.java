package com.calbevia.financeinterface.dto.req.sharing.rule;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 按比例分账：一个收款商户
 */
@Data
public class RuleScale implements Serializable {

    /** 商户号 */
    private String merchantCode;

    /** 商户名称 */
    private String merchantName;

    /** 分账比例（百分比） */
    private BigDecimal scale;
}
