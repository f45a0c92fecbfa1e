/*
 * Method annotation read at runtime by BodyConverterFactory. value names the RequestBodyConverter
 * class to create for each request body, and a non-blank param is passed to that class's public
 * one-String constructor.
 */
package com.teldetor.library.http.converter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对request请求的body结构体处理提供支持，通过本注解绑定的类实现对request请求的自定义结构体封装
 *
 * <pre>
 *     使用方法：通过创建继承RequestBodyConverter的类，在类中实现parse方法对body的结构体封装实现
 *     通过使用本注解绑定该类，即可实现对body结构体的封装
 * </pre>
 *
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RequestConverter {

  /**
   * A blank or all-space value means the public no-argument constructor is used instead.
   */
  String param() default "";

  Class<? extends RequestBodyConverter> value();
}
