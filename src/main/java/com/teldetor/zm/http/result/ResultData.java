/*
 * Holds one decoded server reply and answers the Result interface from it. Success means code
 * equals CODE_SUCCESS, and the same code and message serve as the error details.
 */
package com.teldetor.zm.http.result;

import com.teldetor.http.result.Result;

import java.util.Collection;

/**
 * 服务端通用返回结构{"code", "message", 数据}的结果；code为0表示成功。
 */
public class ResultData<T> implements Result<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String message;
    private T data;

    public ResultData(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    /**
     * 数据不为null；是集合时还须不为空
     */
    @Override
    public boolean hasData() {
        // An empty collection counts as no data, so an empty list reads the same as a missing one.
        if (data instanceof Collection) {
            return !((Collection) data).isEmpty();
        }
        return data != null;
    }

    @Override
    public T getData() {
        return data;
    }
}
