/*
 * Shows one circle's distributors as a list loaded 15 rows per page, with pull-to-refresh,
 * load-more, and a tap that opens the follower's detail page in OutWeb. newInstance stores the
 * circle id and detail URL as arguments, and onCreate reads them back. onCreateView builds the
 * list, adapter and listeners, then starts the first fetch. getServerData is the single path for
 * both refresh and load-more. It requests page 1 or pageNo+1, and its callback replaces or appends
 * rows in distrbutorModles before toggling the empty view and load-more. pageNo and mDate change
 * only when the response has code 0.
 */
package com.teldetor.businesscard.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrbutionDistrbutorFragment extends BaseFragment {
	
	private XListView mXListViewDistrbutor;
	private DistrbutionDistrbutorAdapter distrbutorAdapter;
	/**
	 * The same instance is handed to the adapter in onCreateView, and getServerData later clears
	 * and appends to it before calling notifyDataSetChanged.
	 */
	private List<DistrbutionDistrbutorModle> distrbutorModles;
	
	private String mBizId;
	private String followerDetailsUrl;
	
	/**
	 * Last page loaded with rows. Load-more asks for pageNo+1 and increments this only when that
	 * page returns rows, so an empty or failed page is asked for again next time.
	 */
	private int pageNo=1;
	private LinearLayout mLayoutNothing;
	private long mDate = System.currentTimeMillis();
	
	public static DistrbutionDistrbutorFragment newInstance(String circleId,String followerDetailsUrl){
		Bundle b = new Bundle();
		b.putString("circleId", circleId);
		b.putString("followerDetailsUrl", followerDetailsUrl);
		DistrbutionDistrbutorFragment fragment = new DistrbutionDistrbutorFragment();
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		mBizId = b.getString("circleId");
		followerDetailsUrl = b.getString("followerDetailsUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.distrbution_distrbutor_fragment, container, false);
		mXListViewDistrbutor = (XListView)$(view, R.id.distrbutor_list_view);
		mLayoutNothing = (LinearLayout)$(view,R.id.lly_nothing);
		mXListViewDistrbutor.setHeaderDividersEnabled(false);
		distrbutorModles = new ArrayList<>();
		
		// Load-more starts disabled and is switched on only after a page comes back with a full 15
		// rows.
		mXListViewDistrbutor.setPullLoadEnable(false, true);
		distrbutorAdapter = new DistrbutionDistrbutorAdapter(distrbutorModles,getActivity());
		mXListViewDistrbutor.setAdapter(distrbutorAdapter);
		mXListViewDistrbutor.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getServerData(false);
			}
			
			@Override
			public void onLoadMore() {
				getServerData(true);
			}

			@Override
			public void onPullRefreshTime() {
				// mDate holds the time of the last successful refresh, or the fragment creation time
				// before any refresh has succeeded.
				mXListViewDistrbutor.setRefreshTime(HelperChatMsg.parseTime(mDate));
			}
		});
		
		mXListViewDistrbutor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// position counts the XListView header rows, so they are subtracted to get the
				// index into distrbutorModles; a null model skips navigation.
				DistrbutionDistrbutorModle model = ListUtil.get(distrbutorModles, position-mXListViewDistrbutor.getHeaderViewsCount());
				if(model!= null && StringUtil.isNotEmpty(followerDetailsUrl)){
					int flag = 1;
							// A '?' is added when the URL lacks one, and every parameter is then
							// joined with '&'. For example, "page" becomes
							// "page?&flag=1&followerId=7&userId=9", and "page?a=1" becomes
							// "page?a=1&flag=1&followerId=7&userId=9".
							String url = (followerDetailsUrl.contains("?")?followerDetailsUrl:followerDetailsUrl+"?") + "&flag="+flag+"&followerId="+model.followerId+"&userId="+User.getId();
							Intent shopDetails = new Intent(getActivity(), OutWeb.class);
							shopDetails.putExtra("extra_url", url);
							shopDetails.putExtra("isshowshare", true);
							getActivity().startActivity(shopDetails);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		// The first load goes through the refresh path, so page 1 replaces the list and
		// stopRefresh ends the spinner.
		getServerData(false);
		return view;
	}
	
	
	private void getServerData(final boolean isLoadMore){
		// i is the page to request: 1 for a refresh, or pageNo+1 for load-more. For example, after
		// two pages have loaded, load-more asks for page 3.
		int i = 1;
		if(isLoadMore){
			i = pageNo + 1;
		}else{
			i = 1;
		}
		final ReqDistrbutionDisrebutorList req = new ReqDistrbutionDisrebutorList();
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", User.getId());
		map.put("pageSize", "15");
		map.put("pageNo", i+"");
		String distrbutorUrl = getActivity().getResources().getString(R.string.distrbution_disrtbutor_list);
		// The string resource is a format pattern filled with the circle id, then appended to
		// Constant.url_base.
		distrbutorUrl = String.format(distrbutorUrl, mBizId);
		NetAsynTask.connectByGet(Constant.url_base+distrbutorUrl, map, new NetCallbackWrapper(req){
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if(req.code == 0){
					if(!isLoadMore){
						// Only a successful refresh moves mDate, which onPullRefreshTime shows as
						// the last refresh time.
						mDate = System.currentTimeMillis();
					}
					// An empty page on refresh clears the old rows. An empty load-more page keeps
					// them and leaves pageNo alone. The empty view is shown only when no rows
					// remain.
					if(req.distrbutorModles.size() == 0){
						if(!isLoadMore){
							distrbutorModles.clear();
							distrbutorAdapter.notifyDataSetChanged();
						}
						if(distrbutorModles.isEmpty()){
							mLayoutNothing.setVisibility(View.VISIBLE);
						}
					}else{
						mLayoutNothing.setVisibility(View.GONE);
					
						if(!isLoadMore){
							pageNo = 1;
						}else{
							pageNo ++;
						}

						if(!isLoadMore){
							distrbutorModles.clear();
						}
						distrbutorModles.addAll(req.distrbutorModles);
						distrbutorAdapter.notifyDataSetChanged();
					}
				}
				// A page with fewer than 15 rows is treated as the last one and disables
				// load-more. This check runs whatever req.code is.
				if(req.distrbutorModles.size()<15){
					mXListViewDistrbutor.setPullLoadEnable(false, true);
				}else{
					mXListViewDistrbutor.setPullLoadEnable(true, false);
				}
			}
			@Override
			public void onComplete() {
				super.onComplete();
				// Ends whichever spinner this request started, based on the isLoadMore flag
				// captured when the request was made.
				if(isLoadMore){
					mXListViewDistrbutor.stopLoadMore();
				}else{
					mXListViewDistrbutor.stopRefresh();
				}
			}
		},req);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
}
