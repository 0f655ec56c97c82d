/*
 * Reflects over the model class and its superclasses, collecting each @ApiField field into an
 * ordered map that fastjson then writes.
 */
package com.lanvarix.sdk.internal.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lanvarix.sdk.ApiConstants;
import com.lanvarix.sdk.internal.mapping.ApiField;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 业务模型转JSON：字段以@ApiField的键名输出，日期按DATE_TIME_PATTERN（GMT+8）格式化，skipNull时不输出空字段
 */
public class JsonSerializer {

	public String toJson(Object bizModel, boolean skipNull) {
		// A fresh SimpleDateFormat per call keeps the method usable from several threads, since
		// that class is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat(ApiConstants.DATE_TIME_PATTERN);
		dateFormat.setTimeZone(TimeZone.getTimeZone(ApiConstants.TIME_ZONE_ID));
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		// Subclass fields come before superclass fields. A superclass field with the same key
		// replaces the value but keeps the first position in the LinkedHashMap.
		for (Class<?> clazz = bizModel.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				ApiField apiField = field.getAnnotation(ApiField.class);
				if (apiField == null) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(bizModel);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (value instanceof Date) {
					value = dateFormat.format((Date) value);
				}
				json.put(apiField.value(), value);
			}
		}
		// Without skipNull, WriteMapNullValue writes null fields as key:null; with it, fastjson
		// leaves them out by default.
		return skipNull ? JSON.toJSONString(json) : JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
	}
}
