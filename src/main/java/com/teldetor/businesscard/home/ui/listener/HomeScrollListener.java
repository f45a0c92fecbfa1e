/*
 * Callbacks for the home screen scrolling down or up.
 */
package com.teldetor.businesscard.home.ui.listener;

public interface HomeScrollListener {
    void onScrollDown();
    void onScrollUp();
}
