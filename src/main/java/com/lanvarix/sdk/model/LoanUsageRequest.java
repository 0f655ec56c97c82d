/*
 * Describes a loan usage under a credit contract: the loan account, interest and repayment
 * settings, the loan statement time and number, the usage amount, term and term unit, and product
 * and platform codes. Most of its fields and keys repeat those of CreditLoanApplyRequest, but the
 * statement time and number keys differ. useAmount is its only numeric field, and all setters
 * store values unchecked.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class LoanUsageRequest extends FopObject {
    private static final long serialVersionUID = 1L;
    /**
     * Leaves every field null. Nothing is required at construction, so an instance without, for
     * example, creditContractNo is still a complete object.
     */
    public LoanUsageRequest() {
    }

    /**
     * Uses the same loanAccount key as CreditLoanApplyRequest, so a value can be copied across
     * unchanged.
     */
    @ApiField("loanAccount") //借款账号
    private String loanAccount;

    @ApiField("resRt") //预留参数
    private String resRate;

    /**
     * A rate held as a String keeps the caller's exact text, so "4.35" stays "4.35" with no
     * floating-point rounding.
     */
    @ApiField("floatIntRate") //浮动利率
    private String floatInterestRate;

    @ApiField("pnyIntType") //罚息利率类型
    private String penaltyInterestType;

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
     * The key lnUsgStmtTimep differs from the lnUsgStmtTm that CreditLoanApplyRequest puts on its
     * statement time, so the two classes annotate this value with different keys.
     */
    @ApiField("lnUsgStmtTimep") //借据申请时间
    private String loanUsageStatementTime;

    /**
     * The number key is lnUsgStmtNo, where CreditLoanApplyRequest has lnUsgStmtId. The Java names
     * differ as well: loanUsageStatementNo here, loanUsageStatementId there.
     */
    @ApiField("lnUsgStmtNo") //借据号
    private String loanUsageStatementNo;

    @ApiField("lnUsgTp") //借款用途
    private String loanUsageType;

    /**
     * The unit and the length of the term are separate strings. Nothing here checks that they go
     * together or that useTerm is numeric.
     */
    @ApiField("useStndTrm") //使用期限单位
    private String useStandardTerm;

    @ApiField("useTrm") //使用期限
    private String useTerm;

    /**
     * The only numeric field. It stays null until set and has no range check, so zero or a
     * negative amount is stored as given.
     */
    @ApiField("useAmt") //使用金额
    private Double useAmount;

    /**
     * Uses the same crCtrNo key as CreditLoanApplyRequest's creditContractNo.
     */
    @ApiField("crCtrNo") //授信合同号
    private String creditContractNo;

    @ApiField("productCode") //产品编号
    private String productCode;

    @ApiField("productType") //产品类型
    private String productType;

    @ApiField("loanProperty") //贷款性质
    private String loanProperty;

    /**
     * The key coopPltfrmTp is also used by LoanRepayQueryRequest and CreditLoanApplyRequest.
     */
    @ApiField("coopPltfrmTp") //合作平台说明
    private String cooperationPlatformType;

    public String getLoanAccount() {
        return loanAccount;
    }

    public void setLoanAccount(String loanAccount) {
        this.loanAccount = loanAccount;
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

    public String getLoanUsageStatementNo() {
        return loanUsageStatementNo;
    }

    public void setLoanUsageStatementNo(String loanUsageStatementNo) {
        this.loanUsageStatementNo = loanUsageStatementNo;
    }

    public String getLoanUsageType() {
        return loanUsageType;
    }

    public void setLoanUsageType(String loanUsageType) {
        this.loanUsageType = loanUsageType;
    }

    public String getUseStandardTerm() {
        return useStandardTerm;
    }

    public void setUseStandardTerm(String useStandardTerm) {
        this.useStandardTerm = useStandardTerm;
    }

    public String getUseTerm() {
        return useTerm;
    }

    public void setUseTerm(String useTerm) {
        this.useTerm = useTerm;
    }

    /**
     * Returns the boxed Double; unboxing it while unset throws NullPointerException.
     */
    public Double getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(Double useAmount) {
        this.useAmount = useAmount;
    }

    public String getCreditContractNo() {
        return creditContractNo;
    }

    public void setCreditContractNo(String creditContractNo) {
        this.creditContractNo = creditContractNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getLoanProperty() {
        return loanProperty;
    }

    public void setLoanProperty(String loanProperty) {
        this.loanProperty = loanProperty;
    }

    public String getCooperationPlatformType() {
        return cooperationPlatformType;
    }

    public void setCooperationPlatformType(String cooperationPlatformType) {
        this.cooperationPlatformType = cooperationPlatformType;
    }
}
