/*
 * Holds one merchant's payment-system account data and turns it into an account-list row for a
 * given merchant id.
 */
package com.calbevia.financeservice.pojo.bo;

import com.calbevia.financeinterface.dto.resp.account.AccountMerchantResDTO;
import lombok.Data;

/**
 * 支付系统中商户的账户及开通的支付类型
 */
@Data
public class MerchantPayInfoBO {

    /** 商户号 */
    private String merchantNum;

    /** 商户名称 */
    private String merchantName;

    /** 支付渠道编码 */
    private String chanCode;

    /** 申请编号 */
    private String applyCode;

    /** 已开通的支付类型，逗号分隔，如 TRANSFER */
    private String payTypeList;

    /**
     * 转为账户列表的一行，默认未绑定
     */
    public AccountMerchantResDTO convert(Long merchantId) {
        AccountMerchantResDTO res = new AccountMerchantResDTO();
        res.setMerchantId(merchantId);
        res.setMerchantNum(merchantNum);
        res.setMerchantName(merchantName);
        // The row's merchant type comes from chanCode, bindState is always 0 here, and payTypeList
        // is not carried over.
        res.setMerchantType(chanCode);
        res.setApplyCode(applyCode);
        res.setBindState(0);
        return res;
    }
}
