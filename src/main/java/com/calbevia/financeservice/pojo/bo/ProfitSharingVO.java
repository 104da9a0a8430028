/*
 * Holds one profit-sharing order, built empty or from a SharingRecordDetail whose id, merchant
 * code and amount are copied in, with purpose preset to "FEE"; merchantName, extInfo and mark stay
 * null there, for callers to fill through Lombok setters.
 */
package com.calbevia.financeservice.pojo.bo;

import com.calbevia.financeservice.pojo.po.SharingRecordDetail;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * 每一个分账订单
 */
@Data
@NoArgsConstructor
public class ProfitSharingVO {

    /**
     * 交易系统自己的分账订单流水号
     */
    private String outSharingNo;

    /**
     * 商户号
     */
    private String mchCode;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 分账金额
     */
    private BigDecimal amount;

    /**
     * 分账用途
     */
    private String purpose;

    /**
     * 扩展信息
     */
    private String extInfo;

    private String mark;

    public ProfitSharingVO(SharingRecordDetail sharingRecordDetail) {
        // A null detail id throws NullPointerException at toString.
        this.outSharingNo = sharingRecordDetail.getSharingDetailId().toString();
        this.mchCode = sharingRecordDetail.getMerchantCode();
        this.amount = sharingRecordDetail.getAmount();
        // 分账用途默认为手续费
        this.setPurpose("FEE");
    }
}
