/*
 * Live tab of the home page, which switches a FrameLayout between a "现场" list page and a "直播号"
 * page from a two-tab bar. Each page is created the first time its tab is chosen and kept in
 * pageItems. Refresh and get-in calls go only to the visible page, activity results go to
 * mPageCurr, and clear reaches every page created so far. The hosting Activity must be a HomePage.
 * initView shows tab 0 before initCreate sets up the tabs.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.manyviews.HomePage;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class Live extends PageItem implements HomePage.OnPlayerStateChanged {
	
	private HomePage mParent;
	/**
	 * Index into pageItems of the visible tab; it starts at 0.
	 */
	private int currentItem = 0;
	
	TabsActionBar mTabsBar;
	FrameLayout mViewPager;
	private View mBtnPublish;
	/**
	 * Slot 0 holds LiveListExtern and slot 1 holds LiveCode2; each slot stays null until its tab
	 * is first selected.
	 */
	public PageItem[] pageItems;
	public PageItem mPageCurr;
	
	private MenuDialog mMenu;

	public Live(Activity context) {
		super(context, R.layout.live_main);
		// The context is cast to HomePage, so this page can only be built inside that activity.
		mParent = (HomePage) context;
		initView();
		initCreate();
	}

	@Override
	public void onClicknRefresh() {
		// Forwards only when ArrayUtil.get returns a page for currentItem.
		if(ArrayUtil.get(pageItems, currentItem) != null){
			pageItems[currentItem].onClicknRefresh();
		}
	}
	
	@Override
	public void onGetIn() {
		super.onGetIn();
		// Reports the publish button to the parent each time this page is entered, before the
		// child page gets its own onGetIn.
		onStateChanged(false);
		if(ArrayUtil.get(pageItems, currentItem) != null){
			pageItems[currentItem].onGetIn();
		}
	}

	@Override
	public void onStateChanged(boolean isShow) {
		mParent.notifyPlayerStateChanged(mBtnPublish, false);
	}

	private void initView() {
		mViewPager = (FrameLayout)$(R.id.pager);
		mTabsBar = (TabsActionBar)$(R.id.action_bar);		
		mBtnPublish = $r(R.id.publish_live);
		$c(new int[] { R.id.left_button, R.id.right_button });
		// Builds and shows the first page during construction, so the tab bar starts with content.
		setCurrentItem(currentItem);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.left_button:
			mCxt.startActivity(new Intent(mCxt, FullTextSearch.class));
			break;
		case R.id.right_button:
			mParent.showMenu(v);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void initCreate() {
		List<CommonTabs.Tab> tabs = new ArrayList<CommonTabs.Tab>();
		// The tab ids 0 and 1 match the positions handled in setCurrentItem.
		tabs.add(new CommonTabs.Tab(0, "现场"));
		tabs.add(new CommonTabs.Tab(1, "直播号"));
		mTabsBar.setTabs(tabs);
		mTabsBar.setOnTabClickListener(new CommonTabs.OnTabClickListener() {
			@Override
			public void onTabClick(int position, View v) {
				setCurrentItem(position);
			}
		});
	}
	
	/**
	 * Creates the page for this position if needed, makes it the only child of the frame, records
	 * it as mPageCurr and calls its onGetIn on every switch. For example, choosing tab 1 the first
	 * time creates LiveCode2, and going back to tab 0 reuses the LiveListExtern already stored.
	 */
	private void setCurrentItem(int position) {		
		if(pageItems == null){
			pageItems = new PageItem[2];
		}
		
		currentItem = position;
		switch (position) {
		case 0: // 现场
			if(pageItems[position] == null){
				LiveListExtern page = new LiveListExtern(mCxt);
				pageItems[position] = page;
			}	
			break;
		case 1: // 直播号
			if(pageItems[position] == null){
				LiveCode2 page = new LiveCode2(mCxt);
				pageItems[position] = page;
			}	
			break;
		}
		// Only the selected page is attached to the frame; the other page stays alive in pageItems
		// with its state.
		mViewPager.removeAllViews();
		if(pageItems[position] != null){
			mViewPager.addView(pageItems[position]);
		}
		mPageCurr = pageItems[position];
		pageItems[position].bringToFront();		
		pageItems[position].onGetIn();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The visible page handles the result before the base class does.
		if(mPageCurr != null){
			mPageCurr.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void clear() {
		// Clears every page created so far, not just the visible one.
		for (int i = 0; pageItems != null && i < pageItems.length; i++) {
			if(pageItems[i] != null)
			{
				pageItems[i].clear();
			}
		}
	}
	
	//改变当前tab的选项卡
	public void toLiveCode(int what){
		// pageItems is filled during construction, so this guard only matters if it is called
		// earlier. The tab bar's checked tab is set here because setCurrentItem does not change
		// it.
		if(pageItems != null){
			setCurrentItem(what);
			mTabsBar.setTabChecked(what);
		}
		
	}
	
}
