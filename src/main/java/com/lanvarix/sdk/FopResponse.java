/*
 * Response holding the gateway's code and msg, the raw body text, a parsed JSON result and a
 * parameter map; success depends on the code alone.
 */
package com.lanvarix.sdk;

import com.alibaba.fastjson.JSONObject;
import com.lanvarix.sdk.internal.util.ParamMap;
import com.lanvarix.sdk.internal.util.StringUtils;

/**
 * FOP+响应，网关出错时带code和msg
 */
public class FopResponse {

    private String code;

    private String msg;

    private String body;

    private JSONObject result;

    private ParamMap params;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public ParamMap getParams() {
        return params;
    }

    public void setParams(ParamMap params) {
        this.params = params;
    }

    // 没有错误码即成功
    public boolean isSuccess() {
        // An empty string counts the same as null, so code "" still reports success. Any non-empty
        // code reports failure, whatever it says.
        return StringUtils.isEmpty(code);
    }
}
