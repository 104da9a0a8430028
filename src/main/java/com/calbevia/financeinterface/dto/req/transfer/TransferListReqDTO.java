package com.calbevia.financeinterface.dto.req.transfer;

import lombok.Data;

import java.io.Serializable;

/**
 * 转账记录查询请求
 */
@Data
public class TransferListReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 转账单号 */
    private String outTradeNo;

    /** 页码 */
    private Integer pageNum;

    /** 每页条数 */
    private Integer pageSize;
}
