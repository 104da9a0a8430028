package com.calbevia.financeinterface.dto.resp.account;

import lombok.Data;

import java.io.Serializable;

/**
 * 已绑定的打款账户
 */
@Data
public class BindResDTO implements Serializable {

    /** 关联商户id */
    private Long merchantId;

    /** 商户号 */
    private String merchantNum;

    /** 是否开通转账：0 否，1 是 */
    private Integer isTransfer;
}
