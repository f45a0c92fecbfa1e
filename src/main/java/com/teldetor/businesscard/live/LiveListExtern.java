/*
 * Shows live-stream categories as a horizontal tab strip above a ViewPager that has one page per
 * category, plus a grid drop-down for picking a category. Categories come from the local database
 * at construction, or from the network through reqLiveType when none are stored. showHorData then
 * rebuilds both adapters from mDataType, which the tab strip, pager and grid all index by the same
 * position. The isCheck flag on each ModelType, together with currType, holds the selection and is
 * kept in step by tab clicks, page changes and grid clicks. A broadcast receiver registered in the
 * constructor forwards refresh actions to the current page, and clear unregisters it.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.model.ModelType;
import com.teldetor.businesscard.common.req.ReqModelType;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveListExtern extends PageItem {
    /**
     * Action that MyReceiver handles; the intent carries the extras isDelet and extra_model, which
     * are passed to the current page.
     */
    public static final String ACTION_REFRESH_LIST = "action_refresh_list";
    HorizontalScrollView mHorView;
    ViewPager mViewPager;
    PopupWindow mLiveDropDownView;
    ImageView mImgArrow;
    TextView mTvItem;
    private int mGvItemHeight;
    private int mGvHeight;
    View mLayoutHori;
    MyPageAdapter mAdp;
    /**
     * Category list shared by the tab strip, pager and grid adapters; entry i is tab i, page i and
     * grid cell i.
     */
    public List<ModelType> mDataType = new ArrayList<ModelType>();
    /**
     * typeId of the selected category, -1 until one is chosen; showHorData matches against it to
     * keep the selection when the list is reloaded.
     */
    int currType = -1;
    /**
     * Index of the page last reported by onPageSelected; onClicknRefresh and MyReceiver act only
     * on this page.
     */
    private int currentItem = 0;
    /**
     * Request object filled by the category request; onGetSucc reads its mData.
     */
    private ReqModelType mReq;
    private MyReceiver mMyReceiver;
    private int mChannelType = 4;   //频道类型编号为4
    public boolean mTypeUpdated = false;    //是否更新了直播分类
    public long mLastQueryTime; //上次查询时间

    /**
     * Order matters: initView creates the views and mReq before locHorData, which may call
     * showHorData or reqLiveType. A stored query time must be numeric text, as Long.parseLong
     * throws otherwise; a blank value leaves mLastQueryTime at 0.
     */
    public LiveListExtern(Activity cxt) {
        super(cxt, R.layout.live_list_extern);
        initView();
        locHorData();
        String temp = DBUtil.getLastQueryTime(ModelType.class, "1");
        if (StringUtil.isNotBlank(temp)) {
            mLastQueryTime = Long.parseLong(temp);
        }

        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_LIST);
        // Registered on mCxt here and unregistered in clear.
        mCxt.registerReceiver(mMyReceiver, filter);

    }

    /**
     * Nothing happens before the pager adapter exists, or when ArrayUtil.get gives null for
     * currentItem because that page has not been created.
     */
    public void onClicknRefresh() {
        if (mAdp != null && ArrayUtil.get(mAdp.pageItems, currentItem) != null) {
            mAdp.pageItems[currentItem].onClicknRefresh();
        }
    }

    @Override
    public void onGetIn() {
        super.onGetIn();

        // Categories are fetched again only while mTypeUpdated is set; a successful fetch resets
        // it to false.
        if (mTypeUpdated) {
            reqLiveType();
        }
    }

    private void initView() {
        mTvItem = (TextView) $(R.id.tv_itmes);

        mLayoutHori = findViewById(R.id.mLayoutHori);
        mHorView = (HorizontalScrollView) findViewById(R.id.mHorView);
        mImgArrow = $r(R.id.img_arrow);
        mHorView.setUseLeftAndRight(true);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        mReq = new ReqModelType(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_arrow:
                if (mLiveDropDownView != null && mLiveDropDownView.isShowing()) {
                    dismissLiveDropDownView();
                } else {
                    showLiveDropDownView();
                }
                break;
        }
    }

    /*直播分类*/
    private void reqLiveType() {
        // On success only a non-empty mData rebuilds the views; an empty result keeps the current
        // tabs but still resets mTypeUpdated. The loading indicator is ended in onComplete.
        LiveNetHelper.doLiveType("", "3", "1", new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                if (mDataType == null) {
                    mDataType = new ArrayList<ModelType>();
                }
                if (mReq.mData != null && mReq.mData.size() > 0) {
                    Collections.reverse(mDataType);
                    showHorData(mReq.mData);
                }
                mTypeUpdated = false;
            }

            @Override
            public void onGetError() {
                showWarn("您当前的网络环境不稳定，请稍候重试..");
            }

            @Override
            public void onGetFaild() {
                showWarn("请求服务器失败，请稍候重试..");
            }

            @Override
            public void onComplete() {
                showLoadingDone();
            }
        }, mReq);
    }

    /*本地直播分类*/
    private void locHorData() {
        // Without an App instance or a database nothing is shown and no request is sent. Stored
        // rows come ordered by sort ascending, and that order becomes the tab and page order.
        if (App.app != null && App.app.getDB() != null) {
            List<ModelType> dt = App.app.getDB().findAllByWhere(ModelType.class, "bizType=1", "sort asc");
            if (dt != null && dt.size() > 0) {
                showHorData(dt);
                showLoadingDone();
            } else {
                reqLiveType();
            }
        }
    }

    /*刷新分类列表*/
    private void showHorData(List<ModelType> dt) {
        // Contents are replaced in place, so the adapters, which read the mDataType field, see the
        // new list.
        if (mDataType == null) {
            mDataType = new ArrayList<ModelType>();
        }
        mDataType.clear();
        mDataType.addAll(dt);

        boolean hasSelect = false;
        /* 未选中过分类时，有多项则默认选中第二项 */
        int pos = mDataType.size() <= 1 ? 0 : 1;
        // Checks the category whose typeId equals currType and moves pos to it; with no match, pos
        // keeps its default. Example: three categories and currType -1 check index 1; a single
        // category checks index 0.
        for (int i = 0; i < mDataType.size(); i++) {
            ModelType m = mDataType.get(i);
            if (m.typeId == currType) {
                hasSelect = true;
                m.isCheck = true;
                pos = i;
            }
        }

        // The default is marked only when no saved type matched; for an empty list nothing is
        // marked.
        if (!hasSelect && mDataType != null && mDataType.size() > 0) {
            mDataType.get(pos).isCheck = true;
        }

        mHorView.setAdapter(new MyHorViewAdapter());
        mHorView.setData(mDataType);

        // Each rebuild creates a fresh MyPageAdapter, so pages are created again, lazily, for the
        // new list.
        mAdp = new MyPageAdapter();
        mViewPager.setAdapter(mAdp);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps up to two pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(pos);
    }

    @Override
    public void clear() {
        // Clears every page created so far before unregistering the receiver.
        if (mAdp != null && mAdp.pageItems != null) {
            for (int i = 0; i < mAdp.pageItems.length; i++) {
                if (mAdp.pageItems[i] != null) {
                    mAdp.pageItems[i].clear();
                }
            }
        }
        if (mMyReceiver != null) {
            mCxt.unregisterReceiver(mMyReceiver);
        }
    }

    /*下拉菜单*/
    private void showLiveDropDownView() {
        // Each grid cell is a quarter of the screen width. With 12 or more categories (size / 4 >=
        // 3) the grid is capped at three rows; for example, a 1080 px screen gives 270 px cells
        // and an 810 px grid. Otherwise the grid wraps its content.
        mGvItemHeight = Mobile.SCREEN_WIDTH / 4;
        mGvHeight = mDataType.size() / 4 >= 3 ? mGvItemHeight * 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
        View contentView = LayoutInflater.from(mCxt).inflate(R.layout.live_drop_down_view, null);
        RelativeLayout layout_gv = (RelativeLayout) contentView.findViewById(R.id.layout_gv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_gv.getLayoutParams();
        params.width = Mobile.SCREEN_WIDTH;
        params.height = mGvHeight;
        layout_gv.setLayoutParams(params);
        GridView gridView = (GridView) contentView.findViewById(com.teldetor.base.R.id.listView);
        // Tapping the outer layout around the grid dismisses the popup.
        contentView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLiveDropDownView();
            }
        });

        XCLiveDropDownAdapter adapter = new XCLiveDropDownAdapter();
        gridView.setAdapter(adapter);
        // Grid position equals page index, so the pager and the tab strip move to the same
        // category; onPageSelected then updates isCheck and currType.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mViewPager.setCurrentItem(position);
                mHorView.selectPosition(position);
                dismissLiveDropDownView();
            }
        });

        // Focusable, full-size popup; a background drawable is set along with outside touch so
        // that touches outside can dismiss it.
        mLiveDropDownView = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mLiveDropDownView.setAnimationStyle(R.style.PopupWindowAnimation);
        mLiveDropDownView.setBackgroundDrawable(new BitmapDrawable());
        mLiveDropDownView.setOutsideTouchable(true);
        mLiveDropDownView.showAsDropDown(mLayoutHori);
        // The arrow and label follow the popup state: an up arrow with a visible label while it
        // shows, a down arrow with a hidden label after it is dismissed.
        setImgPwResuse(mLiveDropDownView.isShowing());
        mLiveDropDownView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setImgPwResuse(mLiveDropDownView.isShowing());
            }
        });
    }

    private void dismissLiveDropDownView() {
        if (mLiveDropDownView != null && mLiveDropDownView.isShowing()) {
            mLiveDropDownView.dismiss();
        }
    }

    /**
     * View holder stored as the tag of each grid cell, so a recycled cell skips the lookups.
     */
    private static class GridItemView {
        RelativeLayout layout;
        TextView typeName;
    }

    private void setImgPwResuse(boolean isShowing) {
        if (isShowing) {
            mImgArrow.setImageResource(R.drawable.icon_arrow_up_red);
            mTvItem.setVisibility(View.VISIBLE);
        } else {
            mImgArrow.setImageResource(R.drawable.icon_arrow_down_red);
            mTvItem.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter over mDataType for the drop-down; getItem returns the position, not the model.
     */
    private class XCLiveDropDownAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataType.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemView holder;
            if (convertView == null) {
                holder = new GridItemView();
                convertView = LayoutInflater.from(mCxt).inflate(R.layout.live_drop_down_item, null);
                holder.typeName = (TextView) convertView.findViewById(R.id.tv_live_type_name);
                // Cells are made square at mGvItemHeight, which showLiveDropDownView sets before
                // it attaches this adapter.
                if (Mobile.SCREEN_WIDTH > 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.typeName.getLayoutParams();
                    params.width = mGvItemHeight;
                    params.height = mGvItemHeight;
                    holder.typeName.setLayoutParams(params);
                }
                convertView.setTag(holder);
            } else {
                holder = (GridItemView) convertView.getTag();
            }

            ModelType type = mDataType.get(position);
            holder.typeName.setText(type.name);
            // The selected state follows isCheck, so the current category is highlighted in the
            // grid.
            if (type.isCheck) {
                holder.typeName.setSelected(true);
            } else {
                holder.typeName.setSelected(false);
            }
            return convertView;
        }
    }

    private class MyHorViewAdapter implements HorizontalScrollView.HorizontalScrollViewAdapter {

        @Override
        public int getCount() {
            return mDataType != null ? mDataType.size() : 0;
        }

        @Override
        public View getView(View parentView, int position, boolean isSelected) {
            // A new view is inflated on every call; the checked tab uses 17sp theme red, the
            // others 16sp dark gray.
            View v = View.inflate(mCxt, R.layout.circle_data_item, null);
            TextView textView = (TextView) v.findViewById(R.id.cdi_txt);

            if (mDataType.get(position).isCheck) {
                textView.setTextSize(17);
                textView.setTextColor(getResources().getColor(R.color.theme_color_red));
            } else {
                textView.setTextColor(getResources().getColor(R.color.gray_dark));
                textView.setTextSize(16);
            }

            textView.setSelected(mDataType.get(position).isCheck);
            textView.setText(mDataType.get(position).name);
            return v;
        }

        @Override
        public void onMyItemClick(View v, int position) {
            // Clicking the tab that is already checked does nothing. Otherwise the single check
            // moves to this tab and the pager follows, and onPageSelected then repeats the same
            // update.
            if (!mDataType.get(position).isCheck) {
                for (int i = 0; i < mDataType.size(); i++) {
                    mDataType.get(i).isCheck = false;
                }
                mDataType.get(position).isCheck = true;
                currType = mDataType.get(position).typeId;
                mViewPager.setCurrentItem(position);
            }
        }

        @Override
        public void onMyItemSelected(View selectView, View oldSelectView) {
        }
    }

    /**
     * Holds one PageItem per category, created lazily by instantiateItem or onPageScrolled and
     * kept in the array even after destroyItem removes its view.
     */
    private class MyPageAdapter extends PagerAdapter {

        private PageItem[] pageItems;

        public MyPageAdapter() {
            // The length is fixed here; when the list changes, showHorData builds a new adapter.
            pageItems = new PageItem[mDataType.size()];
        }

        @Override
        public int getCount() {
            return pageItems == null ? 0 : pageItems.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (pageItems[position] == null) {
                ModelType m = mDataType.get(position);
                // Categories of the channel type get a LiveChannelItem and all others a
                // LiveExternItem, the class that MyReceiver casts to.
                if (m.type == mChannelType) {    //频道类型
                    pageItems[position] = new LiveChannelItem(mCxt, m.typeId);
                } else {
                    pageItems[position] = new LiveExternItem(mCxt, LiveListExtern.this, m.typeId, m.type);
                }
            }
            // The page item is both the view and the key object, and isViewFromObject compares
            // them by identity.
            View view = pageItems[position];
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((PageItem) object);
        }

    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int p = -1;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(final int position, float positionOffset,
                                   int positionOffsetPixels) {
            // A zero offset means the pager has settled on the page. p holds the last settled
            // page (-1 before the first), so onGetIn fires once per settle rather than on every
            // scroll callback.
            if (p != position && positionOffset == 0) {
                p = position;
                // Same lazy creation as instantiateItem, so a page can be entered even when
                // instantiateItem has not built it yet.
                if (mAdp.pageItems[position] == null) {
                    ModelType m = mDataType.get(position);
                    if (m.type == mChannelType) {    //频道类型
                        mAdp.pageItems[position] = new LiveChannelItem(mCxt, m.typeId);
                    } else {
                        mAdp.pageItems[position] = new LiveExternItem(mCxt, LiveListExtern.this, m.typeId, m.type);
                    }
                }

                // Enters the settled page and leaves every other page created so far.
                mAdp.pageItems[p].onGetIn();
                for (int i = 0; i < mAdp.pageItems.length; i++) {
                    if (p != i && mAdp.pageItems[i] != null) {
                        mAdp.pageItems[i].onGetOut();
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the single check to the new page and syncs the tab strip to it.
            for (int i = 0; i < mDataType.size(); i++) {
                mDataType.get(i).isCheck = false;
            }
            mDataType.get(position).isCheck = true;
            currType = mDataType.get(position).typeId;
            mHorView.selectPosition(position);
            // Setting p here stops the following settle in onPageScrolled from calling onGetIn a
            // second time; for a page not created yet it is cleared, so that the settle does.
            p = mAdp.pageItems[position] != null ? position : -1;
            currentItem = position;
            // Entered here only if it already exists; otherwise the settle in onPageScrolled
            // creates and enters it.
            if (mAdp.pageItems[currentItem] != null) {
                mAdp.pageItems[currentItem].onGetIn();
            }
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on a created current page whose category is not the channel type, since
            // only those pages are LiveExternItem.
            if (ACTION_REFRESH_LIST.equals(intent.getAction())
                    && mAdp != null
                    && mAdp.pageItems != null
                    && mAdp.pageItems[currentItem] != null
                    && mDataType.get(currentItem).type != mChannelType) {
                boolean isDelet = intent.getBooleanExtra("isDelet", false);
                ModelLive model = intent.getParcelableExtra("extra_model");
                ((LiveExternItem) mAdp.pageItems[currentItem]).updataLocModelLive(model, isDelet);
            }
        }
    }
}
