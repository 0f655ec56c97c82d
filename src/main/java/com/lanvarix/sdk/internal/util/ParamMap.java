/*
 * HashMap of request parameters whose add and putParam store nothing for a null or empty key or
 * value, returning null in that case.
 */
package com.lanvarix.sdk.internal.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数表，空值不放入
 */
public class ParamMap extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public ParamMap() {
		super();
	}

	public ParamMap(Map<? extends String, ? extends String> m) {
		super(m);
	}

	public String add(String key, Object value) {
		if (value == null) {
			return null;
		}
		// 枚举取其名称
		String strValue = value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
		// Other objects are stored as their toString text; text that comes out empty is dropped
		// like null.
		return putParam(key, strValue);
	}

	public String putParam(String key, String value) {
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
			return null;
		}
		return put(key, value);
	}
}
