/*
 * Sends SDK log output through commons-logging under the "sdk.fop" logger name, so the host
 * application's logging setup controls its level and output.
 */
package com.lanvarix.sdk.internal.util;

import com.lanvarix.sdk.FopResponse;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SDK日志
 */
public class LogUtil {

	private static final Log log = LogFactory.getLog("sdk.fop");

	private LogUtil() {
	}

	public static boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	public static void logDebug(String message) {
		log.debug(message);
	}

	public static void logError(Throwable e) {
		log.error(e.getMessage(), e);
	}

	public static void logResponseError(String rsp) {
		log.error("响应异常：" + rsp);
	}

	public static void logSuccess(Map<String, Object> rspMap, FopResponse response, String message) {
		// The check avoids building a message that includes the whole response body when info is
		// off. rspMap should hold "url" and "textParams"; a missing entry prints as null.
		if (log.isInfoEnabled()) {
			log.info("请求成功：url=" + rspMap.get("url") + ", params=" + rspMap.get("textParams") + ", rsp=" + response.getBody() + " " + message);
		}
	}

	public static void logRequestError(Exception e, String url, String appId, String apiCode, Map<String, String> params) {
		log.error("请求失败：url=" + url + ", app_id=" + appId + ", api_code=" + apiCode + ", params=" + params, e);
	}
}
