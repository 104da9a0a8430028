/*
 * Holds one channel e-commerce bill line for a tenant and turns it into the response DTO the
 * finance interface returns. Text fields such as dates, times and ids are kept as plain strings.
 * Money fields are BigDecimal, and the pay type is kept as a raw string value. The static convert
 * method copies a subset of the fields into ChannelECommerceOrderRespDTO, turning the pay type
 * into its display text on the way. equals, hashCode and toString cover the fourteen fields
 * declared here, and equals and hashCode use the same fields so that equal objects always hash
 * alike.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.PayTypeEnum;
import com.calbevia.financeinterface.dto.resp.ecommerce.ChannelECommerceOrderRespDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * Plain mutable bean: every field starts null and is set through the setters or the all-arguments
 * constructor. Fields inherited from BaseEntity take no part in equals, hashCode or toString,
 * which read only this class's getters.
 */
@ApiModel(value = "渠道电商账单")
public class ChannelECommerceOrder extends BaseEntity{

    /**
     * Kept on the entity and used in equals and hashCode, but convert never copies it, so the
     * response DTO carries no tenant.
     */
    @ApiModelProperty("租户id")
    private Long tenantId;

    @ApiModelProperty("订单编号")
    private String orderNo;

    /**
     * Stored as text with no parsing or format check in this class. convert does not copy it, so
     * the response gets no separate date field.
     */
    @ApiModelProperty("交易日期")
    private String transactionDate;

    /**
     * convert passes this unchanged to the DTO's payTime, so whatever format is stored here is
     * what callers of the DTO see.
     */
    @ApiModelProperty("交易时间")
    private String transactionTime;

    @ApiModelProperty("子渠道id")
    private String channelId;

    @ApiModelProperty("子渠道名称")
    private String channelName ;

    @ApiModelProperty("门店id")
    private String poiId;

    @ApiModelProperty("门店名称")
    private String poiName;

    /**
     * The amount fields may each be null and are never combined here. Nothing in this class checks
     * that they add up to one another. Their BigDecimal scale matters for equality, as noted in
     * equals.
     */
    @ApiModelProperty("订单金额")
    private BigDecimal orderAmount;

    @ApiModelProperty("用户实付")
    private BigDecimal userPay;

    @ApiModelProperty("渠道电商服务费")
    private BigDecimal platformCharge;

    /**
     * Holds the raw pay type value, not its display text. convert resolves it through PayTypeEnum,
     * so it must be a value that PayTypeEnum.getByValue accepts.
     */
    @ApiModelProperty("流水类型")
    private String payType;

    @ApiModelProperty("退款")
    private BigDecimal refund;

    @ApiModelProperty("商户应收")
    private BigDecimal mchReceive;

    /**
     * Builds a fresh DTO field by field from o; a null o throws NullPointerException at the first
     * getter call. tenantId and transactionDate are left out, and transactionTime is renamed to
     * payTime. Only payType is transformed. Every other copied value is passed through as the same
     * reference.
     */
    public static ChannelECommerceOrderRespDTO convert(ChannelECommerceOrder o) {
        ChannelECommerceOrderRespDTO res = new ChannelECommerceOrderRespDTO();
        res.setOrderNo(o.getOrderNo());
        res.setPayTime(o.getTransactionTime());
        res.setChannelId(o.getChannelId());
        res.setChannelName(o.getChannelName());
        res.setPoiId(o.getPoiId());
        res.setPoiName(o.getPoiName());
        // The DTO receives the display form of the pay type from PayTypeEnum rather than the
        // stored value, so a changed enum display text changes the response without touching
        // stored data.
        res.setPayType(PayTypeEnum.getByValue(o.getPayType()).display());
        // The BigDecimal references are shared with the DTO, not copied; BigDecimal is immutable,
        // so neither side can change the other's amount.
        res.setOrderAmount(o.getOrderAmount());
        res.setUserPay(o.getUserPay());
        res.setPlatformCharge(o.getPlatformCharge());
        res.setRefund(o.getRefund());
        res.setMchReceive(o.getMchReceive());
        return res;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getTransactionDate() {
        return this.transactionDate;
    }

    public String getTransactionTime() {
        return this.transactionTime;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public BigDecimal getOrderAmount() {
        return this.orderAmount;
    }

    public BigDecimal getUserPay() {
        return this.userPay;
    }

    public BigDecimal getPlatformCharge() {
        return this.platformCharge;
    }

    public String getPayType() {
        return this.payType;
    }

    public BigDecimal getRefund() {
        return this.refund;
    }

    public BigDecimal getMchReceive() {
        return this.mchReceive;
    }

    public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTransactionDate(final String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionTime(final String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public void setChannelId(final String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(final String channelName) {
        this.channelName = channelName;
    }

    public void setPoiId(final String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(final String poiName) {
        this.poiName = poiName;
    }

    public void setOrderAmount(final BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setUserPay(final BigDecimal userPay) {
        this.userPay = userPay;
    }

    public void setPlatformCharge(final BigDecimal platformCharge) {
        this.platformCharge = platformCharge;
    }

    public void setPayType(final String payType) {
        this.payType = payType;
    }

    public void setRefund(final BigDecimal refund) {
        this.refund = refund;
    }

    public void setMchReceive(final BigDecimal mchReceive) {
        this.mchReceive = mchReceive;
    }

    /**
     * Prints all fourteen fields through their getters; a null field appears as the text null, and
     * amounts print in BigDecimal's own string form, scale included.
     */
    public String toString() {
        return "ChannelECommerceOrder(tenantId=" + this.getTenantId() + ", orderNo=" + this.getOrderNo() + ", transactionDate=" + this.getTransactionDate() + ", transactionTime=" + this.getTransactionTime() + ", channelId=" + this.getChannelId() + ", channelName=" + this.getChannelName() + ", poiId=" + this.getPoiId() + ", poiName=" + this.getPoiName() + ", orderAmount=" + this.getOrderAmount() + ", userPay=" + this.getUserPay() + ", platformCharge=" + this.getPlatformCharge() + ", payType=" + this.getPayType() + ", refund=" + this.getRefund() + ", mchReceive=" + this.getMchReceive() + ")";
    }

    /**
     * Leaves every field null; callers fill it through the setters before convert or equals are
     * useful.
     */
    public ChannelECommerceOrder() {
    }

    /**
     * Arguments must follow the field declaration order exactly. Many neighbouring parameters
     * share a type, such as the six String fields from orderNo to poiName, so a swapped pair still
     * compiles and silently stores values in the wrong fields.
     */
    public ChannelECommerceOrder(final Long tenantId, final String orderNo, final String transactionDate, final String transactionTime, final String channelId, final String channelName, final String poiId, final String poiName, final BigDecimal orderAmount, final BigDecimal userPay, final BigDecimal platformCharge, final String payType, final BigDecimal refund, final BigDecimal mchReceive) {
        this.tenantId = tenantId;
        this.orderNo = orderNo;
        this.transactionDate = transactionDate;
        this.transactionTime = transactionTime;
        this.channelId = channelId;
        this.channelName = channelName;
        this.poiId = poiId;
        this.poiName = poiName;
        this.orderAmount = orderAmount;
        this.userPay = userPay;
        this.platformCharge = platformCharge;
        this.payType = payType;
        this.refund = refund;
        this.mchReceive = mchReceive;
    }

    /**
     * Two orders are equal when both pass each other's canEqual check and all fourteen fields
     * match pairwise, with two nulls counting as a match. The first differing field ends the
     * comparison with false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ChannelECommerceOrder)) {
            return false;
        } else {
            ChannelECommerceOrder other = (ChannelECommerceOrder)o;
            // Asks the other object whether it accepts this one, so that a subclass overriding
            // canEqual can refuse equality and keep equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // The labeled block is another way of writing the null-safe comparison: break
                // skips the return false when both values are null or equal. Any other case falls
                // through to return false.
                tenantIdEqual: {
                    Object this$tenantId = this.getTenantId();
                    Object other$tenantId = other.getTenantId();
                    if (this$tenantId == null) {
                        if (other$tenantId == null) {
                            break tenantIdEqual;
                        }
                    } else if (this$tenantId.equals(other$tenantId)) {
                        break tenantIdEqual;
                    }

                    return false;
                }

                // Same null-safe rule written without a label: a null on one side only, or unequal
                // values, returns false at once.
                Object this$orderNo = this.getOrderNo();
                Object other$orderNo = other.getOrderNo();
                if (this$orderNo == null) {
                    if (other$orderNo != null) {
                        return false;
                    }
                } else if (!this$orderNo.equals(other$orderNo)) {
                    return false;
                }

                transactionDateEqual: {
                    Object this$transactionDate = this.getTransactionDate();
                    Object other$transactionDate = other.getTransactionDate();
                    if (this$transactionDate == null) {
                        if (other$transactionDate == null) {
                            break transactionDateEqual;
                        }
                    } else if (this$transactionDate.equals(other$transactionDate)) {
                        break transactionDateEqual;
                    }

                    return false;
                }

                transactionTimeEqual: {
                    Object this$transactionTime = this.getTransactionTime();
                    Object other$transactionTime = other.getTransactionTime();
                    if (this$transactionTime == null) {
                        if (other$transactionTime == null) {
                            break transactionTimeEqual;
                        }
                    } else if (this$transactionTime.equals(other$transactionTime)) {
                        break transactionTimeEqual;
                    }

                    return false;
                }

                channelIdEqual: {
                    Object this$channelId = this.getChannelId();
                    Object other$channelId = other.getChannelId();
                    if (this$channelId == null) {
                        if (other$channelId == null) {
                            break channelIdEqual;
                        }
                    } else if (this$channelId.equals(other$channelId)) {
                        break channelIdEqual;
                    }

                    return false;
                }

                Object this$channelName = this.getChannelName();
                Object other$channelName = other.getChannelName();
                if (this$channelName == null) {
                    if (other$channelName != null) {
                        return false;
                    }
                } else if (!this$channelName.equals(other$channelName)) {
                    return false;
                }

                poiIdEqual: {
                    Object this$poiId = this.getPoiId();
                    Object other$poiId = other.getPoiId();
                    if (this$poiId == null) {
                        if (other$poiId == null) {
                            break poiIdEqual;
                        }
                    } else if (this$poiId.equals(other$poiId)) {
                        break poiIdEqual;
                    }

                    return false;
                }

                Object this$poiName = this.getPoiName();
                Object other$poiName = other.getPoiName();
                if (this$poiName == null) {
                    if (other$poiName != null) {
                        return false;
                    }
                } else if (!this$poiName.equals(other$poiName)) {
                    return false;
                }

                // BigDecimal.equals compares scale as well as value, so an orderAmount of 10.0 and
                // one of 10.00 make two orders unequal. The same rule applies to every amount
                // field below.
                orderAmountEqual: {
                    Object this$orderAmount = this.getOrderAmount();
                    Object other$orderAmount = other.getOrderAmount();
                    if (this$orderAmount == null) {
                        if (other$orderAmount == null) {
                            break orderAmountEqual;
                        }
                    } else if (this$orderAmount.equals(other$orderAmount)) {
                        break orderAmountEqual;
                    }

                    return false;
                }

                Object this$userPay = this.getUserPay();
                Object other$userPay = other.getUserPay();
                if (this$userPay == null) {
                    if (other$userPay != null) {
                        return false;
                    }
                } else if (!this$userPay.equals(other$userPay)) {
                    return false;
                }

                platformChargeEqual: {
                    Object this$platformCharge = this.getPlatformCharge();
                    Object other$platformCharge = other.getPlatformCharge();
                    if (this$platformCharge == null) {
                        if (other$platformCharge == null) {
                            break platformChargeEqual;
                        }
                    } else if (this$platformCharge.equals(other$platformCharge)) {
                        break platformChargeEqual;
                    }

                    return false;
                }

                payTypeEqual: {
                    Object this$payType = this.getPayType();
                    Object other$payType = other.getPayType();
                    if (this$payType == null) {
                        if (other$payType == null) {
                            break payTypeEqual;
                        }
                    } else if (this$payType.equals(other$payType)) {
                        break payTypeEqual;
                    }

                    return false;
                }

                Object this$refund = this.getRefund();
                Object other$refund = other.getRefund();
                if (this$refund == null) {
                    if (other$refund != null) {
                        return false;
                    }
                } else if (!this$refund.equals(other$refund)) {
                    return false;
                }

                Object this$mchReceive = this.getMchReceive();
                Object other$mchReceive = other.getMchReceive();
                if (this$mchReceive == null) {
                    if (other$mchReceive != null) {
                        return false;
                    }
                } else if (!this$mchReceive.equals(other$mchReceive)) {
                    return false;
                }

                // Reached only after all fourteen field comparisons have matched.
                return true;
            }
        }
    }

    /**
     * Accepts any ChannelECommerceOrder, subclasses included; equals calls it on the other object
     * so both sides agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ChannelECommerceOrder;
    }

    /**
     * Folds each of the fourteen fields into the result in the same order equals checks them, so
     * orders equal under equals always produce the same hash. Because BigDecimal hashes by scale
     * too, 10.0 and 10.00 will generally give different hashes, matching equals.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $tenantId = this.getTenantId();
        // A null field adds the constant 43. For example, when tenantId and orderNo are both null,
        // the result goes 1 to 1 * 59 + 43 = 102 and then to 102 * 59 + 43 = 6061.
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        Object $transactionDate = this.getTransactionDate();
        result = result * PRIME + ($transactionDate == null ? 43 : $transactionDate.hashCode());
        Object $transactionTime = this.getTransactionTime();
        result = result * PRIME + ($transactionTime == null ? 43 : $transactionTime.hashCode());
        Object $channelId = this.getChannelId();
        result = result * PRIME + ($channelId == null ? 43 : $channelId.hashCode());
        Object $channelName = this.getChannelName();
        result = result * PRIME + ($channelName == null ? 43 : $channelName.hashCode());
        Object $poiId = this.getPoiId();
        result = result * PRIME + ($poiId == null ? 43 : $poiId.hashCode());
        Object $poiName = this.getPoiName();
        result = result * PRIME + ($poiName == null ? 43 : $poiName.hashCode());
        Object $orderAmount = this.getOrderAmount();
        result = result * PRIME + ($orderAmount == null ? 43 : $orderAmount.hashCode());
        Object $userPay = this.getUserPay();
        result = result * PRIME + ($userPay == null ? 43 : $userPay.hashCode());
        Object $platformCharge = this.getPlatformCharge();
        result = result * PRIME + ($platformCharge == null ? 43 : $platformCharge.hashCode());
        Object $payType = this.getPayType();
        result = result * PRIME + ($payType == null ? 43 : $payType.hashCode());
        Object $refund = this.getRefund();
        result = result * PRIME + ($refund == null ? 43 : $refund.hashCode());
        Object $mchReceive = this.getMchReceive();
        // Repeated multiplication by 59 overflows int after a few fields and wraps around
        // silently; that is harmless, since only consistency with equals matters here.
        result = result * PRIME + ($mchReceive == null ? 43 : $mchReceive.hashCode());
        return result;
    }
}
