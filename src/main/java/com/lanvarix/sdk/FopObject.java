/*
 * Serializable base type for the business models a request carries through getBizModel and
 * setBizModel.
 */
package com.lanvarix.sdk;

import java.io.Serializable;

/**
 * 业务模型基类
 */
public abstract class FopObject implements Serializable {

    private static final long serialVersionUID = 1L;
}
