/*
 * Holds the inputs of an identity verification for a bank sub-account: account and user ids, check
 * code, face image, three certificate photos, certificate expiry, account flag, bound card number
 * and mobile. It shares most of its keys with CustomerIdentityInfo. It adds AcctPrtlNo and
 * bindAccountNo and lacks the name, gender, certificate number and certificate type fields.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.util.Date;

public class IdentityVerifyRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public IdentityVerifyRequest() {
    }

    @ApiField("AcctPrtlNo") //银行分账编号
    private String accountPartialNo;

    /**
     * Null until set; unboxing it while unset throws NullPointerException.
     */
    @ApiField("MsgNo") //校验码
    private Integer messageNo;

    /**
     * Object type, so any value is accepted, and a reader must cast it back to the type that was
     * stored.
     */
    @ApiField("FaceVerfyInf") //验证人像图片数据
    private Object faceVerifyInfo;

    @ApiField("idPhotoInHand") //手持身份证照片文件内容，BINARY HEX
    private Object idPhotoInHand;

    @ApiField("idPhotoBack") //身份证反面照片文件内容，BINARY HEX
    private Object idPhotoBack;

    @ApiField("idPhotoFront") //身份证正面照片文件内容，BINARY HEX
    private Object idPhotoFront;

    /**
     * The same mutable Date reference goes in through the setter and out through the getter, with
     * no copy.
     */
    @ApiField("DueDate") //证件有效期
    private Date dueDate;

    @ApiField("PartCustId") //银行用户号
    private String partnerCustomerId;

    @ApiField("AcctFlag") //账户标识
    private String accountFlag;

    /**
     * The card number is kept as a String, so leading zeros survive. No length or digit check is
     * made.
     */
    @ApiField("bindAccountNo") //绑定银行卡号
    private String bindAccountNo;

    @ApiField("mobile") //绑定手机号
    private String mobile;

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

    public Object getFaceVerifyInfo() {
        return faceVerifyInfo;
    }

    public void setFaceVerifyInfo(Object faceVerifyInfo) {
        this.faceVerifyInfo = faceVerifyInfo;
    }

    public Object getIdPhotoInHand() {
        return idPhotoInHand;
    }

    public void setIdPhotoInHand(Object idPhotoInHand) {
        this.idPhotoInHand = idPhotoInHand;
    }

    public Object getIdPhotoBack() {
        return idPhotoBack;
    }

    public void setIdPhotoBack(Object idPhotoBack) {
        this.idPhotoBack = idPhotoBack;
    }

    public Object getIdPhotoFront() {
        return idPhotoFront;
    }

    public void setIdPhotoFront(Object idPhotoFront) {
        this.idPhotoFront = idPhotoFront;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getPartnerCustomerId() {
        return partnerCustomerId;
    }

    public void setPartnerCustomerId(String partnerCustomerId) {
        this.partnerCustomerId = partnerCustomerId;
    }

    public String getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    public String getBindAccountNo() {
        return bindAccountNo;
    }

    public void setBindAccountNo(String bindAccountNo) {
        this.bindAccountNo = bindAccountNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
