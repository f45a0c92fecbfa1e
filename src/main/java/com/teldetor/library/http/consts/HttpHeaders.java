/*
 * Constant HTTP header names and the JSON content-type value, kept as strings for building request
 * headers.
 */
package com.teldetor.library.http.consts;

/**
 * RequestHeaders
 *
 */
public class HttpHeaders {
  public static final String CONTENT_TYPE  = "Content-Type";
  public static final String USER_AGENT    = "User-Agent";

  public static class ContentType {
    public static final String APPLICATION_JSON = "application/json";
  }
}
