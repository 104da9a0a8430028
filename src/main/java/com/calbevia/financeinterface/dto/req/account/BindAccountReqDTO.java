package com.calbevia.financeinterface.dto.req.account;

import lombok.Data;

import java.io.Serializable;

/**
 * 绑定收款账户请求
 */
@Data
public class BindAccountReqDTO implements Serializable {

    /** 租户id */
    private Long tenantId;

    /** 视图id，为空时新增，否则编辑 */
    private String viewId;

    /** 关联商户id */
    private Long merchantId;

    /** 商户号 */
    private String merchantNum;

    /** 商户名称 */
    private String merchantName;

    /** 业务类型 */
    private String businessType;

    /** 申请编号 */
    private String applyCode;
}
