/*
 * Base activity for a two-tab action-bar screen whose subclasses supply the titles, the pages and
 * the right-button mode, which onCreate assembles through initView. Tab taps and swipes both go
 * through the ViewPager. Its onPageSelected recolors each tab, toggles its underline, and calls
 * onGetIn or onGetOut on every page the adapter returns. Pages are cleared in onDestroy.
 */
package com.teldetor.businesscard.discovery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.common.PageItemAdapter;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class TabsActivity extends SimpleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	public ViewPager mPager;
	public PageItemAdapter pageItemAdapter;
	
	/**
	 * One entry per tab, holding the tab's TextView and its underline view, in page order.
	 */
	private List<View[]> mTabs;

	/**
	 * A null result hides both right-side buttons, true shows the text button, and false shows the
	 * iv_more icon. It is called twice, so it must return the same value each time.
	 */
	protected abstract Boolean rightButtonIsText();
	
	protected abstract String[] getPagerTitle();
	protected abstract PageItem[] getPageItems();
	protected abstract Class<?>[] getPagerClass();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_on_action_bar);
		initView();
		
	}
	
	private void initView() {
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		if (rightButtonIsText() != null) {
			if (rightButtonIsText()) {
				View v = findViewById(R.id.btn_text);
				v.setVisibility(View.VISIBLE);
				v.setOnClickListener(this);
				findViewById(R.id.iv_more).setVisibility(View.GONE);
			} else {
				View v = findViewById(R.id.iv_more);
				v.setVisibility(View.VISIBLE);
				v.setOnClickListener(this);
				findViewById(R.id.btn_text).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.iv_more).setVisibility(View.GONE);
			findViewById(R.id.btn_text).setVisibility(View.GONE);
		}
		// Only titles[0] and titles[1] are read, so the array needs at least two entries or this
		// throws ArrayIndexOutOfBoundsException.
		String[] titles = getPagerTitle();
		mTabs = new ArrayList<View[]>(2);
		TextView tab1 = (TextView) findViewById(R.id.tv_tab1);
		tab1.setText(titles[0]);
		tab1.setOnClickListener(this);
		mTabs.add(new View[]{tab1, findViewById(R.id.line1)});
		TextView tab2 = (TextView) findViewById(R.id.tv_tab2);
		tab2.setText(titles[1]);
		tab2.setOnClickListener(this);
		mTabs.add(new View[]{tab2, findViewById(R.id.line2)});
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setOnPageChangeListener(this);
		pageItemAdapter = new PageItemAdapter(this, getPageItems());
		mPager.setAdapter(pageItemAdapter);
		// With two pages, a limit of one keeps the page that is not showing alive as well.
		mPager.setOffscreenPageLimit(1);
		// The extra_type intent extra picks the starting page, default 0; for example, 1 opens on
		// the second tab.
		int type = getIntent().getIntExtra("extra_type", 0);
		mPager.setCurrentItem(type);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int i) {
		NBSEventTraceEngine.onPageSelectedEnter(i, this);
		for (int i1 = 0; i1 < mTabs.size(); i1++) {
			View[] views = mTabs.get(i1);
			// getPage may return null for a page not yet created, so each lifecycle call below is
			// null-checked.
			PageItem page = pageItemAdapter.getPage(i1);
			if (i == i1) {
				((TextView) views[0]).setTextColor(getResources().getColor(R.color.action_bar_title));
				views[1].setVisibility(View.VISIBLE);
				
				if (page != null)
					page.onGetIn();
			} else {
				((TextView) views[0]).setTextColor(getResources().getColor(R.color.title_tab_text_unfocused));
				views[1].setVisibility(View.GONE);
				if (page != null)
					page.onGetOut();
			}
		}
		NBSEventTraceEngine.onPageSelectedExit();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_more:
		case R.id.btn_text:
			onRightButtonClick(v);
			break;
		case R.id.tv_tab1:
			mPager.setCurrentItem(0);
			break;
		case R.id.tv_tab2:
			mPager.setCurrentItem(1);
			break;
		}
		// SimpleActivity's onClick runs after the switch for every click, including those handled
		// here.
		super.onClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}

	protected abstract void onRightButtonClick(View v);
	
	public ViewPager getViewPager() {
		return mPager;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the pages held by the adapter after the activity itself is destroyed.
		if (pageItemAdapter != null)
			pageItemAdapter.clear();
	}
	
}
