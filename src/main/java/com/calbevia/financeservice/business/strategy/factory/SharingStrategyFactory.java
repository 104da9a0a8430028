/*
 * Turns a sharing request into a strategy processor, chosen by a type string that names a BizEnum
 * constant. Saving types convert one part of a SharingSavingReqDTO. Matcher types convert a whole
 * PaymentOrderBO.
 */
package com.calbevia.financeservice.business.strategy.factory;

import com.calbevia.financeinterface.dto.req.sharing.SharingSavingReqDTO;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.convert.sharing.SharingConsumptionMatcherConvert;
import com.calbevia.financeservice.business.strategy.convert.sharing.SharingConsumptionSavingConvert;
import com.calbevia.financeservice.business.strategy.convert.sharing.SharingDepositMatcherConvert;
import com.calbevia.financeservice.business.strategy.convert.sharing.SharingDepositSavingConvert;
import com.calbevia.financeservice.enums.BizEnum;
import com.calbevia.financeservice.pojo.bo.PaymentOrderBO;

public class SharingStrategyFactory {

    /**
     * Type matching ignores case. A null or unrecognized type returns null, and an obj of the
     * wrong class throws ClassCastException at the cast.
     */
    public static AProcessor getProcessor(String type, Object obj) {

        // Saving types pass only the sub-DTO for their kind, consumption or deposit, to the
        // converter.
        if (BizEnum.SHARING_CONSUMPTION_SAVING.toString().equalsIgnoreCase(type)) {
            SharingSavingReqDTO sharingSavingReqDTO = (SharingSavingReqDTO) obj;
            return SharingConsumptionSavingConvert.INSTANCE
                    .toDomain(sharingSavingReqDTO.getSharingConsumptionSavingReqDTO());

        } else if (BizEnum.SHARING_DEPOSIT_SAVING.toString().equalsIgnoreCase(type)) {
            SharingSavingReqDTO sharingSavingReqDTO = (SharingSavingReqDTO) obj;
            return SharingDepositSavingConvert.INSTANCE
                    .toDomain(sharingSavingReqDTO.getSharingDepositSavingReqDTO());

        } else if (BizEnum.SHARING_CONSUMPTION_MATCHER.toString().equalsIgnoreCase(type)) {
            // Matcher types take the payment order itself rather than a sharing request DTO.
            PaymentOrderBO paymentOrderBO = (PaymentOrderBO) obj;
            return SharingConsumptionMatcherConvert.INSTANCE
                    .toDomain(paymentOrderBO);

        } else if (BizEnum.SHARING_DEPOSIT_MATCHER.toString().equalsIgnoreCase(type)) {
            PaymentOrderBO paymentOrderBO = (PaymentOrderBO) obj;
            return SharingDepositMatcherConvert.INSTANCE
                    .toDomain(paymentOrderBO);
        }

        // Reached for any type outside the four sharing constants.
        return null;
    }
}
