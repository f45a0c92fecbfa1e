/*
 * Clickable text span that hands both click handling and paint styling to a
 * BossDetail.OnTextviewClickListener.
 */
package com.teldetor.businesscard.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.teldetor.businesscard.boss.ui.BossDetail;

/**
 * 可点击的文字，点击和样式交给监听器处理
 */

public class BossClickSpan extends ClickableSpan{


    private BossDetail.OnTextviewClickListener mListener;

    public BossClickSpan(BossDetail.OnTextviewClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.clickTextView();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link styling; whatever the listener sets on the TextPaint is what
        // gets drawn.
        mListener.setStyle(ds);
    }
}
