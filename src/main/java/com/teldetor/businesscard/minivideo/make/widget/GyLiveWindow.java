/*
 * A preview window that takes its width from its measured height and a stored aspect ratio, so the
 * height fills the parent and the width may spill past it. onMeasure lets the parent measure
 * first, then replaces the width with height × num / den, multiplying before dividing in integer
 * math. For example, height 1920 with the default 9:16 gives 1080. setRatio swaps the ratio and
 * requests layout so the new width takes effect. The attribute constructor also reads display
 * metrics and sets the background colour and fill mode.
 */
package com.teldetor.businesscard.minivideo.make.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;

public class GyLiveWindow extends NvsLiveWindow {
    private DisplayMetrics metrics;

    public GyLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default ratio is 9:16. Both constructors set it, and setRatio replaces it.
        screenRatio = new NvsRational(9,16);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        //设置liveWindow区域颜色
        setBackgroundColor(255, 0, 0);
        setFillMode(0);
    }

    public GyLiveWindow(Context context) {
        super(context);
        screenRatio = new NvsRational(9,16);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mhright = getMeasuredHeight();
        //宽屏，从上往下填充，宽度溢出屏幕外，上下填充满
        setMeasuredDimension(mhright * screenRatio.num / screenRatio.den, mhright);
    }

    private NvsRational screenRatio;
    public void setRatio(NvsRational rational){
        screenRatio = rational;
        requestLayout();
    }
}
