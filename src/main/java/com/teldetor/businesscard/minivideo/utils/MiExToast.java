/*
 * Shows a toast whose lifetime and position this class controls, and which the user can drag by
 * touch. It reaches into the platform Toast's private TN object by reflection. show() first runs
 * initTN, which fetches TN's show and hide methods and its window LayoutParams and sets the view
 * to display. It then invokes show and posts hideRunnable after mDuration seconds. onTouch moves
 * the shown window by rewriting those LayoutParams through the WindowManager. isShow keeps show
 * and hide from running twice.
 */
package com.teldetor.businesscard.minivideo.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.teldetor.mobilecard.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Toast扩展
 *
 */
public class MiExToast implements View.OnTouchListener {
    private static final String TAG = "MiExToast";
    /**
     * Durations count whole seconds, as show multiplies by 1000; any value of zero or below
     * (LENGTH_ALWAYS) schedules no auto-hide, so the toast stays until hide() is called.
     */
    public static final int LENGTH_ALWAYS = 0;
    public static final int LENGTH_SHORT = 2;
    public static final int LENGTH_LONG = 4;
    private int mDuration = LENGTH_SHORT;
    private Toast toast;
    private View mView;
    /**
     * Set by initTN from the Toast's private field "mTN"; show and hide are invoked on it.
     */
    private Object mTN;
    /**
     * -1 keeps the window animation already in the toast's params; any other value replaces it in
     * initTN.
     */
    private int animations = -1;


    private Method show;
    private Method hide;

    private float mTouchStartX;
    private float mTouchStartY;
    private boolean isShow = false;
    private Context mContext;
    /**
     * Bound to the Looper of the thread that constructs this object, so the auto-hide runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        public void run() {
            hide();
        }
    };

    public MiExToast(Context paramContext) {
        this.mContext = paramContext;
        if (toast == null) {
            this.toast = new Toast(this.mContext);
        }

        this.toast.setGravity(55, 0, 0);
        LayoutInflater inflate = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mView = inflate.inflate(R.layout.minivideo_publish_toast_view, null);

        this.mView.setOnTouchListener(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void show() {
        // A second show while visible does nothing, so no extra hide is scheduled.
        if (isShow) return;
        initTN();
        // If reflection in initTN failed, show or hide stays null and nothing is shown; isShow
        // stays false.
        if (show != null && hide != null) {
            try {
                show.invoke(mTN);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            isShow = true;
            // Example: LENGTH_LONG (4) posts the hide 4000 ms later.
            if (mDuration > 0)
                handler.postDelayed(hideRunnable, mDuration * 1000);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hide() {
        // Does nothing unless shown; removing hideRunnable afterwards cancels a pending auto-hide
        // when hide is called by hand.
        if (!isShow || hide == null) return;
        try {
            hide.invoke(mTN);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(hideRunnable);
        isShow = false;
    }


    public void setView(View paramView) {
        this.toast.setView(paramView);
    }

    public View getView() {
        return this.toast.getView();
    }

    public void setDuration(int paramInt) {
        this.mDuration = paramInt;
    }

    public int getDuration() {
        return this.mDuration;
    }

    public void setMargin(float paramFloat1, float paramFloat2) {
        this.toast.setMargin(paramFloat1, paramFloat2);
    }

    public float getHorizontalMargin() {
        return this.toast.getHorizontalMargin();
    }

    public float getVerticalMargin() {
        return this.toast.getVerticalMargin();
    }

    public void setGravity(int paramInt1, int paramInt2, int paramInt3) {
        this.toast.setGravity(paramInt1, paramInt2, paramInt3);
    }

    public int getGravity() {
        return this.toast.getGravity();
    }

    public int getXOffset() {
        return this.toast.getXOffset();
    }

    public int getYOffset() {
        return this.toast.getYOffset();
    }


    /**
     * Replaces the toast built by the constructor with a platform text toast. paramInt becomes
     * mDuration in seconds; the platform duration is fixed at LENGTH_SHORT.
     */
    public static MiExToast makeText(Context paramContext,
                                     CharSequence paramCharSequence, int paramInt) {
        Toast localToast = Toast
                .makeText(paramContext, paramCharSequence, Toast.LENGTH_SHORT);
        MiExToast localMiExToast = new MiExToast(paramContext);
        localMiExToast.toast = localToast;
        localMiExToast.mDuration = paramInt;
        return localMiExToast;
    }

    public static MiExToast makeText(Context paramContext, int paramInt1,
                                     int paramInt2) throws Resources.NotFoundException {
        return makeText(paramContext,
                paramContext.getResources().getText(paramInt1), paramInt2);
    }


    public void setText(int paramInt) {
        setText(this.mContext.getText(paramInt));
    }

    public void setText(CharSequence paramCharSequence) {
        this.toast.setText(paramCharSequence);
    }

    public int getAnimations() {
        return animations;
    }

    public void setAnimations(int paramInt) {
        this.animations = paramInt;
    }

    /**
     * Runs on every show. Any reflection failure is caught and printed, leaving the fields set so
     * far in place. The flags are assigned outright rather than combined with existing ones.
     */
    private void initTN() {
        try {
            Field localField = this.toast.getClass().getDeclaredField("mTN");
            localField.setAccessible(true);
            this.mTN = localField.get(this.toast);
            this.show = this.mTN.getClass().getMethod("show");
            this.hide = this.mTN.getClass().getMethod("hide");
            localField = this.mTN.getClass().getDeclaredField("mParams");
            localField.setAccessible(true);

            this.params = (WindowManager.LayoutParams) localField
                    .get(this.mTN);
            this.params.flags = 40;
            if (this.animations != -1) {
                this.params.windowAnimations = this.animations;
            }
            // Pointing mNextView at the toast's current view makes TN display whatever setView or
            // makeText last installed.
            localField = this.mTN.getClass().getDeclaredField("mNextView");
            localField.setAccessible(true);
            localField.set(this.mTN, this.toast.getView());
            // Attaching this listener to the view being shown is what makes the window draggable.
            if (this.toast.getView() != null) {
                this.toast.getView().setOnTouchListener(this);
            }
            this.mWM = (WindowManager) this.mContext.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Because this runs at the end of each show, any gravity a caller set beforehand is
        // replaced by these values.
        setGravity(55, 0, 0);
    }


    private WindowManager.LayoutParams params;

    private WindowManager mWM;

    private float x;
    private float y;


    /**
     * Places the window so that the finger stays over the same point of the view. Example: a touch
     * down at view-local (30, 10) followed by a move to screen (200, 300) gives params (170, 290).
     * It needs params and mWM from initTN, so it only works after show.
     */
    private void updateViewPosition() {
        this.params.x = (int) (this.x - this.mTouchStartX);
        this.params.y = (int) (this.y - this.mTouchStartY);
        this.mWM.updateViewLayout(this.toast.getView(), this.params);
    }


    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        this.x = paramMotionEvent.getRawX();
        this.y = paramMotionEvent.getRawY();

        Log.i("currP", "currX" + this.x + "====currY" + this.y);
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mTouchStartX = paramMotionEvent.getX();
                this.mTouchStartY = paramMotionEvent.getY();
                Log.i("startP", "startX" + this.mTouchStartX + "====startY" + this.mTouchStartY);


                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                updateViewPosition();
                break;
        }
        return true;
    }
}
