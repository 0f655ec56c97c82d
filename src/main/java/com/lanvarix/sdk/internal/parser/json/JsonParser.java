/*
 * Parses JSON responses with fastjson and pulls out what response verification needs. parse maps
 * the whole body onto the response class. getSignItem pairs the raw text of the BIZ_CONTENT object
 * with the SIGN field's value. A brace scanner cuts that text from the body rather than
 * re-serialising it, so the checked characters are exactly those received.
 */
package com.lanvarix.sdk.internal.parser.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lanvarix.sdk.ApiConstants;
import com.lanvarix.sdk.FopApiException;
import com.lanvarix.sdk.FopParser;
import com.lanvarix.sdk.FopRequest;
import com.lanvarix.sdk.FopResponse;
import com.lanvarix.sdk.NameValue;
import com.lanvarix.sdk.internal.util.StringUtils;

/**
 * JSON响应解析，签名内容为报文中biz_content的原文
 */
public class JsonParser<T extends FopResponse> implements FopParser<T> {

    private final Class<T> clazz;

    public JsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(String body) throws FopApiException {
        try {
            return JSON.parseObject(body, clazz);
        } catch (JSONException e) {
            throw new FopApiException("响应报文解析失败：" + e.getMessage(), e);
        }
    }

    @Override
    public NameValue getSignItem(FopRequest<?> request, String body) throws FopApiException {
        // A null or empty body yields null instead of a pair.
        if (StringUtils.isEmpty(body)) {
            return null;
        }
        NameValue signItem = new NameValue();
        // The key is searched with its quotes, so a longer key that merely contains it does not
        // match. A missing key, or one with no object after it, leaves the name null.
        signItem.setName(rawObject(body, "\"" + ApiConstants.BIZ_CONTENT + "\""));
        try {
            signItem.setValue(JSON.parseObject(body).getString(ApiConstants.SIGN));
        } catch (JSONException e) {
            throw new FopApiException("响应报文解析失败：" + e.getMessage(), e);
        }
        return signItem;
    }

    // 键后面的JSON对象原文，没有时为null
    private static String rawObject(String body, String key) {
        int keyIndex = body.indexOf(key);
        int start = keyIndex < 0 ? -1 : body.indexOf('{', keyIndex + key.length());
        if (start < 0) {
            return null;
        }
        // Depth counts braces outside strings only; the backslash jump also skips escaped quotes.
        // Example: for {"a":"}","b":{}} the '}' inside the quoted "}" is ignored, and the scan
        // returns the whole object at the final brace.
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < body.length(); i++) {
            char c = body.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return body.substring(start, i + 1);
            }
        }
        // Reached only when the object never closes, such as in a truncated body.
        return null;
    }
}
