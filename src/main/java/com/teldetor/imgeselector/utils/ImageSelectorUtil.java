/*
 * Library entry point: init(Context) only forwards the context to FrescoUtil.init, whose body is
 * empty.
 */
package com.teldetor.imgeselector.utils;

import android.content.Context;

import com.teldetor.imgeselector.fresco.FrescoUtil;

public class ImageSelectorUtil {

  /**
   * 初始化图库
   */
  public static void init(Context context) {
    //初始化fresco，加载图片框架
    FrescoUtil.init(context);
  }
}
