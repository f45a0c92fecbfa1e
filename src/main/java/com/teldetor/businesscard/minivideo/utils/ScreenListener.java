/*
 * Only stores the context it is built with; nothing here listens or registers.
 */
package com.teldetor.businesscard.minivideo.utils;

import android.content.Context;

/**
 * 屏幕开关的监听，属于创建它的界面。
 */
public class ScreenListener {

    private Context mContext;

    public ScreenListener(Context context) {
        mContext = context;
    }
}
