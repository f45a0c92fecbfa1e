/*
 * Lets the user add, edit, move, scale, rotate, restyle, realign and delete text captions on a
 * video timeline. The screen shows a LiveWindow preview, a thumbnail strip with one time span per
 * caption, a DrawRect overlay around the current caption, and a text input panel that follows the
 * soft keyboard. onCreate picks a layout by aspect ratio, wires the views, then rebuilds the spans
 * for the captions already on the timeline. mCurCaption is the caption that every style, drag,
 * align and delete action targets, and mTimeSpanInfoList pairs each caption with its span by
 * identity. isPlayOrSeekBarState separates playback-driven strip scrolling from user scrolling, so
 * that playback does not seek back.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.keyboardutil.IPanelHeightTarget;
import com.teldetor.businesscard.common.utils.keyboardutil.KeyboardUtil;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.entity.TimeSpanInfo;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.ui.MiniVideoActivity;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineEditor;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineTimeSpan;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.teldetor.businesscard.minivideo.make.widget.DrawRect;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;
import com.teldetor.mobilecardProphet.databinding.MinivideoActivityAddCaptionBinding;
import com.teldetor.mobilecardProphet.databinding.MinivideoActivityAddCaptionPortraitBinding;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;

import java.util.ArrayList;
import java.util.List;

/**添加字幕*/
public class AddCaptionActivity extends MiniVideoActivity implements View.OnClickListener, DrawRect.OnTouchListener, DrawRect.OnAlignClickListener {

    private static final String TAG = AddCaptionActivity.class.getSimpleName();
    /**
     * Message code for the end-of-playback path. Its handler resets the strip and the preview to
     * trimIn on the main thread.
     */
    private static final int CAPTION_UPDATE_PLAYSTATE = 800;   //更新播放状态

    private LiveWindow mLiveWindow;
    CommonActionBar commonActionBar;
    NvsTimelineEditor timelineEditor;
    NvsMultiThumbnailSequenceView thumbnailSequenceView;  //缩略图序列View

    private ImageView ivAddCaption; //添加字幕
    private EditText editContent;   //编辑字幕文字
    private TextView tvAddCaptionStyle; //编辑字幕样式 字体 颜色等
    private TextView tvAddCptionOk; //编辑完毕 点击保存



    private DrawRect mDrawRect;
    private DrawRect captionDrawRect;
    /**
     * True only when the last touch-down landed inside the current caption's box and no drag,
     * scale, rotate, align or delete came after it. It gates opening the text editor from a click
     * on the overlay.
     */
    private boolean isCaptionClicked;

    /**
     * Set when an existing caption is reopened for editing. On confirm, the old caption is removed
     * and a new one is built from the text. Cleared when the keyboard hides.
     */
    private boolean isEditCaption;  //是否编辑标题
    /**
     * One entry per caption, rebuilt in readdCaptionTimeSpan. Entries are matched by object
     * identity in both directions, caption to span and span to caption.
     */
    private List<TimeSpanInfo> mTimeSpanInfoList = new ArrayList<>();
    /**
     * Can be null when the timeline has no captions. Most actions check for null first, but the
     * drag and scale handlers use it directly.
     */
    private NvsTimelineCaption mCurCaption;  //当前字幕
    private View addCaptionLay;
    private boolean isShowAddCaption;
    //播放时为true，手动拖动缩略图时为false
    private boolean isPlayOrSeekBarState;

    /**
     * Read by the handler after playback ends, as the position to scroll the strip to and to seek
     * the preview to.
     */
    private long trimIn;
    private long trimOut;
    private View styleContainerView;

    /**
     * Starts this screen with the clip paths, aspect ratio and trim range as extras under the keys
     * paths, rational, trimIn and trimOut.
     */
    public static void goAddCaption(Activity activity, ArrayList<String> urilist, Rational rational, long trimIn, long trimOut) {
        Intent intent = new Intent(activity, AddCaptionActivity.class);
        intent.putExtra("paths", urilist);
        intent.putExtra("rational", rational);
        intent.putExtra("trimIn", trimIn);
        intent.putExtra("trimOut", trimOut);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches run the same steps on different bindings. mLiveWindow is assigned before
        // initView because the portrait initView calls setFillMode on the field.
        if (rational.isPortrait()) {
            MinivideoActivityAddCaptionPortraitBinding bingding = DataBindingUtil.setContentView(this, R.layout.minivideo_activity_add_caption_portrait);
            bingding.setEditVM(editViewModel);
            mLiveWindow = bingding.liveWindow;
            refreshTimeLine();
            initView(bingding);
        }// 横屏/正方形
        else {
            MinivideoActivityAddCaptionBinding binding = DataBindingUtil.setContentView(this, R.layout.minivideo_activity_add_caption);
            binding.setEditVM(editViewModel);
            mLiveWindow = binding.liveWindow;
            refreshTimeLine();
            initView(binding);
        }
        // Runs after initView because it needs timelineEditor and mDrawRect. It also leaves the
        // timeline's last caption as the current one.
        readdCaptionTimeSpan();
        initFontStyle();
        // Half a second after creation, the thumbnail strip is scrolled to x = 1.
        // isPlayOrSeekBarState starts false, so any scroll callback this causes is handled as a
        // user scroll.
        tvAddCptionOk.postDelayed(new Runnable() {
            @Override
            public void run() {
                thumbnailSequenceView.scrollTo(1,0);
            }
        },500);
    }

    private CaptionStyleFragment captionStyleFragment;
    /**
     * Adds the style fragment into style_container and forwards its color, stroke and size choices
     * to mCurCaption through editViewModel. Choices are ignored while there is no current caption.
     * Only a size change redraws the overlay, because it is the only choice that changes the
     * bounding box.
     */
    private void initFontStyle() {
        getSupportFragmentManager().beginTransaction().add(R.id.style_container,captionStyleFragment = CaptionStyleFragment.newInstance()).commitAllowingStateLoss();
        captionStyleFragment.setFontStyleListener(new CaptionStyleFragment.FontStyleListener() {
            @Override
            public void changeFontColor(NvsColor itemTextColor) {
                if(null == editViewModel || null == mCurCaption){
                    return;
                }
                editViewModel.changeCaptionColor(mCurCaption,itemTextColor);
            }

            @Override
            public void changeFontStrokeColor(NvsColor itemTextColor) {
                if(null == editViewModel || null == mCurCaption){
                    return;
                }
                editViewModel.changeCaptionStrokeColor(mCurCaption,itemTextColor);
            }

            @Override
            public void changeFontSize(float size) {
                if(null == editViewModel || null == mCurCaption){
                    return;
                }
                editViewModel.changeCaptionSize(mCurCaption,size);
                updateCaptionCoordinate(mCurCaption);
            }
        });
    }

    /**
     * Wires the landscape or square layout. mDrawRect and captionDrawRect refer to the same view.
     * addListener runs last because it registers on thumbnailSequenceView and commonActionBar,
     * which are assigned above it.
     */
    private void initView(MinivideoActivityAddCaptionBinding bingding) {
        timelineEditor = bingding.timelineEditor;
        thumbnailSequenceView = timelineEditor.getMultiThumbnailSequenceView();
        commonActionBar = bingding.commonActionBar;
        ivAddCaption = bingding.ivAddCaption;
        addCaptionLay = bingding.addCaptionLay;
        editContent = bingding.etContent;
        tvAddCptionOk = bingding.tvCaptionOk;
        mDrawRect = bingding.drawRectView;
        tvAddCaptionStyle = bingding.tvStyle;
        styleContainerView = bingding.styleContainer;
        tvAddCaptionStyle.setOnClickListener(this);
        mDrawRect.SetOnTouchListener(this);
        mDrawRect.SetOnAlignClickListener(this);
        captionDrawRect = bingding.drawRectView;
        editViewModel.initSequenceView(editViewModel.getVideoClips());
        ivAddCaption.setOnClickListener(this);
        tvAddCptionOk.setOnClickListener(this);
        captionDrawRect.setOnClickListener(this);
        bingding.liveWindow.setOnClickListener(this);
        editViewModel.setCurrentTime(0);
        addListener();
    }

    /**
     * Portrait variant with the same wiring. It also sets the fill mode on mLiveWindow, which
     * onCreate must have assigned before calling it.
     */
    private void initView(MinivideoActivityAddCaptionPortraitBinding bingding) {
        timelineEditor = bingding.timelineEditor;
        thumbnailSequenceView = timelineEditor.getMultiThumbnailSequenceView();
        commonActionBar = bingding.commonActionBar;
        ivAddCaption = bingding.ivAddCaption;
        addCaptionLay = bingding.addCaptionLay;
        editContent = bingding.etContent;
        tvAddCptionOk = bingding.tvCaptionOk;
        mDrawRect = bingding.drawRectView;
        tvAddCaptionStyle = bingding.tvStyle;
        styleContainerView = bingding.styleContainer;
        captionDrawRect = bingding.drawRectView;
        tvAddCaptionStyle.setOnClickListener(this);
        mDrawRect.SetOnTouchListener(this);
        mDrawRect.SetOnAlignClickListener(this);
        editViewModel.initSequenceView(editViewModel.getVideoClips());
        ivAddCaption.setOnClickListener(this);
        tvAddCptionOk.setOnClickListener(this);
        bingding.liveWindow.setOnClickListener(this);
        captionDrawRect.setOnClickListener(this);
        mLiveWindow.setFillMode(1);
        editViewModel.setCurrentTime(0);
        addListener();
    }
    @Override
    public void onClick(View v) {
        // Add: stops playback, clears the text field, hides the add button and opens the keyboard.
        // The input panel itself is revealed by the keyboard callback.
        if (v.getId() == R.id.iv_add_caption) {
            editViewModel.stopVideo();
            editContent.setText("");
            changeUI(View.GONE, View.VISIBLE);
        } else if (v.getId() == R.id.tv_caption_ok) {
            // Blank or whitespace-only input adds nothing, but the UI below is still restored.
            String s = editContent.getText().toString().trim();
            if(StringUtil.isNotBlank( s)){
                // Editing does not change the caption in place. The old caption is removed and a
                // fresh one is added, so enterEditCaptionMode must rebuild every span afterwards.
                if(isEditCaption){
                    editViewModel.removeCaption(mCurCaption);
                }
                mCurCaption = editViewModel.addCaption(s);
                enterEditCaptionMode();
            }
            // Shows the add button again and hides the input panel and the keyboard.
            changeUI(View.VISIBLE, View.GONE);
        } else if(v.getId() == R.id.tv_style){
            onStyleClicked();
        } else if (v.getId() == R.id.live_window){
            closeSyleView();
        } else if(v.getId() == R.id.draw_rect_view && isCaptionClicked){
            isEditCaption = true;
            KeyboardUtil.showKeyboard(editContent);
            String text = mCurCaption.getText().toString();
            editContent.setText(text);
            // Puts the cursor after the loaded text. For example, "abc" gives selection index 3.
            if (StringUtil.isNotBlank(text)) {
                editContent.setSelection(text.length());
            }
        }
    }

    private void onStyleClicked() {
        styleViewToggle();
    }

    private void styleViewToggle() {
        // GONE and INVISIBLE (INVISIBLE is set by closeSyleView) both count as hidden, so either
        // one becomes VISIBLE.
        if(styleContainerView.getVisibility() != View.VISIBLE){
            styleContainerView.setVisibility(View.VISIBLE);
        }else{
            styleContainerView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Playback engine callbacks. They reach the base class through getEditView.
     */
    EditView editView = new EditView() {

        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
            // Playback end posts from a new thread to the handler, which then sends a
            // CAPTION_UPDATE_PLAYSTATE message. The reset work therefore runs in handleMessage on
            // the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = CAPTION_UPDATE_PLAYSTATE;
                            handler.sendMessage(message);
                        }
                    });
                }
            }).start();
        }

        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {

        }
        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
            // Callbacks can arrive before initView has set the strip.
            if(null == thumbnailSequenceView){
                return;
            }
            // Marks the coming scroll as playback-driven, so the scroll listener in addListener
            // ignores it and does not seek back.
            isPlayOrSeekBarState = true;
            scrollToPosition(stamp);
        }

        @Override
        public void onStreamingEngineStateChanged(int streamingEngineState) {
            // When stopped or seeking, the overlay is shown only if the current position lies
            // inside the current caption. During playback it is always hidden.
            if(streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED || streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING){
                changeCaptionViewVisible();
            }else if(streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK){
                mDrawRect.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTotalTimeChanged() {

        }

        @Override
        public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailList, long totalTime) {
            timelineEditor.initTimelineEditor(thumbnailList, totalTime);
        }

        @Override
        public boolean togglePlay() {
            return true;
        }
    };

    /**
     * Bounds are inclusive. For a caption from 1000000 to 3000000, position 3000000 returns true.
     * A null current caption returns false.
     */
    public boolean isCaptionInandOut(){
        if (null == mCurCaption) {
            return false;
        }
        long curPos = editViewModel.getCurrentTimePosition();
        return curPos >= mCurCaption.getInPoint()
            && curPos <= mCurCaption.getOutPoint();
    }
    /**
     * 编辑字幕模式
     */
    private void enterEditCaptionMode() {
        // Moves the overlay to the new caption, updates its visibility, then rebuilds all spans.
        // The rebuild ends by making the timeline's last caption current.
        addCaptionView();
        changeCaptionViewVisible();
        readdCaptionTimeSpan();
    }

    /**
     * 退出编辑字幕模式
     */
    private void quitEditCaptionMode(){
        mDrawRect.SetDrawRect(null, 1);
    }

    private void addCaptionView() {
        updateCaptionCoordinate(mCurCaption);

    }

    /**
     * The span is removed first, while mCurCaption still points at the caption being deleted,
     * because the lookup matches by identity. The value returned by removeCaption becomes current.
     * If that is null and spans remain, the first entry is used. With no caption left, the overlay
     * keeps its old points, but changeCaptionViewVisible hides it.
     */
    private void deleteCaption() {
        deleteCurCaptionTimeSpan();
        mCurCaption = editViewModel.removeCaption(mCurCaption);
        if (null == mCurCaption && mTimeSpanInfoList.size() > 0) {
            mCurCaption = mTimeSpanInfoList.get(0).caption;
        }
        seekTimeLineToCurrentPosition();
        updateCaptionCoordinate(mCurCaption);

        changeCaptionViewVisible();
    }

    private void deleteCurCaptionTimeSpan() {
        // Stops at the first match. Removing inside the loop is fine because the loop breaks right
        // after.
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                timelineEditor.deleteSelectedTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                mTimeSpanInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * mCurCaption serves as the loop variable, so after the loop it is null until it is set to the
     * last caption.
     */
    private void readdCaptionTimeSpan() {
        //重新加载所有字幕的TimeSpan
        timelineEditor.deleteAllTimeSpan();
        mTimeSpanInfoList.clear();
        for (mCurCaption = editViewModel.getFirstCaption(); mCurCaption != null; mCurCaption = editViewModel.getNextCaption(mCurCaption)) {
            final NvsTimelineTimeSpan timeSpan = timelineEditor.addTimeSpan(mCurCaption.getInPoint(), mCurCaption.getOutPoint());
            TimeSpanInfo timeSpanInfo = new TimeSpanInfo(mCurCaption, null, timeSpan);
            mTimeSpanInfoList.add(timeSpanInfo);

            // Each span gets a trim-in and a trim-out listener. They find their caption by
            // searching the list at event time, rather than capturing mCurCaption, which keeps
            // changing during and after the loop.
            timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimInChangeListener() {
                @Override
                public void onChange(long inPoint, boolean isFromUser) {
                    NvsTimelineCaption nvsTimelineCaption = null;
                    for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                        if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                            nvsTimelineCaption = mTimeSpanInfoList.get(i).caption;
                            break;
                        }
                    }
                    // Only drags by the user move the caption's in point and scroll the strip.
                    // Programmatic changes just refresh the overlay and seek.
                    if (null != nvsTimelineCaption && isFromUser) {
                        nvsTimelineCaption.changeInPoint(inPoint);
                        seekMultiThumbnailSequenceView();
                    }
                    changeCaptionViewVisible();
                    // Seeks the preview to the new in point, so the frame at the caption's start
                    // is shown.
                    editViewModel.seekTimeline(inPoint, 2);
                }
            });
            timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimOutChangeListener() {
                @Override
                public void onChange(long outPoint, boolean isFromUser) {
                    NvsTimelineCaption nvsTimelineCaption = null;
                    for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                        if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                            nvsTimelineCaption = mTimeSpanInfoList.get(i).caption;
                            break;
                        }
                    }

                    // Same rule as the trim-in listener: only user drags change the caption's out
                    // point.
                    if (null != nvsTimelineCaption && isFromUser) {
                        nvsTimelineCaption.changeOutPoint(outPoint);
                        seekMultiThumbnailSequenceView();
                    }
                    changeCaptionViewVisible();
                    // Seeks one time unit before the new out point. For example, an out point of
                    // 5000000 seeks to 4999999, showing the frame just before the out point.
                    editViewModel.seekTimeline(outPoint - 1, 2);
                }
            });
        }

        // After the rebuild, the last caption is current and its span is selected. With no
        // captions this is null, and the overlay is hidden by the visibility check.
        mCurCaption = editViewModel.getLastCaption();
        updateCaptionCoordinate(mCurCaption);
        seekTimeLineToCurrentPosition(1000);
        selectCaptionTimeSpan();
        changeCaptionViewVisible(); //更新字幕框显示
    }

    /**
     * Does nothing when there is no current caption or no entry holds it.
     */
    private void selectCaptionTimeSpan() {
        int size = mTimeSpanInfoList.size();
        if (mCurCaption == null) {
            return;
        }
        for (int i = 0; i < size; i++) {
            if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                timelineEditor.selectTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                break;
            }
        }
    }

    private void changeCaptionViewVisible() {
        if (!isCaptionInandOut()) {
            mDrawRect.setVisibility(View.INVISIBLE);
        } else {
            mDrawRect.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Maps the current time to a strip offset proportionally. For example, time 2000000 of a
     * 10000000 duration on a 1000-pixel sequence gives scrollX 200. The jump is immediate;
     * scrollToPosition animates instead.
     */
    private void seekMultiThumbnailSequenceView(){
        if(null == thumbnailSequenceView){
            return;
        }
        long time = editViewModel.getCurrentTimePosition();
        long duration = editViewModel.getDuration();
        int scrollX = Math.round((time / (float)duration) * timelineEditor.getSequenceWidth());
        thumbnailSequenceView.scrollTo(scrollX,0);
    }

    /**
     * Converts each bounding vertex from canonical coordinates to LiveWindow view coordinates for
     * the overlay. A null caption or null vertex list leaves the overlay as it was.
     */
    private void updateCaptionCoordinate(NvsTimelineCaption caption) {
        //更新字幕矩形框坐标
        if (null == caption) {
            return;
        }
        List<PointF> list = caption.getBoundingRectangleVertices();
        if (null == list) {
            return;
        }
        List<PointF> pointList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PointF pointTemp = mLiveWindow.mapCanonicalToView(list.get(i));
            pointList.add(pointTemp);
        }
        mDrawRect.SetDrawRect(pointList, 1);
    }

    private void addListener(){
        timelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollX(long time) {
                // Scrolls caused by playback are ignored. Only user scrolls move the current time
                // and may switch the current caption.
                if(isPlayOrSeekBarState){
                    return;
                }
                editViewModel.setCurrentTime(time);
                refreshCurrentCaption(time);
            }
        });
        thumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the strip hands scrolling back to the user. Returning false lets
                // the strip still handle the touch.
                isPlayOrSeekBarState = false;
                return false;
            }
        });
        commonActionBar.setOnClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonActionBar.setOnClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        KeyboardUtil.attach(this, new IPanelHeightTarget() {
            // Last keyboard height reported through refreshHeight. It is used to place the input
            // panel above the keyboard.
            int mPanelHeight = 0;
            @Override
            public void refreshHeight(int panelHeight) {
                this.mPanelHeight = panelHeight;
            }
            @Override
            public void onKeyboardShowing(final boolean isShowing) {
                // 键盘状态改变后延迟处理布局
                Handler mHandler = new Handler();
                // Layout work is delayed 10 ms after each keyboard state change.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (isShowing) {
                            commonActionBar.hide(R.id.right_button);
                            editContent.requestFocus();
                            // Posted to editContent so that its measured height is available for
                            // the animation target.
                            editContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    Rect rect = new Rect();
                                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                                    int notBarHeight = rect.top;
                                    int navigationHeight =  mPanelHeight;
                                    ObjectAnimator animator = new ObjectAnimator();
                                    // Slides the panel from the screen height up to screen height
                                    // minus keyboard height, minus edit box height, minus 10dp.
                                    // For example, 1920 - 800 - 120 - 30 gives 970 at 3x density.
                                    ObjectAnimator
                                            .ofFloat(addCaptionLay, "translationY", Mobile.SCREEN_HEIGHT ,
                                                    Mobile.SCREEN_HEIGHT  - navigationHeight - editContent.getHeight() - DensityUtil.dp2px(10.0f))
                                            .start();

                                }
                            });
                            addCaptionLay.setVisibility(View.VISIBLE);
                        } else {
                            // Hiding the keyboard ends edit mode and restores the action bar
                            // button and the add button.
                            isEditCaption = false;
                            commonActionBar.show(R.id.right_button);
                            ivAddCaption.setVisibility(View.VISIBLE);
                            addCaptionLay.setVisibility(View.GONE);
                        }
                    }
                }, 10);
            }

            @Override
            public int getHeight() {
                return 0;
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAPTION_UPDATE_PLAYSTATE) {
                scrollToPosition(trimIn);
                editViewModel.seekTimeline(trimIn, 2);
                editViewModel.setCurrentTime(0);
            }
        }
    };

    /**
     * Seeks first. The current caption is kept if it is among the captions at this time or its
     * range contains the time. Otherwise the first caption at this time becomes current. For
     * example, if the current caption spans 0 to 2000000 and the user scrolls to 5000000 where
     * caption B lies, B becomes current. With no current caption, the method returns right after
     * seeking.
     */
    public void refreshCurrentCaption(long currentTime){
        editViewModel.seekTimeline(currentTime, 2);
        List<NvsTimelineCaption> captionList = editViewModel.getCaptionsByPosition(currentTime);

        boolean isEqualNull = true;

        for(int i = 0; i < captionList.size(); ++i){
            if(mCurCaption == captionList.get(i)){
                isEqualNull = false;
                break;
            }
        }
        if(mCurCaption == null){
            return;
        }
        if(mCurCaption.getInPoint() <= currentTime && currentTime <= mCurCaption.getOutPoint()){
            isEqualNull = false;
        }
        // When no caption covers the time, the current caption stays, and only its overlay
        // visibility is updated.
        if(captionList.size() !=0){
            if(isEqualNull){
                mCurCaption = captionList.get(0);
            }
            updateCaptionCoordinate(mCurCaption);
            selectCaptionTimeSpan();
        }
        changeCaptionViewVisible();
        editViewModel.updateCaptionStyle();
    }
    /**滚动缩略图到指定时间对应的位置*/
    private void scrollToPosition(long time){
        // Same time-to-offset formula as seekMultiThumbnailSequenceView, but the strip scrolls
        // smoothly.
        int scrollx = Math.round((time / (float)editViewModel.getDuration()) * timelineEditor.getSequenceWidth());
        thumbnailSequenceView.smoothScrollTo(scrollx,0);
    }
    /* 点选字幕*/
    private void selectCaption(PointF point){
        List<NvsTimelineCaption> nvsTimelineCaptionList =  editViewModel.getCurrentPositionCaptions();
        if (nvsTimelineCaptionList.size() <= 1) {
            return;
        }
        for (int i = 0; i < nvsTimelineCaptionList.size(); i++) {
            NvsTimelineCaption caption = nvsTimelineCaptionList.get(i);
            List<PointF> list = caption.getBoundingRectangleVertices();
            List<PointF> pointList = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                //把换算后的的顶点放入 pointList中
                PointF pointTemp = mLiveWindow.mapCanonicalToView(list.get(index));
                pointList.add(pointTemp);
            }

            RectF rectf = new RectF();
            Path path = new Path();

            // Builds a closed quadrilateral from the first four mapped vertices. A region clipped
            // to its bounds then gives an exact test for rotated boxes.
            path.moveTo(pointList.get(0).x, pointList.get(0).y);
            path.lineTo(pointList.get(1).x, pointList.get(1).y);
            path.lineTo(pointList.get(2).x, pointList.get(2).y);
            path.lineTo(pointList.get(3).x, pointList.get(3).y);
            path.close();
            path.computeBounds(rectf, true);
            Region region = new Region();
            region.setPath(path, new Region((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom));
            // The first caption in list order whose box contains the point wins and becomes
            // current, with its span selected.
            if (region.contains((int) point.x, (int) point.y)) {
                mDrawRect.SetDrawRect(pointList, 1);
                mCurCaption = caption;
                selectCaptionTimeSpan();
                break;
            }
        }
    }
    /**是否选中
     * @Param point LiveWindow 视图坐标
     * @Param caption 判断是否选择标题
     * @return false 代表点选在非有效区域*/
    private boolean isCaptionSelected(PointF point,NvsTimelineCaption caption){
        if (null == caption) {
            return false;
        }
        List<PointF> list = caption.getBoundingRectangleVertices();
        List<PointF> pointList = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            //把换算后的的顶点放入 pointList中
            PointF pointTemp = mLiveWindow.mapCanonicalToView(list.get(index));
            pointList.add(pointTemp);
        }

        RectF rectf = new RectF();
        Path path = new Path();

        path.moveTo(pointList.get(0).x, pointList.get(0).y);
        path.lineTo(pointList.get(1).x, pointList.get(1).y);
        path.lineTo(pointList.get(2).x, pointList.get(2).y);
        path.lineTo(pointList.get(3).x, pointList.get(3).y);
        path.close();
        path.computeBounds(rectf, true);
        Region region = new Region();
        region.setPath(path, new Region((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom));
        return region.contains((int) point.x, (int) point.y);
    }
    /**
     * The first value applies to the add button. The second decides whether the input panel is
     * shown, and only View.VISIBLE counts as shown. When showing, the panel waits for the keyboard
     * callback. When hiding, it is made INVISIBLE directly.
     */
    private void changeUI(int visibility, int visibility1) {
        ivAddCaption.setVisibility(visibility);
        isShowAddCaption = visibility1 == View.VISIBLE;
        if (isShowAddCaption) {
            KeyboardUtil.showKeyboard(editContent);
        } else {
            addCaptionLay.setVisibility(View.INVISIBLE);
            KeyboardUtil.hideKeyboard(editContent);
        }
    }


    /**@Param start end LiveWindow 视图坐标*/
    @Override
    public void onDrag(PointF start, PointF end) {
        // Both points are converted to canonical coordinates, so the translation is independent of
        // the view's scale. For example, start (100,100) and end (110,95) map to a canonical
        // offset that is then applied.
        start = mLiveWindow.mapViewToCanonical(start);
        end = mLiveWindow.mapViewToCanonical(end);

        PointF offset = new PointF(end.x - start.x,end.y - start.y);
        mCurCaption.translateCaption(offset);
        updateCaptionCoordinate(mCurCaption);
        seekTimeLineToCurrentPosition();
        // Any real movement cancels the pending click, so a drag does not open the editor 300 ms
        // later.
        if(Math.abs(offset.x)!=0 || Math.abs(offset.y) != 0){
            isCaptionClicked = false;
        }
    }

    private void seekTimeLineToCurrentPosition() {
        editViewModel.seekTimeline(editViewModel.getCurrentTimePosition(), 2);
    }
    private void seekTimeLineToCurrentPosition(long length) {
        editViewModel.seekTimeline(editViewModel.getCurrentTimePosition(), 2);
    }

    @Override
    public void onScaleAndRotate(float scale, PointF anchor, float angle) {
        // The anchor is converted to canonical coordinates before scaling, and rotation follows.
        // The seek redraws the preview.
        mCurCaption.scaleCaption(scale, mLiveWindow.mapViewToCanonical(anchor));
        mCurCaption.rotateCaption(angle);
        updateCaptionCoordinate(mCurCaption);
        seekTimeLineToCurrentPosition();
        isCaptionClicked = false;
    }

    @Override
    public void onDel() {
        deleteCaption();
        isCaptionClicked = false;
    }

    @Override
    public void onTouchDown(PointF point) {
        // May switch the current caption first. The hit test against that caption then decides the
        // click flag. The keyboard opens 300 ms later only if no drag, scale, align or delete has
        // cleared the flag.
        selectCaption(point);
        isCaptionClicked = isCaptionSelected(point,mCurCaption);
        editContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isCaptionClicked){
                KeyboardUtil.showKeyboard(editContent);
                }
            }
        },300);
    }
    @Override
    public void onOutCaptionRegion() {
        closeSyleView();
    }

    @Override
    public void onAlignClick() { //更改文字排版
        if(null == mCurCaption){
            return ;
        }
        // Cycles the alignment 0 to 1 to 2 and back to 0, keeping the overlay's index in step. Any
        // other value is left unchanged.
        switch (mCurCaption.getTextAlignment()){
            case 0:
                mCurCaption.setTextAlignment(1);
                mDrawRect.setalignIndex(1);
                break;
            case 1:
                mCurCaption.setTextAlignment(2);
                mDrawRect.setalignIndex(2);
                break;
            case 2:
                mCurCaption.setTextAlignment(0);
                mDrawRect.setalignIndex(0);
                break;
        }
        seekTimeLineToCurrentPosition();
        isCaptionClicked = false;
    }
    public void closeSyleView() {
        // Hides with INVISIBLE. styleViewToggle treats this as hidden.
        if(styleContainerView.getVisibility() != View.INVISIBLE){
            styleContainerView.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    protected LiveWindow getLiveWindow() {
        return mLiveWindow;
    }

    @Override
    protected EditView getEditView() {
        return editView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the rebuild when the live window is already attached. Otherwise the timeline is
        // refreshed when returning to the screen.
        if(editViewModel.isAttachedLiveWindow()){
            return;
        }
        if(editViewModel != null){
            refreshTimeLine();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard if it is still open when the activity is destroyed.
        KeyboardUtil.hideKeyboard(editContent);
    }
}
