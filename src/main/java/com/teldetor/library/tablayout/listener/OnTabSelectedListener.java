/*
 * Single-method callback that receives the position of the tab that was selected.
 */
package com.teldetor.library.tablayout.listener;

/**
 * tablayout条目点击监听
 */
public interface OnTabSelectedListener {

    void onSelected(int position);

}
