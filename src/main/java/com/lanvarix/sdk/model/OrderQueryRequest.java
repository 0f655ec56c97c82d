/*
 * Identifies an order to query by its order number, its outside number, or both. The two strings
 * are independent, and nothing here requires either to be set.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class OrderQueryRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public OrderQueryRequest() {
    }

    @ApiField("orderNo") //订单号
    private String orderNo;

    @ApiField("outOrderNo") //外部单号
    private String outOrderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }
}
