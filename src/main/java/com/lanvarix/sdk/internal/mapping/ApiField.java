/*
 * Field annotation kept at run time so JsonSerializer can read it; value is the JSON key written
 * for that field.
 */
package com.lanvarix.sdk.internal.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务字段对应的JSON键名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiField {

    String value();
}
