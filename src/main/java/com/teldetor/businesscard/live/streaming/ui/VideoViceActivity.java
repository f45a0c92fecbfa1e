/*
 * Hosts VideoViceFragment in a landscape-only screen whose FrameLayout root is built in code. On
 * first launch it builds the fragment from the intent extras; after re-creation it picks up the
 * fragment the manager restored. Permission results and back presses are passed on to that
 * fragment.
 */
package com.teldetor.businesscard.live.streaming.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.zhihu.matisse.R;

public class VideoViceActivity extends SimpleActivity{

	private VideoViceFragment mVideoViceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		FrameLayout rootView = new FrameLayout(getApplicationContext());
		rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The container needs this id so the fragment can be added to it and found again after
		// re-creation.
		rootView.setId(R.id.root);
		setContentView(rootView);

		if (savedInstanceState != null) {
			// The fragment manager restores the fragment itself, so adding a new one here would
			// put two fragments in the same container.
			mVideoViceFragment = (VideoViceFragment) getSupportFragmentManager().findFragmentById(R.id.root);
			return;
		}
		Intent intent = getIntent();
		mVideoViceFragment = VideoViceFragment.newInstance(
        		intent.getStringExtra("circleId"),
        		(LiveBean) intent.getParcelableExtra("extra_model"),
        		intent.getIntExtra("roomId", 0),
        		intent.getStringExtra("token"),
        		intent.getStringExtra("anchorId"),
        		intent.getStringExtra("followerId"));
		// commitAllowingStateLoss lets the add go through even if state has already been saved.
		getSupportFragmentManager().beginTransaction().add(R.id.root, mVideoViceFragment)
        		.commitAllowingStateLoss();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
			grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded by hand so the fragment's handler, which creates the RTC manager once access
		// is granted, runs.
		if (mVideoViceFragment != null) {
			mVideoViceFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mVideoViceFragment != null) {
			mVideoViceFragment.onBackPressed();
		}
	}
}
