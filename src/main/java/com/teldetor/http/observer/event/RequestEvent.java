package com.teldetor.http.observer.event;

/**
 * Callbacks for one request; T is the type of the data handed to onSuccess.
 */
public interface RequestEvent<T> {

  /**
   * 请求之前调用
   */
  public void onPreRequest();

  /**
   * 请求之后调用
   */
  public void onPostRequest();

  /**
   * 请求成功之后调用
   */
  public void onSuccess(T data);
  /**
   * 请求失败后调用
   *
   * @param code 错误码
   * @param msg 错误信息表述
   */
  public void onFailure(int code, String msg);

  /**
   * 请求结束后调用
   */
  public void onFinish();
}
