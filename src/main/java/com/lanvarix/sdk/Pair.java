/*
 * Serializable holder of two strings that are set only by the constructor; neither is checked, so
 * either may be null.
 */
package com.lanvarix.sdk;

import java.io.Serializable;

/**
 * 对
 */
public class Pair implements Serializable {

    private static final long serialVersionUID = 6680775791485372169L;

    private String first;
    private String second;

    public Pair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

}
