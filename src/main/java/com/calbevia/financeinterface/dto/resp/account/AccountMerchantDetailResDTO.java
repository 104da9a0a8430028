package com.calbevia.financeinterface.dto.resp.account;

import com.calbevia.financeinterface.dto.resp.payment.config.PaymentConfigRespDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 收款账户详情
 */
@Data
public class AccountMerchantDetailResDTO implements Serializable {

    /** 商户号 */
    private String merchantNum;

    /** 商户类型（支付渠道编码） */
    private String merchantType;

    /** 已开通的支付类型 */
    private List<String> payTypeList;

    /** 该账户的支付配置 */
    private PaymentConfigRespDTO paymentConfigRespDTO;
}
