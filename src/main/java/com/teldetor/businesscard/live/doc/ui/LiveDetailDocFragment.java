/*
 * Fragment that shows the document list of one live. The LiveBean arrives through arguments, and
 * the owning group is looked up to build a LiveAuthBean. Then a GET fills the shared reqDocument
 * object, and its callback builds the list adapter from the returned data. An RxBus subscription
 * listens for the event that hides the auth view. When that event names this live, the loaded list
 * is marked as viewable and redrawn.
 */
package com.teldetor.businesscard.live.doc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.bean.DocumentBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.req.ReqDocument;
import com.teldetor.businesscard.live.ui.adapter.DocumentListAdapter;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.widget.DocumentListView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**  直播文档页面的实现部分
 */

public class LiveDetailDocFragment extends BaseFragment{

    private LiveBean mLive;
    private DocumentListView mLv;
    private DocumentListAdapter mDocumentListAdapter;
    private GroupDao mGroupDao;
    private LiveAuthBean mLiveAuthBean;

    private ReqDocument reqDocument = new ReqDocument();

    /**
     * The LiveBean must go through this factory, because onCreate reads it from the "extra_model"
     * argument.
     */
    public static LiveDetailDocFragment newInstance(LiveBean liveBean){
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_model", liveBean);
        LiveDetailDocFragment fragment = new LiveDetailDocFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupDao = new GroupDaoImpl();
        mLive = getArguments().getParcelable("extra_model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_document, container, false);
        mLv = (DocumentListView) $(view, R.id.listview_document);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The auth bean is built before the request, so the adapter created in the callback can be
        // given it.
        GroupBean groupBean = mGroupDao.findBasicById(mLive.bizId);
        mLiveAuthBean = LiveAuthBean.getLiveAuthBean(mLive, groupBean);
        getServerData();
        regestRxBus();
    }

    private void getServerData(){
        Map<String, String> map = new HashMap<>();
        map.put("liveId", mLive.id +"");
        map.put("circleId", mLive.bizId);
        // Sends the same liveId and circleId as DocumentService.getDocUrls. The response is parsed
        // into reqDocument, which onGetSucc then reads.
        NetAsynTask.connectByGet("https://m.service.example/api/zm/live/doc/", map, mNetCallbackAdapter, reqDocument);
    }

    private NetCallbackAdapter mNetCallbackAdapter = new NetCallbackAdapter() {
        @Override
        public void onGetSucc() {
            try {
                // Only a zero code builds the list, and other codes leave it empty. Any exception
                // while building is printed and swallowed.
                if (reqDocument.code == 0) {
                    // The response can arrive after the fragment has left its activity, and the
                    // adapter needs a context.
                    if(getActivity() == null) return;
                    ArrayList<DocumentBean> mDocData = reqDocument.data;
                    mDocumentListAdapter = new DocumentListAdapter(getActivity(), mDocData, mLiveAuthBean);
                    mLv.setAdapter(mDocumentListAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void regestRxBus(){
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Only the auth-hide event matters here. Its data must be an Integer live id for
                // the cast to succeed.
                if(StringUtil.equals("com.teldetor.businesscard.live.auth.view.hide", event.code)){
                    int liveId = (int)event.data;
                    // A zero id is ignored. An event that comes before the list has loaded finds
                    // no adapter and is dropped.
                    if (mLive != null && liveId != 0L && mLive.id ==liveId){
                        if (mDocumentListAdapter != null){
                            mDocumentListAdapter.setPPTCanWatch();
                            mDocumentListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }
}
