/*
 * Derives sharing and processing status strings from two amounts, counting the work as done only
 * when both amounts are zero.
 */
package com.calbevia.financeservice.pojo.bo;

import com.calbevia.financeservice.enums.SharingProcessEnum;
import com.calbevia.financeservice.enums.SharingStatusEnum;

import java.math.BigDecimal;

public class SharingRecordStatusBO {

    private BigDecimal sharingAmount;
    private BigDecimal preSharingAmount;
    /**
     * These hold each amount's sign from compareTo (-1, 0 or 1), so scale is ignored and 0.00
     * counts as zero; a null amount makes the constructor throw.
     */
    private int pre;
    private int sharing;

    public SharingRecordStatusBO(BigDecimal sharingAmount, BigDecimal preSharingAmount) {
        this.sharingAmount = sharingAmount;
        this.preSharingAmount = preSharingAmount;
        this.pre = preSharingAmount.compareTo(BigDecimal.ZERO);
        this.sharing = sharingAmount.compareTo(BigDecimal.ZERO);
    }

    /**
     * Any nonzero amount, including a negative one, gives PART; for example, sharing 0 and pre
     * 5.00 gives PART.
     */
    public String getSharingStatus(){
        if(this.pre == 0 && this.sharing == 0){
            return SharingStatusEnum.FINISHED.toString();
        }
        return SharingStatusEnum.PART.toString();
    }

    /**
     * A FAIL status is returned unchanged, so a failure is never replaced by SUCCESS or
     * PROCESSING.
     */
    public String getProcessStatus(String status){
        if(SharingProcessEnum.FAIL.toString().equals(status)){
            return status;
        }
        if(this.pre == 0 && this.sharing == 0){
            return SharingProcessEnum.SUCCESS.toString();
        }
        return SharingProcessEnum.PROCESSING.toString();
    }

}
