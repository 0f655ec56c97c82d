/*
 * A filter for querying loan repayment records: product keys, certificate type and number,
 * platform, state, a start date, and the startNum and queryNum counts. No field is checked here,
 * and unset ones stay null.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.util.Date;

public class LoanRepayQueryRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public LoanRepayQueryRequest() {
    }

    @ApiField("loanProperty") //贷款性质
    private String loanProperty;

    @ApiField("productType") //产品类型
    private String productType;

    @ApiField("productCode") //产品编号
    private String productCode;

    @ApiField("ctfType") //证件类型
    private String certificateType;

    /**
     * The certificate number is free text; nothing checks it against ctfType.
     */
    @ApiField("ctfNo") //证件号
    private String certificateNo;

    @ApiField("coopPltfrmTp") //合作平台
    private String cooperationPlatformType;

    @ApiField("lnRepyState") //借据状态
    private String loanRepayState;

    /**
     * startDate is a Date while the other fields are strings. The getter returns the stored,
     * mutable object itself.
     */
    @ApiField("startDate") //开始时间
    private Date startDate;

    /**
     * The count is kept as a String, so a non-numeric value is stored without complaint, and a
     * number such as 20 must be passed as "20".
     */
    @ApiField("queryNum") //查询笔数
    private String queryNum;

    /**
     * The starting count is also a String; nothing here relates it to queryNum or checks that it
     * is non-negative.
     */
    @ApiField("startNum") //起始笔数
    private String startNum;

    public String getLoanProperty() {
        return loanProperty;
    }

    public void setLoanProperty(String loanProperty) {
        this.loanProperty = loanProperty;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCooperationPlatformType() {
        return cooperationPlatformType;
    }

    public void setCooperationPlatformType(String cooperationPlatformType) {
        this.cooperationPlatformType = cooperationPlatformType;
    }

    public String getLoanRepayState() {
        return loanRepayState;
    }

    public void setLoanRepayState(String loanRepayState) {
        this.loanRepayState = loanRepayState;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getQueryNum() {
        return queryNum;
    }

    public void setQueryNum(String queryNum) {
        this.queryNum = queryNum;
    }

    public String getStartNum() {
        return startNum;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }
}
