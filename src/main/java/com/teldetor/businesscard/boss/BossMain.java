/*
 * Hosts two tabs, the BOSS circle and news, in one frame, creating each page the first time its
 * tab is chosen and keeping it in pageItems for later switches. Tab clicks and the first onGetIn
 * both go through setCurrentItem. It swaps the frame's only child, shows either the publish text
 * or the news icon, and calls onGetIn on the chosen page. Refresh, activity results and clicks are
 * forwarded to the current page, and clear releases every page created so far.
 */
package com.teldetor.businesscard.boss;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.manyviews.OtherActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.news.NewsListLive;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * boss和资讯的 父TAB
 */
@Deprecated
public class BossMain extends PageItem {

	FrameLayout mViewPager;

	TabsActionBar mTabsBar;

	public PageItem[] pageItems;

	public PageItem mPageCurr;

	TextView mPublishTv;
	ImageView mNewsImg;

	public BossMain(Activity cxt) {
		super(cxt, R.layout.boss_main);
		iniView();
		initCreat();
	}

	/**
	 * Index of the selected tab; it starts at 0, so the first onGetIn opens the BOSS circle.
	 */
	private int currentItem = 0;

	@Override
	public void onGetIn() {
		super.onGetIn();
		// When no page exists yet at currentItem, setCurrentItem builds it, and that call already
		// runs the new page's onGetIn.
		if (ArrayUtil.get(pageItems, currentItem) != null) {
			pageItems[currentItem].onGetIn();
		} else {
			setCurrentItem(currentItem);
		}

	}

	@Override
	public void onClicknRefresh() {
		if (ArrayUtil.get(pageItems, currentItem) != null) {
			pageItems[currentItem].onClicknRefresh();
		}
	}

	private void iniView() {
		mViewPager = (FrameLayout) $(R.id.pager);
		mTabsBar = (TabsActionBar) $(R.id.action_bar);
		mPublishTv = (TextView) $r(R.id.publish);
		mNewsImg = (ImageView) $r(R.id.news);
		$c(new int[]{R.id.left_button});
	}

	private void initCreat() {

		List<CommonTabs.Tab> tabs = new ArrayList<CommonTabs.Tab>();
		tabs.add(new CommonTabs.Tab(0, "BOSS圈"));
		tabs.add(new CommonTabs.Tab(1, "资讯"));
		mTabsBar.setTabs(tabs);
		mTabsBar.setOnTabClickListener(new CommonTabs.OnTabClickListener() {

			@Override
			public void onTabClick(int position, View v) {

				setCurrentItem(position);

			}
		});

	}

	/**
	 * 设置item
	 * 
	 * @param position
	 */
	private void setCurrentItem(int position) {

		// Both slots are allocated on first use, but pages are created only on demand, so a slot
		// stays null until its tab is opened.
		if (pageItems == null) {
			pageItems = new PageItem[2];
		}
		currentItem = position;
		PageItem page;
		switch (position) {
		case 0:// boss
			if (pageItems[position] == null) {
				page = new Boss(mCxt);
				pageItems[position] = page;
			}
			mPublishTv.setVisibility(View.VISIBLE);
			mNewsImg.setVisibility(View.GONE);
			break;
		case 1:// 资讯
			if (pageItems[position] == null) {
				NewsListLive page2 = new NewsListLive(mCxt);
				page2.hideTitle();
				page = page2;
				pageItems[position] = page;
			}
			mPublishTv.setVisibility(View.GONE);
			mNewsImg.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		// Only the chosen page is attached to the frame; the other stays in pageItems with its
		// state but is detached.
		mViewPager.removeAllViews();

		if (pageItems[position] != null) {
			mViewPager.addView(pageItems[position]);
		}
		mPageCurr = pageItems[position];
		pageItems[position].bringToFront();
		pageItems[position].onGetIn();

	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.left_button:// 搜索
			// Search goes to the BOSS page whenever it has been created, even while the news tab
			// is showing.
			if (ArrayUtil.get(pageItems, 0) != null) {
				((Boss) pageItems[0]).doSeach();
			}
			break;
		case R.id.publish:// 发布
			if (mPageCurr != null && mPageCurr instanceof Boss) {
				((Boss) mPageCurr).doPublish();
			}
			break;
		case R.id.news:// 资讯
			if (mPageCurr != null && mPageCurr instanceof NewsListLive) {
				Intent intent = new Intent(mCxt, OutWeb.class);
				// The target URL is Constant.url_base followed by the news_subscribe string
				// resource.
				intent.putExtra(OtherActivity.extra_url, Constant.url_base + mCxt.getApplication().getString(R.string.news_subscribe));
				mCxt.startActivity(intent);
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current page sees the result before the base class does; the page on the other tab
		// never receives it.
		if (mPageCurr != null) {
			mPageCurr.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void clear() {
		for (int i = 0; pageItems != null && i < pageItems.length; i++) {
			if (pageItems[i] != null) {
				pageItems[i].clear();
			}
		}
	}

}
