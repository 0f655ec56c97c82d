/*
 * Request contract, typed by the response class it yields. It carries call metadata (API method
 * name and version, notify and return URLs, terminal and product codes), text parameters, an
 * optional business model and an encryption flag. getEncryptParams and getDecryptParams list field
 * names as comma-separated text.
 */
package com.lanvarix.sdk;

import java.util.Map;

/**
 * FOP+请求
 *
 * @param <T> 响应类型
 */
public interface FopRequest<T extends FopResponse> {

    String getNotifyUrl();

    void setNotifyUrl(String notifyUrl);

    String getReturnUrl();

    void setReturnUrl(String returnUrl);

    String getApiVersion();

    void setApiVersion(String apiVersion);

    void setTerminalType(String terminalType);

    String getTerminalType();

    void setTerminalInfo(String terminalInfo);

    String getTerminalInfo();

    void setProdCode(String prodCode);

    String getProdCode();

    String getApiMethodName();

    // 需要加密的业务字段，逗号分隔
    String getEncryptParams();

    // 需要解密的业务字段，逗号分隔
    String getDecryptParams();

    Map<String, String> getTextParams();

    Class<T> getResponseClass();

    boolean isNeedEncrypt();

    void setNeedEncrypt(boolean needEncrypt);

    FopObject getBizModel();

    void setBizModel(FopObject bizModel);
}
