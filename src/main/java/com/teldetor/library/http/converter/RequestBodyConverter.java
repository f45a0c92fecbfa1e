/*
 * Contract for turning a service method's body value into an OkHttp RequestBody; a new instance is
 * created by reflection for each request.
 */
package com.teldetor.library.http.converter;

import okhttp3.RequestBody;

/**
 * 用于将Java对象处理成request body
 *
 */

public interface RequestBodyConverter<T> {

  RequestBody parse(T value);
}
