/*
 * Holds one reconciliation error record, with identifiers, store, business type, amounts, channel
 * and result, and builds it in one of two ways. One way takes a bill plus a payment-success
 * record, the other an order plus a bill. Both factories stamp the record as active with fresh
 * timestamps. They differ in which source supplies the amounts and the result. convert() turns a
 * stored record into the response DTO, replacing the stored codes with display text.
 */
package com.calbevia.financeservice.pojo.po;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.calbevia.financeinterface.dto.PayTypeEnum;
import com.calbevia.financeinterface.dto.ReconciliationResultEnum;
import com.calbevia.financeinterface.dto.TradeStateEnum;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationErrorBillDTO;
import com.calbevia.financeservice.constants.ReconciliationConstants;
import com.calbevia.financeservice.enums.YesNoEnum;
import com.calbevia.financeservice.pojo.bo.MongoPaySucessBO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.beans.BeanUtils;

/**
 * Lombok generates accessors, a builder and both constructors. callSuper = false means equals and
 * hashCode compare only the fields declared here and ignore every field inherited from BaseEntity.
 */
@Data
@ApiModel("错账缓存")
@EqualsAndHashCode(callSuper = false)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class ReconciliationErrorBill extends BaseEntity implements Cloneable {
	
		
	
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	private Long tenantId;
	
	/**
	 * 第三方支付流水号
	 */
	@ApiModelProperty(value = "第三方支付流水号")
	private String tradeNo;

	/**
	 * 订单号
	 */
	@ApiModelProperty(value = "订单编号")
	private String orderNo;

	/**
	 * 业务方交易流水号
	 */
	@ApiModelProperty(value = "业务方交易流水号")
	private String outTradeNo;

	/**
	 * 对账日期
	 */
	@ApiModelProperty(value = "对账日期")
	private String reconciliationDate;

	/**
	 * 交易日期
	 */
	@ApiModelProperty(value = "交易日期")
	private String tradeDate;

	/**
	 * 支付应用code
	 */
	@ApiModelProperty(value = "支付应用code")
	private String applyCode;

	/**
	 * 支付应用
	 */
	@ApiModelProperty(value = "支付应用")
	private String applyName;

	/**
	 * 子渠道id
	 */
	@ApiModelProperty(value = "子渠道id")
	private String channelId;

	/**
	 * 子渠道
	 */
	@ApiModelProperty(value = "子渠道")
	private String channelName;

	/**
	 * 门店id
	 */
	@ApiModelProperty(value = "门店id")
	private String poiId;

	/**
	 * 门店名称
	 */
	@ApiModelProperty(value = "门店名称")
	private String poiName;

	/**
	 * 业务类型
	 */
	@ApiModelProperty(value = "业务类型")
	private String businessType;

	/**
	 * 业务类型名称
	 */
	@ApiModelProperty(value = "业务类型名称")
	private String businessTypeName;

	/**
	 * 订单原始金额
	 */
	@ApiModelProperty(value = "订单原始金额")
	private BigDecimal totalFee;

	/**
	 * 商户应收
	 */
	@ApiModelProperty(value = "商户应收")
	private BigDecimal shouldAmount;

	/**
	 * 支付实收
	 */
	@ApiModelProperty(value = "支付实收")
	private BigDecimal realAmount;

	/**
	 * 差额
	 */
	@ApiModelProperty(value = "差额")
	private BigDecimal balance;

	/**
	 * 流水类型
	 */
	@ApiModelProperty(value = "流水类型")
	private String payType;

	/**
	 * 收支类型
	 */
	@ApiModelProperty(value = "收支类型")
	private String tradeState;

	/**
	 * 对账渠道id
	 */
	@ApiModelProperty(value = "对账渠道id")
	private String payChannel;

	/**
	 * 对账渠道
	 */
	@ApiModelProperty(value = "对账渠道")
	private String payChannelName;

	/**
	 * 对账结果
	 */
	@ApiModelProperty(value = "对账结果")
	private String result;

	/**
	 * 操作人
	 */
	@ApiModelProperty(value = "操作人")
	private String operator;

	/**
	 * 操作时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	@ApiModelProperty(value = "操作时间")
	private Date operationTime;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;


	/**
	 * 手续费
	 */
	@ApiModelProperty(value = "手续费")
	private BigDecimal poundage;
	
	/**
	 * 商家入账金额
	 */
	@ApiModelProperty(value = "商家入账金额")
	private BigDecimal merchantAmount;

	/**
	 * Takes identifiers, amounts, pay type, trade state, result and fees from the bill. Takes
	 * dates, application, sub-channel, store, business type, order total and pay channel from
	 * orderBO. Unlike the order-based factory, it records the system operator constant.
	 */
	public static ReconciliationErrorBill build( ReconciliationBill bill, MongoPaySucessBO orderBO ){
		ReconciliationErrorBill res = new ReconciliationErrorBill();
		res.setTenantId(bill.getTenantId());
		res.setTradeNo(bill.getTradeNo());
		res.setOutTradeNo(bill.getOutTradeNo());
		res.setOrderNo(bill.getOrderNo());
		// Descriptive fields from here down to business type come from orderBO, not from the bill.
		res.setReconciliationDate(orderBO.getReconciliationDate());
		res.setTradeDate(orderBO.getTradeDate());
		res.setApplyCode(orderBO.getApplyCode());
		res.setApplyName(orderBO.getApplyName());
		res.setChannelId(orderBO.getChannelId());
		res.setChannelName(orderBO.getChannelName());
		res.setPoiId(orderBO.getPoiId());
		res.setPoiName(orderBO.getPoiName());
		res.setBusinessType(orderBO.getBusinessType());
		res.setBusinessTypeName(orderBO.getBusinessTypeName());
		// The order's original amount is read from the payment record's total pay fee.
		res.setTotalFee(orderBO.getTotalPayFee());
		// Receivable, received and difference are all copied from the bill, so the stored
		// difference is whatever the bill holds and is not recomputed here.
		res.setShouldAmount(bill.getShouldAmount());
		res.setRealAmount(bill.getRealAmount());
		res.setBalance(bill.getBalance());
		res.setPayType(bill.getPayType());
		res.setTradeState(bill.getTradeState());
		res.setPayChannel(orderBO.getPayChannel());
		res.setPayChannelName(orderBO.getPayChannelName());
		res.setResult(bill.getResult());
		res.setOperator(ReconciliationConstants.OPERATOR_SYSTEM);
		// Each timestamp is a separate new Date, so operation, create and update times can differ
		// by a few milliseconds.
		res.setOperationTime(new Date());
		res.setStatus(YesNoEnum.YES.value());
		res.setCreateTime(new Date());
		res.setUpdateTime(new Date());
		res.setPoundage(bill.getPoundage());
		res.setMerchantAmount(bill.getMerchantAmount());

		return res;
	}
	
	/**
	 * Copies matching properties into the DTO, sets the id directly, and then overwrites three
	 * code fields with the display text of the matching enum constant.
	 */
	public ReconciliationErrorBillDTO convert() {
		ReconciliationErrorBillDTO res = new ReconciliationErrorBillDTO();
		BeanUtils.copyProperties(this, res);
		res.setId(this.getId());
		// The value read back is the stored code copied a line earlier, so the lookup runs on the
		// raw code before it is replaced by its display form.
		res.setPayType(PayTypeEnum.getByValue(res.getPayType()).display());
		res.setTradeState(TradeStateEnum.getByValue(res.getTradeState()).getDisplay());
		res.setResult(ReconciliationResultEnum.getByValue(res.getResult()).display());
		return res;
	}
	
	/**
	 * The order supplies tenant, order number, dates, descriptive fields, all amounts, fees, pay
	 * channel and result. The bill contributes only its trade number, business-side trade number,
	 * pay type and trade state.
	 */
	public static ReconciliationErrorBill build(ReconciliationOrder order, ReconciliationBill bill) {
		ReconciliationErrorBill res = new ReconciliationErrorBill();
		res.setTenantId(order.getTenantId());
		// Here the tenant comes from the order, while the bill-based factory reads it from the
		// bill.
		res.setTradeNo(bill.getTradeNo());
		res.setOrderNo(order.getOrderNo());
		res.setOutTradeNo(bill.getOutTradeNo());
		res.setReconciliationDate(order.getReconciliationDate());
		res.setTradeDate(order.getTradeDate());
		res.setApplyCode(order.getApplyCode());
		res.setApplyName(order.getApplyName());
		res.setChannelId(order.getChannelId());
		res.setChannelName(order.getChannelName());
		res.setPoiId(order.getPoiId());
		res.setPoiName(order.getPoiName());
		res.setBusinessType(order.getBusinessType());
		res.setBusinessTypeName(order.getBusinessTypeName());
		res.setTotalFee(order.getTotalFee());
		res.setShouldAmount(order.getShouldAmount());
		res.setRealAmount(order.getRealAmount());
		res.setBalance(order.getBalance());
		res.setPayType(bill.getPayType());
		res.setTradeState(bill.getTradeState());
		res.setPayChannel(order.getPayChannel());
		res.setPayChannelName(order.getPayChannelName());
		res.setResult(order.getResult());
		// The operator is not set here, so records built by this factory keep a null operator
		// unless a caller sets one afterwards.
		res.setOperationTime(new Date());
		res.setStatus(YesNoEnum.YES.value());
		res.setCreateTime(new Date());
		res.setUpdateTime(new Date());
		res.setPoundage(order.getPoundage());
		res.setMerchantAmount(order.getMerchantAmount());
		return res;
	}
}
