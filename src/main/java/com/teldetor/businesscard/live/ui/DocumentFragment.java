/*
 * Shows the document list of a live stream inside its group page. On activity creation it copies
 * the live id, group id and auth data from the parent GroupFragment and requests the documents
 * with a GET call. When the response code is 0, it fills the list with a DocumentListAdapter.
 */
package com.teldetor.businesscard.live.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.live.bean.DocumentBean;
import com.teldetor.businesscard.live.provider.req.ReqDocument;
import com.teldetor.businesscard.live.ui.adapter.DocumentListAdapter;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.widget.DocumentListView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DocumentFragment extends BaseFragment {

	private DocumentListView mLv;
	private int liveId;
	private String groupId;

	/**
	 * Response holder handed to the request. The callback reads its code and data after a
	 * successful call.
	 */
	private ReqDocument reqDocument = new ReqDocument();
	private LiveAuthBean mLiveAuthBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_document,container,false);
		mLv =$(view, R.id.listview_document);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires this fragment to be a child of GroupFragment.
		GroupFragment parentFragment = (GroupFragment) getParentFragment();
		liveId = parentFragment.mLiveId;
		groupId = parentFragment.mGroupId;
		mLiveAuthBean = parentFragment.mLiveAuthBean;
		getServerData();
	}

	private void getServerData() {
		Map<String,String> params = new HashMap<>();
		params.put("liveId",liveId+"");
		// A null group id is sent as the text "null".
		params.put("circleId",groupId+"");
		NetAsynTask.connectByGet("https://m.example/api/live/doc/",params, mNetCallbackAdapter,reqDocument);
	}

	private NetCallbackAdapter mNetCallbackAdapter = new NetCallbackAdapter(){
		@Override
		public void onGetSucc() {
			// Any exception while building the list is printed, and the list stays unchanged.
			try {
				if (reqDocument.code == 0){
					// Skips the update when the fragment no longer has an activity.
					if (getActivity() != null){
						ArrayList<DocumentBean> list = reqDocument.data;
						DocumentListAdapter documentListAdapter = new DocumentListAdapter(getActivity(),list,mLiveAuthBean);
						mLv.setAdapter(documentListAdapter);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
