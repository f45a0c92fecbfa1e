/*
 * Abstract base for a two-tab screen that inflates contact_fragment, builds a SearchTabsV2 strip
 * from the first two titles and fills a ViewPager with the subclass's pages. A tab click moves the
 * pager. A pager selection checks the matching tab and tells every page whether it was entered or
 * left, so tabs and pager stay in step both ways. mCourItem tracks the current page. Subclasses
 * supply titles, pages and, optionally, tab colours and the bottom line.
 */
package com.teldetor.businesscard.contacts;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.PageItemAdapter;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.businesscard.widget.tabs.SearchTabsV2;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	private SearchTabsV2 mSearchTabs;
	public SimpleActivity mCon;
	public ViewPager mPager;//ViewPager
	public PageItemAdapter pageItemAdapter;
	public PageItem mCourItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a SimpleActivity or this cast throws; mCon is later handed to
		// PageItemAdapter.
		mCon = (SimpleActivity)getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact_fragment, container, false);
		mSearchTabs = (SearchTabsV2) view.findViewById(R.id.tab);
		mSearchTabs.isShowLine(getSearchTabsBottomLine());
		mSearchTabs.setColors(getSearchTabsTextColor());
		//设置tab
		List<CommonTabs.Tab> tabs = new ArrayList<CommonTabs.Tab>(2);
		// getPagerTitle must return at least two titles, and only the first two become tabs; tab
		// ids 0 and 1 match pager positions.
		tabs.add(new CommonTabs.Tab(0,getPagerTitle()[0]));
		tabs.add(new CommonTabs.Tab(1,getPagerTitle()[1]));
		mSearchTabs.setTabs(tabs);
		mSearchTabs.setOnTabClickListener(new CommonTabs.OnTabClickListener() {
			
			@Override
			public void onTabClick(int position, View v) {
				// mPager is assigned only after this listener is set, which works because a click
				// can only arrive once onCreateView has finished.
				mPager.setCurrentItem(position);
			}
		});
		//设置viewpager
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mPager.setOnPageChangeListener(this);//页面变化监听 
		pageItemAdapter = new PageItemAdapter(mCon,getPageItems());
		mPager.setAdapter(pageItemAdapter);
		// Keeps one page on each side of the current one alive, so with two pages both stay
		// created.
		mPager.setOffscreenPageLimit(1);
		mPager.setCurrentItem(0);
		// mCourItem starts as the first page when that entry is non-null, otherwise it stays null
		// until a page is selected.
		if(getPageItems()[0]!=null)
			mCourItem = getPageItems()[0];
		return view;
	}
	
	/**
	 * Defaults to null; subclasses override this to pass tab text colours to setColors.
	 */
	protected int[] getSearchTabsTextColor(){
		return null;
	}
	protected boolean getSearchTabsBottomLine(){
		return true;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	protected abstract String[] getPagerTitle();
	protected abstract Class<?>[] getPagerClass();
	protected abstract PageItem[] getPageItems();
	protected abstract boolean isChat();
	
	@Override
	public void onPageSelected(int i) {
		// The trace engine's enter and exit calls bracket the whole handler body.
		NBSEventTraceEngine.onPageSelectedEnter(i, this);
		mSearchTabs.setTabChecked(i);
		PageItem pageItem = pageItemAdapter.getPage(i);
		mCourItem = pageItem;
		int _size = pageItemAdapter.getCount();
		// Walks every adapter page, skipping nulls: the selected one gets onGetIn and all others
		// get onGetOut, e.g. selecting 1 of 2 sends onGetOut to page 0 and onGetIn to page 1.
		for(int j=0;j<_size;j++){
			PageItem _item = pageItemAdapter.getPage(j);
			if(j==i){
				if(_item!=null)_item.onGetIn();
			}else{
				if(_item!=null)_item.onGetOut();
			}
		}
		NBSEventTraceEngine.onPageSelectedExit();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onDestroy() {
		// The adapter is null when onCreateView never ran.
		if(pageItemAdapter!=null)
			pageItemAdapter.clear();
		super.onDestroy();
	}

}
