/*
 * Hosts a three-tab screen over a ViewPager, with a blue underline one third of the screen wide
 * that slides under the selected tab. Tapping one of the three tab layouts smoothly selects page
 * 0, 1 or 2. The page-change listener then animates the underline from the index kept in currIndex
 * to the new one. The publish button opens ActivityPublish, and the left button finishes the
 * screen.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.mobilecard.R;

public class MyActicty extends SimpleActivity {


	public static final String RECEIVER_UPDATE = "activity_add";
	public static final String RECEIVER_REDCOUNT = "circle_count";
	private int bmpW;
	private ImageView mBlueLine;
	private ViewPager mPager;
	private int currIndex = 0;
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		initview();
		setOnListener();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void setOnListener() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.tv_publish).setOnClickListener(this);
		findViewById(R.id.ll_published).setOnClickListener(this);
		findViewById(R.id.ll_applayed).setOnClickListener(this);
		findViewById(R.id.ll_collected).setOnClickListener(this);

	}

	private void initview() {

		mBlueLine = (ImageView) findViewById(R.id.iv_scroll);

		// One third of the display width per tab slot; for example, a 1080-pixel screen gives 360.
		bmpW = this.getWindowManager().getDefaultDisplay().getWidth() / 3;// 获取图片宽度
		// The underline is 5 pixels tall and pinned to the bottom of its FrameLayout.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bmpW, 5);
		lp.gravity = Gravity.BOTTOM;
		mBlueLine.setLayoutParams(lp);
		mPager = (ViewPager) findViewById(R.id.vp_content);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			 scrollunderline(arg0);

		}

	}

	

	/**
	 * Slides the underline from x = currIndex*bmpW to x = arg0*bmpW; for example, going from 0 to
	 * 2 with bmpW 360 moves it from 0 to 720. currIndex is updated here so the next move starts
	 * from the right offset, and reselecting the current index builds no animation.
	 */
	private void scrollunderline(int arg0) {
		Animation animation = null;
		int one = bmpW;
		int two = bmpW * 2;

		switch (arg0) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}
			break;

		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, two, 0, 0);
			} else if (currIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			break;
		}
		currIndex = arg0;
		if (animation != null) {
			// The animation does not change the line's layout position, so without fill-after it
			// would jump back to the first slot.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(150);
		}
		mBlueLine.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();

			break;
		case R.id.tv_publish:
			startActivity(new Intent(mCon,ActivityPublish.class));
			break;
		case R.id.ll_published:
			mPager.setCurrentItem(0, true);
			break;
		case R.id.ll_applayed:
			mPager.setCurrentItem(1, true);
			break;
		case R.id.ll_collected:
			mPager.setCurrentItem(2, true);
			break;
		}

	}

}
