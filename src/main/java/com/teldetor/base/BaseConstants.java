package com.teldetor.base;

/**
 * Base of the app's Constant classes.
 */
public class BaseConstants {
}
