package com.teldetor.businesscard.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.mobilecard.R;

/**
 * 旧版列表页的搜索入口。
 * <p>
 * The old screens pass extra "type" (1 people, 2 enterprise, 3 business, 4 live account); the
 * search now is the full-text search, opened on the page that matches: business results on the
 * BOSS page, everything else on the live account (直播号/群号) page.
 */
public class Search extends FullTextSearch {

    private static final int TYPE_BUSINESS = 3;
    private static final int PAGE_LIVE_ACCOUNT = 0;
    private static final int PAGE_BOSS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 0);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        if (pager != null) {
            pager.setCurrentItem(type == TYPE_BUSINESS ? PAGE_BOSS : PAGE_LIVE_ACCOUNT);
        }
    }
}
