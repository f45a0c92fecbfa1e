/*
 * Declares a class with no fields or methods of any kind.
 */
package com.teldetor.businesscard.account.utils;

public class CountDownTimerUtil {
}
