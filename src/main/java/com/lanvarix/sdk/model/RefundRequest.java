/*
 * Describes a refund against an earlier payment order. The refund order has its own id and date,
 * while primMerchOrderId and primMerchOrderDate point back to the original order. The request also
 * carries amount, currency, reason and sub-merchant, and no check ties the refund to the original
 * amount.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.util.Date;

public class RefundRequest extends FopObject {
    private static final long serialVersionUID = 1L;
    public RefundRequest() {
    }

    /**
     * Uses the same subMerchId key as OrderPayRequest.
     */
    @ApiField("subMerchId") // 子商户号
    private String subMerchantId;

    /**
     * This refund order date and primaryMerchantOrderDate are separate Date objects. Nothing here
     * compares them.
     */
    @ApiField("merchDate") //退款订单日期
    private Date merchantDate;

    @ApiField("refundMerchOrderId") //退款订单号
    private String refundMerchantOrderId;

    @ApiField("primMerchOrderDate") //支付订单日期
    private Date primaryMerchantOrderDate;

    @ApiField("primMerchOrderId") //支付订单号
    private String primaryMerchantOrderId;

    /**
     * The reason text is stored as given; null or empty passes.
     */
    @ApiField("refundMsg") //申请原因
    private String refundMessage;

    /**
     * Boxed Double, null until set. Zero, negative, or amounts larger than the payment are all
     * stored as given.
     */
    @ApiField("refundAmt") //退款金额
    private Double refundAmount;

    @ApiField("ccy") //币种
    private String currency;

    public String getSubMerchantId() {
        return subMerchantId;
    }

    public void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }

    public Date getMerchantDate() {
        return merchantDate;
    }

    public void setMerchantDate(Date merchantDate) {
        this.merchantDate = merchantDate;
    }

    public String getRefundMerchantOrderId() {
        return refundMerchantOrderId;
    }

    public void setRefundMerchantOrderId(String refundMerchantOrderId) {
        this.refundMerchantOrderId = refundMerchantOrderId;
    }

    public Date getPrimaryMerchantOrderDate() {
        return primaryMerchantOrderDate;
    }

    public void setPrimaryMerchantOrderDate(Date primaryMerchantOrderDate) {
        this.primaryMerchantOrderDate = primaryMerchantOrderDate;
    }

    public String getPrimaryMerchantOrderId() {
        return primaryMerchantOrderId;
    }

    public void setPrimaryMerchantOrderId(String primaryMerchantOrderId) {
        this.primaryMerchantOrderId = primaryMerchantOrderId;
    }

    public String getRefundMessage() {
        return refundMessage;
    }

    public void setRefundMessage(String refundMessage) {
        this.refundMessage = refundMessage;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
