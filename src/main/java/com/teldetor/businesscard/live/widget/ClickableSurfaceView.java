/*
 * Empty class with no fields, no methods, and only the implicit constructor.
 */
package com.teldetor.businesscard.live.widget;

public class ClickableSurfaceView {
}
