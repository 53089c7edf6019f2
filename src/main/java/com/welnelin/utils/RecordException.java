/*
 * A checked exception that carries an integer error code next to its message, so callers can
 * branch on getCode instead of on the text.
 */
package com.welnelin.utils;

/**
 * 录制异常，带错误码
 * Recording failure with an error code.
 */
public class RecordException extends Exception {
    private final int code;

    public RecordException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RecordException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
