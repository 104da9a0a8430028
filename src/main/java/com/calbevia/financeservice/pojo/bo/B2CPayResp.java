package com.calbevia.financeservice.pojo.bo;

import lombok.Data;

/**
 * 支付系统转账应答
 */
@Data
public class B2CPayResp {

    /** 支付系统的支付单号 */
    private String paymentNo;

    /** 支付时间 */
    private String paymentTime;
}
