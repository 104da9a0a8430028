package com.calbevia.financeservice.pojo.bo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 分账 BO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProfitSharingReqVO {

    /**
     * 交易系统自己的分账请求流水号
     */
    private String outTradeNo;

    /**
     * 分账规则代码
     */
    private String ruleId;

    /**
     * 分账结果的异步通知消息地址
     */
    private String sharingNotifyUrl;

    /**
     * 分账条目，对应 ProfitSharingVO 类型
     */
    private List<ProfitSharingVO> profitSharingVOList;
}
