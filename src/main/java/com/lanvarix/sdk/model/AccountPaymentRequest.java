/*
 * Plain mutable holder for the five values of an account payment. Each field carries an @ApiField
 * key, some starting with an upper-case letter such as AcctPrtlNo, and the class adds no logic
 * beyond getters and setters.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class AccountPaymentRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public AccountPaymentRequest() {
    }

    @ApiField("AcctPrtlNo") //银行分账编号
    private String accountPartialNo;

    /**
     * Boxed Integer, so an unset code stays null rather than 0.
     */
    @ApiField("MsgNo") //校验码
    private Integer messageNo;

    /**
     * Boxed Double, null until set. No sign or range check is made, so a zero or negative amount
     * is stored as given.
     */
    @ApiField("txAmt") //交易金额
    private Double transactionAmount;

    @ApiField("ccy") //币种
    private String currency;

    @ApiField("PartCustId") //银行用户编号
    private String partnerCustomerId;

    public String getAccountPartialNo() {
        return accountPartialNo;
    }

    public void setAccountPartialNo(String accountPartialNo) {
        this.accountPartialNo = accountPartialNo;
    }

    public Integer getMessageNo() {
        return messageNo;
    }

    public void setMessageNo(Integer messageNo) {
        this.messageNo = messageNo;
    }

    public Double getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(Double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPartnerCustomerId() {
        return partnerCustomerId;
    }

    public void setPartnerCustomerId(String partnerCustomerId) {
        this.partnerCustomerId = partnerCustomerId;
    }
}
