/*
 * Shows a date dialog and then a time dialog, combines both choices into mCalendar, and reports
 * the time in milliseconds, a "yyyy-MM-dd HH:mm" string, and a comparison with the current minute.
 * showDatePicker must run first, because it creates the calendar that the time dialog reads for
 * its initial time and then overwrites. The listener is optional; without one, picks are recorded
 * in the calendar but not reported.
 */
package com.teldetor.businesscard.widget.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePicker {
    private Calendar mCalendar;
    private Activity mActivity;
    /**
     * The time at which a time dialog was last opened; it is used to debounce date callbacks.
     */
    private long mLastCreateTime;
    private OnPickListener mOnPickListener;
    /**
     * Formats using the device's default locale.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public TimePicker(Activity activity) {
        mActivity = activity;
    }

    public void showDatePicker() {
        // A new calendar each time, so both dialogs start at the current date and time.
        mCalendar = Calendar.getInstance();
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A second date callback within 500 ms of opening a time dialog is ignored, so
                // only one time dialog opens.
                if (System.currentTimeMillis() - mLastCreateTime > 500) {
                    showTimePicker(year, monthOfYear, dayOfMonth);
                    mLastCreateTime = System.currentTimeMillis();
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimePicker(final int year, final int monthOfYear, final int dayOfMonth) {
        new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                // The month is zero-based, as DatePicker reports it; seconds and milliseconds are
                // cleared so that the value is an exact minute.
                mCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                if (mOnPickListener != null) {
                    Calendar now = Calendar.getInstance();
                    // The current time is also truncated to the minute, so picking the current
                    // minute compares as 0; for example, at 14:30:45 a pick of 14:30 gives 0 and a
                    // pick of 14:29 gives a negative value.
                    now.set(Calendar.SECOND, 0);
                    now.set(Calendar.MILLISECOND, 0);
                    int compare = mCalendar.compareTo(now);
                    long time = mCalendar.getTimeInMillis();
                    mOnPickListener.onPick(time, mDateFormat.format(new Date(time)), compare);
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false).show();
    }

    public TimePicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    public interface OnPickListener {
        /**
         * @param timeMillis  时间戳
         * @param timeString  格式化时间
         * @param compareWithNow <0:小于当前时间
         *                       0:等于当前时间
         *                       >0:大于当前时间
         */
        void onPick(long timeMillis, String timeString, int compareWithNow);
    }
}
