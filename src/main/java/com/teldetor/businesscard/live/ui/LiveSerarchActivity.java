/*
 * Searches live broadcasts inside one group, building on CommonSearchActivity. goLiveSearch passes
 * the group id. getDataFactory turns that id into a paged request to the search endpoint with type
 * "27" and circleId, and getAdapter wraps the results in LiveSearchAdapter. Tapping a result opens
 * either the preview screen or the full detail screen, depending on the broadcast's state.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.ui.adapter.LiveSearchAdapter;
import com.teldetor.businesscard.search.provider.req.ReqLiveForSearch;
import com.teldetor.businesscard.search.ui.CommonSearchActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveSerarchActivity extends CommonSearchActivity<LiveBean>{

    private LiveSearchAdapter liveSearchAdapter;
    String mGroupId;
    /**
     * The search endpoint, built from the API base URL.
     */
    String mServerUrl = Constant.url_base_api+"search/";

    public static void goLiveSearch(Activity context, String groupId) {
        Intent intent = new Intent(context, LiveSerarchActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }


    @Override
    protected BaseAdapter getAdapter(List<LiveBean> data) {
        liveSearchAdapter = new LiveSearchAdapter(mCon, data);
        return liveSearchAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, replacing any earlier listener.
        getFragment().getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the data list, so position 1 maps to the first
                // result.
                LiveBean mLiveBean = (LiveBean) getFragment().getData().get(position - 1);
                // Previews open LivePreviewDetail. All other states open LiveDetailActivity, which
                // also receives the video size.
                if (LiveBean.isPreview(mLiveBean.liveState)){
                    LivePreviewDetail.start(LiveSerarchActivity.this,mLiveBean.bizId,mLiveBean.id,null);
                }else {
                    LiveDetailActivity.start(LiveSerarchActivity.this, mLiveBean.bizId, mLiveBean.id, null, mLiveBean.videoSize);
                }
            }
        });
    }

    @Override
    protected DataFactory<List<LiveBean>> getDataFactory() {
        // mGroupId is assigned only when the base class asks for the data factory.
        mGroupId = getIntent().getStringExtra("groupId");
        PageDataFactory<List<LiveBean>> dataFactory = new PageDataFactory<>();
        Map<String, String> params = new HashMap<>();
        params.put("type", "27");
        params.put("circleId", mGroupId);
        dataFactory.setRequest(mServerUrl, params, new ReqLiveForSearch());
        return dataFactory;
    }

    @Override
    protected String getHints() {
        return "请输入直播名称";
    }
}
