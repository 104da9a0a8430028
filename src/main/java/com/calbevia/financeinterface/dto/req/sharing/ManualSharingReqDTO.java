package com.calbevia.financeinterface.dto.req.sharing;

import com.calbevia.financeinterface.dto.req.sharing.manual.ManualRule;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 人工分账请求
 */
@Data
public class ManualSharingReqDTO implements Serializable {

    /** 分账方式：SCALE 按比例，AMOUNT 按金额 */
    private String ruleType;

    /** 订单id */
    private String orderId;

    /** 分账记录id，第一次人工分账时为空 */
    private String sharingRecordId;

    /** 分账总金额 */
    private BigDecimal amount;

    /** 分账商户及比例/金额 */
    private List<ManualRule> manualRuleList;
}
