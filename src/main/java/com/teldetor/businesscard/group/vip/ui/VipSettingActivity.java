/*
 * Hosts a two-page screen for one circle's VIP settings: a member page and a VIP-type page, driven
 * by a tab bar and a ViewPager that keep each other in sync. The circle id, name, share URL and
 * follower id come from the intent extras that start writes. Half a second after creation it sends
 * two VipManager requests, type code 3 for the member fragment's popup list and type code 1 for
 * the type fragment's VIP list, and either request's completion hides the warning overlay. The
 * right action-bar button shares a link to the VIP page and the left one closes the screen.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.group.utils.VipManager;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipList;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class VipSettingActivity extends SimpleActivity {

	private ViewPager mViewPager;
	private VipMemberFragment mFragmentMember;
	private VipTypeFragment mFragmentType;
	private TabsActionBar mActionBar;
	private String mCircleId, mCircleName, mFollowerId, mShareUrl;
	private FrameLayout mWarn;

	/**
	 * The extra keys written here must match the ones onCreate reads back.
	 */
	public static void start(Context context, String circleId, String circleName, String vipUrl, String followerId) {
		context.startActivity(new Intent(context, VipSettingActivity.class)
				.putExtra("circleId", circleId)
				.putExtra("circleName", circleName)
				.putExtra("vipUrl", vipUrl)
				.putExtra("extra_follower", followerId));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.vip_manage);
		mCircleId = getIntent().getStringExtra("circleId");
		mShareUrl = getIntent().getStringExtra("vipUrl");
		mCircleName = getIntent().getStringExtra("circleName");
		mFollowerId = getIntent().getStringExtra("extra_follower");

		// initView must run before initCreate, because initCreate uses mActionBar and mViewPager.
		initView();
		initCreate();
		// The callbacks in initVips call methods on mFragmentMember and mFragmentType, which
		// initCreate has already assigned by the time this delayed task runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initVips();
			}
		}, 500);

	}

	private void initVips() {
		// Each request gets its own ReqVipList, so each callback reads only its own typeList and
		// the two responses cannot overwrite each other.
		final ReqVipList reqMemberVip = new ReqVipList();
		final ReqVipList reqTypeVip = new ReqVipList();

		getVips(3, reqMemberVip, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				mFragmentMember.setPopList(reqMemberVip.typeList);
			}

			@Override
			public void onComplete() {
				// Whichever request completes first hides the warning layout; the second call only
				// sets GONE again.
				mWarn.setVisibility(View.GONE);
			}
		});
		getVips(1, reqTypeVip, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				mFragmentType.setVipList(reqTypeVip.typeList);
			}

			@Override
			public void onComplete() {
				mWarn.setVisibility(View.GONE);
			}
		});
	}

	private void initView() {
		mWarn = (FrameLayout) $(R.id.layout_warn);
		mActionBar = (TabsActionBar) $(R.id.action_bar_vip_manage);
		mViewPager = (ViewPager) $(R.id.vp_content);
		// Routes clicks on both action-bar buttons to onClick below.
		$c(new int[]{R.id.left_button, R.id.right_button});
	}

	private void initCreate() {

		List<CommonTabs.Tab> tabs = new ArrayList<>();
		tabs.add(new CommonTabs.Tab(0, "群会员"));
		tabs.add(new CommonTabs.Tab(1, "会员设置"));
		mActionBar.setTabs(tabs);

		// After the activity is recreated, the FragmentManager may already hold restored
		// fragments. FragmentPagerAdapter reuses those by tag and does not call getItem for them,
		// so the fields are pointed at the instances actually on screen rather than at unattached
		// new ones.
		List<Fragment> currentFragments = getSupportFragmentManager().getFragments();
		if (ListUtil.isNotEmpty(currentFragments)) {
			for (Fragment fragment : currentFragments) {
				if (fragment instanceof VipMemberFragment) {
					mFragmentMember = (VipMemberFragment) fragment;
				} else if (fragment instanceof VipTypeFragment) {
					mFragmentType = (VipTypeFragment) fragment;
				}
			}
		}

		if (mFragmentMember == null) {
			mFragmentMember = VipMemberFragment.newInstance(mCircleId);
		}
		if (mFragmentType == null) {
			mFragmentType = VipTypeFragment.newInstance(mCircleId);
		}
		// List order sets the page index: 0 is the member page and 1 the type page, matching tab
		// ids 0 and 1.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(mFragmentMember);
		fragments.add(mFragmentType);
		mViewPager.setAdapter(new VipPagerAdapter(getSupportFragmentManager(), fragments));
		// Swiping checks the matching tab, and the tab listener below moves the pager, so tab and
		// page stay aligned in both directions.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				mActionBar.setTabChecked(arg0);
			}
		});
		mActionBar.setOnTabClickListener(new CommonTabs.OnTabClickListener() {

			@Override
			public void onTabClick(int position, View currentTab) {
				mViewPager.setCurrentItem(position);
			}
		});
	}

	private class VipPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mContents;

		VipPagerAdapter(FragmentManager fm, List<Fragment> contents) {
			super(fm);
			mContents = contents;
		}

		@Override
		public Fragment getItem(int position) {
			return mContents.get(position);
		}

		@Override
		public int getCount() {
			return mContents.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_button:
				finish();
				break;

			case R.id.right_button:
				if (StringUtil.isNotBlank(mShareUrl)) {
					// Drops any existing query and adds the shared flag; for example "a/b?c=1"
					// becomes "a/b?shared=1", and a URL without '?' just gets "?shared=1"
					// appended.
					String shareUrl = mShareUrl.split("\\?")[0] + "?shared=1";
					TrackBean bean = new TrackBean();
					bean.bizType = "VIP";
					bean.pageType = "LIST";
					// Tracking params are serialized as a JSON string holding the circle id and a
					// LINK category.
					JSONObject object = new JSONObject();
					object.put("circleId", mCircleId);
					object.put("category", "LINK");
					bean.params = object.toJSONString();
					// The share title embeds the circle name, and the same URL is passed in both
					// URL positions.
					ShareUtil.shareUrl(this, null, null, "邀你成为[" + mCircleName + "]社群群会员，享更多会员权益", "社群会员强势来袭,点击立即开通", "社群会员强势来袭,点击立即开通", shareUrl, shareUrl, -1, null, false, R.drawable.def_share_group_vip, mFollowerId, bean, true);
				}
				break;
			default:
				break;
		}


	}

	/**
	 * Uses the current mCircleId, so it must not run before onCreate has read the extras.
	 */
	private void getVips(int type, ReqVipList req, NetCallback netCallback) {
		VipManager.getVipTypes(this, mCircleId, type, req, netCallback);
	}

}
