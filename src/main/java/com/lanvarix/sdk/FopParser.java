package com.lanvarix.sdk;

/**
 * 响应报文解析器
 */
public interface FopParser<T extends FopResponse> {

    T parse(String body) throws FopApiException;

    // name: 报文中原样的签名内容, value: 签名值; 报文为空时返回null
    NameValue getSignItem(FopRequest<?> request, String body) throws FopApiException;
}
