/*
 * Shows a grid of group feature shortcuts and sends each tap to a native screen, a web page or a
 * notice dialog. onCreateView builds the item list, where each entry pairs a drawable resource id
 * with a label. MoreItemAdapter turns each entry into a TextView whose view id is that drawable
 * id, which is how onClick tells the items apart. Click handling reads the parent's model (user
 * type, feature flags and page URLs). A type 3 user whose permissionView is "1" gets the
 * no-permission state and no navigation. invalidate may run before the view exists, so the height
 * is stored and applied when the placeholder is inflated.
 */
package com.teldetor.businesscard.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribHomeActivity;
import com.teldetor.businesscard.group.ui.BaseGroupFragment;
import com.teldetor.businesscard.group.ui.CircleActivity;
import com.teldetor.businesscard.group.ui.CircleCardActivity;
import com.teldetor.businesscard.distribution.ReqSFStatus;
import com.teldetor.businesscard.group.vip.ui.VipSettingActivity;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMore extends BaseGroupFragment implements View.OnClickListener {
	/**
	 * Group id read from the "id" argument in onCreateView and passed to the activity and profile
	 * screens.
	 */
	private String mGroupId;
	private View mPlaceholder;
	/**
	 * Latest height from invalidate, kept so a call made before onCreateView still takes effect
	 * once the placeholder is inflated; 0 until set.
	 */
	private int mPlaceholderHeight;

	/**
	 * Of the two arguments, only "id" is read here, in onCreateView, so the fragment must be built
	 * through this method or getArguments() there has no bundle.
	 */
	public static GroupMore newInstance(int index, String id) {
		GroupMore f = new GroupMore();
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	protected ListView getListView() {
		return null;
	}

	@Override
	protected AbsListView.OnScrollListener getOnScrollListener() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mGroupId = getArguments().getString("id");
		View view = inflater.inflate(R.layout.group_more, container, false);
		mPlaceholder = view.findViewById(R.id.placeholder);
		// Applies a height that invalidate stored before the view existed.
		mPlaceholder.getLayoutParams().height = mPlaceholderHeight;

		// Each item: drawable id (also used as the view id) and label
		List<Object[]> data = new ArrayList<Object[]>();
		data.add(new Object[] { R.drawable.icon_group_profile, "群资料" });
		data.add(new Object[] { R.drawable.icon_group_bang, "琅琊榜" });
		data.add(new Object[] { R.drawable.icon_group_live, "群直播" });
		data.add(new Object[] { R.drawable.icon_group_shop, "群商城" });
		data.add(new Object[] { R.drawable.icon_group_vip, "群会员" });
		data.add(new Object[] { R.drawable.icon_group_distribution, "群推客" });
		// The wallet item is shown only when this preference is true; an absent key counts as
		// false, and every later item then sits one cell earlier.
		boolean isShow = PreferencesUtils.getBoolean(getActivity(),"mycenter_wallet",false);
		if(isShow){
			data.add(new Object[] { R.drawable.icon_group_wallet, "群钱包" });
		}
		data.add(new Object[] { R.drawable.icon_group_vote, "群投票" });
		data.add(new Object[] { R.drawable.icon_group_activity, "群活动" });
		data.add(new Object[] { R.drawable.icon_group_lottery, "群抽奖" });
		data.add(new Object[] { R.drawable.icon_group_media, "群资讯" });
		data.add(new Object[] { R.drawable.icon_group_program, "群节目" });
		((GridView) view.findViewById(R.id.grid)).setAdapter(new MoreItemAdapter(inflater, data));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// No request is made here; the visible state is chosen only from the parent's model.
		getServerData();
	}

	@Override
	public void invalidate(int height) {
		// The height is stored even when the view is not inflated yet; requestLayout makes the
		// changed LayoutParams height take effect on screen.
		mPlaceholderHeight = height;
		if (mPlaceholder != null) {
			mPlaceholder.getLayoutParams().height = mPlaceholderHeight;
			mPlaceholder.requestLayout();
		}
	}

	@Override
	public void onClick(View view) {
		// Each path out of this method, including the early return in the live case, calls
		// onClickEventExit to pair with this call.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Type 3 members with permissionView "1" get no response from any item, since the empty
		// branch skips the whole switch.
		if (mParent.model.userType == 3 && "1".equals(mParent.model.permissionView));
		else
			switch (view.getId()) {
			// Case labels are drawable ids because MoreItemAdapter sets each item's view id to its
			// drawable id.
			case R.drawable.icon_group_bang:
				startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class)
						.putExtra("extra_url", mParent.model.bangUrl));
				break;
			case R.drawable.icon_group_activity:
				startActivity(new Intent(getActivity().getApplicationContext(), CircleActivity.class).putExtra("id", mGroupId));
				break;
			case R.drawable.icon_group_profile:
				startActivity(new Intent(getActivity().getApplicationContext(), CircleCardActivity.class).putExtra("extra_id", mGroupId).putExtra("extra_boolean", true));
							break;

			case R.drawable.icon_group_distribution:
				// With sf 0 a notice dialog is shown; otherwise user type 0 opens the native
				// distribution home and any other type opens sfUrl in the in-app browser with
				// sharing on.
				if (mParent.model.sf == 0) {
					//未开通
					new ConfirmDialog(mParent).setTitle("暂未开通群推客功能").setSingleButtonListener(null).show();
				} else {
					if (mParent.model.userType == 0) {
						DistribHomeActivity.start(getActivity(), mParent.model.id);

					} else {
						startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", mParent.model.sfUrl).putExtra("isshowshare", true));
					}
				}

				break;
			case R.drawable.icon_group_vip:
				// With vip 0, types 0 and 1 get an apply dialog whose confirm button opens
				// URL_BASE_MA plus the live_apply string filled with group id and code, and other
				// types get a plain notice. With vip set, types 0 and 1 open VipSettingActivity
				// and other types open vipUrl with pay type 12.
				if (mParent.model.vip == 0) {
					//未开通
					if (mParent.model.userType == 0 || mParent.model.userType == 1) {
						new ConfirmDialog(mParent).setTitle("你还未开通此功能，申请开通后才能使用").setTwoButtonListener("暂不申请", null, "立即申请", new ConfirmDialog.OnConfirmDialogClickListener() {

							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								dialog.dismiss();
								Intent pay = new Intent(getActivity().getApplicationContext(), OutWeb.class);
								pay.putExtra("extra_url", Constant.URL_BASE_MA + getString(R.string.live_apply, mParent.model.id, mParent.model.code));
								pay.putExtra("isshowshare", false);
								startActivity(pay);
							}
						}).show();
					} else {
						new ConfirmDialog(mParent).setTitle("暂未开通群会员功能").setSingleButtonListener(null).show();
					}
				} else {
					if (mParent.model.userType == 0 || mParent.model.userType == 1) {
						startActivity(new Intent(getActivity().getApplicationContext(), VipSettingActivity.class).putExtra("circleId", mParent.model.id).putExtra("vipUrl", mParent.model.vipUrl)
								.putExtra("circleName", mParent.model.name));

					} else {
						startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", mParent.model.vipUrl).putExtra("isshowshare", true)
								.putExtra("extras_pay_type", 12));
					}
				}
				break;
			case R.drawable.icon_group_wallet:
				// Both isBill == 1 and a non-blank billUrl are needed; if either fails the notice
				// dialog is shown.
				if (mParent.model.isBill == 1 && StringUtil.isNotBlank(mParent.model.billUrl)) {

					startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", mParent.model.billUrl).putExtra("isshowshare", false));
				} else {
					new ConfirmDialog(mParent).setTitle("暂未开通群钱包功能").setSingleButtonListener(null).show();
				}
				break;
			case R.drawable.icon_group_shop:
				startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", mParent.model.mallUrl).putExtra("isshowshare", true));
				break;
			case R.drawable.icon_group_vote:
				// Not gated by any flag: the URL is URL_GAME plus the group_vote format filled
				// with group id and user type.
				startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", Constant.URL_GAME + getString(R.string.group_vote, mParent.model.id, mParent.model.userType)));
				break;
			case R.drawable.icon_group_lottery:
				if (StringUtil.isNotBlank(mParent.model.lotteryUrl)) {

					startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("isshowshare", true).putExtra("extra_url", mParent.model.lotteryUrl));
				} else {
					new ConfirmDialog(mParent).setTitle("暂未开通群抽奖功能").setSingleButtonListener("知道了", null).show();
				}
				break;
			case R.drawable.icon_group_live: {
				// A non-zero streaming value makes the tap do nothing; the exit trace call is made
				// here because returning skips the one at the end.
				if (mParent != null && mParent.getCurrentStreaming() != 0) {//正在直播
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Only bit 0 of liveAuthority grants access, e.g. 1 or 3 pass and 2 does not; the
				// full value is still passed on to PushLiveList.
				if ((mParent.model.liveAuthority & 1) == 1) {//有直播权限
					Intent intent = new Intent(mParent, PushLiveList.class);
					intent.putExtra("userType", mParent.model.userType);
					intent.putExtra("circleId", mParent.model.id);
					intent.putExtra("liveAuthority", mParent.model.liveAuthority);
					intent.putExtra("liveVip", mParent.model.vip);//是否开通群会员功能
					intent.putExtra("extra_follower", mParent.followerId);
					mParent.startActivity(intent);
				} else {
					new ConfirmDialog(mParent).setTitle("暂未开通群直播功能").setSingleButtonListener("知道了", null).show();
				}
			}
			break;
			case R.drawable.icon_group_program:
				if (StringUtil.isNotBlank(mParent.model.programUrl)) {
					startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("isshowshare", true).putExtra("extra_url", mParent.model.programUrl));
				} else {
					new ConfirmDialog(mParent).setTitle("暂未开通群节目功能").setSingleButtonListener(null).show();
				}
				break;
			case R.drawable.icon_group_media:
				if (StringUtil.isNotBlank(mParent.model.mediaUrl)) {
					startActivity(new Intent(getActivity().getApplicationContext(), OutWeb.class).putExtra("extra_url", mParent.model.mediaUrl));
				} else {
					ConfirmDialog dialog = new ConfirmDialog(mParent).setTitle("暂未开通群资讯功能").setSingleButtonListener("知道了", null);
					dialog.show();
				}
			}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Shows a loading dialog and sends a GET for this group's distribution status, with common
	 * parameters added to the map by NetHelper.parseParam. On success it opens
	 * DistribHomeActivity, and onComplete dismisses the dialog.
	 */
	private void getSfStatus() {
		LoadingDialog dialog = new LoadingDialog(getActivity()).show("请稍后...");
		final ReqSFStatus mReqStatus = new ReqSFStatus();
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		// The sf_settings_status resource is a format string that takes the group id.
		String url = Constant.url_base + String.format(getActivity().getResources().getString(R.string.sf_settings_status), mParent.model.id);
		NetAsynTask.connectByGet(url, map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				DistribHomeActivity.start(getActivity(), mParent.model.id);
			}

			@Override
			public void onComplete() {
				super.onComplete();
				dialog.dismiss();
			}

		}, mReqStatus);

	}

	@Override
	protected String getNoPermissionTips() {
		return "加入社群后可以查看更多";
	}

	@Override
	protected void getServerData() {
		// Same condition that makes onClick ignore taps, so the no-permission state and the grid
		// that ignores taps go together.
		if (mParent.model.userType == 3 && "1".equals(mParent.model.permissionView)) {
			showNoPermission();
		} else {
			showLoadingProgressDone();
		}
	}

	/**
	 * Holds the list built in onCreateView by reference; each entry must be a two-element array of
	 * drawable id and label, otherwise its cell is a blank TextView with no listener.
	 */
	private class MoreItemAdapter extends BaseAdapter {
		private List<Object[]> mData;
		private LayoutInflater mInflater;

		public MoreItemAdapter(LayoutInflater inflater, List<Object[]> data) {
			mInflater = inflater;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the item id; click routing uses the view id instead.
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is never reused, so each cell
			// gets its own id and listener.
			TextView tv = (TextView) mInflater.inflate(R.layout.group_more_item, parent, false);
			Object[] objs = mData.get(position);
			if (objs != null && objs.length == 2) {
				// This id is what onClick switches on to identify the item.
				tv.setId((Integer) objs[0]);
				Drawable d = getResources().getDrawable((Integer) objs[0]);
				// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
				// intrinsic width and height and placed above the label.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				tv.setCompoundDrawables(null, d, null, null);
				tv.setText(objs[1] + "");
				tv.setOnClickListener(GroupMore.this);
			}
			return tv;
		}

	}
}
