/*
 * Shows one tab of paged live broadcasts for a live type, with a banner header above the rows. The
 * ListFragment base drives loading through getDataFactory and getAdapter. onLoadComplete uses the
 * ReqLiveList built by the factory to flag whether live types changed. requestData also asks the
 * banner presenter for banners, which arrive through showBanner and replace the list header.
 * Visibility changes in setUserVisibleHint refresh stale data, toggle banner autoplay and post an
 * RxBus event carrying hasAd. Each row shows state, type and relay labels, plus a description
 * panel whose open state is kept on the bean.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.home.ui.HomeLiveFragment;
import com.teldetor.businesscard.home.ui.listener.HomeScrollListener;
import com.teldetor.businesscard.home.ui.listener.OnHomeEventListener;
import com.teldetor.businesscard.home.utils.ListScrollUtil;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.presenter.impl.LiveBannerPresenterImpl;
import com.teldetor.businesscard.live.provider.req.ReqLiveList;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveViewHelper;
import com.teldetor.businesscard.live.view.LiveBannerView;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.businesscard.widget.banner.BannerView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveListFragment extends ListFragment<LiveBean> implements LiveBannerView {
    /**
     * Tab kind from the arguments; LIVE_TYPE_ATTENTION switches the empty view and the oper
     * request value.
     */
    private int mType;
    /**
     * Live type id, sent as typeId, used as the cache type and passed as the banner query.
     */
    private long mLiveTypeId;
    /**
     * Replaced on every getDataFactory call; onLoadComplete reads the type update time from the
     * current instance.
     */
    private ReqLiveList mReqLiveList;
    /**
     * Banner view from the latest header; it is null until the first showBanner, so every autoplay
     * call checks it.
     */
    private BannerView mAdView;
    private FrameLayout mHeaderView;
    /**
     * Set true once a non-empty banner list arrives and not set back to false here; showLiveTips
     * posts it.
     */
    private boolean hasAd = false;
    private LiveViewHelper mViewHelper;
    private LiveBannerPresenterImpl mBannerPresenter;
    /**
     * Stays null unless the host activity implements OnHomeEventListener.
     */
    private OnHomeEventListener mOnHomeEventListener;
    public static final String ACTION_INTENT_ADMOB = "action_intent_admob";
    /**
     * Called from the attention empty view's recommend button with mType.
     */
    private Callback<Integer> mCallback;

    public LiveListFragment() {
    }

    /**
     * extra_id and extra_type are read back in initArguments under these same keys.
     */
    public static LiveListFragment newInstance(long id, int type, int position) {
        LiveListFragment liveFragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_id", id);
        bundle.putInt("extra_type", type);
        bundle.putInt("index", position);
        liveFragment.setArguments(bundle);
        return liveFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeEventListener) {
            mOnHomeEventListener = (OnHomeEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onActivityCreated builds the empty view from mType.
        initArguments();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built at this point because it needs getView() as the inflate parent and mType from the
        // arguments.
        setEmptyView(createEmptyView());
        mViewHelper = new LiveViewHelper(getActivity());
        mBannerPresenter = new LiveBannerPresenterImpl();
        mBannerPresenter.bindView(this);
        getListView().setDivider(null);
        // Scroll direction is forwarded to the host only when the host implements
        // HomeScrollListener.
        if (getActivity() != null && getActivity() instanceof HomeScrollListener) {
            ListScrollUtil.setOnScrollListener(getListView(), new ListScrollUtil.OnScrollListener() {
                @Override
                public void onScrollUp() {
                    super.onScrollUp();
                    ((HomeScrollListener) getActivity()).onScrollUp();
                }

                @Override
                public void onScrollDown() {
                    super.onScrollDown();
                    ((HomeScrollListener) getActivity()).onScrollDown();
                }
            });
        }
    }

    public void refresh() {
        // Skips the load while the fragment is not attached to an activity.
        if (isAdded()) {
            requestData();
        }
    }

    private View createEmptyView() {
        View emptyView;
        // The attention tab gets an empty view with two actions; other tabs get a plain one.
        if (mType == LiveConsts.LIVE_TYPE_ATTENTION) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.live_no_data_focus, (ViewGroup) getView(), false);
            emptyView.findViewById(R.id.find_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnHomeEventListener.publishLive();
                }
            });
            emptyView.findViewById(R.id.btn_recommend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.execute(mType);
                    }
                }
            });
        } else {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.live_no_data, (ViewGroup) getView(), false);
        }
        return emptyView;
    }

    @Override
    protected BaseAdapter getAdapter(List<LiveBean> data) {
        return initCommonAdapter(data);
    }

    @Override
    protected ListFragment.HttpParams getHttpParams() {
        ListFragment.HttpParams httpParams = new ListFragment.HttpParams();
        // With autoLoad off, loads here start from requestData, for example through refresh when
        // the tab is shown with data older than ten minutes.
        httpParams.autoLoad = false;
        return httpParams;
    }

    @Override
    protected DataFactory<List<LiveBean>> getDataFactory() {
        // A fresh ReqLiveList per factory, so firstQueryTime below comes from the new object and
        // onLoadComplete reads this same instance.
        this.mReqLiveList = new ReqLiveList();
        PageDataFactory<List<LiveBean>> dataFactory = new PageDataFactory<>();
        Map<String, String> map = new HashMap<>();
        map.put("typeId", "" + this.mLiveTypeId);
        // Attention tabs send mType as oper; every other tab sends the fixed value 4.
        if (this.mType == LiveConsts.LIVE_TYPE_ATTENTION) {
            map.put("oper", "" + this.mType);
        } else {
            map.put("oper", "4");
        }
        map.put("dataType", "7");
        map.put("state", "0");
        map.put("firstQueryTime", "" + this.mReqLiveList.mFirstQueryTime);
        dataFactory.setRequest("https://app.example/api/v2/live/list/", map, this.mReqLiveList);
        // Cached results are keyed by the type id, e.g. type 12 is cached under "12", so tabs of
        // different types keep separate caches.
        dataFactory.setCachable(true);
        dataFactory.setCacheType(String.valueOf(mLiveTypeId));
        return dataFactory;
    }

    @Override
    protected List<LiveBean> onLoadComplete(@Nullable List<LiveBean> list) {
        // Compares the server's type update time with the time stored for TypeBean under key "1".
        // With 2000 against "1500", HomeLiveFragment.mTypeUpdated becomes true, and with no stored
        // time the flag is left as it was. A stored value that is not a decimal number makes
        // Long.parseLong throw.
        final long liveTypeUpdateTime = mReqLiveList.getTypeLastUpdateTime();
        String lastTimeStamp = DBUtil.getLastQueryTime(TypeBean.class, "1");
        if (StringUtil.isNotBlank(lastTimeStamp)) {
            HomeLiveFragment.mTypeUpdated = (liveTypeUpdateTime > Long.parseLong(lastTimeStamp));
        }
        return super.onLoadComplete(list);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner autoplay pauses with the fragment and restarts in onResume.
        if (mAdView != null) {
            mAdView.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.startAutoPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isInitialized keeps a pager call from loading before setup; only data older than ten
        // minutes is refreshed.
        if (isVisibleToUser && isInitialized() && isUpdateData()) {
            refresh();
        }
        if (isVisibleToUser) {
            // The banner flag is posted every time the tab becomes visible, with or without a
            // refresh.
            showLiveTips();
        }
        // Autoplay follows visibility so a hidden tab stops cycling its banners.
        if (mAdView != null) {
            if (isVisibleToUser) {
                mAdView.startAutoPlay();
            } else {
                mAdView.stopAutoPlay();
            }
        }
    }

    private boolean isUpdateData() {
        // 10 * 60 * 1000 = 600000 ms: a last refresh 11 minutes ago gives 660000 > 600000 and
        // true, while exactly ten minutes gives false.
        return System.currentTimeMillis() - getLastRefreshTime() > 10 * 60 * 1000;
    }

    @Override
    public void requestData() {
        // Shows the refresh indicator before the base starts loading; banners are fetched again on
        // every load.
        getListView().showRefresh();
        super.requestData();
        // The presenter is null until onActivityCreated creates it, and then only the list loads.
        if (mBannerPresenter != null) {
            mBannerPresenter.getBanner("" + mLiveTypeId);
        }
    }

    private void initArguments() {
        this.mType = getArguments().getInt("extra_type");
        this.mLiveTypeId = getArguments().getLong("extra_id");
    }

    private CommonAdapter<LiveBean> initCommonAdapter(List<LiveBean> mDatas) {
        // Every row uses pushlive_list_item and is filled by initListView.
        return new CommonAdapter<LiveBean>(getActivity(), mDatas, R.layout.pushlive_list_item) {
            @Override
            protected void convert(int position, ViewHolder holder, LiveBean data) {
                initListView(position, holder, data);
            }
        };
    }

    /**
     * Row views are reused, so each branch below sets visibility, text and listeners for both
     * outcomes rather than only when a condition holds.
     */
    private void initListView(int position, ViewHolder holder, final LiveBean model) {
        View layout = holder.get(R.id.layout);
        // The top row has no divider above it.
        if (position == 0) {
            layout.findViewById(R.id.view_divider).setVisibility(View.GONE);
        } else {
            layout.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }
        final BorderView textState = (BorderView) holder.get(R.id.text_state);
        final GYImageView image = (GYImageView) holder.get(R.id.mImg);
        // 1.78 keeps the cover at about 16:9.
        image.setAspectRatio(1.78f);
        TextView liveInfo = (TextView) holder.get(R.id.live_info);
        TextView source = (TextView) holder.get(R.id.source);
        GYImageView circleLogo = (GYImageView) holder.get(R.id.circle_logo);
        View imageType = holder.get(R.id.image_type);
        TextView tvLiveType = (TextView) holder.get(R.id.image_live_type);
        TextView tvLiveBar = (TextView) holder.get(R.id.img_live_bar);
        TextView textUnionRelay = (TextView) holder.get(R.id.text_union_relay);
        TextView textOpenRelay = (TextView) holder.get(R.id.text_open_relay);
        TextView tvDesc = (TextView) holder.get(R.id.tv_desc);
        ImageView imgClose = (ImageView) holder.get(R.id.img_close);
        final View descLayout = holder.get(R.id.layout_live_desc);
        TextView tvDescTitle = (TextView) holder.get(R.id.tv_desc_title);
        TextView tvDescContent = (TextView) holder.get(R.id.tv_desc_content);
        Button btnLook = (Button) holder.get(R.id.btn_look);
        final View info = holder.get(R.id.layout_info);
        setTvRelayVisibility(textOpenRelay, textUnionRelay, model.relay);
        // liveType 2 gets the audio placeholder and an audio label; other types get the video
        // placeholder and no label.
        if (model.liveType == 2) {
            image.setPlaceholderImage(R.drawable.def_audio_live);
            tvLiveType.setBackground(getResources().getDrawable(R.drawable.bg_round_border_blue));
            tvLiveType.setTextColor(getResources().getColor(R.color.bg_blue));
            tvLiveType.setText("音频");
            tvLiveType.setVisibility(View.VISIBLE);
        } else {
            image.setPlaceholderImage(R.drawable.def_video_live);
            tvLiveType.setVisibility(View.GONE);
        }

        // The PPT label shows only when LiveManager.hasPPT accepts liveBar.
        if (LiveManager.hasPPT(model.liveBar)) {
            tvLiveBar.setVisibility(View.VISIBLE);
            tvLiveBar.setBackground(getResources().getDrawable(R.drawable.bg_round_border_yellow));
            tvLiveBar.setTextColor(getResources().getColor(R.color.bg_yellow));
            tvLiveBar.setText("PPT");
        } else {
            tvLiveBar.setVisibility(View.GONE);
        }

        textState.setVisibility(View.VISIBLE);
        // Preview, playing and replay states pick the badge colour and text; source 10 uses its
        // own online and offline strings.
        if (LiveBean.isPreview(model.liveState)) {
            textState.setBackgroundColor(0xff3282fa);
            textState.setText(getString(R.string.preview));
        } else if (LiveBean.isPlaying(model.liveState)) {
            if (model.liveSource == 10) {
                textState.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_color_red));
                textState.setText(getString(R.string.eyes_state_online));
            } else {
                textState.setBackgroundColor(0xfff00000);
                textState.setText(getString(R.string.l_live));
            }
        } else if (LiveBean.isReplay(model.liveState)) {

            //来源为 8 或 6 的不显示状态标签
            if (model.liveSource == 8 || model.liveSource == 6) {
                textState.setVisibility(View.GONE);
            } else {
                if (model.liveSource == 10) {
                    textState.setBackgroundColor(0xff787878);
                    textState.setText(getString(R.string.eyes_state_offline));
                } else {
                    textState.setBackgroundColor(0xffFFA000);
                    textState.setText(getString(R.string.playback));
                }
            }
        }

        liveInfo.setText(model.title);
        // The extra type icon is shown only for liveType 3.
        imageType.setVisibility(model.liveType == 3 ? View.VISIBLE : View.GONE);
        source.setText(model.bizName);

        circleLogo.setImage(model.bizPic);


        // One listener per row serves both the name and the logo, opening the group given by
        // bizId.
        OnGroupClickListener listener = new OnGroupClickListener(model.bizId);
        source.setOnClickListener(listener);
        circleLogo.setOnClickListener(listener);

        String mPicUrl = BitmapUrls.addSuffix(model.pic, 10);
        image.setImage(mPicUrl);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLiveDetail(model);
            }
        });

        // showDesc lives on the bean, so an open panel stays open when the row is bound again
        // after scrolling.
        if (model.showDesc) {
            ViewUtil.show(descLayout);
        } else {
            ViewUtil.hide(descLayout);
        }
        // A blank intro shows a placeholder title and text instead.
        if (StringUtil.isBlank(model.intro)) {
            tvDescTitle.setText(R.string.live_decs_title_empty);
            tvDescContent.setText(R.string.live_decs_empty);
        } else {
            tvDescTitle.setText(R.string.live_decs_title);
            tvDescContent.setText(model.intro);
        }
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //信息区高度设为屏宽的 9/16
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) info.getLayoutParams();
                // Integer math, e.g. a 1080 px wide screen gives 9720 / 16 = 607 px.
                params.height = (Mobile.SCREEN_WIDTH * 9) / 16;
                info.setLayoutParams(params);
                ViewUtil.show(descLayout);
                // Recorded on the bean so the next bind of this row keeps the panel open.
                model.showDesc = true;
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.hide(descLayout);
                model.showDesc = false;
            }
        });

        // 拦截点击，避免穿透到列表项
        descLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Audio lives that are playing or replayable get the audio button text; all others get the
        // general one.
        if (model.liveType == 2 && (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState))) {
            btnLook.setText(R.string.live_audio_enable);
        } else {
            btnLook.setText(R.string.live_enable);
        }
        // The button and the whole row open the same screen.
        btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLiveDetail(model);
            }
        });
    }

    private void startLiveDetail(LiveBean item) {
        // Previews open LivePreviewDetail; any other state opens LiveDetailActivity with the video
        // size, and the follower id is null here.
        if (LiveBean.isPreview(item.liveState)) {
            LivePreviewDetail.start(getContext(), item.bizId, item.id, null);
        } else {
            LiveDetailActivity.start(getContext(), item.bizId, item.id, null, item.getVideoSize());
        }
    }

    /**
     * Holds one group id so a single listener can be shared by several views of a row.
     */
    private class OnGroupClickListener implements View.OnClickListener {

        private String mGroupId;

        OnGroupClickListener(String group) {
            this.mGroupId = group;
        }

        @Override
        public void onClick(View view) {
            GroupDetailActivity.start(getContext(), mGroupId);
        }
    }


    @Override
    public void showBanner(List<BannerBean> bannerBeanList) {
        initViewBanner(bannerBeanList);
    }

    private void initViewBanner(List<BannerBean> bannerBeans) {
        // Only a non-empty list sets hasAd; the header is rebuilt whatever the size.
        if (bannerBeans.size() > 0) {
            hasAd = true;
        }

        // The previous banner header is removed first, so repeated banner responses replace the
        // header instead of stacking new ones.
        if (mHeaderView != null) {
            getListView().removeHeaderView(mHeaderView);
            mHeaderView = null;
        }

        mHeaderView = (FrameLayout) FrameLayout.inflate(getActivity(), R.layout.account_list_headview, null);
        View view = mViewHelper.initViewBanner(bannerBeans, null);
        // mAdView now points at the new banner, so the lifecycle and visibility autoplay calls act
        // on it.
        mAdView = (BannerView) view.findViewById(R.id.banner);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.addView(view, params);
        getListView().addHeaderView(mHeaderView);
    }

    private void showLiveTips() {
        // Subscribers get hasAd, which reflects only the banner lists received so far.
        Event<Boolean> event = new Event<>("com.teldetor.businesscard.live_type_tips", hasAd);
        RxBus.getDefault().post(event);
    }

    public void setCallBack(Callback<Integer> callback) {
        this.mCallback = callback;
    }

    /**
     * Sets both views on every call because row views are reused.
     */
    private void setTvRelayVisibility(TextView tvOpenRelay, TextView tvUnionRelay, int relay) {
        // 1: 仅显示 tvOpenRelay；3: 仅显示 tvUnionRelay；5: 两者都显示；其余都隐藏
        if (relay == 1) {
            tvOpenRelay.setVisibility(View.VISIBLE);
            tvUnionRelay.setVisibility(View.GONE);
        } else if (relay == 3) {
            tvOpenRelay.setVisibility(View.GONE);
            tvUnionRelay.setVisibility(View.VISIBLE);
        } else if (relay == 5) {
            tvOpenRelay.setVisibility(View.VISIBLE);
            tvUnionRelay.setVisibility(View.VISIBLE);
        } else {
            tvOpenRelay.setVisibility(View.GONE);
            tvUnionRelay.setVisibility(View.GONE);
        }
    }
}
