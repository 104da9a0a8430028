/*
 * Per-order reconciliation record. It holds the order, store, channel and business identity, the
 * reconciliation and trade dates, and a set of amounts: order total, promotion, stored-value
 * deduction, offline payment, refund, merchant receivable, actual payment, difference, fee and
 * merchant credited amount. It also holds a result code. Lombok generates the accessors. conver()
 * turns a row into the response DTO, copying same-named properties and then replacing the result
 * code with its display text.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.ReconciliationResultEnum;
import com.calbevia.financeinterface.dto.resp.reconciliation.ReconciliationOrderDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.beans.BeanUtils;

/**
 * Because callSuper is false, the generated equals and hashCode compare only the fields declared
 * here, so two rows that differ only in inherited BaseEntity fields count as equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "对账结果表-按订单")
public class ReconciliationOrder extends BaseEntity {

	@ApiModelProperty(value = "租户id")
	private Long tenantId;

	@ApiModelProperty(value = "订单编号")
	private String orderNo;

	@ApiModelProperty(value = "对账日期")
	private String reconciliationDate;

	@ApiModelProperty(value = "交易日期")
	private String tradeDate;

	@ApiModelProperty(value = "支付应用code")
	private String applyCode;

	@ApiModelProperty(value = "支付应用")
	private String applyName;

	@ApiModelProperty(value = "子渠道id")
	private String channelId;

	@ApiModelProperty(value = "子渠道")
	private String channelName;

	@ApiModelProperty(value = "门店id")
	private String poiId;

	@ApiModelProperty(value = "门店名称")
	private String poiName;

	@ApiModelProperty(value = "业务类型")
	private String businessType;

	@ApiModelProperty(value = "业务类型名称")
	private String businessTypeName;

	@ApiModelProperty(value = "对账渠道id")
	private String payChannel;

	@ApiModelProperty(value = "对账渠道")
	private String payChannelName;

	@ApiModelProperty(value = "订单金额")
	private BigDecimal totalFee;

	@ApiModelProperty(value = "促销优惠")
	private BigDecimal promotion;

	@ApiModelProperty(value = "储值抵扣")
	private BigDecimal storedValueDeduction;

	@ApiModelProperty(value = "线下支付")
	private BigDecimal offlinePayment;

	@ApiModelProperty(value = "退款")
	private BigDecimal refund;

	@ApiModelProperty(value = "商户应收")
	private BigDecimal shouldAmount;

	@ApiModelProperty(value = "支付实收")
	private BigDecimal realAmount;

	@ApiModelProperty(value = "差额")
	private BigDecimal balance;

	@ApiModelProperty(value = "对账结果")
	private String result;

	@ApiModelProperty(value = "手续费")
	private BigDecimal poundage;

	@ApiModelProperty(value = "商家入账金额")
	private BigDecimal merchantAmount;

	/**
	 * BeanUtils.copyProperties copies each property that is readable here and writable on the DTO
	 * with a matching name and compatible type. DTO properties with no counterpart here keep their
	 * defaults.
	 */
	public ReconciliationOrderDTO conver() {
		ReconciliationOrderDTO res = new ReconciliationOrderDTO();
		BeanUtils.copyProperties(this, res);
		// Only the DTO's copy is rewritten, so this entity keeps its stored result code while the
		// DTO carries the enum's display text.
		res.setResult(ReconciliationResultEnum.getByValue(res.getResult()).display());
		return res;
	}
}
