package com.lanvarix.sdk.request;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.FopRequest;
import com.lanvarix.sdk.FopResponse;
import com.lanvarix.sdk.internal.util.ParamMap;

import java.util.Map;

/**
 * Request for the API code and version given to the constructor, answered as FopResponse.
 */
public class FopCommonRequest implements FopRequest<FopResponse> {

	private String apiMethodName;

	private boolean needEncrypt=false;

	private String bizContent;

	private String notifyUrl;

	private String returnUrl;

	private String apiVersion;

	private String terminalType;

	private String terminalInfo;

	private String prodCode;

	private FopObject bizModel = null;

	// 第三方应该使用该字段传递参数
	private ParamMap textParams;

	public FopCommonRequest(String apiMethodName, String apiVersion) {
		this.apiMethodName = apiMethodName;
		this.apiVersion = apiVersion;
	}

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
		return this.apiMethodName;
	}

	@Override
	public String getEncryptParams() {
		return "";
	}

	@Override
	public String getDecryptParams() {
		return "";
	}

	/**
	 * A new map on each call; changing it leaves this request unchanged.
	 */
	@Override
	public Map<String, String> getTextParams() {
		ParamMap txtParams = new ParamMap();
		txtParams.putParam("biz_content", this.bizContent);
		
		// Added after biz_content, so an extra using that key replaces bizContent.
		if (this.textParams != null) {
			txtParams.putAll(this.textParams);
		}
		return txtParams;
	}

	/**
	 * The map is created on first call; before that it is null.
	 */
	public void addTextParam(String key, String value) {
		if (this.textParams == null) {
			this.textParams = new ParamMap();
		}
		this.textParams.putParam(key, value);
	}

	@Override
	public Class<FopResponse> getResponseClass() {
		return FopResponse.class;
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
