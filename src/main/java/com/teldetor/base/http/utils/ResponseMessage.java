package com.teldetor.base.http.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将状态码转换成错误信息。
 * <p>
 * 例如：
 * <pre>
 *     ResponseMessage.addConverter(new ResponseMessage.Converter() {
 *          @Override
 *          public String convert(int code) {
 *              switch (code) {
 *                  case 400:
 *                      return "请求参数错误";
 *                  case 500:
 *                      return "服务器内部异常";
 *                  default:
 *                      break;
 *              }
 *              return null;
 *          }
 *      });
 * </pre>
 *
 */

public class ResponseMessage {

    public interface Converter {

        String convert(int code);
    }

    private static final List<Converter> CONVERTERS = new ArrayList<>(2);

    /**
     * 添加一个状态码转换器
     */
    public static void addConverter(Converter converter) {
        // Order matters: convert returns the answer of the last converter added that knows the code.
        CONVERTERS.add(converter);
    }


    /**
     * 将 code 转换成错误信息
     *
     * @param code 状态码
     * @return 错误信息
     */
    public static String convert(int code) {
        String s = null;
        // Each converter that returns a message overwrites the previous result; a null result is
        // skipped, so an earlier converter's message is kept.
        for (Converter converter : CONVERTERS) {
            String message = converter.convert(code);
            if (message != null) {
                s = message;
            }
        }
        return s;
    }
}
