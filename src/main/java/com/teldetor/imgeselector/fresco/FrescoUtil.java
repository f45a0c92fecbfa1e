/*
 * Initialisation hook; init(Context) has an empty body and does nothing with the context.
 */
package com.teldetor.imgeselector.fresco;

import android.content.Context;

public class FrescoUtil {


  public static void init(Context context) {
  }
}
