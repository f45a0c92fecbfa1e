/*
 * Screen for the user's activities, with three pages (published, applied, collected) in a
 * ViewPager and a blue underline under the current tab. Tapping a tab only changes the page; the
 * page listener then calls scrollunderline, which animates the line from currIndex to the new
 * page. The line is one third of the screen width, and that width is also the offset between tabs.
 * The back button finishes the screen and the publish button opens ActivityPublish.
 */
package com.teldetor.businesscard.pcenter.activity;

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

import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.mobilecard.R;

public class MyActicty extends SimpleActivity {

	public static final String RECEIVER_UPDATE = "activity_add";
	public static final String RECEIVER_REDCOUNT = "circle_count";

	// 顶部的三个选项卡
	private ViewPager mPager;// 页卡内容
	// 动画图片
	private ImageView mBlueLine;
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Also used as the step between tabs, so tab n sits at n * bmpW.
	 */
	private int bmpW;// 蓝线图片宽度

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		// 初始化蓝线和页卡
		initview();
		// 设置点击监听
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
		int screenW = this.getWindowManager().getDefaultDisplay().getWidth();
		// e.g. a 1080-pixel-wide screen gives bmpW 360, so the line is 360 by 5 pixels at the
		// bottom.
		bmpW = screenW / 3;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bmpW, 5);
		lp.gravity = Gravity.BOTTOM;
		mBlueLine.setLayoutParams(lp);
		mPager = (ViewPager) findViewById(R.id.vp_content);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 设置蓝线移动
	 * 
	 * @param pagerIndex
	 */
	private void scrollunderline(int pagerIndex) {
		Animation animation = null;
		// e.g. with bmpW 360, moving from page 0 to page 2 translates the line from 0 to 720.
		int one = bmpW; // 页卡1 -> 页卡2 偏移量
		int two = bmpW * 2;
		switch (pagerIndex) {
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

		default:
			break;

		}
		// Updated here so the next animation starts from this tab's offset.
		currIndex = pagerIndex;
		// 将此属性设置为 true 可使转换后的最终状态保持不变
		animation.setFillAfter(true);
		animation.setDuration(150);// 设置动画持续时间
		mBlueLine.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
		// Tabs only switch the page; the underline follows through onPageSelected.
		case R.id.ll_published:
			mPager.setCurrentItem(0, true);
			break;
		case R.id.ll_applayed:
			mPager.setCurrentItem(1, true);
			break;
		case R.id.ll_collected:
			mPager.setCurrentItem(2, true);
			break;
		case R.id.tv_publish:
			startActivity(new Intent(mCon, ActivityPublish.class));

			break;
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Fires for both tab taps and swipes, keeping the underline in step with the page.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// 动画蓝条
			scrollunderline(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
}
