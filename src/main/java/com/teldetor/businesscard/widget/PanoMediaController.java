/*
 * An empty class with no fields or methods.
 */
package com.teldetor.businesscard.widget;

public class PanoMediaController {
}
