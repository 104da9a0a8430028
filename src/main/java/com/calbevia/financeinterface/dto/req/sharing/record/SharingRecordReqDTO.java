package com.calbevia.financeinterface.dto.req.sharing.record;

import lombok.Data;

import java.io.Serializable;

/**
 * 分账记录分页查询
 */
@Data
public class SharingRecordReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 订单id */
    private String orderId;

    /** 分账状态 */
    private String sharingStatus;

    /** 处理状态 */
    private String processStatus;

    /** 页码 */
    private Integer pageNum;

    /** 每页条数 */
    private Integer pageSize;
}
