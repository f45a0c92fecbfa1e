package com.teldetor.library.zm;

/**
 * A generated class to help access layout data bindings.
 */
public class BR {
    /**
     * Id 0 addresses all binding variables at once; each other id names one.
     */
    public static final int _all = 0;

    public static final int editVM = 1;

    public static final int fragment = 2;

    public static final int group = 3;

    public static final int recordVM = 4;

    public static final int signIn = 5;

    public static final int timeline = 6;
}
