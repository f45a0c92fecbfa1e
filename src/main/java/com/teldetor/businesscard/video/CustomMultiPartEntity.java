/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldetor.businesscard.video;

public class CustomMultiPartEntity {

}
