/*
 * Hosts the tabbed panel of a live stream: a tab bar above a ViewPager whose pages are child
 * fragments. Settings arrive as arguments in onCreate. onActivityCreated then builds the tab and
 * page lists in the same order, so each tab's position matches its page. Child pages read public
 * fields such as the live id, group id, live model and auth data from this fragment. Page changes
 * update the checked tab and tell a ShopPageListener whether the shop page is showing, and the
 * close button removes this fragment and notifies the host.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.shop.ui.ShoppingFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.live.rules.ui.RelaySourceFragment;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.businesscard.widget.tabs.CommonTabs.Tab;
import com.teldetor.businesscard.widget.tabs.LiveTopTabs;
import com.teldetor.mobilecard.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GroupFragment extends BaseFragment {

	private LiveTopTabs mTabs;
	private ViewPager mViewPager;

	/**
	 * Pages in tab order. initData fills this list once, and the pager adapter reads it.
	 */
	private ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mFragmentAdapter;

	public int mLiveId;
	public int mLiveBar;
	public int mUserType;
	public LiveBean mLiveModel;
	private int isShowCloseImage;
	private boolean mShowRelaySource = false;
	private ShopPageListener shopPageListener;
	private int mStoreIndex = -1;

	public String mGroupId;
	public String mCircleName;
	public String mCircleCode;

	public LiveAuthBean mLiveAuthBean;

	public void setLiveAuthBean(LiveAuthBean liveAuthBean) {
		mLiveAuthBean = liveAuthBean;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The adapter reads mListFragments at call time, so it sees the pages initData adds once
		// the adapter is set on the pager.
		mFragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ListUtil.get(mListFragments, position);
			}

			@Override
			public int getCount() {
				return ListUtil.getSize(mListFragments);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLiveId = getArguments().getInt("LiveId");
		mLiveBar = getArguments().getInt("LiveBar");
		mUserType = getArguments().getInt("UserType");
		isShowCloseImage = getArguments().getInt("isShowCloseImage");
		mLiveModel = getArguments().getParcelable("LiveBean");
		mShowRelaySource = getArguments().getBoolean("extra_boolean");
		mGroupId = getArguments().getString("extra_id");
		mCircleName = getArguments().getString("circleName");
		mCircleCode = getArguments().getString("circleCode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.live_group_fragment, container, false);
		mTabs = $(root,R.id.top_tabs_group_fragment);
		mViewPager = $(root,R.id.viewpager_group_fragment);
		ImageView imageView = $(root,R.id.image_close);
		// A value of 1 shows the close button and makes it clickable, 2 hides it, and any other
		// value leaves the layout's default visibility.
		if(isShowCloseImage == 1){
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(this);
		}else if(isShowCloseImage == 2){
			imageView.setVisibility(View.GONE);
		}
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mTabs.setOnTabClickListener(new CommonTabs.OnTabClickListener() {
			@Override
			public void onTabClick(int i, View view) {
				mViewPager.setCurrentItem(i);
			}
		});
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData(){
		ArrayList<CommonTabs.Tab> list = new ArrayList<Tab>();
		Tab tab0 = new Tab(0,getString(R.string.introduction));
		list.add(tab0);
		mListFragments.add(new IntroFragment());

		// The documents page needs the PPT bit in mLiveBar, a live model, and a live type other
		// than 2.
		if ((mLiveBar & LiveConsts.LIVE_BAR_PPT) == LiveConsts.LIVE_BAR_PPT && mLiveModel != null && mLiveModel.liveType != 2){//文档
			Tab tab = new Tab(1,"文档");
			list.add(tab);
			mListFragments.add(new DocumentFragment());
		}

		// The shop page needs the SHOP bit and a close-button value of 1. Its index is recorded
		// before the add, so it equals the page's position.
		if( (mLiveBar & LiveConsts.LIVE_BAR_SHOP) == LiveConsts.LIVE_BAR_SHOP && isShowCloseImage == 1){//宝贝
			Tab tab = new Tab(2,"宝贝");
			list.add(tab);
			mStoreIndex = mListFragments.size();
			mListFragments.add(ShoppingFragment.newInstance(mLiveId, mUserType, mGroupId));
		}

		if (mShowRelaySource){
			Tab tab = new Tab(3,"转播来源");
			list.add(tab);
			// The relay source page reads mLiveModel.relay, so a live model is expected whenever
			// this flag is set.
			RelaySourceFragment fragment = RelaySourceFragment.newInstance(mGroupId, mLiveId, mLiveModel.relay);
			mListFragments.add(fragment);
		}

		// The offscreen limit is raised only when there are three or more pages, so that all of
		// them stay alive; for example, four pages give a limit of 3. With two pages, the pager's
		// default limit of 1 already keeps both alive.
		if (mListFragments.size() - 1 > 1){
			mViewPager.setOffscreenPageLimit(mListFragments.size() - 1);
		}

		mTabs.setTabs(list);
		mViewPager.setAdapter(mFragmentAdapter);
	}
	
    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
            mTabs.setTabChecked(index);
			// The shop page index is recorded by initData when the shop page is added. -1 means
			// there is no shop page. The listener receives false while the shop page is selected
			// and true on every other page.
			if(index == mStoreIndex){
				if(shopPageListener != null){
					shopPageListener.onShopPageSelected(false);
				}
			}else{
				if(shopPageListener != null){
					shopPageListener.onShopPageSelected(true);
				}
			}
	    }
	};

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.image_close){
			// commitAllowingStateLoss lets the removal go through even after the activity's state
			// has been saved.
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.remove(this);
			ft.commitAllowingStateLoss();
			// Announces the close with a broadcast on the action intent_filter_hide_frameLayout.
			getActivity().sendBroadcast(new Intent("intent_filter_hide_frameLayout"));
			if(shopPageListener != null){
				shopPageListener.onFragmentClosePressed();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private child manager by reflection, so a later attach
			// builds a new one instead of reusing one tied to the old host. A missing field or
			// denied access becomes a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Set through setShopPageListener; both calls are skipped while it is null.
	 */
	public interface ShopPageListener{
		void onFragmentClosePressed();

		void onShopPageSelected(boolean visiable);
	}

	public void setShopPageListener(ShopPageListener shopPageListener) {
		this.shopPageListener = shopPageListener;
	}
}
