/*
 * Shows one day of a device's recorded video on a timeline and drives playback along it through
 * the hosting activity, which must implement EZDevicePlayerListener. getTodayPlayBack, the
 * previous/next-day buttons or the date picker each call getPlayBackFiles. It searches the device
 * on a worker thread, then loads the files into both the embedded and the full-screen scale bars
 * on the UI thread, and starts playback or shows the play button. Dragging either bar maps its 0–1
 * progress to a time of the selected day and plays from there. startTiming runs a one-second loop
 * that moves both bars and the date label to the player's on-screen time.
 */
package com.teldetor.businesscard.monitor.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.ui.view.EZDevicePlayerListener;
import com.teldetor.businesscard.monitor.ui.widget.PlayBackScaleBar;
import com.teldetor.mobilecard.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PlayBackMonitorFragment extends BaseFragment {
    /**
     * handleMessage acts only on MSG_START; a MSG_STOP message matches no case and does nothing.
     */
    public static final int MSG_START = 0;
    public static final int MSG_STOP = 1;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.play_back_scalebar)
    PlayBackScaleBar mPlayBackScalebar;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * The selected day as Calendar fields, with mMonth zero-based like Calendar.MONTH;
     * scrollChanged and changeDay build their times from these three.
     */
    public int mYear;
    public int mMonth;
    public int mDayOfMonth;
    private Calendar mCalendar;
    /**
     * Holds the fragment through a weak reference, so a queued tick does not keep a strong
     * reference to it.
     */
    private TimingHandler mTimingHandler = new TimingHandler(this);
    /**
     * Set to the first file's start after a search, then moved to the on-screen time on each tick.
     */
    public Calendar mStartPlayTime;
    public Calendar mStopPlayTime;
    private PlayBackScaleBar mFullScreenPlayBackScaleBar;
    /**
     * Replaced by an empty list when a search starts and by the result list when the newest search
     * returns.
     */
    public List<EZDeviceRecordFile> mFiles;
    /**
     * Last file of the day. Its stop time limits seeking and triggers the end-of-playback check,
     * and it is null after an empty search.
     */
    public EZDeviceRecordFile mEndFile;
    /**
     * The host activity, cast in onViewCreated; it owns the player, the full-screen bar, the
     * message view and the play button.
     */
    private EZDevicePlayerListener mPlayerListener;
    private TextView mPlayerMsg;
    private ImageView mPlayBtn;
    private String mGroupId;
    private MonitorBean mMonitorBean;

    private int playTime = 0;
    /**
     * Incremented for each search. A result is applied only if its captured id still equals this,
     * so a slower earlier search cannot overwrite a newer day.
     */
    private int mSearchId;
    private static class TimingHandler extends Handler {
        private WeakReference<PlayBackMonitorFragment> mAudioRefer;

        TimingHandler(PlayBackMonitorFragment activity) {
            mAudioRefer = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAudioRefer == null) {
                return;
            }

            PlayBackMonitorFragment activity = mAudioRefer.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_START:
                    // Every early return below also ends the loop, because no next tick is queued
                    // until startTiming runs again.
                    Calendar osdTime = activity.mPlayerListener.getOSDTime();

                    if (osdTime == null) {
                        return;
                    }

                    // An on-screen time on another day of month than the current play start is not
                    // mapped onto this day's bar.
                    if (osdTime.get(Calendar.DAY_OF_MONTH) != activity.mStartPlayTime.get(Calendar.DAY_OF_MONTH)) {
                        return;
                    }

                    // Within two seconds of the last file's stop, playback ends with a finished
                    // message; a stop at 18:00:00 triggers once the time passes 17:59:58.
                    if (osdTime.getTimeInMillis() > activity.mEndFile.getStopTime().getTimeInMillis() - 2000) {
                        activity.mPlayerListener.stopPlayback();
                        TextView playerMsg = activity.mPlayerListener.getPlayerMsg();
                        playerMsg.setVisibility(View.VISIBLE);
                        playerMsg.setText("录像播放完毕");
                        return;
                    }

                    int hour = osdTime.get(Calendar.HOUR_OF_DAY);
                    int minute = osdTime.get(Calendar.MINUTE);
                    int sec = osdTime.get(Calendar.SECOND);

                    activity.playTime++;

                    // Both bars take seconds since midnight, so 01:02:03 gives 3600 + 120 + 3 =
                    // 3723.
                    activity.mFullScreenPlayBackScaleBar.setPlayBackScroll(hour * 60 * 60 + minute * 60 + sec);
                    activity.mPlayBackScalebar.setPlayBackScroll(hour * 60 * 60 + minute * 60 + sec);

                    // Keeping the latest frame time makes the day check above compare against the
                    // most recent tick.
                    activity.mStartPlayTime = osdTime;
                    activity.mTvDate.setText(DateUtil.format(osdTime.getTimeInMillis()));

                    // Requeues itself with what 0, which equals MSG_START, so the loop repeats
                    // each second until a return above or removeCallbacksAndMessages.
                    sendEmptyMessageDelayed(0, 1000);
                    default:
                        break;
            }
        }
    }

    /**
     * Stores the group id and monitor bean as arguments that onViewCreated reads back. The bean
     * supplies the device serial and channel number for searches.
     */
    public static PlayBackMonitorFragment newInstance(String groupId, MonitorBean bean) {
        PlayBackMonitorFragment fragment = new PlayBackMonitorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_circle_id", groupId);
        bundle.putParcelable("extra_bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGroupId = getArguments().getString("extra_circle_id");
        mMonitorBean = getArguments().getParcelable("extra_bean");
        // Throws ClassCastException unless the host implements EZDevicePlayerListener. The
        // full-screen bar is used right away, so the host must provide it by this point.
        this.mPlayerListener = (EZDevicePlayerListener) getActivity();
        mFullScreenPlayBackScaleBar = mPlayerListener.getfullScreenPlayBackScroll();
        mPlayerMsg = mPlayerListener.getPlayerMsg();
        mPlayBtn = mPlayerListener.getPlayBtn();

        // The full-screen bar passes its progress through unclamped, unlike the embedded bar
        // below.
        mFullScreenPlayBackScaleBar.setScrollProgressListener(new PlayBackScaleBar.ScrollProgressListener() {
            @Override
            public void onScrollChanged(float progress) {
                scrollChanged(progress);
            }
            @Override
            public void onTouchScroll() {
                // Starting a drag stops playback; a new position then restarts it through
                // scrollChanged.
                mPlayerListener.stopPlayback();
            }
        });
        mPlayBackScalebar.setScrollProgressListener(new PlayBackScaleBar.ScrollProgressListener() {
            @Override
            public void onScrollChanged(float progress) {
                // 进度超过1时停在最后一帧
                if (progress > 1) {
                    // 0.99 maps to 85536 seconds, which is 23:45:36 of the selected day.
                    progress = 0.99f;
                }
                scrollChanged(progress);
            }
            @Override
            public void onTouchScroll() {
                mPlayerListener.stopPlayback();
            }
        });
    }

    /**
     * Maps progress in 0–1 to a time of the selected day. For example, 0.5 gives 43200 s, hour 12,
     * minute 0, second 0. Milliseconds keep the current clock value, since only fields down to
     * seconds are set.
     */
    private void scrollChanged(float progress) {
        int secondsPart = (int) (progress * 24 * 60 * 60);

        int hour = secondsPart / 3600;

        secondsPart = secondsPart - hour * 60 * 60;
        int minutePart = secondsPart / 60;

        secondsPart = secondsPart - minutePart * 60;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutePart);
        calendar.set(Calendar.SECOND, secondsPart);
        // With no last file, or a time after the last file's stop, the no-recording message is
        // shown and the play button hidden instead of starting playback.
        if (mEndFile == null || calendar.getTimeInMillis() > mEndFile.getStopTime().getTimeInMillis()) {
            mPlayerMsg.setVisibility(View.VISIBLE);
            mPlayerMsg.setText("当前时间没有录像");
            mPlayBtn.setVisibility(View.GONE);
        } else {
            mPlayerMsg.setVisibility(View.GONE);
            // Plays from the chosen time up to the stop of the day's last file.
            mPlayerListener.startPlaybackForTime(calendar, mEndFile.getStopTime());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.monitor_play_back_fragment;
    }

    /**
     * The previous and next buttons stop playback and empty the current list before searching; the
     * date label opens a picker instead.
     */
    @OnClick({R.id.img_last_day, R.id.tv_date, R.id.img_next_day})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_last_day:
                mPlayerListener.stopPlayback();

                mFiles.clear();
                changeDay(false);
                break;
            case R.id.img_next_day:
                mPlayerListener.stopPlayback();

                mFiles.clear();
                changeDay(true);
                break;
            case R.id.tv_date:
                showDatePicker();
                break;
        }
    }

    /**
     * Steps one day using Calendar's lenient normalisation. Day 0 of March becomes the last day of
     * February, and day 32 of December rolls over into January of the next year.
     */
    private void changeDay(boolean increase) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        if (increase) {
            calendar.set(Calendar.DAY_OF_MONTH, mDayOfMonth + 1);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, mDayOfMonth - 1);
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar startTime = buildTime(mYear, mMonth, mDayOfMonth, true);
        Calendar endTime = buildTime(mYear, mMonth, mDayOfMonth, false);
        mTvDate.setText(mDateFormat.format(startTime.getTime()));
        // Searches the whole new day and starts playback if files are found.
        getPlayBackFiles(startTime, endTime, true);
    }

    /**
     * Opens a picker preset to today; a date after now is rejected with a toast and nothing
     * changes.
     */
    private void showDatePicker() {
        mCalendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar instance = Calendar.getInstance();
                long currentTimeMillis = instance.getTimeInMillis();
                instance.set(Calendar.YEAR, year);
                instance.set(Calendar.MONTH, month);
                instance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The picked calendar keeps the current time of day, so today equals now and
                // passes; only later days fail.
                if (instance.getTimeInMillis() > currentTimeMillis) {
                    ToastUtil.showMessage("选择时间应小于当前时间");
                } else {
                    // 选择日期后，停止播放，然后去取录像
                    mPlayerListener.stopPlayback();
                    mYear = year;
                    mMonth = month;
                    mDayOfMonth = dayOfMonth;

                    //获取录像文件
                    Calendar startTime = buildTime(year, month, dayOfMonth, true);
                    Calendar endTime = buildTime(year, month, dayOfMonth, false);
                    getPlayBackFiles(startTime, endTime, true);
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns the first (00:00:00) or last (23:59:59) second of the given day; milliseconds keep
     * the current clock value.
     */
    private Calendar buildTime(int year, int month, int dayOfMonth, boolean isStartDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (isStartDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
        }
        return calendar;
    }

    /**
     * Searches records between startTime and endTime. isPlay chooses between playing from the
     * first file's start and only showing the play button. The date label is set before the result
     * arrives.
     */
    private void getPlayBackFiles(final Calendar startTime, final Calendar endTime, final boolean isPlay) {
        // The worker fills its own list. mFiles, mEndFile and the play times are assigned on the
        // UI thread, and only the latest search applies its result.
        final int searchId = ++mSearchId;
        mFiles = new ArrayList<EZDeviceRecordFile>();
        mTvDate.setText(mDateFormat.format(startTime.getTime()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                //从设备获取录像列表
                try {
                    final List<EZDeviceRecordFile> files = new ArrayList<EZDeviceRecordFile>();
                    // channelNo is held as a string and parsed to the int that the SDK search
                    // takes.
                    files.addAll(EZOpenSDK.getInstance().searchRecordFileFromDevice(mMonitorBean.deviceSerial, Integer.parseInt(mMonitorBean.channelNo), startTime, endTime));
                    if (ListUtil.isNotEmpty(files)) {
                        final EZDeviceRecordFile startFile = files.get(0);
                        final EZDeviceRecordFile endFile = files.get(files.size() - 1);
                        // Clips the first and last files to the searched day, so a first file
                        // running 23:50–00:10 becomes 00:00:00–00:10 and the bars stay within one
                        // day.
                        buildNewStartTime(startFile, true);
                        buildNewStartTime(endFile, false);
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (searchId != mSearchId) {
                                    return;
                                }
                                mFiles = files;
                                mEndFile = endFile;
                                setPlayBackFragment(mFiles);
                                mStartPlayTime = startFile.getStartTime();
                                mStopPlayTime = mEndFile.getStopTime();
                                // Both bars restart at zero before playback starts or the play
                                // button appears.
                                mPlayBackScalebar.setPlayBackScroll(0);
                                mFullScreenPlayBackScaleBar.setPlayBackScroll(0);
                                mPlayerMsg.setVisibility(View.GONE);
                                mPlayBackScalebar.setVisibility(View.VISIBLE);
                                if (isPlay) {
                                    mPlayerListener.startPlaybackForTime(mStartPlayTime,
                                            mStopPlayTime);
                                } else {
                                    mPlayerListener.showPlayBtn();
                                }
                            }
                        });
                    } else {
                        // An empty result clears mEndFile and hides the scale bar.
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (searchId != mSearchId) {
                                    return;
                                }
                                mEndFile = null;
                                mPlayBackScalebar.setVisibility(View.GONE);
                                ToastUtil.showMessage("当天没有录像");
                            }
                        });
                    }
                } catch (BaseException e) {
                    // A search failure hides the play button and both bars, and shows the
                    // no-recording message on the player.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (searchId != mSearchId) {
                                return;
                            }
                            mPlayBtn.setVisibility(View.GONE);
                            mPlayBackScalebar.setVisibility(View.GONE);
                            mFullScreenPlayBackScaleBar.setVisibility(View.GONE);
                            mPlayerMsg.setVisibility(View.VISIBLE);
                            mPlayerMsg.setText("当天没有录像");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only a difference in DAY_OF_MONTH counts as crossing midnight. A start file moves its start
     * to 00:00:00 of its stop day, and an end file moves its stop to 23:59:59 of its start day.
     * The record is changed in place.
     */
    private void buildNewStartTime(EZDeviceRecordFile recordFile, boolean isStart) {
        Calendar startTime = recordFile.getStartTime();
        Calendar stopTime = recordFile.getStopTime();

        int stopDay = stopTime.get(Calendar.DAY_OF_MONTH);
        int startDay = startTime.get(Calendar.DAY_OF_MONTH);

        if (startDay != stopDay) {
            if (isStart) {
                Calendar startCalendar = buildTime(stopTime.get(Calendar.YEAR),
                        stopTime.get(Calendar.MONTH),
                        stopDay, true);

                recordFile.setStartTime(startCalendar);
            } else {
                Calendar endCalendar = buildTime(startTime.get(Calendar.YEAR),
                        startTime.get(Calendar.MONTH),
                        startDay, false);

                recordFile.setStopTime(endCalendar);
            }
        }
    }

    /**
     * Searches from today's midnight up to the current moment; with isPlay false it only shows the
     * play button.
     */
    public void getTodayPlayBack() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        getPlayBackFiles(buildTime(mYear, mMonth, mDayOfMonth, true), calendar, false);
    }


    /**
     * Hands the same file list to both the embedded and the full-screen bar on the UI thread.
     */
    private void setPlayBackFragment(final List<EZDeviceRecordFile> files) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayBackScalebar.setPlayBackFragment(files);
                mFullScreenPlayBackScaleBar.setPlayBackFragment(files);
            }
        });
    }

    /**
     * Drops the action when the fragment has no activity or, by the time it runs, no view, so late
     * search results never touch a destroyed view.
     */
    private void runOnUi(final Runnable action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * Clears pending ticks first, so repeated calls do not stack parallel loops.
     */
    public void startTiming() {
        mTimingHandler.removeCallbacksAndMessages(null);
        mTimingHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Removing pending ticks is what ends the loop; the queued MSG_STOP has no effect in
     * handleMessage.
     */
    public void stopTiming() {
        mTimingHandler.removeCallbacksAndMessages(null);
        mTimingHandler.sendEmptyMessage(MSG_STOP);
    }
}
