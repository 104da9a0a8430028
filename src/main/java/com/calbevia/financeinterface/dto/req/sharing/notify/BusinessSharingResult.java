package com.calbevia.financeinterface.dto.req.sharing.notify;

import lombok.Data;

import java.io.Serializable;

/**
 * 支付系统分账结果通知
 */
@Data
public class BusinessSharingResult implements Serializable {

    /** 分账单号（分账明细id） */
    private String outSharingNo;

    /** 分账金额，单位：分 */
    private String totalAmount;

    /** 分账处理状态：SUCCESS 成功，FAIL 失败 */
    private String status;
}
