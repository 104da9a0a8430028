package com.calbevia.financeinterface.dto.req.merchant;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 第三方商户数量
 */
@Data
public class ContactMchCountDTO implements Serializable {

    /** 第三方支付类型 */
    private String thirdPayType;

    /** 第三方支付名称 */
    private String thirdPayName;

    /** 商户数量 */
    private Integer mchCount;

    /** 更新时间 */
    private Date updateTime;
}
