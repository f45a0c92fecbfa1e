/*
 * Hosts a VideoViceFragment in a FrameLayout built in code, and locks the screen orientation to
 * the portrait or landscape flag of the LiveBean in the intent. On first creation the intent
 * extras are passed to the fragment, and afterwards permission results and back presses are
 * forwarded to it.
 */
package com.teldetor.businesscard.live_v2.widget;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.zhihu.matisse.R;

public class VideoViceActivity extends SimpleActivity {

    private VideoViceFragment mVideoViceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        LiveBean liveBean = intent.getParcelableExtra("extra_model");

        // Without a LiveBean the orientation is left unchanged.
        if(liveBean != null){
            setRequestedOrientation(liveBean.isPortrait() ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        FrameLayout rootView = new FrameLayout(getApplicationContext());
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container needs this id both for adding the fragment and for findFragmentById after
        // recreation.
        rootView.setId(R.id.root);
        setContentView(rootView);

        // After recreation the fragment manager restores the fragment into the container, so only
        // the reference is looked up; adding another here would stack a second copy.
        if (savedInstanceState != null) {
            mVideoViceFragment = (VideoViceFragment) getSupportFragmentManager().findFragmentById(R.id.root);
            return;
        }
        mVideoViceFragment = VideoViceFragment.newInstance(intent.getStringExtra("circleId"),
                liveBean,
                intent.getIntExtra("roomId",0),
                intent.getStringExtra("token"),
                intent.getStringExtra("anchorId"),
                intent.getStringExtra("followerId"));
        getSupportFragmentManager().beginTransaction().add(R.id.root, mVideoViceFragment).commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mVideoViceFragment != null){
            mVideoViceFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * super is not called, so the fragment alone decides what back does; with no fragment, back
     * does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mVideoViceFragment != null) {
            mVideoViceFragment.onBackPressed();
        }
    }
}
