/*
 * Adds label type 0 to the inherited mention-contact type codes.
 */
package com.teldetor.businesscard.im.ait.utils;

public interface ItemType extends AitContactType{
    int SIMPLE_LABEL = 0;
}
