/*
 * Transfer record entity for money paid from a merchant number to a payee phone account. The
 * request constructor builds the row written when a transfer is submitted: it copies the request's
 * tenant, merchant number, payee, amount and remark, and starts in the TRANSFERING state.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.req.transfer.TransferReqDTO;
import com.calbevia.financeservice.enums.TransferEnum;
import com.calbevia.financeservice.enums.YesNoEnum;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 转账记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TransferRecord extends BaseEntity {

    /** 租户id */
    private Long tenantId;

    /** 打款商户号 */
    private String merchantNum;

    /** 收款人账号（手机号） */
    private String payeeAccount;

    /** 转账金额 */
    private BigDecimal amount;

    /** 转账备注 */
    private String remark;

    /** 转账单号 */
    private String outTradeNo;

    /** 支付系统的支付单号 */
    private String tradeNo;

    /** 转账状态：TRANSFERING 处理中，SUCCESS 成功，FAIL 失败 */
    private String transferStatus;

    /** 转账完成时间 */
    private String transferTime;

    /**
     * Declaring the request constructor removes Java's implicit default constructor, so this
     * no-argument one keeps the entity constructible without a request.
     */
    public TransferRecord() {
    }

    /**
     * 提交转账时生成的记录，状态为处理中
     */
    public TransferRecord(TransferReqDTO req) {
        this.tenantId = req.getTenantId();
        this.merchantNum = req.getMerchantNum();
        this.payeeAccount = req.getPayeeAccount();
        this.amount = req.getAmount();
        this.remark = req.getRemark();
        // outTradeNo, tradeNo and transferTime stay null here; only the status flag (YES) and the
        // creation time are filled from outside the request.
        this.transferStatus = TransferEnum.TRANSFERING.toString();
        setStatus(YesNoEnum.YES.value());
        setCreateTime(new Date());
    }
}
