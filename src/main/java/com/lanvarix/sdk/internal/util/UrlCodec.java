/*
 * Builds gateway query strings and auto-submitting HTML forms from parameter maps, both in sorted
 * key order and both skipping empty values.
 */
package com.lanvarix.sdk.internal.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * URL查询串和页面表单的拼装
 */
public class UrlCodec {

	private UrlCodec() {
	}

	// URL编码的k=v&k=v，按键名排序，空值不拼入；没有参数时为""
	public static String buildQuery(Map<String, String> params, String charset) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params == null) {
			return "";
		}
		// A TreeMap copy sorts the keys so the output is stable. URLEncoder form-encodes keys and
		// values, so key "a b" with value "1&2" gives a+b=1%262.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (StringUtils.isEmpty(entry.getValue())) {
				continue;
			}
			query.append(query.length() == 0 ? "" : "&");
			query.append(URLEncoder.encode(entry.getKey(), charset)).append("=").append(URLEncoder.encode(entry.getValue(), charset));
		}
		return query.toString();
	}

	// 自动提交的POST表单
	public static String buildForm(String url, Map<String, String> params) {
		StringBuilder form = new StringBuilder();
		form.append("<form name=\"submit_form\" method=\"post\" action=\"").append(escapeHtml(url)).append("\">\n");
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (StringUtils.isEmpty(entry.getValue())) {
				continue;
			}
			form.append("<input type=\"hidden\" name=\"").append(escapeHtml(entry.getKey()))
					.append("\" value=\"").append(escapeHtml(entry.getValue())).append("\">\n");
		}
		form.append("<input type=\"submit\" value=\"submit\" style=\"display:none\">\n");
		form.append("</form>\n");
		// The script submits the form as soon as the browser parses it.
		form.append("<script>document.forms['submit_form'].submit();</script>");
		return form.toString();
	}

	private static String escapeHtml(String value) {
		// '&' is replaced first, so the entities added by the later replacements are not escaped a
		// second time.
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
