package com.calbevia.financeservice.pojo.po;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户转账信息（收款人的openId）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserTransferInfo extends BaseEntity {

    /** 手机号 */
    private String phone;

    /** 商户号 */
    private String merchantNum;

    /** openId */
    private String openId;
}
