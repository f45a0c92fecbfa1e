package com.teldetor.http.result;

/**
 * Outcome of a request: success flag, error code and message, and data of type T.
 */
public interface Result<T> {

  /**获取成功与否标识*/
  boolean isSuccess();

  /**获取错误信息的错误提示语*/
  String getErrorMessage();

  /**获取错误说明*/
  int getErrorCode();

  /**判断是否有数据*/
  boolean hasData();

  /**获取返回的数据*/
  T getData();
}
