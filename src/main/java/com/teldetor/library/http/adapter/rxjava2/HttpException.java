/*
 * Deprecated subclass of Retrofit's HttpException that adds nothing and only passes the response
 * to its parent.
 */
package com.teldetor.library.http.adapter.rxjava2;

import retrofit2.Response;

@Deprecated
public final class HttpException extends retrofit2.HttpException {

  public HttpException(Response<?> response) {
    super(response);
  }

}
