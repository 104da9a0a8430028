package com.calbevia.financeinterface.dto.req.sharing.notify;

import lombok.Data;

import java.io.Serializable;

/**
 * 批量补单通知：一笔已分账的交易
 */
@Data
public class BatchAdditionBill implements Serializable {

    /** 支付流水号 */
    private String outTradeNo;
}
