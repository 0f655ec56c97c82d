/*
 * Carries an outgoing-funds order number, merchant name and amount for a merchant transfer. The
 * same three keys and types appear in MerchantTransferQuery.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.math.BigDecimal;

public class MerchantTransferRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public MerchantTransferRequest() {
    }

    @ApiField("outOrderNo") //出金单号
    private String outOrderNo;

    @ApiField("merchName") //商户名称
    private String merchantName;

    /**
     * BigDecimal keeps the scale it is given, so 10.5 and 10.50 are stored with different scales.
     * equals treats them as unequal, while compareTo treats them as equal.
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
