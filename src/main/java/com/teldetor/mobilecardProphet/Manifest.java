package com.teldetor.mobilecardProphet;

public final class Manifest {
  public static final class permission {
    /**
     * The permission keeps the com.teldetor.mobilecard prefix of APPLICATION_ID, not this package's
     * name.
     */
    public static final String RECEIVE_MSG = "com.teldetor.mobilecard.permission.RECEIVE_MSG";
  }
}
