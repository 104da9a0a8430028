package com.calbevia.financeinterface.dto.req.sharing.manual;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 人工分账规则：一个收款商户
 */
@Data
public class ManualRule implements Serializable {

    /** 商户号 */
    private String merchantCode;

    /** 商户名称 */
    private String merchantName;

    /** 分账比例（百分比）或分账金额 */
    private BigDecimal number;
}
