/*
 * Plain unit tests, with no database, of ReconciliationBill.insertBuildReconBill, which turns a
 * trade bill alone or a trade bill matched with a channel bill into a reconciliation bill. They
 * check balance, trade number, merchant amount, the sign of a refund's real amount and the result
 * code; amounts are compared with compareTo so scale does not matter.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.PayTypeEnum;
import com.calbevia.financeinterface.dto.ReconciliationResultEnum;
import com.calbevia.financeservice.pojo.bo.ChannelBillBO;
import com.calbevia.financeservice.pojo.bo.MongoPaySucessBO;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ReconciliationBillTest {

    private static MongoPaySucessBO.TradeBill tradeBill(String payType, String amount) {
        MongoPaySucessBO.TradeBill bill = new MongoPaySucessBO.TradeBill();
        bill.setTenantId(1L);
        bill.setOrderNo("O1");
        bill.setOutTradeNo("T1");
        bill.setPayType(payType);
        bill.setShouldAmount(new BigDecimal(amount));
        return bill;
    }

    /**
     * Every channel bill here has amount 10.00, refund fee 10.00 and poundage 0.06, with
     * transaction W1 and refund R1, so only the state and channel differ.
     */
    private static ChannelBillBO channelBill(String tradeState, String payChannel) {
        ChannelBillBO bill = new ChannelBillBO();
        bill.setTradeState(tradeState);
        bill.setPayChannel(payChannel);
        bill.setTransactionId("W1");
        bill.setRefundId("R1");
        bill.setShouldAmount(new BigDecimal("10.00"));
        bill.setRefundFee(new BigDecimal("10.00"));
        bill.setPoundage(new BigDecimal("0.06"));
        return bill;
    }

    @Test
    void paymentWithoutChannelBillIsUnbalanced() {
        // With no channel bill the whole 10.00 should-amount stays as balance and the result is
        // unbalanced.
        ReconciliationBill bill = ReconciliationBill.insertBuildReconBill(tradeBill(PayTypeEnum.PAYMENT.value(), "10.00"));
        assertEquals(0, new BigDecimal("10.00").compareTo(bill.getBalance()));
        assertEquals(ReconciliationResultEnum.UNBALANCE_ACCOUNT.value(), bill.getResult());
    }

    @Test
    void paymentWithChannelBillBalances() {
        // Matched payment: the trade number comes from the transaction id W1, the balance falls to
        // zero and the merchant amount is 10.00 minus poundage 0.06, giving 9.94.
        ReconciliationBill bill = ReconciliationBill.insertBuildReconBill(
                tradeBill(PayTypeEnum.PAYMENT.value(), "10.00"), channelBill("SUCCESS", "WECHAT"));
        assertEquals("W1", bill.getTradeNo());
        assertEquals(0, BigDecimal.ZERO.compareTo(bill.getBalance()));
        assertEquals(0, new BigDecimal("9.94").compareTo(bill.getMerchantAmount()));
        assertEquals(ReconciliationResultEnum.BALANCE_ACCOUNT.value(), bill.getResult());
    }

    @Test
    void refundFeeIsNegatedExceptForAlipay() {
        // For a WECHAT refund the refund fee 10.00 becomes a real amount of -10.00 and the trade
        // number is the refund id R1.
        ReconciliationBill wechat = ReconciliationBill.insertBuildReconBill(
                tradeBill(PayTypeEnum.FULL_REFUND.value(), "10.00"), channelBill("REFUND", "WECHAT"));
        assertEquals(0, new BigDecimal("-10.00").compareTo(wechat.getRealAmount()));
        assertEquals("R1", wechat.getTradeNo());

        // For ALIPAY the same fee keeps its sign, 10.00, and the bill comes out unbalanced.
        ReconciliationBill alipay = ReconciliationBill.insertBuildReconBill(
                tradeBill(PayTypeEnum.FULL_REFUND.value(), "10.00"), channelBill("REFUND", "ALIPAY"));
        assertEquals(0, new BigDecimal("10.00").compareTo(alipay.getRealAmount()));
        assertEquals(ReconciliationResultEnum.UNBALANCE_ACCOUNT.value(), alipay.getResult());
    }
}
