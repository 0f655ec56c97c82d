/*
 * Holds the inputs for one as.fop.test.list call at default version 1.0.1, with its response type
 * bound to Survey. Callers fill it through the setters and addTextParam, and the FopRequest
 * getters return those values unchanged. Only getTextParams combines state: on each call it merges
 * biz_content with the extra parameters into a new map.
 */
package com.lanvarix.sdk.request;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.FopRequest;
import com.lanvarix.sdk.internal.util.ParamMap;
import com.lanvarix.sdk.response.Survey;

import java.util.Map;

public class TestListV101Request implements FopRequest<Survey> {

	/**
	 * Stays false unless setNeedEncrypt(true) is called.
	 */
	private boolean needEncrypt=false;

	private String bizContent;

	private String notifyUrl;

	private String returnUrl;

	/**
	 * setApiVersion overwrites this default.
	 */
	private String apiVersion="1.0.1";

	private String terminalType;

	private String terminalInfo;

	private String prodCode;

	private FopObject bizModel = null;

	// 第三方应该使用该字段传递参数
	private ParamMap textParams;

	public void setBizContent(String biz_content) {
		this.bizContent = biz_content;
	}

	public String getBizContent() {
		return this.bizContent;
	}

	@Override
	public String getNotifyUrl() {
		return this.notifyUrl;
	}

	@Override
	public void setNotifyUrl(String notify_url) {
		this.notifyUrl = notify_url;
	}

	@Override
	public String getReturnUrl() {
		return this.returnUrl;
	}

	@Override
	public void setReturnUrl(String return_url) {
		this.returnUrl = return_url;
	}

	@Override
	public String getApiVersion() {
		return this.apiVersion;
	}

	@Override
	public void setApiVersion(String api_version) {
		this.apiVersion = api_version;
	}

	@Override
	public void setTerminalType(String terminal_type) {
		this.terminalType = terminal_type;
	}

	@Override
	public String getTerminalType() {
		return this.terminalType;
	}

	@Override
	public void setTerminalInfo(String terminal_info) {
		this.terminalInfo = terminal_info;
	}

	@Override
	public String getTerminalInfo() {
		return this.terminalInfo;
	}

	@Override
	public void setProdCode(String prod_code) {
		this.prodCode = prod_code;
	}

	@Override
	public String getProdCode() {
		return this.prodCode;
	}

	@Override
	public String getApiMethodName() {
		return "as.fop.test.list";
	}

	@Override
	public String getEncryptParams() {
		return "";
	}

	@Override
	public String getDecryptParams() {
		return "";
	}

	@Override
	public Map<String, String> getTextParams() {
		// A new map is built on every call, so edits to the returned map never reach this
		// request's fields.
		ParamMap txtParams = new ParamMap();
		txtParams.putParam("biz_content", this.bizContent);
		
		// textParams is null until the first addTextParam call. Following the Map putAll contract,
		// an added "biz_content" key replaces the bizContent value: setBizContent("x") and then
		// addTextParam("biz_content", "y") leaves "y".
		if (this.textParams != null) {
			txtParams.putAll(this.textParams);
		}
		return txtParams;
	}

	public void addTextParam(String key, String value) {
		// Created lazily, so a request without extra parameters keeps textParams null.
		if (this.textParams == null) {
			this.textParams = new ParamMap();
		}
		this.textParams.putParam(key, value);
	}

	@Override
	public Class<Survey> getResponseClass() {
		return Survey.class;
	}

	@Override
	public boolean isNeedEncrypt() {
		return this.needEncrypt;
	}

	@Override
	public void setNeedEncrypt(boolean needEncrypt) {
		this.needEncrypt = needEncrypt;
	}

	@Override
	public FopObject getBizModel() {
		return this.bizModel;
	}

	@Override
	public void setBizModel(FopObject bizModel) {
		this.bizModel = bizModel;
	}

}
