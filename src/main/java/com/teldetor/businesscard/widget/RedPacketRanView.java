/*
 * An image view that plays the red_packet_rain frame animation once and then hides itself.
 * startAnim returns at once while a previous run is still playing. Otherwise it shows the view,
 * starts the frames from the beginning and schedules a stop and a hide after the summed frame
 * durations. An OutOfMemoryError while loading the frames is caught and printed.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.teldetor.mobilecard.R;

public class RedPacketRanView extends AppCompatImageView {

    AnimationDrawable frameAnim;
    public RedPacketRanView(Context context) {
        super(context);
    }

    public RedPacketRanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RedPacketRanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        try {
            if (frameAnim != null && frameAnim.isRunning()) {
                return;
            }
            setVisibility(View.VISIBLE);
            setImageResource(R.drawable.red_packet_rain);
            // The cast requires the red_packet_rain drawable to be a frame animation.
            frameAnim = (AnimationDrawable) getDrawable();
            // Passing restart as true makes the animation begin again from the first frame.
            frameAnim.setVisible(true, true);
            frameAnim.start();
            // 所有帧的总时长，结束后隐藏
            int duration = 0;
            // The total play time is the sum of every frame's duration; for example, 10 frames of
            // 100 ms give 1000 ms before the view is hidden.
            for (int i = 0; i < frameAnim.getNumberOfFrames(); i++) {
                duration += frameAnim.getDuration(i);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameAnim.stop();
                    setVisibility(GONE);
                }
            }, duration);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }
}
