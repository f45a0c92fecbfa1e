/*
 * Video preview view whose size follows the full screen width and a width-to-height ratio,
 * ignoring the size its parent offers. Both constructors start with 9:16 and the screen metrics.
 * setRatio replaces the ratio and requests a new layout, so onMeasure recomputes the height.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;

public class LiveWindow extends NvsLiveWindow {
    private DisplayMetrics metrics;
    private NvsRational screenRatio;

    public LiveWindow(Context context) {
        super(context);
        screenRatio=new NvsRational(9,16);//默认9:16比例
        metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Both constructors set screenRatio and metrics, which onMeasure needs.
     */
    public LiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenRatio=new NvsRational(9,16);//默认9:16比例

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // den over num gives height per unit of width. For 9:16 on a 1080-pixel-wide screen, rate
        // is 16/9 and the height is floor(1920 + 0.5) = 1920.
        double rate = (screenRatio.den * 1.0f) / screenRatio.num;
        int viewHeight = (int)Math.floor(metrics.widthPixels * rate + 0.5);
        this.setMeasuredDimension(metrics.widthPixels,  viewHeight);
    }

    public void setRatio(NvsRational ratio){
        screenRatio=ratio;
        requestLayout();
    }
}
