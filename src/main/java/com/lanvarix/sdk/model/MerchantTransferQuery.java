/*
 * Holds an order number, merchant name and amount for a merchant transfer query. Its fields, keys
 * and types match MerchantTransferRequest exactly, so values can be copied between the two field
 * by field.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.math.BigDecimal;

public class MerchantTransferQuery extends FopObject {
    private static final long serialVersionUID = 1L;

    public MerchantTransferQuery() {
    }

    @ApiField("outOrderNo") //出金单号
    private String outOrderNo;

    @ApiField("merchName") //商户名称
    private String merchantName;

    /**
     * BigDecimal keeps the decimal amount exact, unlike the Double amounts of the other requests.
     * It may be null.
     */
    @ApiField("txnAmt") //交易金额
    private BigDecimal transactionAmount;

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
