package com.teldetor.base.util;

/**
 * Object conversions of the base package; the work is done by com.teldetor.utils.basic.ObjectUtil.
 */
public class ObjectUtil {

    private ObjectUtil() {
    }

    public static int toInt(Object value) {
        return com.teldetor.utils.basic.ObjectUtil.toInt(value);
    }

    /**
     * true only for a Boolean true or the text "true" (any case); null gives false.
     */
    public static boolean tooBoolean(Object value) {
        return com.teldetor.utils.basic.ObjectUtil.toBoolean(value);
    }
}
