/*
 * Shows a dialog with a title and an amount. After 2 seconds it plays the red_packet animation on
 * the content, and it dismisses itself when that animation ends. The constructor loads the
 * animation, creates the Handler and builds the dialog once. showInfo and showMoney only store
 * text, which the next show applies.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.mobilecard.R;

public class RedPacketDialog {

    private Activity mCon;
    private Dialog mDialog;
    private Dialog mBuilder;
    private View content;
    private TextView mTvTitle;
    private TextView mTvMoney;
    /**
     * The default title; the amount starts empty, so it stays hidden unless showMoney supplies a
     * value.
     */
    private String mStrInfo = "打赏成功";
    private String mStrMoney = "";
    private Animation anim;
    private Handler mHandler;

    public RedPacketDialog(Activity con) {
        this.mCon = con;
        anim = AnimationUtils.loadAnimation(mCon, R.anim.red_packet);
        mHandler = new Handler();
        iniDialog();
    }

    private void iniDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mCon);
            content = LayoutInflater.from(mCon).inflate(R.layout.group_red_packet_success, null);
            mTvTitle = content.findViewById(R.id.title);
            mTvMoney = content.findViewById(R.id.money);
            mDialog.setView(content);
        }
    }

    /**
     * showInfo and showMoney must be called before this. A blank value hides its view as
     * INVISIBLE, which keeps its space, and a non-blank value makes it visible again.
     */
    public void show() {
        if (StringUtil.isNotBlank(mStrMoney)) {
            // The amount is prefixed with the yuan sign and a space; for example, "8.88" is shown
            // as "¥ 8.88".
            mTvMoney.setText("¥ " + mStrMoney);
            mTvMoney.setVisibility(View.VISIBLE);
        } else {
            mTvMoney.setVisibility(View.INVISIBLE);
        }
        if (StringUtil.isNotBlank(mStrInfo)) {
            mTvTitle.setText(mStrInfo);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.INVISIBLE);
        }
        mDialog.setBackgroud2(0);
        mDialog.show();
        // The same Animation object is reused, and each show replaces its listener.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the handler rather than called directly, so the dismiss runs after the
                // animation callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation starts 2000 ms after the dialog is shown, and its end triggers the
        // dismiss.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.startAnimation(anim);
            }
        }, 2000);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void showInfo(String info) {
        this.mStrInfo = info;
    }

    public void showMoney(String money) {
        this.mStrMoney = money;
    }
}
