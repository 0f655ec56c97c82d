/*
 * Holds only the user name for a login request. The single string field is null until setUserName
 * is called, and its value is not checked.
 */
package com.lanvarix.sdk.model;

import com.lanvarix.sdk.FopObject;
import com.lanvarix.sdk.internal.mapping.ApiField;

public class UserLoginRequest extends FopObject {
    private static final long serialVersionUID = 1L;

    public UserLoginRequest() {
    }

    @ApiField("userName") //用户名
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
