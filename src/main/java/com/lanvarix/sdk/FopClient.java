/*
 * Client contract where every call method takes a FopRequest typed by its response and returns
 * that response type or throws FopApiException. The execute overloads add an access token and an
 * app-auth token. Setters cover the server URL, private key, private certificate file and
 * encryption key.
 */
package com.lanvarix.sdk;

import java.io.File;
import java.util.Map;

/**
 * FOP+开放平台客户端
 */
public interface FopClient {

    <T extends FopResponse> T execute(FopRequest<T> request) throws FopApiException;

    <T extends FopResponse> T execute(FopRequest<T> request, String accessToken) throws FopApiException;

    <T extends FopResponse> T execute(FopRequest<T> request, String accessToken, String appAuthToken) throws FopApiException;

    <T extends FopResponse> T pageExecute(FopRequest<T> request) throws FopApiException;

    <T extends FopResponse> T pageExecute(FopRequest<T> request, String httpMethod) throws FopApiException;

    <T extends FopResponse> T sdkExecute(FopRequest<T> request) throws FopApiException;

    <TR extends FopResponse, T extends FopRequest<TR>> TR parseAppSyncResult(Map<String, String> params, Class<T> requsetClazz) throws FopApiException;

    void setServerUrl(String serverUrl);

    void setPrivateKey(String privateKey);

    void setPrivateCert(File certFile);

    void setEncryptKey(String encryptKey);
}
