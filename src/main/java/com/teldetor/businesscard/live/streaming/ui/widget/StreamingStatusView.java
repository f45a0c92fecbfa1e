/*
 * Shows a streaming-quality badge and an expandable detail panel of bitrate and fps grades.
 * updateStreamingState stores the latest stats, regrades the badge from total bitrate using
 * thresholds chosen by the show mode, and fills the panel's fields only while the panel is
 * visible. Tapping the badge inflates the panel's ViewStub the first time, toggles it after that,
 * and then refreshes it. show() starts a 2.5 s delay before the isInital flag turns on; until then
 * every grade reads as the good state and every number shows "---". hide() resets the flag and
 * cancels the pending delay. setShowMode should be called before updates.
 */
package com.teldetor.businesscard.live.streaming.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.mobilecard.R;

public class StreamingStatusView extends RelativeLayout implements View.OnClickListener{

    public static final int SHOW_MODE_VIDEO = 1;
    /**
     * The default mode 0 matches neither constant: the badge is then left as it was, and only the
     * audio rows of the panel are filled.
     */
    public static final int SHOW_MODE_AUDIO = 2;//音频模式只显示音频状态

    /**
     * Created with no Looper argument, so it posts to the constructing thread; it is used only for
     * the delayed isInital flip.
     */
    private Handler mHandler = new Handler();

    private LinearLayout mLayoutStreamingState;
    private TextView mTvStreamingState;
    private ImageView mIvArrow;

    private View mLayoutStreamingDetail;
    private TextView mTextTotalAVBitrate;
    private TextView mTextStreamingState;

    private TextView mTextVideoFps;
    private TextView mTextStreamingVideoState;

    private TextView mTextAudioFps;
    private TextView mTextStreamingAudioState;

    private int mShowMode = 0;
    private int mTotalAVBitrate;
    private int mVideoFps;
    private int mAudioFps;
    /**
     * False until 2.5 s after show(). While it is false, both grading methods pick the good state
     * whatever the values are.
     */
    private boolean isInital = false;


    public StreamingStatusView( Context context) {
        this(context,null);
    }

    public StreamingStatusView( Context context,  AttributeSet attrs) {
       this(context, attrs,0);
    }

    public StreamingStatusView( Context context,  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_streaming_state, this);
        mLayoutStreamingState = (LinearLayout) findViewById(R.id.layout_streaming_state);
        // The badge is the only view that uses this click handler.
        mLayoutStreamingState.setOnClickListener(this);
        mTvStreamingState = (TextView) findViewById(R.id.text_streaming_state);
        mIvArrow = (ImageView) findViewById(R.id.image_streaming_arrow);
    }

    public void setShowMode(int showMode){
        mShowMode = showMode;
    }

    /**
     * The stats are stored even when the panel is hidden, so they appear once the panel opens.
     */
    public void updateStreamingState(int totalBitrate , int audioFps , int videoFps){
       updateStatusParams(totalBitrate,audioFps,videoFps);
       updateStreamingState();
    }

    private void updateStatusParams(int totalBitrate,int audioFps,int videoFps){
        mTotalAVBitrate = totalBitrate;
        mAudioFps = audioFps;
        mVideoFps = videoFps;
    }

    private void updateStreamingState(){
        //更新状态view
        if(mShowMode == SHOW_MODE_VIDEO){
            // Video example: a bitrate of 500 is not above 720 but is above 360, so the badge
            // shows the normal state. Exactly 720 also shows normal, because the comparisons are
            // strict.
            setStreamingState(720, 360, 240,0);
        }else if(mShowMode == SHOW_MODE_AUDIO){
            // Audio example: a bitrate of 30 is above 24 but not above 48, so it shows the normal
            // state.
            setStreamingState(48, 24, 12,0);
        }
        //更新详细框数值
        if(!ViewUtil.isVisible(mLayoutStreamingDetail)){
            return ;
        }
        mTextTotalAVBitrate.setText(!isInital?"---":mTotalAVBitrate + "Kbits/s");
        // The video fields are bound when the panel is first inflated and shown whenever the mode is video.
        if(mShowMode == SHOW_MODE_VIDEO){
            mLayoutStreamingDetail.findViewById(R.id.label_video).setVisibility(VISIBLE);
            mTextVideoFps.setVisibility(VISIBLE);
            mTextStreamingVideoState.setVisibility(VISIBLE);
            setStreamingDetailState(mTextStreamingState,mTotalAVBitrate,720, 360, 240,0);
            mTextVideoFps.setText(!isInital?"---":mVideoFps + "fps");
            // Fps example: 20 is above 16 but not above 24, so it shows normal; 0 fails every
            // comparison and shows the offline state.
            setStreamingDetailState(mTextStreamingVideoState,mVideoFps,24, 16, 8,0);
        }else if(mShowMode == SHOW_MODE_AUDIO){
            setStreamingDetailState(mTextStreamingState,mTotalAVBitrate,48, 24, 12,0);
        }
        // The audio rows are filled in every mode.
        mTextAudioFps.setText(!isInital?"---":mAudioFps + "fps");
        setStreamingDetailState(mTextStreamingAudioState,mAudioFps,24, 16, 8,0);
    }

    private void showStreamingDetail(){
        if(mLayoutStreamingDetail==null){
            // The first tap inflates the stub and binds the text views once. The panel is treated
            // as open, so the arrow is set to point up.
            mLayoutStreamingDetail = ((ViewStub) findViewById(R.id.stub_streaming_state_detail)).inflate();
            mTextTotalAVBitrate = (TextView) mLayoutStreamingDetail.findViewById(R.id.text_streaming);
            mTextStreamingState = (TextView) mLayoutStreamingDetail.findViewById(R.id.text_streaming_state);
            mTextAudioFps = (TextView) mLayoutStreamingDetail.findViewById(R.id.text_audio);
            mTextStreamingAudioState = (TextView) mLayoutStreamingDetail.findViewById(R.id.text_audio_state);
            mTextVideoFps = (TextView) mLayoutStreamingDetail.findViewById(R.id.text_video);
            mTextStreamingVideoState = (TextView) mLayoutStreamingDetail.findViewById(R.id.text_video_state);
            mIvArrow.setImageResource(R.drawable.icon_arrow_up_white);
        }else{
            // After that, each tap toggles the panel and flips the arrow to match.
            if (ViewUtil.isVisible(mLayoutStreamingDetail)) {
                mLayoutStreamingDetail.setVisibility(GONE);
                mIvArrow.setImageResource(R.drawable.icon_arrow_down_white);
            } else {
                mLayoutStreamingDetail.setVisibility(VISIBLE);
                mIvArrow.setImageResource(R.drawable.icon_arrow_up_white);
            }
        }

        // Refreshes after toggling so a newly opened panel shows the latest stored stats.
        updateStreamingState();
    }

    /**
     * A strict greater-than cascade on mTotalAVBitrate. With worse = 0, a video bitrate of 100 is
     * below 240 but above 0, giving the poor state; 0 or less gives the offline state.
     */
    private void setStreamingState(int good, int normal, int bad,int worse){
        if(!isInital){
            mTvStreamingState.setText("良好");
            mLayoutStreamingState.setBackgroundResource(R.drawable.bg_streaming_state_good);
        }else if (mTotalAVBitrate > good) {
            mTvStreamingState.setText("良好");
            mLayoutStreamingState.setBackgroundResource(R.drawable.bg_streaming_state_good);
        } else if (mTotalAVBitrate > normal) {
            mTvStreamingState.setText("正常");
            mLayoutStreamingState.setBackgroundResource(R.drawable.bg_streaming_state_normal);
        } else if (mTotalAVBitrate > bad) {
            mTvStreamingState.setText("差");
            mLayoutStreamingState.setBackgroundResource(R.drawable.bg_streaming_state_bad);
        } else if (mTotalAVBitrate > worse) {
            mTvStreamingState.setText("极差");
            mLayoutStreamingState.setBackgroundResource(R.drawable.bg_streaming_state_poor);
        } else {
            mTvStreamingState.setText("离线");
            mLayoutStreamingState.setBackgroundResource(R.drawable.bg_streaming_state_offline);
        }
    }

    /**
     * The same cascade, applied to one detail field's value and using the rect drawables.
     */
    private void setStreamingDetailState(TextView textView,int value,int good,int normal,int bad,int worse){
        if(!isInital){
            textView.setText("良好");
            textView.setBackgroundResource(R.drawable.bg_streaming_state_good_rect);
        }else if(value > good){
            textView.setText("良好");
            textView.setBackgroundResource(R.drawable.bg_streaming_state_good_rect);
        }else if(value > normal){
            textView.setText("正常");
            textView.setBackgroundResource(R.drawable.bg_streaming_state_normal_rect);
        }else if(value > bad){
            textView.setText("差");
            textView.setBackgroundResource(R.drawable.bg_streaming_state_bad_rect);
        }else if(value > worse){
            textView.setText("极差");
            textView.setBackgroundResource(R.drawable.bg_streaming_state_poor_rect);
        }else{
            textView.setText("离线");
            textView.setBackgroundResource(R.drawable.bg_streaming_state_offline_rect);
        }
    }

    public void hide(){
        isInital = false;
        // Cancels a pending flip from an earlier show() so it cannot set isInital after the view
        // is hidden.
        mHandler.removeCallbacksAndMessages(null);
        // Collapses the panel so it starts closed the next time the view is shown.
        if(mLayoutStreamingDetail!=null&&mLayoutStreamingDetail.isShown()) {
            mLayoutStreamingDetail.setVisibility(GONE);
            mIvArrow.setImageResource(R.drawable.icon_arrow_down_white);
        }
        setVisibility(GONE);
    }

    public void show(){
        // Posts only while the flag is off. Calling show() again before the flip can queue a
        // second runnable, and both simply set the flag to true.
        if(!isInital){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isInital = true;
                }
            },2500);
        }
        // show() also collapses an open panel and resets the arrow.
        if(mLayoutStreamingDetail!=null&&mLayoutStreamingDetail.isShown()) {
            mLayoutStreamingDetail.setVisibility(GONE);
            mIvArrow.setImageResource(R.drawable.icon_arrow_down_white);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
       if(view.getId() == R.id.layout_streaming_state){
           showStreamingDetail();
       }
    }

}
