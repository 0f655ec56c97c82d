/*
 * Carries the four values of an account transfer. It uses the same customer, partial-account,
 * currency and amount keys as AccountPaymentRequest, without the MsgNo code.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class AccountTransferRequest extends FopObject {
    /**
     * Fixed at 1, so serialized instances stay compatible only while this value is left unchanged.
     */
    private static final long serialVersionUID = 1L;

    public AccountTransferRequest() {
    }

    @ApiField("PartCustId") //银行用户号
    private String partnerCustomerId;

    @ApiField("AcctPrtlNo") //银行分账编号
    private String accountPartialNo;

    @ApiField("ccy") //币种
    private String currency;

    /**
     * Null until set. The setter accepts any Double, including zero, negative or NaN, without
     * checks.
     */
    @ApiField("txAmt") //交易金额
    private Double transactionAmount;

    public String getPartnerCustomerId() {
        return partnerCustomerId;
    }

    public void setPartnerCustomerId(String partnerCustomerId) {
        this.partnerCustomerId = partnerCustomerId;
    }

    public String getAccountPartialNo() {
        return accountPartialNo;
    }

    public void setAccountPartialNo(String accountPartialNo) {
        this.accountPartialNo = accountPartialNo;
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
}
