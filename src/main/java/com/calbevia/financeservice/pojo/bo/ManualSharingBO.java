/*
 * Both fields are derived once, in the constructor, from a sharing record's detail list.
 */
package com.calbevia.financeservice.pojo.bo;

import com.calbevia.financeinterface.dto.resp.sharing.record.DetailDTO;
import com.calbevia.financeservice.enums.SharingProcessEnum;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 一条分账记录的待分账金额，及能否人工分账
 */
@Data
public class ManualSharingBO {

    /** 待分账金额：未发送（待处理）和失败的明细金额之和 */
    private BigDecimal preAmount;

    /** 是否可人工分账：有待分账金额 */
    private Boolean manual;

    public ManualSharingBO(List<DetailDTO> details) {
        BigDecimal amount = BigDecimal.ZERO;
        for (DetailDTO detail : details) {
            String processStatus = detail.getProcessStatus();
            boolean pending = SharingProcessEnum.WAITING.toString().equals(processStatus)
                    || SharingProcessEnum.FAIL.toString().equals(processStatus);
            // Null amounts are skipped; for example WAITING 10.00, FAIL 5.00 and PROCESSING 8.00
            // give preAmount 15.00 and manual true.
            if (pending && detail.getAmount() != null) {
                amount = amount.add(detail.getAmount());
            }
        }
        this.preAmount = amount;
        // An empty list leaves preAmount at zero, so manual is false.
        this.manual = amount.compareTo(BigDecimal.ZERO) > 0;
    }
}
