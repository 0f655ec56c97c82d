package com.lanvarix.sdk;

import java.io.Serializable;

/**
 * 名值对
 */
public class NameValue implements Serializable {

    private static final long serialVersionUID = 6531196726066096786L;

    /**
     * name
     */
    private String name;

    /**
     * value
     */
    private String value;

    /**
     * 创建一个新的实例 NameValue.
     */
    public NameValue() {
        super();
    }

    /**
     * @return 返回 name。
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            要设置的 name。
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return 返回 value。
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            要设置的 value。
     */
    public void setValue(final String value) {
        this.value = value;
    }
}
