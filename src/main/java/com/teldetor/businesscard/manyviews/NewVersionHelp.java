/*
 * Shows a swipeable guide of images, one page per entry in mImgs, with a row of dots that follows
 * the current page. onCreate connects the ViewPager to an inner adapter and registers the activity
 * itself as the page-change listener, so onPageSelected moves the dot selection. The adapter
 * inflates each page from new_version_item. Only the last page gets a visible button: it opens the
 * home screen for a logged-in user or the login screen otherwise, then closes this guide without
 * animation.
 */
package com.teldetor.businesscard.manyviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home_v2.util.HomeNavigator;
import com.teldetor.businesscard.widget.ScrollPoint;
import com.teldetor.mobilecard.R;

/** 新版本使用引导 */
public class NewVersionHelp extends SimpleActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Drawable ids, one per page. The length of this array sets both the adapter's page count and
	 * the number of indicator points, so the two stay in step.
	 */
	private int[] mImgs = {};
	private LayoutInflater mInflater;//LayoutInflater的作用：对于一个没有被载入或者想要动态载入的界面，都需要使用LayoutInflater
	private ScrollPoint mPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {//onCreate就是重写的Activity类中的方法
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because a window feature cannot be requested after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_version);

		/**
		 * 如果想在Activity中得到新的界面，则LayoutInflater mInflater = getLayoutInflater();调用就可以了。
		 * 而如果想要在Adapter适配器中得到一个新的界面，因为没有getLayoutInflater()方法供直接调用，因此我们需要用LayoutInflater.from(context)来获得
		 * 的到的对象三种方法均可。
		 */
		mInflater = LayoutInflater.from(getApplicationContext());//从提供的上下文中检索LayoutInflater
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		mPoints = (ScrollPoint) findViewById(R.id.points);
		mPoints.setPointRes(R.drawable.new_version_point);
		// Sizing the indicator from mImgs.length gives one point per page returned by getCount.
		mPoints.setSize(mImgs.length);
		pager.setAdapter(new NewVersionPagerAdapter());
		pager.setOnPageChangeListener(this);	//ViewPager换页的监听效果(OnPageChangeListener)
	}


	/**
	 * Scroll progress and scroll-state changes are ignored; only page selection drives the
	 * indicator.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}


	@Override
	public void onPageSelected(int position) {	//当新的页面被选中时调用
		// position is zero-based and matches the adapter's page index, so the point at the same
		// index is highlighted.
		mPoints.setSelectedIndex(position);
	}// 监视 ViewPager 滑动效果的用法


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private class NewVersionPagerAdapter extends PagerAdapter {	//ViewPager 绑定中所用的适配器

		@Override
		public int getCount() {
			// With three ids, for example, the pager holds positions 0 to 2, and position 2 gets
			// the button.
			return mImgs.length;
		}

		@Override
		public void destroyItem(ViewGroup container,int position,Object object) {	//必须实现的方法，删除ViewPager中指定的条目
			// object is the View that instantiateItem returned for this position, so it can be
			// removed directly.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container,int position) {
			// attachToRoot is false because the view is added explicitly below; the container's
			// layout params still apply.
			View v = mInflater.inflate(R.layout.new_version_item, container, false);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			img.setImageResource(mImgs[position]);
			// Only the final page wires up and shows the button; other pages leave it untouched.
			if(position == getCount() - 1) {
				View btn = v.findViewById(R.id.btn);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(UserUtil.isLogin()) {
							HomeNavigator.startHome(NewVersionHelp.this);
						} else {
							Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
						}
						// This runs in both branches, so the guide closes after navigating either
						// way.
						finishNoAnim();
					}

				});
				btn.setVisibility(View.VISIBLE);
			}
			// The page view is both added and returned as the key, which lets isViewFromObject
			// match it by identity.
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view,Object object) {
			return view == object;
		}

	}

}
