package com.calbevia.financeservice.business.strategy.factory;

import com.calbevia.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.calbevia.financeinterface.dto.req.payment.PaymentSavingReqDTO;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.convert.payment.PaymentConsumptionMatcherConvert;
import com.calbevia.financeservice.business.strategy.convert.payment.PaymentConsumptionSavingConvert;
import com.calbevia.financeservice.business.strategy.convert.payment.PaymentDepositMatcherConvert;
import com.calbevia.financeservice.business.strategy.convert.payment.PaymentDepositSavingConvert;
import com.calbevia.financeservice.business.strategy.convert.payment.PaymentQrCodeMatcherConvert;
import com.calbevia.financeservice.business.strategy.convert.payment.PaymentQrCodeSavingConvert;
import com.calbevia.financeservice.enums.BizEnum;

public class PaymentStrategyFactory {

    /**
     * type must equal a constant's toString() ignoring case. A null or unknown type matches no
     * branch, since equalsIgnoreCase(null) is false. If obj is not the class a branch casts to, a
     * ClassCastException is thrown.
     */
    public static AProcessor getProcessor(String type, Object obj) {

        if (BizEnum.PAYMENT_CONSUMPTION_MATCHER.toString().equalsIgnoreCase(type)) {
            // Matcher branches expect a PaymentMatchReqDTO and pass along only the part for their
            // kind, here consumption.
            PaymentMatchReqDTO paymentMatchReqDTO = (PaymentMatchReqDTO) obj;
            return PaymentConsumptionMatcherConvert.INSTANCE
                    .toDomain(paymentMatchReqDTO.getPaymentConsumptionMatchReqDTO());

        } else if (BizEnum.PAYMENT_CONSUMPTION_SAVING.toString().equalsIgnoreCase(type)) {
            // Saving branches expect a PaymentSavingReqDTO instead; passing a match request here
            // fails on the cast.
            PaymentSavingReqDTO paymentSavingReqDTO = (PaymentSavingReqDTO) obj;
            return PaymentConsumptionSavingConvert.INSTANCE
                    .toDomain(paymentSavingReqDTO.getPaymentConsumptionSavingReqDTO());

        } else if (BizEnum.PAYMENT_DEPOSIT_MATCHER.toString().equalsIgnoreCase(type)) {
            PaymentMatchReqDTO paymentMatchReqDTO = (PaymentMatchReqDTO) obj;
            return PaymentDepositMatcherConvert.INSTANCE
                    .toDomain(paymentMatchReqDTO.getPaymentDepositMatchReqDTO());

        } else if (BizEnum.PAYMENT_DEPOSIT_SAVING.toString().equalsIgnoreCase(type)) {
            PaymentSavingReqDTO paymentSavingReqDTO = (PaymentSavingReqDTO) obj;
            return PaymentDepositSavingConvert.INSTANCE
                    .toDomain(paymentSavingReqDTO.getPaymentDepositSavingReqDTO());

        } else if (BizEnum.PAYMENT_QRCODE_SAVING.toString().equalsIgnoreCase(type)) {
            PaymentSavingReqDTO paymentSavingReqDTO = (PaymentSavingReqDTO) obj;
            return PaymentQrCodeSavingConvert.INSTANCE
                    .toDomain(paymentSavingReqDTO.getPaymentQrCodeSavingReqDTO());

        } else if (BizEnum.PAYMENT_QRCODE_MATCHER.toString().equalsIgnoreCase(type)) {
            PaymentMatchReqDTO paymentMatchReqDTO = (PaymentMatchReqDTO) obj;
            return PaymentQrCodeMatcherConvert.INSTANCE
                    .toDomain(paymentMatchReqDTO.getPaymentQrCodeMatchReqDTO());
        }

        // Reached for any type outside the six payment constants, so callers must handle a null
        // processor.
        return null;
    }
}
