/*
 * Bundles a customer's identity data: certificate number and type, name, mobile, account flag,
 * bank user id, certificate expiry, gender, a check code and several photos. The photo and
 * face-image fields are typed Object, so the compiler accepts any value there, and their expected
 * content is stated only in their comments. Getters return the stored references directly.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.util.Date;

public class CustomerIdentityInfo extends FopObject {
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every field null; nothing is required at construction.
     */
    public CustomerIdentityInfo() {
    }

    @ApiField("idcardno") //证件号码
    private String idCardNo;

    @ApiField("idcardtype") //证件类型
    private String idCardType;

    /**
     * Stored as free text; no format or length check is made.
     */
    @ApiField("mobile") //绑定手机号
    private String mobile;

    @ApiField("cstName") //客户名称
    private String customerName;

    @ApiField("AcctFlag") //账户标识
    private String accountFlag;

    @ApiField("PartCustId") //银行用户编号
    private String partnerCustomerId;

    /**
     * java.util.Date is mutable and both accessors pass the same object through, so a caller that
     * changes the Date after setDueDate also changes this object's value.
     */
    @ApiField("DueDate") //证件有效期
    private Date dueDate;

    /**
     * Typed Object, so a byte array, a string or anything else is accepted. Nothing here converts
     * the value to hex.
     */
    @ApiField("idPhotoFront") //身份证正面照片，BINARY HEX
    private Object idPhotoFront;

    @ApiField("idPhotoBack") //身份证反面照片，BINARY HEX
    private Object idPhotoBack;

    @ApiField("gender") //性别
    private String gender;

    @ApiField("FaceVerfyInf") //人像图片，格式：BINARY HEX
    private Object faceVerifyInfo;

    /**
     * Boxed Integer, left null when no code is set.
     */
    @ApiField("MsgNo") //校验码
    private Integer messageNo;

    @ApiField("idPhotoInHand") //手持身份证照片，BINARY HEX
    private Object idPhotoInHand;

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    public String getPartnerCustomerId() {
        return partnerCustomerId;
    }

    public void setPartnerCustomerId(String partnerCustomerId) {
        this.partnerCustomerId = partnerCustomerId;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Callers must cast the returned Object to whatever type was stored. A wrong cast fails at run
     * time with ClassCastException.
     */
    public Object getIdPhotoFront() {
        return idPhotoFront;
    }

    public void setIdPhotoFront(Object idPhotoFront) {
        this.idPhotoFront = idPhotoFront;
    }

    public Object getIdPhotoBack() {
        return idPhotoBack;
    }

    public void setIdPhotoBack(Object idPhotoBack) {
        this.idPhotoBack = idPhotoBack;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Object getFaceVerifyInfo() {
        return faceVerifyInfo;
    }

    public void setFaceVerifyInfo(Object faceVerifyInfo) {
        this.faceVerifyInfo = faceVerifyInfo;
    }

    public Integer getMessageNo() {
        return messageNo;
    }

    public void setMessageNo(Integer messageNo) {
        this.messageNo = messageNo;
    }

    public Object getIdPhotoInHand() {
        return idPhotoInHand;
    }

    public void setIdPhotoInHand(Object idPhotoInHand) {
        this.idPhotoInHand = idPhotoInHand;
    }
}
