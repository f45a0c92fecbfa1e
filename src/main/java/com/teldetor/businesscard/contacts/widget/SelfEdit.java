/*
 * EditText whose setWidth logs the requested width and then lays the view out directly at that
 * width. The left, top and bottom edges stay where they are, and the superclass setWidth is not
 * called.
 */
package com.teldetor.businesscard.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.teldetor.base.util.Log;

/**
 * 自定义的输入框
 *
 */

public class SelfEdit extends EditText {
    public SelfEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelfEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfEdit(Context context) {
        super(context);
    }


    @Override
    public void setWidth(int pixels) {
        Log.e("pixels:"+pixels);
            layout(getLeft(),getTop(),getLeft()+pixels,getBottom());
    }

}
