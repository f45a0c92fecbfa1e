package com.teldetor.library.http.converter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对response请求的body结构体处理，可提供自定义的body结构体解析
 *
 * <pre>
 *     使用方法：通过继承ResponseBodyConverter的类，在类中实现parse(ResponseBody value)方法即可自定义的将
 *     响应数据转换为指定的结构体，然后通过使用本注解绑定该类
 * </pre>
 *
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ResponseConverter {
  /**
   * 为特殊请求在绑定类中的构造函数中传入指定类型数据
   */
  String param() default "";

  /**
   * 将响应的结构体位置解析
   */
  Class<? extends ResponseBodyConverter> value();

}
