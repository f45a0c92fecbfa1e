package com.teldetor.base.common;

/**
 * Thrown by a request's read() when the answer cannot be used; the message says why.
 */
public class ErrorMsg extends Exception {

    public ErrorMsg() {
        super();
    }

    public ErrorMsg(String message) {
        super(message);
    }

    public ErrorMsg(String message, Throwable cause) {
        super(message, cause);
    }
}
