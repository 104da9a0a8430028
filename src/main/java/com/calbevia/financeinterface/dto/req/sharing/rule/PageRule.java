package com.calbevia.financeinterface.dto.req.sharing.rule;

import lombok.Data;

import java.io.Serializable;

/**
 * 分账规则分页查询
 */
@Data
public class PageRule implements Serializable {

    /** 租户id */
    private String tenantId;

    /** 页码 */
    private Integer pageNum;

    /** 每页条数 */
    private Integer pageSize;
}
