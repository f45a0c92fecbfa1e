package com.teldetor.businesscard.common.callback;

/**
 * Single-argument callback. When more than one value is needed, pass an array or holder as the one
 * parameter.
 */
public interface Callback<T> {

    /**
     * callback need a parameter, and if there are more, you can use the array
     *
     * @param params params
     */
    void execute(T params);
}
