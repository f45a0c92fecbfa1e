/*
 * Activity that searches recent conversations by display name. After a short delay, onCreate loads
 * every recent contact into mData. Each search from the SearchView refills mSearchData with the
 * contacts whose cached user or team name contains the keyword. The adapter shares that same list
 * and redraws it. Tapping a result opens the P2P or team chat and closes the search.
 */
package com.teldetor.businesscard.im.session;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.team.model.TeamProfile;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SesionSearch extends SimpleActivity {
	/**
	 * Created with no looper argument, so it posts to the thread that builds the activity. It is
	 * used only to delay the first contact query.
	 */
	private Handler mHandler = new Handler();
	private List<RecentContact> mData;// 数据源
	private DialogAdapter mAdapter;
	/**
	 * Filtered subset of mData. The adapter holds this same list instance, so it must be cleared
	 * and refilled in place, never reassigned.
	 */
	private List<RecentContact> mSearchData;

	private XListView mListView;
	private View mNoResult;
	/**
	 * Set once the recent-contact query answers, so the delayed load does not add the contacts to
	 * mData a second time.
	 */
	private boolean msgLoaded = false;

	private String keywords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		mData = new ArrayList<RecentContact>();
		mSearchData = new ArrayList<RecentContact>();
		iniView();
		locSesionList();
	}

	private void locSesionList() {
		// Waits 250 ms before querying. A search made before the answer arrives scans an empty
		// mData and shows no results.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (msgLoaded) {
					return;
				}
				NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
						new RequestCallbackWrapper<List<RecentContact>>() {
							@Override
							public void onResult(int code, List<RecentContact> recents, Throwable exception) {
								// An empty or failed result still marks the load as done, so it is
								// not tried again.
								if (ListUtil.isNotEmpty(recents))
									mData.addAll(recents);
								msgLoaded = true;
							}
						});
			}
		}, 250);

	}

	private void iniView() {
		showLoadingDone();
		mAdapter = new DialogAdapter(SesionSearch.this, mSearchData);

		SearchView mSearchView = (SearchView) $(R.id.view_search);
		mSearchView.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideSoftInput(mCon);
				SesionSearch.this.finish();
			}
		});
		// onClear does nothing, so clearing the box leaves the last results on screen.
		mSearchView.setOnSearchListener(new SearchView.OnSearchListener() {
			@Override
			public void onSearch(String keywords) {
				SesionSearch.this.keywords = keywords;
				doSearch();
			}

			@Override
			public void onClear() {

			}
		});

		mNoResult = findViewById(R.id.mLayoutNoResult);
		mListView = (XListView) findViewById(R.id.list);
		mListView.setVisibility(View.VISIBLE);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false, true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the XListView headers, so the header count is subtracted to
				// index mSearchData. For example, with one header, tapping position 1 opens
				// mSearchData.get(0).
				RecentContact recent = mSearchData.get(position - mListView.getHeaderViewsCount());
				switch (recent.getSessionType()) {
					case P2P:
						SessionHelper.startP2PSession(SesionSearch.this, recent.getContactId());
						SesionSearch.this.finish();
						break;
					case Team:
						SessionHelper.startTeamSession(SesionSearch.this, recent.getContactId());
						SesionSearch.this.finish();
						break;
					default:
						break;
				}
			}

		});
	}

	/**
	 * Scans all of mData with a case-sensitive contains match on the cached name. Contacts whose
	 * user or team is not cached are skipped, not fetched. Other session types keep an empty name,
	 * which contains only an empty keyword.
	 */
	private void doSearch() {
		mSearchData.clear();
		for (int j = 0; j < mData.size(); j++){
			String recentName = "";
			RecentContact recentContact = mData.get(j);
			SessionTypeEnum type = recentContact.getSessionType();
			if (type == SessionTypeEnum.P2P) {
				NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(recentContact.getContactId());
				if(nimUserInfo==null){
					continue;
				}
				recentName = nimUserInfo.getName();
			} else if (type == SessionTypeEnum.Team) {
				Team team = TeamDataCache.getInstance().getTeamById(recentContact.getContactId());
				if(team==null){
					continue;
				}
				recentName = team.getName();
			}

			if (recentName.contains(keywords)) {
				mSearchData.add(recentContact);
			}
		}

		// On no match the list is hidden and the no-result view shown. The adapter is notified
		// only when there are rows to draw.
		if (ListUtil.isNotEmpty(mSearchData)) {
			mListView.setVisibility(View.VISIBLE);
			mNoResult.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		} else {
			mListView.setVisibility(View.GONE);
			mNoResult.setVisibility(View.VISIBLE);
		}
	}

	private class DialogAdapter extends BaseAdapter {

		private List<RecentContact> data;
		private Context mCon;

		DialogAdapter(Context mCon, List<RecentContact> data) {
			this.data = data;
			this.mCon = mCon;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		/**
		 * Returns the position itself, not the contact. The click handler reads mSearchData
		 * directly instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			RecentContact recentContact = data.get(position);
			// Row recycling: a row is inflated, and its two child views cached in a ViewHolder
			// tag, only when no recycled row is offered.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mCon).inflate(R.layout.im_search_item, parent, false);
				holder.mImg = (GYImageView) convertView.findViewById(R.id.mImg);
				// A ratio of 1 keeps the avatar square.
				holder.mImg.setAspectRatio(1);
				holder.mName = (TextView) convertView.findViewById(R.id.tv_nickname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String recentName = "";
			String recentUrl = "";
			// P2P and team rows each set their own placeholder before loading the image, so a
			// recycled row does not keep the previous row's default picture.
			if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
				NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(recentContact.getContactId());
				recentName = nimUserInfo != null ? nimUserInfo.getName() : "";
				recentUrl = nimUserInfo != null ? nimUserInfo.getAvatar() : "";
				holder.mImg.setPlaceholderImage(R.drawable.def_touxiang);
			} else if (recentContact.getSessionType() == SessionTypeEnum.Team) {
				recentName = TeamDataCache.getInstance().getTeamById(recentContact.getContactId()).getName();
				// The team logo comes from its TeamProfile. A null profile gives an empty URL.
				TeamProfile tgInfo = TeamProfile.toProfile(TeamDataCache.getInstance().getTeamById(
						recentContact.getContactId()));
				recentUrl = tgInfo != null ? tgInfo.logo : "";
				holder.mImg.setPlaceholderImage(R.drawable.def_head_qz);
			}
			holder.mName.setText(recentName);
			holder.mImg.setImage(recentUrl);
			return convertView;
		}

	}

	/**
	 * Being a static nested class, it holds no reference to the activity. It only caches the image
	 * and name views of one row.
	 */
	private final static class ViewHolder {
		private GYImageView mImg;
		private TextView mName;
	}

}
