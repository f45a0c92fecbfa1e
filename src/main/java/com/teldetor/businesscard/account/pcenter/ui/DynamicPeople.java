/*
 * Paged list of a user's contacts, fetched 15 at a time, where tapping a row opens that contact's
 * card details. The first load and pull-to-refresh request page 1 and replace the list. Load-more
 * requests pageNO+1 and appends it. Both paths go through initServerData, which the isLoading flag
 * limits to one request at a time. The flag is cleared only in onComplete.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.account.pcenter.provider.req.ReqDynamicPeole;
import com.teldetor.businesscard.account.pcenter.ui.adapter.DynamicPeopleAdapter;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//他的好友
public class DynamicPeople extends SimpleActivity {

	XListView mList;
	DynamicPeopleAdapter mAdapter;
	List<ContactsWebBean>mData;
	/**
	 * Count passed in the intent. It defaults to 0, which hides the count label.
	 */
	private int contactsNum=0;
	/**
	 * Last page appended by load-more. It advances only when that page comes back non-empty, and
	 * refresh resets it to 1 before requesting.
	 */
	private int pageNO = 1;
	/**
	 * Cleared when a load-more page comes back empty, which blocks further load-more. Set again by
	 * a non-empty page-1 result.
	 */
	private boolean isMore=true;
	private boolean isLoading=false;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_center_dynamicpeople);
		contactsNum=getIntent().getIntExtra("contactsNum", 0);
		initView();
		showLoading();
		initServerData(false,pageNO);
	}
	
	private void initView(){
		findViewById(com.teldetor.library.zm.R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_contacts_num = (TextView) findViewById(R.id.tv_contacts_num);
		//判断该用户联系人数量是否>0 ，不>0时不显示数量分隔号
		if(contactsNum!=0){
			tv_contacts_num.setVisibility(View.VISIBLE);
			tv_contacts_num.setText("( "+contactsNum+" )");
		}else{
			tv_contacts_num.setVisibility(View.GONE);
		}
		mList = (XListView) findViewById(R.id.mList);
		mData=new ArrayList<ContactsWebBean>();
		mAdapter=new DynamicPeopleAdapter(this, mData);
		mList.setAdapter(mAdapter);
		mList.setPullRefreshEnable(true);
		mList.setPullLoadEnable(true, true);
		mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The page number is reset before the request. A failed refresh therefore still
				// leaves load-more starting from page 2.
				pageNO=1;
				initServerData(false,pageNO);
			}
			
			@Override
			public void onPullRefreshTime() {
				
			}
			
			@Override
			public void onLoadMore() {
				if(isMore && !isLoading){
					// With pageNO 1 this asks for page 2. pageNO becomes 2 only if that page
					// returns rows.
					initServerData(true,pageNO+1);
				}
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting the actual header count keeps row positions aligned with mData
				// indexes.
				int index = position - mList.getHeaderViewsCount();
				// header and footer rows have no bean
				if (index < 0 || index >= mData.size()) {
					return;
				}
				ContactsWebBean bean = mData.get(index);
				if (bean != null) {
					CardDetailsActivity.intoCardDetail(DynamicPeople.this, bean.id, null);
				}
			}
		});
	}
	/**
	 * Returns at once while another request is running. pageNum is the page to request, and
	 * isLoadMore picks between appending the rows and replacing the list.
	 */
	private void initServerData(final boolean isLoadMore, final int pageNum) {
		if (isLoading) {
			return;
		}
		isLoading = true;

		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", pageNum + "");
		params.put("pageSize", 15 + "");
		// The target user is taken from Constant.getUid(), not from the intent.
		params.put("targetUserId", Constant.getUid());
		final ReqDynamicPeole mReq = new ReqDynamicPeole();
		String url = Constant.url_base_api + "contact/user-contact-list/";
		
		NetAsynTask.connectByGet(url,params, new NetCallback() {

			@Override
			public void onGetSucc() {
				if ((mReq.data != null) && (mReq.data.size() > 0)) {
					mList.setVisibility(View.VISIBLE);					
					if(!isLoadMore){
						mData.clear();
						mData.addAll(mReq.data);
						isMore = true;
					}else{
						mData.addAll(mReq.data);
						pageNO = pageNum;
					}
					// A page of fewer than 15 rows, for example 9, is treated as the last one and
					// turns load-more off. A full page of 15 keeps it on.
					if (mReq.data.size() < 15) {
						mList.setPullLoadEnable(false, true);
					} else {
						mList.setPullLoadEnable(true, false);
					}
					mAdapter.notifyDataSetChanged();
					
				} else {
					mList.setPullLoadEnable(false, true);
					// The list is hidden only when nothing has been loaded at all. An empty later
					// page keeps the rows already shown.
					if ((mData.size()) < 1&&(mReq.data==null||(mReq.data).size() < 1)) {
						mData.clear();
						mList.setVisibility(View.GONE);
					}
					
					// An empty load-more page ends paging, and onLoadMore will not request again
					// until a refresh brings rows back.
					if(isLoadMore&&(mReq.data==null||(mReq.data).size() < 1)){
						isMore = false;
						ToastUtil.showMessage("没有更多内容");
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onGetFaild() {
				// The toast appears on every failure. The warning view is shown only when no rows
				// are on screen.
				ToastUtil.showMessage("网络已断开,请检查你的网络");
				if (mData == null || (mData.size() < 1)) {
					showWarn();
				}
				mList.stopLoadMore();
				mList.stopRefresh();
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("网络已断开,请检查你的网络");
				if (mData == null || (mData.size() < 1)) {
					showWarn();
				}
				mList.stopLoadMore();
				mList.stopRefresh();
			}

			@Override
			public void onComplete() {
				// Runs after success or failure, releasing the loading flag so the next refresh or
				// load-more can start.
				isLoading = false;
				mList.stopLoadMore();
				mList.stopRefresh();
				showLoadingDone();
			}
		}, mReq);
	}
}
