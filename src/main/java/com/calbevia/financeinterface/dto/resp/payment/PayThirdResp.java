package com.calbevia.financeinterface.dto.resp.payment;

import lombok.Data;

import java.io.Serializable;

/**
 * 中台商户的第三方支付商
 */
@Data
public class PayThirdResp implements Serializable {

    /** 第三方支付类型 */
    private String thirdPayType;

    /** 第三方支付名称 */
    private String thirdPayName;

    /** 商户号 */
    private String mchNum;
}
