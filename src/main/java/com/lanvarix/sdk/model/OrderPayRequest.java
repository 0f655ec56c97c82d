/*
 * Holds an order payment: merchant, sub-merchant and customer ids, currency and amount, mobile,
 * order time, front-end URL, remark and pay type. Fields are set one at a time through setters
 * with no checks, so the caller must fill every value the receiving side needs. Unset fields stay
 * null.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.util.Date;

public class OrderPayRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public OrderPayRequest() {
    }

    /**
     * The key is merOrderId, unlike the merchOrderId used by PaymentRequest and
     * OrderRecordQueryRequest.
     */
    @ApiField("merOrderId") //商户订单号
    private String merOrderId;

    @ApiField("merId") //商户号
    private String merchantId;

    @ApiField("subMerchId") //子商户号
    private String subMerchantId;

    @ApiField("ccy") //货币代码
    private String currency;

    /**
     * Boxed Double, null when unset. With no range check, 0 or a negative value is kept.
     */
    @ApiField("txAmt") //交易金额
    private Double transactionAmount;

    @ApiField("mobile") //客户手机号
    private String mobile;

    /**
     * A mutable Date stored by reference. CreditLoanApplyRequest instead keeps its order time as a
     * String under the lower-case key ordertime.
     */
    @ApiField("orderTime") //订单时间
    private Date orderTime;

    /**
     * The Java name is frontUrl while the key is frontURL, so the case of the two differs.
     */
    @ApiField("frontURL") //前端地址
    private String frontUrl;

    @ApiField("orderRemark") //订单描述
    private String orderRemark;

    /**
     * PaymentRequest uses the same custId key for its customer id.
     */
    @ApiField("custId") //客户号
    private String customerId;

    @ApiField("payType") //支付类型
    private String payType;

    public String getMerOrderId() {
        return merOrderId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSubMerchantId() {
        return subMerchantId;
    }

    public void setSubMerchantId(String subMerchantId) {
        this.subMerchantId = subMerchantId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(Double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
