/*
 * Copies upload file parameters into a new insertion-ordered map, keeping only entries that have a
 * file.
 */
package com.lanvarix.sdk.internal.util;

import com.lanvarix.sdk.DataSource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传文件参数整理
 */
public class MultipartUtil {

	private MultipartUtil() {
	}

	// 去掉没有文件的参数
	public static Map<String, DataSource> toFileMap(Map<String, DataSource> fileParams) {
		Map<String, DataSource> files = new LinkedHashMap<String, DataSource>();
		// A null input gives an empty map, so callers can iterate without a null check.
		if (fileParams == null) {
			return files;
		}
		for (Map.Entry<String, DataSource> entry : fileParams.entrySet()) {
			if (entry.getValue() != null) {
				files.put(entry.getKey(), entry.getValue());
			}
		}
		return files;
	}
}
