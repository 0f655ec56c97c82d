/*
 * Gathers the inputs of a credit loan application in one mutable object: credit line and contract
 * data, loan account and interest settings, loan statement data, and product and platform codes.
 * Every field is private, annotated with its @ApiField key, and exposed through a plain getter and
 * setter with no validation, so any value, including null or empty, is stored as given. Only
 * amount is numeric; times, periods and rates are all kept as strings, so their format is left to
 * the caller.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class CreditLoanApplyRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every field null; values are filled in afterwards through the setters, and nothing
     * here requires any of them.
     */
    public CreditLoanApplyRequest() {
    }

    @ApiField("scdMrchTp") //二级商户类型
    private String scdMrchType;

    @ApiField("crEntpClntNum") //授信企业客户号
    private String enterpriseClientNum;

    /**
     * Kept as a String, so no date format is imposed or checked here.
     */
    @ApiField("validTime") //有效时间
    private String validTime;

    /**
     * Key ordertime is all lower case, while OrderPayRequest uses orderTime. Here the value is a
     * String rather than the Date that OrderPayRequest stores.
     */
    @ApiField("ordertime") //订单时间
    private String orderTime;

    @ApiField("channelMrchNo") //渠道商户号
    private String channelMrchNo;

    /**
     * The only numeric field. It stays null until set and has no range check, so zero or a
     * negative limit is stored unchanged.
     */
    @ApiField("amount") //授信额度
    private Double amount;

    @ApiField("accountName") //账号名
    private String accountName;

    @ApiField("crCtrNo") //授信合同编号
    private String creditContractNo;

    @ApiField("resRt") //预留参数
    private String resRate;

    /**
     * A rate held as a String keeps the caller's exact text, so "4.35" stays "4.35" with no
     * floating-point rounding.
     */
    @ApiField("floatIntRate") //浮动利率
    private String floatInterestRate;

    @ApiField("loanAccount") //借款账号
    private String loanAccount;

    @ApiField("pnyIntType") //罚息利率类型
    private String penaltyInterestType;

    /**
     * Periods here and in the interest fields below are free-text strings; nothing checks that
     * they are numeric or consistent with each other.
     */
    @ApiField("fixedPeriod") //固定期限
    private String fixedPeriod;

    @ApiField("tfrData") //资金转入产品标识
    private String transferData;

    @ApiField("intActualPrd") //利息实际计算周期
    private String interestActualPeriod;

    @ApiField("intRateAdjPeriod") //利率调整周期
    private String interestRateAdjustPeriod;

    @ApiField("intRateAdjTp") //利率调整类型
    private String interestRateAdjustType;

    @ApiField("repayMode") //还款方式
    private String repayMode;

    /**
     * LoanUsageRequest annotates the same kind of time with the different key lnUsgStmtTimep, so
     * the two classes cannot share one key list.
     */
    @ApiField("lnUsgStmtTm") //借据申请时间
    private String loanUsageStatementTime;

    /**
     * LoanUsageRequest uses lnUsgStmtNo with a field named loanUsageStatementNo, where this class
     * has lnUsgStmtId and loanUsageStatementId.
     */
    @ApiField("lnUsgStmtId") //借据号
    private String loanUsageStatementId;

    @ApiField("lnUsgTp") //借款用途
    private String loanUsageType;

    @ApiField("certificateId") //无资质放款借据id
    private String certificateId;

    /**
     * The key coopPltfrmTp also appears in LoanRepayQueryRequest and LoanUsageRequest.
     */
    @ApiField("coopPltfrmTp") //合作平台编号
    private String cooperationPlatformType;

    /**
     * loanProperty, productType and productCode use the same keys in LoanRepayQueryRequest and
     * LoanUsageRequest, so values can be copied across unchanged.
     */
    @ApiField("loanProperty") //贷款性质
    private String loanProperty;

    @ApiField("productType") //产品类型
    private String productType;

    @ApiField("productCode") //产品编号
    private String productCode;

    public String getScdMrchType() {
        return scdMrchType;
    }

    public void setScdMrchType(String scdMrchType) {
        this.scdMrchType = scdMrchType;
    }

    public String getEnterpriseClientNum() {
        return enterpriseClientNum;
    }

    public void setEnterpriseClientNum(String enterpriseClientNum) {
        this.enterpriseClientNum = enterpriseClientNum;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getChannelMrchNo() {
        return channelMrchNo;
    }

    public void setChannelMrchNo(String channelMrchNo) {
        this.channelMrchNo = channelMrchNo;
    }

    /**
     * Returns the boxed value, so unboxing an unset amount into a double throws
     * NullPointerException.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCreditContractNo() {
        return creditContractNo;
    }

    public void setCreditContractNo(String creditContractNo) {
        this.creditContractNo = creditContractNo;
    }

    public String getResRate() {
        return resRate;
    }

    public void setResRate(String resRate) {
        this.resRate = resRate;
    }

    public String getFloatInterestRate() {
        return floatInterestRate;
    }

    public void setFloatInterestRate(String floatInterestRate) {
        this.floatInterestRate = floatInterestRate;
    }

    public String getLoanAccount() {
        return loanAccount;
    }

    public void setLoanAccount(String loanAccount) {
        this.loanAccount = loanAccount;
    }

    public String getPenaltyInterestType() {
        return penaltyInterestType;
    }

    public void setPenaltyInterestType(String penaltyInterestType) {
        this.penaltyInterestType = penaltyInterestType;
    }

    public String getFixedPeriod() {
        return fixedPeriod;
    }

    public void setFixedPeriod(String fixedPeriod) {
        this.fixedPeriod = fixedPeriod;
    }

    public String getTransferData() {
        return transferData;
    }

    public void setTransferData(String transferData) {
        this.transferData = transferData;
    }

    public String getInterestActualPeriod() {
        return interestActualPeriod;
    }

    public void setInterestActualPeriod(String interestActualPeriod) {
        this.interestActualPeriod = interestActualPeriod;
    }

    public String getInterestRateAdjustPeriod() {
        return interestRateAdjustPeriod;
    }

    public void setInterestRateAdjustPeriod(String interestRateAdjustPeriod) {
        this.interestRateAdjustPeriod = interestRateAdjustPeriod;
    }

    public String getInterestRateAdjustType() {
        return interestRateAdjustType;
    }

    public void setInterestRateAdjustType(String interestRateAdjustType) {
        this.interestRateAdjustType = interestRateAdjustType;
    }

    public String getRepayMode() {
        return repayMode;
    }

    public void setRepayMode(String repayMode) {
        this.repayMode = repayMode;
    }

    public String getLoanUsageStatementTime() {
        return loanUsageStatementTime;
    }

    public void setLoanUsageStatementTime(String loanUsageStatementTime) {
        this.loanUsageStatementTime = loanUsageStatementTime;
    }

    public String getLoanUsageStatementId() {
        return loanUsageStatementId;
    }

    public void setLoanUsageStatementId(String loanUsageStatementId) {
        this.loanUsageStatementId = loanUsageStatementId;
    }

    public String getLoanUsageType() {
        return loanUsageType;
    }

    public void setLoanUsageType(String loanUsageType) {
        this.loanUsageType = loanUsageType;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getCooperationPlatformType() {
        return cooperationPlatformType;
    }

    public void setCooperationPlatformType(String cooperationPlatformType) {
        this.cooperationPlatformType = cooperationPlatformType;
    }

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
}
