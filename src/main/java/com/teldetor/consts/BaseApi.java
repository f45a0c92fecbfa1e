/*
 * Declares an empty class with no fields or methods.
 */
package com.teldetor.consts;

public class BaseApi {
}
