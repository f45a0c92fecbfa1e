/*
 * Shows news categories as a horizontal tab strip above a ViewPager with one lazily created
 * NewsItem page per category. Categories are read from the local database at once and again after
 * a network fetch of news types if no tabs were built yet. The strip and the pager stay in step
 * through the isCheck flags on the shared dataType list: a tab tap moves the pager, and a page
 * change updates the flags, strip highlight and title. Each time the tabs are built, the category
 * count is set as the activity result.
 */
package com.teldetor.businesscard.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollView;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListLive extends PageItem {

    /**
     * Intent extra keys read in initView: the type id preselects a tab and the type name sets the
     * title.
     */
    public static String extra_type_id = "extra_type_id";
    public static String extra_type_name = "extra_type_name";
    ViewPager mViewPager;
    HorizontalScrollView mHorView;
    public List<HorizontalScrollViewModel> dataType;
    MyPageAdapter mAdp;
    private MyOnPageChangeListener mPageListener;
    /**
     * Set once initHorView has run, so the network callback skips rebuilding tabs that cached data
     * already produced.
     */
    private boolean mInitialized;
    TextView mTxtTitle;
    View mLayoutHori;
    /**
     * Id of the selected category; blank leaves the isCheck flags as they are and starts on page
     * 0.
     */
    String currType = "";
    /**
     * Index of the last selected page, kept by onPageSelected, so refresh clicks reach the visible
     * page.
     */
    private int currentItem = 0;
    Handler mHandler = new Handler();

    public NewsListLive(Activity cxt) {
        super(cxt, R.layout.news_list);
        initView();
    }

    @Override
    public void onClicknRefresh() {
        // Skips the refresh when tabs are not built yet or the current page has not been created.
        if (mAdp != null && ArrayUtil.get(mAdp.pageItems, currentItem) != null) {
            mAdp.pageItems[currentItem].onClicknRefresh();
        }
    }

    @Override
    public void onGetIn() {
        super.onGetIn();

    }

    public void hideTitle() {
        findViewById(R.id.mLayoutTitle).setVisibility(View.GONE);
    }

    private void initView() {
        mWarnView = findViewById(R.id.warn);
        currType = mCxt.getIntent().getStringExtra(extra_type_id);
        mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
        // Falls back to the s_news string when the name extra is blank.
        mTxtTitle
                .setText(StringUtil.isBlank(mCxt.getIntent().getStringExtra(extra_type_name))
                        ? mCxt.getResources().getString(R.string.s_news) : mCxt.getIntent()
                        .getStringExtra(extra_type_name));
        mLayoutHori = findViewById(R.id.mLayoutHori);
        findViewById(R.id.mBtnAddZX).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1777 is matched in onActivityResult to reload the tabs when the
                // subscription screen returns OK.
                mCxt.startActivityForResult(new Intent(mCxt, NewsSubscription.class), 1777);
            }
        });
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCxt.finish();
            }
        });

        findViewById(R.id.tv_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCxt, OutWeb.class);
                intent.putExtra("extra_url",
                        Constant.url_base + mCxt.getApplication().getString(R.string.news_subscribe));
                mCxt.startActivity(intent);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // Runs before the network request so cached categories appear without waiting for the
        // server.
        initHorData();
        NetHelper.getNewsType(new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                if (!mInitialized) {
                    List<HorizontalScrollViewModel> list = App.getAppLike().getDB()
                            .findAll(HorizontalScrollViewModel.class);
                    showLoadingDone();
                    initHorView(list);
                }
            }
        });
    }

    /**
     * Reads every stored category; with an empty result nothing is built and the loading state
     * stays until the network callback.
     */
    private void initHorData() {
        List<HorizontalScrollViewModel> list = App.getAppLike().getDB()
                .findAll(HorizontalScrollViewModel.class);
        if (ListUtil.isNotEmpty(list)) {
            showLoadingDone();
            initHorView(list);
        }
    }

    private void initHorView(List<HorizontalScrollViewModel> list) {
        mInitialized = true;
        if (dataType == null) {
            dataType = new ArrayList<HorizontalScrollViewModel>();
        }
        // Replaces the list outright, so the empty list created just above is discarded.
        dataType = list;
        Intent intent = new Intent();
        if (dataType != null)
            intent.putExtra("newsTypeSize", dataType.size());
        // Reports the category count to the caller; this is repeated on every rebuild, including
        // after a subscription change.
        mCxt.setResult(Activity.RESULT_OK, intent);
        int currPosition = 0;
        // Example: ids [a, b, c] with currType "b" give currPosition 1 and only b checked; with an
        // unmatched id the first entry is checked and currPosition stays 0.
        if (!StringUtil.isBlank(currType)) {
            boolean checked = false;
            for (int i = 0; i < dataType.size(); i++) {
                if (dataType.get(i).id.equals(currType)) {
                    currPosition = i;
                    checked = true;
                }
                dataType.get(i).isCheck = dataType.get(i).id.equals(currType);
            }
            if (!checked) {
                dataType.get(0).isCheck = true;
            }

        }

        mHorView = (HorizontalScrollView) findViewById(R.id.mHorView);
        mHorView.setUseLeftAndRight(true);
        mHorView.setAdapter(new MyHorViewAdapter());
        mHorView.setData(dataType);
        // A new adapter on every build sizes its page array to the current list, dropping pages
        // from the previous list.
        mAdp = new MyPageAdapter();
        mViewPager.setAdapter(mAdp);
        // Removes the old listener so repeated builds do not stack listeners on the pager.
        if (mPageListener != null)
            mViewPager.removeOnPageChangeListener(mPageListener);
        mPageListener = new MyOnPageChangeListener();
        mViewPager.addOnPageChangeListener(mPageListener);
        // Keeps two pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(currPosition);
    }

    public void refHorView() {
        // Re-highlights the strip tab that matches the pager's current item after a 200 ms delay.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHorView.selectPosition(mViewPager.getCurrentItem());
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1777 && resultCode == Activity.RESULT_OK) {
            initHorData();
        }
    }

    @Override
    public void clear() {
        if (mAdp != null && mAdp.pageItems != null) {
            for (int i = 0; i < mAdp.pageItems.length; i++) {
                if (mAdp.pageItems[i] != null)
                    mAdp.pageItems[i].clear();
            }
        }
    }

    /**
     * Tracks which page has settled and switches pages in and out of the visible state.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Starts at 0, so settling on the first page fires nothing; only a move to a different
         * page does.
         */
        int lastPage = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The action runs only when a scroll settles at offset 0 on a new page. Example:
            // swiping from 0 to 1 ends with position 1 and offset 0, so lastPage becomes 1, page 1
            // gets onGetIn and every other created page gets onGetOut.
            if (lastPage != position) {
                if (positionOffset == 0) {
                    lastPage = position;
                    if (mAdp.pageItems[position] == null)
                        mAdp.pageItems[position] = new NewsItem(mCxt,
                                dataType.get(position).id, NewsListLive.this);
                    mAdp.pageItems[lastPage].onGetIn();
                    for (int i = 0; i < mAdp.pageItems.length; i++) {
                        if (lastPage != i && mAdp.pageItems[i] != null) {
                            mAdp.pageItems[i].onGetOut();
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dataType.size(); i++) {
                dataType.get(i).isCheck = false;
            }
            dataType.get(position).isCheck = true;
            mHorView.selectPosition(position);
            mTxtTitle.setText(dataType.get(position).name);
            currentItem = position;
        }

    }

    private class MyHorViewAdapter implements HorizontalScrollView.HorizontalScrollViewAdapter {

        @Override
        public int getCount() {
            return dataType != null ? dataType.size() : 0;
        }

        @Override
        public View getView(View convertView, int position, boolean isSelected) {
            // Inflates a fresh view on every call; convertView is not reused. The background and
            // selected state follow the entry's isCheck flag.
            View view = View.inflate(mCxt, R.layout.circle_data_item, null);
            TextView mCdiTxt = (TextView) view.findViewById(R.id.cdi_txt);
            if (dataType.get(position).isCheck)
                mCdiTxt.setBackgroundResource(R.drawable.top_news_item);
            else
                mCdiTxt.setBackgroundColor(Color.WHITE);
            mCdiTxt.setTextSize(16f);
            mCdiTxt.setSelected(dataType.get(position).isCheck);
            mCdiTxt.setText(dataType.get(position).name);
            return view;
        }

        @Override
        public void onMyItemClick(View v, int position) {
            Log.e("position:" + position);
            // Tapping the already checked tab does nothing.
            if (dataType.get(position).isCheck)
                return;
            for (int i = 0; i < dataType.size(); i++) {
                dataType.get(i).isCheck = false;
            }
            dataType.get(position).isCheck = true;
            mTxtTitle.setText(dataType.get(position).name);
            currType = dataType.get(position).id;
            // Changing the pager item also fires onPageSelected, which repeats the flag and title
            // update and moves the strip highlight.
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onMyItemSelected(View v, View convertView) {

        }
    }

    private class MyPageAdapter extends PagerAdapter {
        /**
         * Sized once from dataType at construction, so changes to the list afterwards do not
         * resize it.
         */
        private PageItem[] pageItems = new PageItem[dataType.size()];

        @Override
        public int getCount() {
            return pageItems == null ? 0 : pageItems.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are created on first use and kept in the array. destroyItem only detaches the
            // view, so a page scrolled back into range is reused with its state.
            if (pageItems[position] == null)
                pageItems[position] = new NewsItem(mCxt, dataType.get(position).id,
                        NewsListLive.this);
            PageItem item = pageItems[position];
            container.addView(item, 0);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((PageItem) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so identity decides the match.
            return arg0 == arg1;
        }
    }

}
