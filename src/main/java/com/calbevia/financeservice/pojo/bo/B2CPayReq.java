/*
 * Request for a merchant-to-user transfer in the payment system, built from a TransferReqDTO plus
 * the payee's openId.
 */
package com.calbevia.financeservice.pojo.bo;

import com.calbevia.financeinterface.dto.req.transfer.TransferReqDTO;
import com.igoodsale.framework.utils.SnowFlakeUtils;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * 支付系统转账（商户付款到用户）请求
 */
@Data
@NoArgsConstructor
public class B2CPayReq {

    /** 转账单号（本系统生成） */
    private String outBizNo;

    /** 打款商户号 */
    private String merchantNum;

    /** 收款人openId */
    private String openId;

    /** 转账金额 */
    private BigDecimal amount;

    /** 转账备注 */
    private String remark;

    public B2CPayReq(TransferReqDTO req, String openId) {
        // Each construction draws a fresh snowflake id, so building twice from one request gives
        // two different transfer numbers.
        this.outBizNo = SnowFlakeUtils.getId();
        this.merchantNum = req.getMerchantNum();
        this.openId = openId;
        this.amount = req.getAmount();
        this.remark = req.getRemark();
    }
}
