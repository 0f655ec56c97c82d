/*
 * Checked exception the SDK throws when a call, parse, signing or crypto step fails; it can be
 * built from a message, a cause or both.
 */
package com.lanvarix.sdk;

/**
 * SDK调用异常
 */
public class FopApiException extends Exception {

    private static final long serialVersionUID = 1L;

    public FopApiException(String message) {
        super(message);
    }

    public FopApiException(Throwable cause) {
        super(cause);
    }

    public FopApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
