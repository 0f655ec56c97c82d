/*
 * Names a bank user id and a partial number for querying a partner account. Both are plain
 * strings, stored unchecked.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class PartnerAccountQueryRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public PartnerAccountQueryRequest() {
    }

    @ApiField("PartCustId") //银行用户号
    private String partnerCustomerId;

    /**
     * The key is PrtlNo, not the AcctPrtlNo used by the payment and transfer requests.
     */
    @ApiField("PrtlNo") //分账部分
    private String partialNo;

    public String getPartnerCustomerId() {
        return partnerCustomerId;
    }

    public void setPartnerCustomerId(String partnerCustomerId) {
        this.partnerCustomerId = partnerCustomerId;
    }

    public String getPartialNo() {
        return partialNo;
    }

    public void setPartialNo(String partialNo) {
        this.partialNo = partialNo;
    }
}
