/*
 * Shows live-stream categories as a horizontal tab strip linked to a ViewPager, with one child
 * fragment per category. Categories come from the local database first, or from the network when
 * the database returns none, and each load goes through showHorData, which rebuilds both adapters.
 * The tab adapter, page adapter and page-change listener all share mDataType, the isCheck flag on
 * each entry, currType and currentItem. Tapping a tab, swiping a page, an RxBus event or a
 * callback from a child page can each move the pager. The static mTypeUpdated flag triggers a
 * reload the next time the fragment starts or is unhidden.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.HttpClient;
import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqModelType;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.home.ui.listener.OnHomeEventListener;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.live.provider.impl.LiveTypeDaoImpl;
import com.teldetor.businesscard.live.ui.LiveAccountFragment;
import com.teldetor.businesscard.live.ui.LiveListFragment;
import com.teldetor.businesscard.live.ui.LiveTypeEditActivity;
import com.teldetor.businesscard.live.utils.LiveNetHelper;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.logger.Logger;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 作用：直播fragment
 */

public class HomeLiveFragment extends BaseFragment {

    private static final String HTTP_TAG = "HomeLiveFragment";
    private HorizontalScrollView mHorView;
    private LoadingView mLayoutLoading;
    private ImageView mTvArrow;
    private ImageView mTvSearch;
    /**
     * Backing list for both the tab strip and the pager. Position i in this list is tab i and page
     * i, and its isCheck flags mark the selected tab.
     */
    public List<TypeBean> mDataType = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * typeId of the selected category. It starts at -1, so on a first load the first entry is
     * selected unless some entry has typeId -1. It is kept when the tabs are rebuilt so the same
     * category stays selected.
     */
    private long currType =-1 ;
    private LiveTypeDaoImpl mLiveTypeDao;
    /**
     * Index of the page last reported by onPageSelected; requestData uses it to find which page to
     * refresh.
     */
    private int currentItem = 0;
    /**
     * Static, so code outside this instance can set it. When true, onStart or becoming visible
     * reloads categories from the network, and a successful reload sets it back to false.
     */
    public static boolean mTypeUpdated;
    private MyFragmentPagerAdapter mAdp;
    /**
     * Request model passed to LiveNetHelper; the success handler reads the returned categories
     * from its mData.
     */
    private ReqModelType mReq;
    private OnHomeEventListener mOnHomeEventListener;
    private int mChannelType=4;

    /**
     * Keeps the host as the home-event listener only if it implements the interface; onDetach
     * clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeEventListener) {
            mOnHomeEventListener = (OnHomeEventListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_live, container, false);
        mHorView = (HorizontalScrollView) $(rootView, R.id.mHorView);
        mLayoutLoading = (LoadingView) $r(rootView, com.teldetor.library.zm.R.id.layout_loading);
        mTvArrow = (ImageView) $r(rootView, R.id.tv_arrow);
        mHorView.setUseLeftAndRight(true);
        mViewPager = (ViewPager) $(rootView, R.id.mViewPager);
        mTvSearch = (ImageView) $r(rootView,R.id.img_search);
        return rootView;
    }

    /**
     * The DAO must exist before locHorData reads from it, and the RxBus subscription is set up
     * before the first load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLiveTypeDao = new LiveTypeDaoImpl();
        addRxBusEvent();
        mReq = new ReqModelType(1);
        locHorData();
    }


    /**
     * Refreshes only the page now shown. LiveListFragment pages use refresh(), while other pages
     * use requestData(). Nothing happens if no adapter has been built or no page is stored at
     * currentItem.
     */
    @Override
    public void requestData() {
        super.requestData();
        if( mAdp != null ){
            BaseFragment f = ArrayUtil.get(mAdp.pageItems, currentItem );
            if( f != null ){
                if( f instanceof LiveListFragment ){
                    ((LiveListFragment) f).refresh();
                }else{
                    f.requestData();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mTypeUpdated){
            reqLiveType();
        }
    }

    /**
     * A hidden fragment gets no onStart when shown again, so this covers the show-after-hide case
     * of the reload check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if( !hidden ){
            if(mTypeUpdated){
                reqLiveType();
            }
        }
    }

    /**
     * Tapping the loading view retries the network request after an error or failure.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.teldetor.library.zm.R.id.layout_loading:
                reqLiveType();
                break;
            case R.id.tv_arrow:
                LiveTypeEditActivity.startLiveTypeEdit(getActivity(), mDataType);
                break;
            case R.id.img_search:
                Intent intent2 = new Intent(getActivity(), FullTextSearch.class);
                getActivity().startActivity(intent2);
                break;
        }
    }


    /**
     * 请求直播类型
     */
    private void reqLiveType() {

        mLayoutLoading.showLoading();
        // Requests categories from the network, tagged with HTTP_TAG so onDestroy can cancel it.
        // Error and failure leave the loading view in different states, and either one can be
        // retried by tapping it.
        LiveNetHelper.doLiveType("","3","1", new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                if (mDataType == null) {
                    mDataType = new ArrayList<>();
                }
                // Tabs are rebuilt only when the response has at least one category; an empty
                // result keeps the current tabs but still hides the loader.
                if(mReq.mData!=null && mReq.mData.size()>0){
                    Collections.reverse(mDataType);
                    showHorData(mReq.mData);
                }
                mTypeUpdated = false;
                mLayoutLoading.hide();
            }

            @Override
            public void onGetError() {
                mLayoutLoading.showLoadError();
            }

            @Override
            public void onGetFaild() {
                mLayoutLoading.showLoadFailed();
            }

        }, mReq, HTTP_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The database is read first and the network is used only when it holds no categories. If the
     * app or its database is not ready, this returns with no load and no request, and the loader
     * stays as it is.
     */
    private void locHorData() {
        //从数据库读取
        if (App.app == null || App.getAppLike().getDB() == null) {
            return;
        }
        List<TypeBean> typeBeans = mLiveTypeDao.findLiveTypes();
        if ( typeBeans != null && typeBeans.size() > 0) {
            showHorData(typeBeans);
            mLayoutLoading.hide();
        } else {
            reqLiveType();
        }
    }

    /**
     * Copies the given list into mDataType, marks the selected entry, and then builds new tab and
     * page adapters. It returns early if the activity is gone or finishing, because the views and
     * child fragment manager are needed.
     */
    private void showHorData(List<TypeBean> typeBeans) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mDataType == null) {
            mDataType = new ArrayList<>();
        }
        mDataType.clear();
        mDataType.addAll(typeBeans);
        boolean isToChecked = false;
        int position = 0;
        // When several entries share currType, the last one wins. For example, with typeIds [3, 7,
        // 7] and currType 7, index 2 is chosen.
        for (int i = 0; i < mDataType.size(); i++) {
            TypeBean entity = mDataType.get(i);
            if(entity.typeId==currType){
                entity.isCheck = true;
                position = i;
                isToChecked = true;
            }
        }
        // If no entry matched currType, position is still 0, so the first tab is selected.
        if(!isToChecked && mDataType!=null && mDataType.size() > 0){
            mDataType.get(position).isCheck = true;
        }
        mHorView.setAdapter(new MyHorViewAdapter());
        mHorView.setData(mDataType);
        // A new pager adapter sizes its pageItems array from mDataType now, so it must be built
        // after mDataType is filled.
        mAdp =new MyFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdp);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps two pages on each side of the current one alive, so their pageItems slots stay
        // filled.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Cancels any category request still in flight so its callbacks do not touch views that are
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpClient.cancelByTag(HTTP_TAG);
    }

    @Override
    public void onDetach() {
        mOnHomeEventListener = null;
        super.onDetach();
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int lastPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Moves the single selection to the swiped page, records its typeId, scrolls the tab strip
         * to it, and stores the index for requestData.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mDataType.size(); i++) {
                mDataType.get(i).isCheck = false;
            }
            mDataType.get(position).isCheck = true;
            currType = mDataType.get(position).typeId;
            //水平ScrollView滑动
            mHorView.selectPosition(position);
            lastPosition = position;
            currentItem = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Draws each tab from mDataType and moves the pager when a tab is tapped.
     */
    private class MyHorViewAdapter implements HorizontalScrollView.HorizontalScrollViewAdapter {

        @Override
        public int getCount() {
            if (mDataType != null) {
                return mDataType.size();
            }
            return 0;
        }

        @Override
        public View getView(View parent, int position, boolean isItemClick) {
            // A fresh TextView is made for each call. A selected tab is 17sp white and any other
            // is 16sp in the live text color.
            TextView tv = new TextView(getActivity());
            tv.setPadding(DensityUtil.dp2px(11), 0, DensityUtil.dp2px(11), 0);
            if (mDataType.get(position).isCheck) {
                tv.setTextSize(17);
                tv.setTextColor(ContextCompat.getColor(getContext(), com.teldetor.base.R.color.white));
            } else {
                tv.setTextSize(16);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.live_text_color));
            }
            tv.setSelected(mDataType.get(position).isCheck);
            tv.setText(mDataType.get(position).name);
            return tv;
        }

        @Override
        public void onMyItemClick(View parent, int position) {
            // Tapping the tab that is already selected does nothing.
            if (mDataType.get(position).isCheck) {
                return;
            }
            for (int i = 0; i < mDataType.size(); i++) {
                mDataType.get(i).isCheck = false;
            }
            mDataType.get(position).isCheck = true;
            currType = mDataType.get(position).typeId;
            // Moving the pager also fires onPageSelected, which scrolls the strip and updates
            // currentItem.
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onMyItemSelected(View parent, View selectedView) {
        }
    }

    /**
     * Creates one child fragment per category and tracks the live ones in pageItems by position.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Sized once, when the adapter is built. A later change to mDataType's size without a new
         * adapter would not resize it.
         */
        private BaseFragment[] pageItems = new BaseFragment[mDataType.size()];

        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            TypeBean t =  mDataType.get(position);
            // Attention-type categories get an account page that can report back through callback.
            // All other types get a list page.
            if( t.type ==LiveConsts.LIVE_TYPE_ATTENTION){
                pageItems[position] =  LiveAccountFragment.newInstance(t.typeId,t.type,position);
                ((LiveAccountFragment) pageItems[position]).setCallBack(callback);
            }else{
                pageItems[position] =  LiveListFragment.newInstance( t.typeId,t.type,position);
            }
            return pageItems[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the slot so requestData finds no fragment for a page that has been destroyed.
            pageItems[position] = null;
        }

        @Override
        public int getCount() {
            return mDataType != null? mDataType.size() : 0;
        }



    }

    /**
     * Called by account pages. When the reported type is the attention type, the pager moves to
     * the last recommend-type tab, or to tab 0 if there is none.
     */
    private Callback<Integer> callback = new Callback<Integer>() {

        @Override
        public void execute(Integer obj) {
            if (obj == LiveConsts.LIVE_TYPE_ATTENTION) {
                int position = 0;
                for (int i = 0; i < mDataType.size(); i++) {
                    TypeBean entity = mDataType.get(i);
                    if(entity.type==LiveConsts.LIVE_TYPE_RECOMMEND){
                        entity.isCheck = true;
                        position =i;
                    }
                }
                mViewPager.setCurrentItem(position);
            }
        }
    };

    /**
     * Subscription is tied to this fragment's lifecycle through bindLifecycle. A sort event
     * delivers a reordered category list that replaces the tabs, and a select event delivers a
     * page index to show.
     */
    private void addRxBusEvent() {
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event.code.equals("com.teldetor.businesscard.live_type_sort")) {
                    List<TypeBean> data = (List<TypeBean>) event.data;
                    for (TypeBean typeBean: data) {
                        Logger.i("accept: name = " + typeBean.name + ",sort = " + typeBean.localSort + ".typeid = " + typeBean.typeId);
                    }
                    showHorData(data);
                }else if(event.code.equals("com.teldetor.businesscard.live_select_type")){
                    // The data is used directly as a pager index with no range check.
                    int position = (int) event.data;
                    mViewPager.setCurrentItem(position);
                }
            }
        });
    }

}
