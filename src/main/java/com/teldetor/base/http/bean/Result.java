package com.teldetor.base.http.bean;

import java.util.Map;

/**
 * Answer of a server call: the code (0 means success), the server's message, the data read from
 * the answer and extra values a converter may add.
 */
public class Result<T> {

    public int code = -1;
    public String message;
    public T data;
    public Map<String, Object> extras;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean hasData() {
        return data != null;
    }

    /**
     * Copies code, message and extras (not data) into result.
     */
    public void copy(Result<?> result) {
        if (result == null) {
            return;
        }
        result.code = code;
        result.message = message;
        result.extras = extras;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
