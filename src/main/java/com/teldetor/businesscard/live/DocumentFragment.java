/*
 * Loads and lists the documents of one live session. It takes the live id from its parent
 * GroupFragment, so it only works as a child of one, and sends a GET request with liveId and
 * userId. The request fills the reqDocument field, and the success callback reads it back to build
 * a DocumentListAdapter when code is 0.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.DocumentListView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DocumentFragment extends BaseFragment {

    private int liveId;

    private DocumentListView mLv;
    private DocumentListAdapter mDocumentListAdapter;

    private GroupFragment mGroupFragment;

    private ArrayList<ModelDocument> mList;

    /**
     * Passed to connectByGet and read again in onGetSucc; its code and data fields hold the server
     * reply.
     */
    private ReqDocument reqDocument = new ReqDocument();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list_document, container, false);
        mLv = $(root, R.id.listview_document);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast expects GroupFragment as the parent, whose onCreate has already read mLiveId
        // from its arguments.
        mGroupFragment = (GroupFragment) getParentFragment();
        liveId = mGroupFragment.mLiveId;

        getServerData();
    }

    private void getServerData() {
        Map<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("liveId", liveId + "");
        params.put("userId", Constant.getUid());
        NetAsynTask.connectByGet(Urls.Live.LIVE_DOCUMENT_DETAIL, params, mNetCallbackAdapter, reqDocument);
    }

    private NetCallbackAdapter mNetCallbackAdapter = new NetCallbackAdapter() {

        @Override
        public void onGetSucc() {
            try {
                // Any code other than 0 leaves the list without an adapter. The getActivity check
                // drops replies that arrive after detaching, because the adapter needs a Context.
                if (reqDocument.code == 0) {
                    if (getActivity() == null) return;
                    mList = reqDocument.data;
                    mDocumentListAdapter = new DocumentListAdapter(getActivity(), mList);
                    mLv.setAdapter(mDocumentListAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
