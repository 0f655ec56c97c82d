/*
 * Holds the two string values sent when asking for an access token. Both start null and are filled
 * only through the setters, with no check on their content.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class AccessTokenRequest extends FopObject {

    private static final long serialVersionUID = 1L;

    @ApiField("appSecret") //应用密钥
    private String appSecret;

    @ApiField("grantType") //授权类型
    private String grantType;

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}
