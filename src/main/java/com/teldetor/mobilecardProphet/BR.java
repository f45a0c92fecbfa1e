/*
 * Holds the integer ids, 0 to 6, that name each bindable variable the layouts use.
 */
package com.teldetor.mobilecardProphet;

public class BR {
  public static final int _all = 0;

  public static final int editVM = 1;

  public static final int fragment = 2;

  public static final int group = 3;

  public static final int recordVM = 4;

  public static final int signIn = 5;

  public static final int timeline = 6;
}
