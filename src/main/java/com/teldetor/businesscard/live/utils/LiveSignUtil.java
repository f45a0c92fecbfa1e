/*
 * Declares an empty class with no fields or methods.
 */
package com.teldetor.businesscard.live.utils;

public class LiveSignUtil {
}
