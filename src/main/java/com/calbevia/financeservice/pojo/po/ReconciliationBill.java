/*
 * Builds one bill-level reconciliation row from a business trade bill, optionally matched against
 * a channel bill. The one-argument factory records only the expected amount with zero received.
 * The two-argument factory starts from that row, overlays the channel's id and amounts for a
 * payment or refund state, then recomputes balance, result and operation. Balance is always
 * expected minus received.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.PayTypeEnum;
import com.calbevia.financeinterface.dto.ReconciliationResultEnum;
import com.calbevia.financeinterface.dto.TradeStateEnum;
import com.calbevia.financeservice.constants.ReconciliationConstants;
import com.calbevia.financeservice.enums.ReconciliationOperationEnum;
import com.calbevia.financeservice.enums.YesNoEnum;
import com.calbevia.financeservice.pojo.bo.ChannelBillBO;
import com.calbevia.financeservice.pojo.bo.MongoPaySucessBO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ApiModel(value = "对账结果表-按账单")
public class ReconciliationBill extends BaseEntity {

	@ApiModelProperty(value = "租户id")
	private Long tenantId;

	@ApiModelProperty(value = "第三方支付流水号")
	private String tradeNo;

	@ApiModelProperty(value = "订单编号")
	private String orderNo;

	@ApiModelProperty(value = "业务方交易流水号")
	private String outTradeNo;

	@ApiModelProperty(value = "对账日期")
	private String reconciliationDate;

	@ApiModelProperty(value = "交易日期")
	private String tradeDate;

	@ApiModelProperty(value = "商户应收")
	private BigDecimal shouldAmount;

	@ApiModelProperty(value = "支付实收")
	private BigDecimal realAmount;

	@ApiModelProperty(value = "差额")
	private BigDecimal balance;

	@ApiModelProperty(value = "流水类型")
	private String payType;

	@ApiModelProperty(value = "收支类型")
	private String tradeState;

	@ApiModelProperty(value = "对账结果")
	private String result;

	/**
	 * Set from the balance through ReconciliationOperationEnum.matchReconRes, alongside result.
	 */
	@ApiModelProperty(value = "操作（是否已移至错账缓存）")
	private Integer operation;

	@ApiModelProperty(value = "手续费")
	private BigDecimal poundage;

	@ApiModelProperty(value = "商家入账金额")
	private BigDecimal merchantAmount;

	public static ReconciliationBill insertBuildReconBill(MongoPaySucessBO.TradeBill serviceBill) {
		ReconciliationBill res = new ReconciliationBill();
		res.setTenantId(serviceBill.getTenantId());
		// The business trade number stands in for the third-party number until a channel bill
		// supplies its own id.
		res.setTradeNo(serviceBill.getOutTradeNo());
		res.setOrderNo(serviceBill.getOrderNo());
		res.setOutTradeNo(serviceBill.getOutTradeNo());
		res.setReconciliationDate(serviceBill.getReconciliationDate());
		res.setTradeDate(serviceBill.getTradeDate());
		String payType = serviceBill.getPayType();
		res.setPayType(payType);
		res.setTradeState(PayTypeEnum.PAYMENT.value().equals(payType) ?
				TradeStateEnum.PAYMENT.getValue() : TradeStateEnum.REFUND.getValue());
		// PayTypeEnum.isNegate sets the sign of the expected amount for this pay type, and the
		// balance inherits that sign.
		res.setShouldAmount(PayTypeEnum.isNegate(payType,serviceBill.getShouldAmount()));
		// With nothing received yet, the balance equals the expected amount, e.g. 100 expected
		// gives a balance of 100.
		res.setRealAmount(new BigDecimal("0"));
		BigDecimal balance = getBalance(res);
		res.setBalance(balance);
		res.setResult(ReconciliationResultEnum.matchReconRes(balance));
		res.setOperation(ReconciliationOperationEnum.matchReconRes(balance));
		res.setStatus(YesNoEnum.YES.value());
		res.setCreateTime(new Date());
		res.setUpdateTime(new Date());
		res.setPoundage(new BigDecimal("0"));
		res.setMerchantAmount(new BigDecimal("0"));
		return res;
	}

	/**
	 * Both amounts must be non-null. Each factory sets them before calling this.
	 */
	private static BigDecimal getBalance(ReconciliationBill res) {
		return res.getShouldAmount().subtract(res.getRealAmount());
	}

	public static ReconciliationBill insertBuildReconBill(MongoPaySucessBO.TradeBill serviceBill, ChannelBillBO channelBillBO) {

		ReconciliationBill res = insertBuildReconBill(serviceBill);
		res.setPoundage(channelBillBO.getPoundage());
		// For a payment, the merchant amount is the channel amount minus the fee, e.g. 100 - 0.6 =
		// 99.4.
		if (ReconciliationConstants.PAYMENT.equals(channelBillBO.getTradeState())) {
			res.setTradeNo(channelBillBO.getTransactionId());
			res.setRealAmount(channelBillBO.getShouldAmount());
			res.setMerchantAmount(channelBillBO.getShouldAmount().subtract(channelBillBO.getPoundage()));
		}
		// A state that is neither payment nor refund changes only the poundage, so the recomputed
		// balance stays as before.
		if (ReconciliationConstants.REFUND.equals(channelBillBO.getTradeState())) {
			res.setTradeNo(channelBillBO.getRefundId());
			// Overrides the sign from isNegate with the plain negation of the business amount,
			// e.g. 50 becomes -50.
			res.setShouldAmount(serviceBill.getShouldAmount().negate());
			BigDecimal refundFee = channelBillBO.getRefundFee();
			// Alipay reports the refund fee already signed; other channels need it negated
			if ("ALIPAY".equals(channelBillBO.getPayChannel())) {
				res.setRealAmount(refundFee);
			}else {
				res.setRealAmount(refundFee.negate());
			}
			// For a refund, the merchant amount is the signed refund itself, with no fee deducted.
			res.setMerchantAmount(res.getRealAmount());
		}
		// Recomputed because the amounts above may have changed. A non-Alipay refund fee of 50
		// against -50 expected gives a balance of 0.
		BigDecimal balance = getBalance(res);
		res.setBalance(balance);
		res.setResult(ReconciliationResultEnum.matchReconRes(balance));
		res.setOperation(ReconciliationOperationEnum.matchReconRes(balance));
		return res;
	}
}
