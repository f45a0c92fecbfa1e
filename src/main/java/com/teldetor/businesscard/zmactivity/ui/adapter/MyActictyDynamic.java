/*
 * Shows two pager tabs for one activity, filled by MyApplyedDynamic and MyCollectedDynamic page
 * items, with a half-width underline and a red count badge. onCreate reads the actId, Count and
 * position extras into static fields, builds the pager and registers a receiver for
 * RECEIVER_UPDATE, which onDestroy unregisters. Each broadcast carries type, position and str and
 * is routed through updateData to the matching page. Selecting page 1 hides the badge, calls
 * updateRed on the collected page and onGetIn on both pages, while page 0 refreshes only itself.
 * changeRedCircleState and setTitle are public hooks for the badge and tab labels.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

public class MyActictyDynamic extends SimpleActivity {


	public static final String RECEIVER_UPDATE = "com.teldetor.update.dynamic";
	public static final String URL_LIST = Constant.url_base_api+ "activity/enrollment-list";
	public final static String URL_ITEM = Constant.url_base_api+ "activity/enrollment";
 	
	/**
	 * Public statics, readable by other classes without a reference to this screen and overwritten
	 * by each onCreate.
	 */
	public static String mActId;
	public static int mCount;
	public static int position;

	
	private int bmpW;
	private ImageView mBlueLine;
	TextView mRedCircle,tv_applayed,tv_collected;
	private ViewPager mPager;
	MyActivityDynamicAdapter adapter;
	private int currIndex = 0;
	MyDynamicReceiver receiver;
	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_dynamic);
		initview();
		setOnListener();
		receiver = new MyDynamicReceiver();
		IntentFilter filter = new IntentFilter(RECEIVER_UPDATE);
		registerReceiver(receiver, filter);
	}

	
	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private void setOnListener() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.ll_published).setOnClickListener(this);
		findViewById(R.id.ll_collected).setOnClickListener(this);

	}

	private void initview() {
		mActId = getIntent().getStringExtra("actId");
		// A missing Count or position extra becomes -1.
		mCount = getIntent().getIntExtra("Count", -1);
		position = getIntent().getIntExtra("position", -1);
		mBlueLine = (ImageView) findViewById(R.id.iv_scroll);
		
		mRedCircle= (TextView) findViewById(R.id.tv_invite_tishi);
		tv_applayed= (TextView) findViewById(R.id.tv_applayed);
		tv_collected= (TextView) findViewById(R.id.tv_collected);

		// Half the display width, one slot for each of the two tabs.
		bmpW = this.getWindowManager().getDefaultDisplay().getWidth() / 2;// 获取图片宽度
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bmpW, 5);
		lp.gravity = Gravity.BOTTOM;
		mBlueLine.setLayoutParams(lp);

		mPager = (ViewPager) findViewById(R.id.vp_content);
		adapter = new MyActivityDynamicAdapter();
		mPager.setAdapter(adapter);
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
			// Casts pageItems[1] to MyCollectedDynamic, so it relies on instantiateItem having
			// already created that page.
			if (arg0==1) {
				 mRedCircle.setVisibility(View.GONE);
				 ((MyCollectedDynamic)adapter.pageItems[1]).updateRed();
				adapter.pageItems[1].onGetIn();
				adapter.pageItems[0].onGetIn();
				
			}else if (arg0==0) {
				adapter.pageItems[0].onGetIn();
			}
			 scrollunderline(arg0);

		}

	}

	

	/**
	 * With only two positions, a move slides by bmpW; for example, going from 0 to 1 on a
	 * 1080-pixel screen moves the line from 0 to 540.
	 */
	private void scrollunderline(int arg0) {
		Animation animation = null;
		int one = bmpW;

		switch (arg0) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			}
			break;

		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);
			}
			break;
		}
		currIndex = arg0;
		if (animation != null) {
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
		case R.id.ll_published:
			mPager.setCurrentItem(0, true);
			break;
		case R.id.ll_collected:
			mPager.setCurrentItem(1, true);
			break;
		}

	}

	class MyActivityDynamicAdapter extends PagerAdapter {
		/**
		 * Two fixed slots, so getCount returns 2; each page is built on its first instantiateItem
		 * and then kept, so the same view is added back after destroyItem removes it.
		 */
		private PageItem[] pageItems = new PageItem[2];

		public MyActivityDynamicAdapter() {
			super();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are returned as their own views, so identity decides the match.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageItems == null ? 0 : pageItems.length;
		}

		/**
		 * 第一次初始化页面时调用
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			switch (position) {
			
			case 0:
				if (pageItems[position] == null) {
					pageItems[position] = new MyApplyedDynamic(MyActictyDynamic.this.mCon);
				}
				break;
			case 1:
				if (pageItems[position] == null) {
					pageItems[position] = new MyCollectedDynamic(MyActictyDynamic.this.mCon);
				}
				break;
			

			}

			PageItem v = pageItems[position];
			container.addView(v);

			return v;
		}

		/**
		 * Remove a page for the given position. The adapter is responsible for
		 * removing the view from its container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Only detaches the view; the PageItem stays in pageItems with its state.
			container.removeView((PageItem) object);

		}

	}
	
	/**
	 * A positive count shows the badge with that number; zero or a negative count hides it.
	 */
	public void changeRedCircleState(int cnt){

		if (cnt>0) {
			mRedCircle.setVisibility(View.VISIBLE);
			mRedCircle.setText(cnt+"");
		}else{
			mRedCircle.setVisibility(View.GONE);
		}
	}
	/**
	 * type 1 sets the applied-count label; any other type sets the collected-count label, e.g. 5
	 * gives "5人收藏".
	 */
	public void setTitle(int type,int arg){
		if (type==1) {
			
			tv_applayed.setText(arg+"人报名");
		} else {
			tv_collected.setText(arg+"人收藏");
				
		}
	}
	
	/**
	 * type 1 goes to page 0 and any other value, including the receiver's -1 default, goes to page
	 * 1; the targeted page must already exist for the cast.
	 */
	public void updateData(int type,int index,String  id){
		if (type==1) {
		
			 ((MyApplyedDynamic)adapter.pageItems[0]).updateData(index, id);
		} else {
			 ((MyCollectedDynamic)adapter.pageItems[1]).updateData(index, id);
				
		}
	}
	
	class MyDynamicReceiver extends BroadcastReceiver {
		@Override

		public void onReceive(Context context, Intent intent) {
			// Missing extras become -1 or null and are passed on unchanged.
			int type=intent.getIntExtra("type", -1);
			int position=intent.getIntExtra("position", -1);
			String  str=intent.getStringExtra("str");
			updateData(type,position,str);

		}
	}

	

}
