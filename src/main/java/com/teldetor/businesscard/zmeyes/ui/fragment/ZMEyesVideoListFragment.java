/*
 * Shows a list of dated entries for one live room and opens the video screen for a tapped entry.
 * newInstance packs a LiveBean and a follower id into the arguments and onCreate reads them back.
 * The ListFragment overrides then supply the click handling, a custom empty view, the row adapter,
 * a request keyed by the room, and paging settings.
 */
package com.teldetor.businesscard.zmeyes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoListBean;
import com.teldetor.businesscard.zmeyes.provider.req.ReqZMEyesVideo;
import com.teldetor.businesscard.zmeyes.ui.ZMEyesVideoShowActivity;
import com.teldetor.businesscard.zmeyes.ui.adapter.ZMEyeVideoListAdapter;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;

public class ZMEyesVideoListFragment extends ListFragment<ZMEyesVideoListBean> {

    /**
     * The keys "LiveBean" and "extra_follower" must match the ones onCreate reads.
     */
    public static ZMEyesVideoListFragment newInstance(LiveBean mLiveBean, String followerId){
        ZMEyesVideoListFragment zmEyesVideoListFragment = new ZMEyesVideoListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("LiveBean", mLiveBean);
        bundle.putString("extra_follower", followerId);

        zmEyesVideoListFragment.setArguments(bundle);

        return zmEyesVideoListFragment;
    }

    private LiveBean mLiveBean;
    private String mFollowerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Either value may be null. A null mLiveBean turns item taps into no-ops and makes
        // getDataFactory return null.
        mLiveBean = arguments.getParcelable("LiveBean");
        mFollowerId = arguments.getString("extra_follower");
    }

    @Override
    protected void initListView(@NonNull ListView lv) {
        super.initListView(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a LiveBean a tap does nothing. Otherwise the tapped row's date time,
                // with the room and the follower id, goes to ZMEyesVideoShowActivity.start. The
                // item is read through parent's adapter, so the position matches what the ListView
                // shows.
                if (mLiveBean != null){
                    ZMEyesVideoListBean data = (ZMEyesVideoListBean) parent.getAdapter().getItem(position);
                    ZMEyesVideoShowActivity.start(getActivity(), mLiveBean, data.getDateTime(), mFollowerId);
                }
            }
        });
        lv.setDividerHeight(0);

        // Builds its own empty view, with a dedicated icon, fixed text and a light gray color, and
        // hands it to the base class through setEmptyView.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.article_empty_view, null);

        ImageView iv = emptyView.findViewById(R.id.image_empty);
        iv.setImageResource(R.drawable.icon_zme_empty);

        TextView tvEmpty = emptyView.findViewById(R.id.text_article_empty);
        tvEmpty.setText("无该掌门眼监控回看");
        tvEmpty.setTextColor(getResources().getColor(R.color.gray_light));

        setEmptyView(emptyView);
    }

    @Override
    protected BaseAdapter getAdapter(List<ZMEyesVideoListBean> list) {
        // Each row is inflated from the item_zmeye_day layout.
        return new ZMEyeVideoListAdapter(getContext(), list, R.layout.item_zmeye_day);
    }

    @Override
    protected DataFactory<List<ZMEyesVideoListBean>> getDataFactory() {
        // The request carries circleId from bizId and liveId as a string, so an id of 42 is sent
        // as "42". Without a LiveBean no factory is built.
        if (mLiveBean != null) {
            PageDataFactory<List<ZMEyesVideoListBean>> dataFactory = new PageDataFactory<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("circleId", mLiveBean.bizId);
            map.put("liveId", mLiveBean.id + "");
            ReqZMEyesVideo reqZMEyesWatchList = new ReqZMEyesVideo();
            dataFactory.setRequest("https://m.service.example/api/zm/live/eye/playback-dates", map, reqZMEyesWatchList);

            return dataFactory;
        }

        return null;
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams httpParams = new HttpParams();
        // Returns fresh params with loadMore turned off for this list.
        httpParams.loadMore = false;
        return httpParams;
    }
}
