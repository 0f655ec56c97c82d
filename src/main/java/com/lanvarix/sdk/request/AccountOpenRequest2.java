/*
 * Holds the inputs for one accgrp.acct.open call, with its response type bound to Catalog. Callers
 * fill it through the setters and addTextParam, and the FopRequest getters return those values
 * unchanged. getTextParams alone combines state: on every call it merges biz_content with the
 * extra parameters into a new map.
 */
package com.lanvarix.sdk.request;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.FopRequest;
import com.lanvarix.sdk.internal.util.ParamMap;
import com.lanvarix.sdk.response.Catalog;

import java.util.Map;

public class AccountOpenRequest2 implements FopRequest<Catalog> {

	/**
	 * Stays false unless setNeedEncrypt(true) is called.
	 */
	private boolean needEncrypt=false;

	private String bizContent;

	private String notifyUrl;

	private String returnUrl;

	/**
	 * Default version for this method is 1.1.1; setApiVersion overwrites it.
	 */
	private String apiVersion="1.1.1";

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
		return "accgrp.acct.open";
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
		// A new map is built on each call, so changes to the returned map do not reach this
		// request's fields.
		ParamMap txtParams = new ParamMap();
		txtParams.putParam("biz_content", this.bizContent);
		
		// textParams stays null until addTextParam is first called. By the Map putAll contract, an
		// added "biz_content" entry replaces bizContent: setBizContent("x") and then
		// addTextParam("biz_content", "y") leaves "y".
		if (this.textParams != null) {
			txtParams.putAll(this.textParams);
		}
		return txtParams;
	}

	public void addTextParam(String key, String value) {
		// Created on the first added parameter, so a request without extras keeps textParams null.
		if (this.textParams == null) {
			this.textParams = new ParamMap();
		}
		this.textParams.putParam(key, value);
	}

	@Override
	public Class<Catalog> getResponseClass() {
		return Catalog.class;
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
