/*
 * Retrofit converter factory that chooses body converters from method annotations.
 * ResponseConverter selects the class that parses a response body, and RequestConverter selects
 * the class that builds a request body. Returning null from either factory method lets Retrofit
 * try the next registered factory. Each conversion creates a new converter by reflection: a
 * non-blank param string goes to a public one-String constructor, otherwise the public no-argument
 * constructor is used.
 */
package com.teldetor.library.http.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义createRequestBody和parseResponseBody的数据封装和解析
 *
 */

public class BodyConverterFactory extends Converter.Factory {

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    // Retrofit passes the service method's annotations here, so the ResponseConverter on the
    // method is found, and the first match is used.
    for (Annotation annotation : annotations) {
      if (annotation instanceof ResponseConverter) {
        return new ResponseBodyConverterFactory<>((ResponseConverter) annotation);
      }
    }
    return null;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, Retrofit retrofit) {
    // Only method annotations are scanned, which matches RequestConverter being allowed only on
    // methods.
    for (Annotation annotation : methodAnnotations) {
        if (annotation instanceof RequestConverter) {
          return new RequestBodyConverterFactory<>((RequestConverter) annotation);
        }
    }
    return null;
  }

  /**
   * Keeps the annotation and builds a new ResponseBodyConverter on every convert() call.
   */
  final class ResponseBodyConverterFactory<T> implements Converter<ResponseBody, T> {

    private ResponseConverter responseConverter;

    ResponseBodyConverterFactory(ResponseConverter responseConverter) {
      this.responseConverter = responseConverter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
      try {
        Class<? extends ResponseBodyConverter> aClass = responseConverter.value();
        String param = responseConverter.param();
        ResponseBodyConverter tResponseBodyConverter;
        // A param of only spaces counts as empty: " " uses the no-argument constructor, while "v2"
        // calls the String constructor with "v2".
        if (!"".equals(param.trim())) {
          Constructor<? extends ResponseBodyConverter> constructor = aClass
              .getConstructor(String.class);
          tResponseBodyConverter = constructor.newInstance(param);
        } else {
          Constructor<? extends ResponseBodyConverter> constructor = aClass.getConstructor();
          tResponseBodyConverter = constructor.newInstance();
        }
        // The cast to T is unchecked, so a parsed object of the wrong type surfaces only where the
        // caller uses the result.
        return (T) tResponseBodyConverter.parse(value);
      } catch (Exception e) {
        // Any failure, including a missing constructor, is reported to the caller: a read failure
        // as an IOException, any other (parsing, reflection) as a RuntimeException.
        if (e instanceof IOException) {
          throw (IOException) e;
        }
        throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
      } finally {
        // The body is closed on every path, so parse() must read all it needs before returning.
        value.close();
      }
    }
  }

  /**
   * Keeps the annotation and builds a new RequestBodyConverter on every convert() call.
   */
  final class RequestBodyConverterFactory<T> implements Converter<T, RequestBody> {

    private RequestConverter requestConverter;

    RequestBodyConverterFactory(RequestConverter requestConverter) {
      this.requestConverter = requestConverter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
      try {
        Class<? extends RequestBodyConverter> aClass = requestConverter.value();
        String param = requestConverter.param();
        RequestBodyConverter tRequestBodyConverter;
        if (!"".equals(param.trim())) {
          Constructor<? extends RequestBodyConverter> constructor = aClass
              .getConstructor(String.class);
          tRequestBodyConverter = constructor.newInstance(param);
        } else {
          Constructor<? extends RequestBodyConverter> constructor = aClass.getConstructor();
          tRequestBodyConverter = constructor.newInstance();
        }
        // The value is passed to parse() through a raw type, so its type is not checked against
        // the converter's generic parameter.
        return tRequestBodyConverter.parse(value);
      } catch (Exception e) {
        // Any failure is reported to the caller as an IOException.
        throw e instanceof IOException ? (IOException) e : new IOException(e);
      }
    }
  }
}
