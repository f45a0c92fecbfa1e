/*
 * Shows a paged news screen: a horizontal tab strip of news categories read from the local
 * database, paired with a ViewPager holding one NewsItem page per category. initView wires the
 * buttons, applies cached categories through initHorData and asks NetHelper for fresh ones. Both
 * paths rebuild the tab adapter and the pager adapter from dataType. Tab clicks and page swipes
 * keep the isCheck flags, the header title and currentItem in step. Because MyPageAdapter sizes
 * its page array from dataType when created, dataType must be set before any adapter is built.
 */
package com.teldetor.businesscard.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollView;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.manyviews.OtherActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.news.ui.NewsSubscription;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class NewsListLive  extends PageItem {
	/**
	 * These are intent extra keys read in initView: the id preselects a category and the name
	 * becomes the header text.
	 */
	public static String extra_type_id = "extra_type_id";
	public static String extra_type_name = "extra_type_name";
	
	public List<HorizontalScrollViewModel> dataType;
	
	MyPageAdapter mAdp;
	
	ViewPager mViewPager;
	HorizontalScrollView mHorView;
	
	TextView mTxtTitle;
	
	View mLayoutHori;	
	
	/**
	 * This holds the id of the category to preselect; when blank, initHorView leaves the flags
	 * alone and starts at page 0.
	 */
	String currType = "";
	
	/**
	 * This is updated in onPageSelected and used by onClicknRefresh to send a refresh to the
	 * visible page.
	 */
	private int currentItem = 0;
	
	Handler mHandler = new Handler();;
	
	public NewsListLive(Activity cxt) {
		super(cxt, R.layout.news_list);
		initView();
	}

	@Override
	public void onClicknRefresh() {
		// The refresh is passed on only when the adapter exists and the page at currentItem has
		// been created.
		if(mAdp != null  && ArrayUtil.get(mAdp.pageItems, currentItem) != null ){
			mAdp.pageItems[currentItem].onClicknRefresh();
		}
	}
	
	@Override
	public void onGetIn() {
		super.onGetIn();
	}
	
	public void hideTitle(){
		findViewById(R.id.mLayoutTitle).setVisibility(View.GONE);
	}
	
	private void initView() {
		mWarnView = findViewById(R.id.warn);
		currType = mCxt.getIntent().getStringExtra(extra_type_id);
		mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
		// When the name extra is blank, the header falls back to "资讯".
		mTxtTitle.setText(StringUtil.isBlank( mCxt.getIntent().getStringExtra(extra_type_name))?"资讯":mCxt.getIntent().getStringExtra(extra_type_name));
		
		mLayoutHori = findViewById(R.id.mLayoutHori);
		
		findViewById(R.id.mBtnAddZX).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Request code 1777 is matched in onActivityResult, which reloads the categories
				// when the subscription screen returns RESULT_OK.
				mCxt.startActivityForResult(new Intent(mCxt,NewsSubscription.class), 1777);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mCxt.finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		findViewById(R.id.tv_subscribe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mCxt,OutWeb.class);
				intent.putExtra(OtherActivity.extra_url, Constant.url_base+mCxt.getApplication().getString(R.string.news_subscribe));
		    	mCxt.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		initHorData();
		// On success the categories are read back from the database and both adapters are rebuilt.
		// This path does not set the page listener or the current page.
		NetHelper.getNewsType(new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				List<HorizontalScrollViewModel> dt = App.app.getDB().findAll(HorizontalScrollViewModel.class);
				if(dataType == null)
					dataType = new ArrayList<HorizontalScrollViewModel>();
				dataType = dt;
				mHorView.setAdapter(new MyHorViewAdapter());
				mHorView.setData(dataType);
				mAdp = new MyPageAdapter();
				mViewPager.setAdapter(mAdp);
			}
		});
	}
	
	private void initHorData() {
		// Categories are applied only when the database returns a list. The work is posted to the
		// handler, so it runs after the current message, which is after construction finishes.
		List<HorizontalScrollViewModel> dt = App.app.getDB().findAll(HorizontalScrollViewModel.class);
		if(dt != null){
			showLoadingDone();
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					initHorView(dt);
				}
			});
		}
	}
	
	private void initHorView(List<HorizontalScrollViewModel> dt) {
		if(dataType == null)
			dataType = new ArrayList<HorizontalScrollViewModel>();
		dataType = dt;
		Intent intent = new Intent();
		//用intent向Activity回传数据,新闻的个数
		if(dataType != null){
			intent.putExtra("newsTypeSize",dataType.size());
		}
		mCxt.setResult(Activity.RESULT_OK, intent);
		int pos = 0;
		boolean hasChange = false;
		// For example, ids [a,b,c] with currType "b" give isCheck false,true,false and pos 1. When
		// no id matches, the first tab is checked and pos stays 0.
		if(!StringUtil.isBlank(currType)){
			for(int i = 0;i < dataType.size();i++){
				if(dataType.get(i).id.equals(currType)){
					hasChange = true;
					pos = i;
				}
				dataType.get(i).isCheck = dataType.get(i).id.equals(currType);
			}
			if(!hasChange && !dataType.isEmpty()){
				dataType.get(0).isCheck = true;
				pos = 0;
			}
		}
		// mHorView is first assigned here, so code that uses it depends on this method having run.
		mHorView = (HorizontalScrollView) findViewById(R.id.mHorView);
		mHorView.setUseLeftAndRight(true);
		mHorView.setAdapter(new MyHorViewAdapter());
		mHorView.setData(dataType);
		mAdp = new MyPageAdapter();
		mViewPager.setAdapter(mAdp);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 2 keeps up to two pages on each side of the current one attached.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(pos);
	}

	
	public void refHorView() {
		// After a 200 ms delay, the tab matching the pager's current page is highlighted.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mHorView.selectPosition(mViewPager.getCurrentItem());
			}
		}, 200);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1777 && resultCode == Activity.RESULT_OK){
			initHorData();
		}
	}
	@Override
	public void clear() {
		// Only pages that have been created are cleared; empty slots are skipped.
		if(mAdp != null && mAdp.pageItems != null)
			for(int i = 0;i<mAdp.pageItems.length;i++){
				if(mAdp.pageItems[i] != null)
					mAdp.pageItems[i].clear();
			}
	}
	
	private class MyPageAdapter extends PagerAdapter {
		/**
		 * The array is sized once from dataType when the adapter is created and is never resized.
		 * When the categories reload, a new adapter is built instead.
		 */
		private PageItem[] pageItems = new PageItem[dataType.size()];
		public MyPageAdapter() {
		}
		@Override
		public int getCount() {
			return pageItems == null ? 0 : pageItems.length;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view ;
			// Pages are created on first demand and kept in the array. destroyItem only detaches
			// the view, so returning to a page reuses the same NewsItem.
			if(pageItems[position] == null){
				pageItems[position] = new NewsItem(mCxt,dataType.get(position).id,NewsListLive.this);
			}
			view = (View) pageItems[position];
			((ViewPager) container).addView(view, 0);
			return view;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the page view itself, so identity
			// comparison is enough.
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((PageItem) object);
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int p = 0;
		int entered = -1;
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			// onPageScrolled fires many times during a swipe. Acting only at offset 0 on a
			// position not yet entered makes this run once per settled page. entered starts at -1,
			// so settling on page 0 also triggers it.
			if (entered != position && offset == 0) {
				entered = position;
				p = position;
				// The settled page may not have been instantiated yet, so it is created here
				// before onGetIn is called on it.
				if(mAdp.pageItems[position] == null){
					mAdp.pageItems[position] = new NewsItem(mCxt,dataType.get(position).id,NewsListLive.this);
				}
				mAdp.pageItems[p].onGetIn();
				for(int i = 0;i<mAdp.pageItems.length;i++){
					if(p != i && mAdp.pageItems[i] != null)
						mAdp.pageItems[i].onGetOut();
				}
			}
		}
		@Override
		public void onPageSelected(int p) {
			NBSEventTraceEngine.onPageSelectedEnter(p, this);
			// Every flag is cleared before the selected one is set, so exactly one tab is marked
			// checked.
			for(int i = 0;i < dataType.size();i++){
				dataType.get(i).isCheck = false;
			}
			dataType.get(p).isCheck = true;
			mHorView.selectPosition(p);
			mTxtTitle.setText(dataType.get(p).name);
			this.p = p;
			currentItem = p;
			NBSEventTraceEngine.onPageSelectedExit();
		}
	}
	private class MyHorViewAdapter implements HorizontalScrollView.HorizontalScrollViewAdapter{
		@Override
		public int getCount() {
			if(dataType != null){
				return dataType.size();
			}else{
				return 0;
			}
			
		}
		@Override
		public View getView(View parentView, int position, boolean isSelected) {
			// A new view is inflated on each call. The checked tab gets the drawable background
			// and the others get white.
			View v = View.inflate(mCxt, R.layout.circle_data_item, null);
			TextView textView = (TextView) v.findViewById(R.id.cdi_txt);
			if(dataType.get(position).isCheck){
				textView.setBackgroundResource(R.drawable.top_news_item);
			} else {
				textView.setBackgroundColor(Color.WHITE);
			}
			textView.setTextSize(16);
    		textView.setSelected(dataType.get(position).isCheck);
			textView.setText(dataType.get(position).name);
			return v;
		}
		@Override
		public void onMyItemClick(View v, int position) {
			Log.e("position:"+position);
			// Clicking the already-checked tab does nothing. Otherwise, moving the pager also
			// fires onPageSelected, which repeats the flag and title updates.
			if(!dataType.get(position).isCheck){
				for(int i = 0;i < dataType.size();i++){
					dataType.get(i).isCheck = false;
				}
				dataType.get(position).isCheck = true;
				mTxtTitle.setText(dataType.get(position).name);
				currType = dataType.get(position).id;
				mViewPager.setCurrentItem(position);
				
			}
			
		}
		@Override
		public void onMyItemSelected(View selectView, View oldSelectView) {
			
		}
	}
}
