/*
 * Callback for text inserted into or removed from an input at a position.
 */
package com.teldetor.businesscard.im.ait.utils;

public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);

}
