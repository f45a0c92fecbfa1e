/*
 * Full-text search screen with a search box, a search-history panel and three result tabs in a
 * ViewPager, each tab a BaseSearchFragment subclass. A keyword, whether typed or picked from
 * history, runs on the current tab; the history panel is then hidden and the keyword is saved
 * through the history presenter. After the first search, each tab switch reruns the current
 * search-box text on the newly selected tab. initPager runs before initView because the tab layout
 * binds to the ViewPager.
 */
package com.teldetor.businesscard.search.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.search.contract.SearchHistoryContract;
import com.teldetor.businesscard.search.contract.presenter.SearchHistoryPresenter;
import com.teldetor.businesscard.search.entity.SearchHistoryEntity;
import com.teldetor.businesscard.search.ui.adapter.SearchHistoryAdapter;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.DensityUtil;
import com.teldetor.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全文搜索
 *
 */
public class FullTextSearch extends BaseActivity implements View.OnClickListener, SearchHistoryContract.View
{
    /**
     * Indexed by ViewPager position: 0 is LiveOrderSearch, 1 is LiveSearch and 2 is BossSearch,
     * matching the order of the tab titles added in initView.
     */
    private BaseSearchFragment[] mFragments = new BaseSearchFragment[3];

    /**
     * 搜索框
     */
    private SearchView mViewSearch;

    /**
     * 历史layout
     */
    private View mLayoutHistory;

    /**
     * 历史标签
     */
    private View mTvHistoryLabel;

    /**
     * 历史列表
     */
    private RecyclerView mLayoutRecycler;

    /**
     * 快搜索结果tabs
     */
    private CommonTabLayout mSearchTabs;

    /**
     * 搜索结果page
     */
    private ViewPager mViewPager;

    /**
     * 历史Adapter
     */
    private SearchHistoryAdapter mAdapter;

    /**
     * 历史功能Presenter
     */
    private SearchHistoryContract.Presenter mHistoryPresenter;

    /**
     * False until the first search; while it is false, switching tabs loads nothing.
     */
    private boolean isNeedLoad = false;

    //=============================lifecycle group=========================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        mHistoryPresenter = new SearchHistoryPresenter(this);
        // The presenter is bound before clearOlder and loadHistory so that their results can reach
        // this activity's view methods.
        mHistoryPresenter.bindView(this);

        initPager();
        initView();

        mHistoryPresenter.clearOlder();
        mHistoryPresenter.loadHistory();
    }

    @Override
    public void onLoadedHistory(List<SearchHistoryEntity> datas)
    {
        mLayoutRecycler = (RecyclerView) findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        // A new adapter is built each time a history list is loaded.
        mLayoutRecycler.setAdapter(mAdapter = new SearchHistoryAdapter(datas));
        mAdapter.setSearchHistoryPresenter(mHistoryPresenter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<SearchHistoryEntity>() {
            @Override
            public void onItemClick(View itemView, @NonNull SearchHistoryEntity data, int position)
            {
                // Tapping a history entry fills the box with its keyword, runs the same search as
                // typing it, and closes the keyboard.
                mViewSearch.setText(data.keyword);
                search(data.keyword);
                Utils.hideSoftInput(mCon);
            }
        });

        showHistory(true);
    }

    @Override
    public void onNoHistory()
    {
        ViewUtil.hide(mLayoutRecycler, mTvHistoryLabel);
    }

    //============================ action on ==========================

    private void showHistory(boolean isShow)
    {
        ViewUtil.show(isShow, mLayoutHistory);
    }


    /**
     * 根据关键词搜索
     *
     * @param keyword 关键词
     */
    private void search(String keyword)
    {
        isNeedLoad = true;
        // Only the visible tab is queried now; the other tabs load when they are selected, through
        // onPageSelected.
        mFragments[mViewPager.getCurrentItem()].getData(keyword);
        showHistory(false);
        mHistoryPresenter.saveHistory(keyword);
    }

    private void initView()
    {
        mLayoutHistory = $(R.id.layout_history);
        mTvHistoryLabel = $(R.id.tv_history_label);

        mViewSearch = (SearchView) $(R.id.view_search);
        mViewSearch.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Utils.hideSoftInput(mCon);
                finish();
            }
        });
        mViewSearch.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onClear()
            {
            }

            @Override
            public void onSearch(String keyword)
            {
                search(keyword);
            }
        });
        // 类型选择tabs
        mSearchTabs = (CommonTabLayout) findViewById(R.id.layout_tabs);
        // Titles must stay in the order of mFragments, because the tab index and the page index
        // are the same.
        List<String> titles = new ArrayList<>(3);
        titles.add(getString(R.string.s_zhangmen_account));
        titles.add(getString(R.string.s_live));
        titles.add(getString(R.string.s_boss));
        TitleTabAdapter tabAdapter = new TitleTabAdapter(this, titles);
        StripTabIndicator indicator = new StripTabIndicator(this, 3);
        indicator.setIndicatorWidth(DensityUtil.dp2px(25));
        mSearchTabs.setTabAdapter(tabAdapter);
        mSearchTabs.setTabIndicator(indicator);
        // Needs mViewPager, which initPager has already set.
        mSearchTabs.setViewPager(mViewPager);
        mSearchTabs.setCurrentItem(0);
        mSearchTabs.setup();
    }

    /**
     * 初始化搜索页面
     */
    private void initPager()
    {
        // After the activity is recreated, the fragment manager already holds the old tab
        // fragments; reusing them by type keeps one instance per tab instead of adding duplicates.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        LiveOrderSearch liveOrderSearch = null;
        BossSearch bossSearch = null;
        LiveSearch liveSearch = null;
        if (ListUtil.isNotEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof LiveOrderSearch) {
                    liveOrderSearch = (LiveOrderSearch) fragment;
                }
                else if (fragment instanceof BossSearch) {
                    bossSearch = (BossSearch) fragment;
                }
                else if (fragment instanceof LiveSearch) {
                    liveSearch = (LiveSearch) fragment;
                }
            }
        }

        liveOrderSearch = (liveOrderSearch == null ? new LiveOrderSearch() : liveOrderSearch);
        bossSearch = (bossSearch == null ? new BossSearch() : bossSearch);
        liveSearch = (liveSearch == null ? new LiveSearch() : liveSearch);

        mFragments[0] = liveOrderSearch;
        mFragments[1] = liveSearch;
        mFragments[2] = bossSearch;

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // With three pages, a limit of 2 keeps every tab alive from any position, so each
        // fragment's views exist when search or onPageSelected calls getData.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if (isNeedLoad) {
                    // Each tab switch after a search reruns the search-box text on the new tab,
                    // even if that tab already shows results for it.
                    mFragments[position].getData(mViewSearch.getText());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

    }


}
