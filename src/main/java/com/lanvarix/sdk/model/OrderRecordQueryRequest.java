/*
 * Looks up an order record by type, merchant date, merchant id and merchant order id. Values are
 * stored as given, with no validation.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.util.Date;

public class OrderRecordQueryRequest extends FopObject {
    private static final long serialVersionUID = 1L;
    public OrderRecordQueryRequest() {
    }

    @ApiField("orderType") //订单类型
    private String orderType;

    /**
     * The Date is held by reference: the getter returns the same mutable object, so changes the
     * caller makes after setting it show through.
     */
    @ApiField("merchDate") //订单日期
    private Date merchantDate;

    @ApiField("merId") //商户号
    private String merchantId;

    /**
     * Uses the same merchOrderId key as PaymentRequest.
     */
    @ApiField("merchOrderId") //商户订单号
    private String merchantOrderId;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public Date getMerchantDate() {
        return merchantDate;
    }

    public void setMerchantDate(Date merchantDate) {
        this.merchantDate = merchantDate;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }
}
