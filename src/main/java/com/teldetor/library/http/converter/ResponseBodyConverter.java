/*
 * Contract for parsing a response body into the value a service method returns; the body is closed
 * after parse() returns.
 */
package com.teldetor.library.http.converter;

import okhttp3.ResponseBody;

/**
 * 用于将response body转换为实体对象的对象
 *
 */

public interface ResponseBodyConverter<T> {

  T parse(ResponseBody value);
}
