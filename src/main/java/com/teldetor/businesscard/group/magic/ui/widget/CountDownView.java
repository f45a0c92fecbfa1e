/*
 * Shows a countdown as days, hours, minutes and seconds in eight inflated TextViews, four for the
 * two-digit numbers and four for their labels, styled from the CountDown attributes. startTime
 * takes a remaining duration in milliseconds and setEndTime takes an absolute end time; both run a
 * single Android CountDownTimer that calls updateShow about once a second. updateShow splits the
 * remainder into units and hands them to setTextTime, which formats each unit and then lets
 * showRule decide which views are visible. showRule uses needUpdate across ticks when mShowRule is
 * 1. The owner calls onDestroy to cancel the running timer.
 */
package com.teldetor.businesscard.group.magic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.mobilecardProphet.R;

public class CountDownView extends LinearLayout {
    private TextView mTvDay;
    private TextView mTvHour;
    private TextView mTvMinute;
    private TextView mTvSecond;
    private TextView mTvDayType;
    private TextView mTvHourType;
    private TextView mTvMinuteType;
    private TextView mTvSecondType;
    /**
     * Only one timer runs at a time: startTime cancels this one before replacing it, and onDestroy
     * cancels it but leaves the field set.
     */
    private CountDownTimer mCountDownTimer;
    private Context con;
    private int textColorType;
    private int textColorTime;
    private int textSizeType;
    private int textSizeTime;
    /**
     * Fallback for both text colours when the XML sets neither textColorType nor textColorTime.
     */
    private int mDefTextColor = Color.parseColor("#787878");
    private int mShowRule = 0;//0  展示完整的天 时 分 秒      1  超过一天只显示天数，不足一天显示时 分 秒

    private LinearLayout dayLayout;
    private LinearLayout hourLayout;
    private LinearLayout minuteLayout;
    private LinearLayout secondLayout;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        con = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        TypedArray mArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDown);
        textColorType = mArray.getColor(R.styleable.CountDown_textColorType, mDefTextColor);
        textColorTime = mArray.getColor(R.styleable.CountDown_textColorTime, mDefTextColor);
        // getDimensionPixelSize already returns pixels, so the fallback 14 means 14 px, not 14 sp,
        // and does not scale with screen density or font settings.
        textSizeTime = mArray.getDimensionPixelSize(R.styleable.CountDown_textSizeTime, 14);
        textSizeType = mArray.getDimensionPixelSize(R.styleable.CountDown_textSizeType, 14);
        // Any value other than 0 or 1 read here leaves the views visible as inflated, because
        // showRule acts only on those two.
        mShowRule = mArray.getInt(R.styleable.CountDown_showRule, mShowRule);
        // The TypedArray must be recycled once every attribute is read, and mArray is not used
        // after this line.
        mArray.recycle();

        // Inflating with a null root ignores the layout parameters of the XML root, and the
        // inflated tree becomes this LinearLayout's child through addView below.
        View view = LayoutInflater.from(con).inflate(com.teldetor.mobilecard.R.layout.count_down_view, null);
        mTvDay = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.day);
        mTvHour = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.hour);
        mTvMinute = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.minute);
        mTvSecond = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.second);
        mTvDayType = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.day_type);
        mTvHourType = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.hour_type);
        mTvMinuteType = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.minute_type);
        mTvSecondType = (TextView) view.findViewById(com.teldetor.mobilecard.R.id.second_type);
        // Styling has to come after the findViewById calls, since both methods dereference the
        // eight TextView fields.
        setTextColor();
        setTextSize();
        addView(view);
    }

    /**
     * A null Long throws NullPointerException when it is unboxed at the comparison below. The old
     * timer is cancelled first, so a new call replaces a running countdown instead of overlapping
     * it.
     */
    public void startTime(Long starTime) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // A zero or negative time shows 00 in every unit at once and starts no timer.
        if (starTime <= 0) {
            setTextTime(0, 0, 0, 0);
            return;
        }
        // With a 1000 ms interval, onTick receives the remaining milliseconds about once a second.
        // onFinish then forces every unit to 00, since the last tick may not show zero.
        mCountDownTimer = new CountDownTimer(starTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setTextTime(0, 0, 0, 0);
            }
        }.start();
    }

    /**
     * Takes an end time on the same millisecond scale as System.currentTimeMillis and counts down
     * the gap. An end time already passed gives a negative gap, which startTime shows as all
     * zeros.
     */
    public void setEndTime(Long startTime) {
        Long mCurrentTime = System.currentTimeMillis();
        Long time = startTime - mCurrentTime;
        startTime(time);
    }

    /**
     * Call this when the view is torn down, or the timer keeps calling setText on these views
     * until it finishes.
     */
    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Used only when mShowRule is 1, to skip repeated visibility changes. It starts true, so the
     * first tick always applies a layout.
     */
    private boolean needUpdate = true;

    /**
     * Worked example for 90061000 ms: day = 90061000 / 86400000 = 1, and the remainder 3661000
     * gives hour 1. Then 3661000 mod 3600000 = 61000 gives minute 1, and 61000 mod 60000 = 1000
     * gives second 1.
     */
    private void updateShow(long time) {
        int day = (int) (time / (24 * 60 * 60 * 1000));//天
        // Each unit takes the remainder below the next larger unit, so hour stays 0 to 23 and
        // minute and second stay 0 to 59; only day has no upper bound.
        int hour = (int) (time % (24 * 60 * 60 * 1000) / (1000 * 60 * 60));
        int minute = (int) (time % (60 * 60 * 1000) / (60 * 1000));
        int second = (int) (time % (60 * 1000) / 1000);
        setTextTime(day, hour, minute, second);
    }

    private void setTextTime(int day, int hour, int minute, int second) {
        String mDay = compileTime(day);
        String mHour = compileTime(hour);
        String mMinute = compileTime(minute);
        String mSecond = compileTime(second);
        mTvDay.setText(mDay);
        mTvHour.setText(mHour);
        mTvMinute.setText(mMinute);
        mTvSecond.setText(mSecond);
        // Visibility is decided after the text is set, so hidden units still hold current values.
        showRule(day, hour, minute, second);
    }

    private void showRule(int day, int hour, int minute, int second) {
        // Rule 0 makes all eight views visible on every call and never hides any.
        if (mShowRule == 0) {
            mTvDay.setVisibility(View.VISIBLE);
            mTvHour.setVisibility(View.VISIBLE);
            mTvMinute.setVisibility(View.VISIBLE);
            mTvSecond.setVisibility(View.VISIBLE);
            mTvDayType.setVisibility(View.VISIBLE);
            mTvHourType.setVisibility(View.VISIBLE);
            mTvMinuteType.setVisibility(View.VISIBLE);
            mTvSecondType.setVisibility(View.VISIBLE);
        } else if (mShowRule == 1) {
            // While day is 0 the flag is reset on every call, so the hour, minute and second
            // layout below is applied again on each tick. Only the day-only layout is applied
            // once. Example with 2 days left: the first tick shows only the day and its label and
            // clears the flag, later ticks change only the text, and the first tick under one day
            // shows hours, minutes and seconds.
            if (day <= 0) {
                needUpdate = true;
            }
            if (day > 0 && needUpdate) {
                needUpdate = false;
                mTvDay.setVisibility(View.VISIBLE);
                mTvHour.setVisibility(View.GONE);
                mTvMinute.setVisibility(View.GONE);
                mTvSecond.setVisibility(View.GONE);
                mTvDayType.setVisibility(View.VISIBLE);
                mTvHourType.setVisibility(View.GONE);
                mTvMinuteType.setVisibility(View.GONE);
                mTvSecondType.setVisibility(View.GONE);
            } else if (day <= 0 && needUpdate) {
                needUpdate = false;
                mTvDay.setVisibility(View.GONE);
                mTvHour.setVisibility(View.VISIBLE);
                mTvMinute.setVisibility(View.VISIBLE);
                mTvSecond.setVisibility(View.VISIBLE);
                mTvDayType.setVisibility(View.GONE);
                mTvHourType.setVisibility(View.VISIBLE);
                mTvMinuteType.setVisibility(View.VISIBLE);
                mTvSecondType.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Pads to two digits: 0 or any negative value gives "00", 5 gives "05", and 10 or more is
     * printed unchanged, so 123 days shows "123".
     */
    private String compileTime(int day) {
        if (day <= 0) {
            return "00";
        } else if (day < 10) {
            return "0" + day;
        } else {
            return day + "";
        }
    }

    /**
     * Number views take textColorTime and label views take textColorType, so the two can be styled
     * separately.
     */
    private void setTextColor() {
        mTvDay.setTextColor(textColorTime);
        mTvHour.setTextColor(textColorTime);
        mTvMinute.setTextColor(textColorTime);
        mTvSecond.setTextColor(textColorTime);

        mTvDayType.setTextColor(textColorType);
        mTvHourType.setTextColor(textColorType);
        mTvMinuteType.setTextColor(textColorType);
        mTvSecondType.setTextColor(textColorType);
    }

    /**
     * Each size is already in pixels, so it is applied with the pixel unit.
     */
    private void setTextSize() {
        mTvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTime);
        mTvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTime);
        mTvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTime);
        mTvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTime);

        mTvDayType.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeType);
        mTvHourType.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeType);
        mTvMinuteType.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeType);
        mTvSecondType.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeType);
    }
}
