/*
 * Describes a payment: merchant and order, currency and amount, pay type and account data, and the
 * payer's customer id, mobile and certificate. It shares several keys with OrderPayRequest (merId,
 * ccy, txAmt, payType, custId, mobile). For the order, though, it uses merchOrderId and merchDate
 * instead of merOrderId and orderTime.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.util.Date;

public class PaymentRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public PaymentRequest() {
    }

    @ApiField("merId") //商户号
    private String merchantId;

    @ApiField("ccy") //币种
    private String currency;

    @ApiField("merchOrderId") //订单号
    private String merchantOrderId;

    /**
     * Boxed Double, null until set. getTransactionAmount then returns null, and unboxing that
     * throws NullPointerException.
     */
    @ApiField("txAmt") //交易金额
    private Double transactionAmount;

    /**
     * payType is a String, so any code is accepted; no set of allowed values is enforced.
     */
    @ApiField("payType") //支付方式
    private String payType;

    @ApiField("custId") //客户号
    private String customerId;

    @ApiField("mobile") //手机号
    private String mobile;

    /**
     * A mutable Date passed in and out by reference, without a copy.
     */
    @ApiField("merchDate") //订单日期
    private Date merchantDate;

    /**
     * payAcctNo and payInfo are both free-text strings; nothing here checks that they agree.
     */
    @ApiField("payAcctNo") //付款账号
    private String payAccountNo;

    @ApiField("payInfo") //支付帐号信息
    private String payInfo;

    /**
     * Uses the same idcardno and idcardtype keys as CustomerIdentityInfo, stored as strings with
     * no format check.
     */
    @ApiField("idcardno") //证件号
    private String idCardNo;

    @ApiField("idcardtype") //证件类型
    private String idCardType;


    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public Double getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(Double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Date getMerchantDate() {
        return merchantDate;
    }

    public void setMerchantDate(Date merchantDate) {
        this.merchantDate = merchantDate;
    }

    public String getPayAccountNo() {
        return payAccountNo;
    }

    public void setPayAccountNo(String payAccountNo) {
        this.payAccountNo = payAccountNo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }
}
