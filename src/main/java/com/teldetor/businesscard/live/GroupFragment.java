/*
 * Hosts the tabbed panel of a live session: an intro tab always, plus a document tab and a shop
 * tab as the live-bar type and close flag allow. onCreate reads ids, flags and models from the
 * arguments. onCreateView links the tab bar and the ViewPager so each follows the other.
 * onActivityCreated then fills paired lists of tabs and child fragments, served by the pager
 * adapter made in onAttach. Child DocumentFragment reads mLiveId from this fragment directly, and
 * a ShopPageListener from the host hears about shop-page selection and closing.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.shop.ShoppingFragment;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.businesscard.widget.tabs.LiveTopTabs;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment {

    public ModelCircle mCircleModel;
    /**
     * Public so child fragments can read it; DocumentFragment reads it in its onActivityCreated.
     */
    public int mLiveId;//直播Id
    public int mLiveBar;
    public int mUserType;
    public ModelLive mLiveModel;
    /**
     * 1 shows the close button and allows the shop tab; 2 hides the button; any other value leaves
     * the button as the layout defines it and also drops the shop tab.
     */
    private int isShowCloseImage;

    private LiveTopTabs mTabs;
    private ViewPager mViewPager;
    private ImageView mImageClose;

    /**
     * The tab list and this list are filled in pairs, so list index equals tab id.
     */
    private ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();

    private FragmentPagerAdapter mFragmentAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Built on the child fragment manager, so the pages are nested under this fragment; it
        // exists before initData sets it on the pager.
        mFragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            public Fragment getItem(int position) {
                return ListUtil.get(mListFragments, position);
            }

            public int getCount() {
                return ListUtil.getSize(mListFragments);
            }
        };

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveId = getArguments().getInt("LiveId");
        mLiveBar = getArguments().getInt("LiveBar");
        mUserType = getArguments().getInt("UserType");
        isShowCloseImage = getArguments().getInt("isShowCloseImage");
        mCircleModel = getArguments().getParcelable("ModelCircle");
        mLiveModel = getArguments().getParcelable("ModelLive");
        // Without a ModelLive argument, the live model comes from the circle model, so the
        // ModelCircle argument must then be present.
        if (mLiveModel == null) {
            mLiveModel = mCircleModel.getLive();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_group_fragment, container, false);

        mTabs = $(root, R.id.top_tabs_group_fragment);
        mViewPager = $(root, R.id.viewpager_group_fragment);
        mImageClose = $(root, R.id.image_close);

        if(isShowCloseImage==1){
            mImageClose.setVisibility(View.VISIBLE);
            // The click listener is attached only when the button is shown.
            mImageClose.setOnClickListener(this);
        }else if(isShowCloseImage == 2 ){
            mImageClose.setVisibility(View.GONE);
        }

        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mTabs.setOnTabClickListener(new CommonTabs.OnTabClickListener() {
            @Override
            public void onTabClick(int tabId, View view) {
                // Tab ids 0, 1 and 2 equal page indices, so the id is used directly as the page.
                mViewPager.setCurrentItem(tabId);
            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        List<CommonTabs.Tab> tabs = new ArrayList<CommonTabs.Tab>();

        // 介绍部分
        tabs.add(new CommonTabs.Tab(0, "介绍"));
        ListUtil.add(mListFragments, new IntroFragment());
        // For example, LIVE_BAR_PPT_AND_SHOP with isShowCloseImage 1 gives intro 0, document 1 and
        // shop 2; with any other flag it gives only intro and document. LIVE_BAR_SHOP without flag
        // 1 gives the intro tab alone.
        if (mLiveBar != 0) {
            if (mLiveBar == LiveConsts.LIVE_BAR_PPT) {
                tabs.add(new CommonTabs.Tab(1, "文档"));
                ListUtil.add(mListFragments, new DocumentFragment());
            } else if (mLiveBar == LiveConsts.LIVE_BAR_SHOP) {
                if(isShowCloseImage==1){
                    tabs.add(new CommonTabs.Tab(1, "宝贝"));
                    ListUtil.add(mListFragments, ShoppingFragment.newInstance(mLiveId, mUserType));
                }
            } else if (mLiveBar == LiveConsts.LIVE_BAR_PPT_AND_SHOP) {
                tabs.add(new CommonTabs.Tab(1, "文档"));
                ListUtil.add(mListFragments, new DocumentFragment());
                if(isShowCloseImage==1){
                    tabs.add(new CommonTabs.Tab(2, "宝贝"));
                    ListUtil.add(mListFragments, ShoppingFragment.newInstance(mLiveId, mUserType));
                    // A limit of 2 keeps all three pages alive, so swiping between them does not
                    // rebuild them.
                    mViewPager.setOffscreenPageLimit(2);
                }
            }
        }

        mTabs.setTabs(tabs);
        // The adapter is set only after the list is filled, so its first count already covers
        // every page.
        mViewPager.setAdapter(mFragmentAdapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.image_close:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(this);
                // commitAllowingStateLoss lets the close tap work even after the activity has
                // saved its state; the broadcast afterwards tells whoever listens for
                // "intent_filter_hide_frameLayout" to hide the container.
                fragmentTransaction.commitAllowingStateLoss();
                getActivity().sendBroadcast(new Intent("intent_filter_hide_frameLayout"));
                if (shopPageListener != null) {
                    shopPageListener.onFragmentClosePressed();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            mTabs.setTabChecked(position);

            // Follows initData's order: index 1 for shop-only, 2 for document-plus-shop, and -1
            // otherwise, so no page matches. In shop-only mode without the shop tab, index 1 does
            // not exist either.
            int shopIndex = -1;
            switch (mLiveBar) {
                case LiveConsts.LIVE_BAR_SHOP:
                    shopIndex = 1;
                    break;
                case LiveConsts.LIVE_BAR_PPT_AND_SHOP:
                    shopIndex = 2;
                    break;
            }
            // The listener receives false when the shop page is selected and true for every other
            // page.
            if (position == shopIndex) {
                if (shopPageListener != null) {
                    shopPageListener.onShopPageSelected(false);
                }
            } else {
                if (shopPageListener != null) {
                    shopPageListener.onShopPageSelected(true);
                }
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field, so the next
            // getChildFragmentManager call builds a new one; if the field cannot be found or set,
            // a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setShopPageListener(ShopPageListener shopPageListener) {
        this.shopPageListener = shopPageListener;
    }

    /**
     * Null until setShopPageListener is called; every use checks for null first.
     */
    private ShopPageListener shopPageListener;

    public interface ShopPageListener {
        void onShopPageSelected(boolean selected);

        void onFragmentClosePressed();
    }

}
