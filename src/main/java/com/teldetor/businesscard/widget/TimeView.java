/*
 * Wraps the pushlive_time layout, an image next to a time text, and lets callers set that text
 * from a string or from milliseconds formatted by DateUtil. Selection state is stored on the image
 * and the text rather than on this layout.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecard.R;

public class TimeView extends RelativeLayout {
    private Context mCon;
    private ImageView mImg;
    private TextView mTime;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCon = context;
        init();
    }

    private void init() {
        // Inflated with a null parent, so the XML root's layout attributes are not applied, and
        // addView gives it default layout params.
        View view = LayoutInflater.from(mCon).inflate(R.layout.pushlive_time, null);
        mTime = (TextView) view.findViewById(com.teldetor.base.R.id.time);
        mImg = (ImageView) view.findViewById(R.id.img);
        addView(view);
    }

    /**
     * Blank strings leave the current text unchanged.
     */
    public void setTime(String time) {

        if (null != mTime && StringUtil.isNotBlank(time)) {
            mTime.setText(time);
        }
    }

    public void setTime(long time) {

        // Zero or negative times are ignored.
        if (null != mTime && time > 0) {
            mTime.setText(DateUtil.formatLongToDates(time));
        }
    }

    public void setmTime(long time, String pattern) {
        // Needs a positive time and a non-empty pattern; otherwise the text stays unchanged.
        if (null != mTime && time > 0 && StringUtil.isNotEmpty(pattern)) {
            mTime.setText(DateUtil.formatLongToDate2(time, pattern));
        }
    }

    private void setGoneImg() {
        if (null != mImg) {
            mImg.setVisibility(GONE);
        }

    }

    /**
     * super.setSelected is not called, so this layout's own selected flag is not changed here, and
     * isSelected reports the image's state instead.
     */
    @Override
    public void setSelected(boolean selected) {
        mImg.setSelected(selected);
        mTime.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        return mImg.isSelected();
    }
}
