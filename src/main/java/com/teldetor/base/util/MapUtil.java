package com.teldetor.base.util;

/**
 * Map helpers of the base package; every method is com.teldetor.utils.basic.MapUtil's.
 */
public class MapUtil extends com.teldetor.utils.basic.MapUtil {
}
