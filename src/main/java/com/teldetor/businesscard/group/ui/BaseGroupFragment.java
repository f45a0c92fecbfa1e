/*
 * Base for group-detail pages that scroll beneath a shared header owned by the GroupDetail
 * activity. Each list gets a blank placeholder header whose pixel height is pushed in through
 * invalidate. A scroll listener reports how far that placeholder has moved up, so the host can
 * shift its header. Optional warn, loading, empty and no-permission panels are looked up in the
 * fragment's view and switched by the show methods, with subclasses supplying the texts. onCreate
 * reads the parent and index, and onActivityCreated finds the panels before adding the header;
 * invalidate may arrive before or after that.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.R;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;

public abstract class BaseGroupFragment extends BaseFragment {

    /**
     * Set only when the hosting activity is a GroupDetail; while null, onScroll returns at once.
     */
    protected GroupDetail mParent;
    private ListView mListView;
    /**
     * Lets onScroll tell the blank placeholder apart from ordinary list children.
     */
    private static final int HEADER_ID = R.id.header;
    /**
     * WRAP_CONTENT until invalidate supplies a pixel height.
     */
    private int mHeaderHeight = AbsListView.LayoutParams.WRAP_CONTENT;
    /**
     * True only when addHeader found a list and a non-null scroll listener.
     */
    private boolean mScrollEnable;
    private View mHeader;
    private ScrollCallBack scrollCallBack;   //滑动回调
    /**
     * -1 means the "index" argument was absent, which turns off the current-page check in
     * onScroll.
     */
    protected int mIndex = -1;               //对应的数据索引
    private View mWarnContent, mWarn, mLoading, mLoadingProgress, mUserTypeNoData;
    private ImageView mIvWarnImage;
    private TextView mTvWarnText, mTvLoadingErrorMsg;
    protected ConfirmDialog mNoPermissionDialog;//没有权限时提示对话框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() instanceof GroupDetail) {
            mParent = (GroupDetail) getActivity();
        }
        mIndex = getArguments().getInt("index", -1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run here rather than in onCreate, because initWarn reads getView(). The padding
        // then pushes the panels below whatever header height is already known.
        initWarn();
        if (mWarnContent != null) {
            mWarnContent.setPadding(0, mHeaderHeight, 0, 0);
        }
        addHeader();
    }

    /**
     * 设置 占位的头部
     */
    protected void addHeader() {
        mListView = getListView();
        if (mListView != null) {
            // The placeholder is a plain empty View; only its id and height matter.
            mHeader = new View(getActivity().getApplicationContext());
            mHeader.setId(HEADER_ID);
            // Uses the height from an earlier invalidate call if there was one, otherwise
            // WRAP_CONTENT, which for an empty view gives no visible height.
            mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
            mListView.addHeaderView(mHeader);
            if (getOnScrollListener() != null) {
                mScrollEnable = true;//表示当前Fragment支持滑动
                mListView.setOnScrollListener(getOnScrollListener());
            } else {
                mScrollEnable = false;
            }
        } else {
            mScrollEnable = false;
        }
    }

    /**
     * Stores the height so a later addHeader uses it, and resizes an existing placeholder and
     * panel padding at once. For example, invalidate(300) makes the placeholder 300px tall and
     * starts the panels 300px down, then calls the subclass hook.
     */
    public void invalidate(int headerHeight) {
        mHeaderHeight = headerHeight;
        if (mHeader != null) {//占位的头部
            mHeader.getLayoutParams().height = mHeaderHeight;
            mHeader.requestLayout();
        }
        if (mWarnContent != null) {
            mWarnContent.setPadding(0, mHeaderHeight, 0, 0);
        }
        onGroupInvalidate(headerHeight);
    }

    protected void onGroupInvalidate(int headerHeight) {
    }

    /**
     * 已经将群详情等数据加载完成
     */
    public void onGroupDataLoaded() {
    }

    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    /**
     * Every view is optional: without a content view all panel fields stay null and each show
     * method does nothing.
     */
    private void initWarn() {
        if (getView() == null)
            return;
        mWarnContent = getView().findViewById(com.teldetor.mobilecard.R.id.content);
        if (mWarnContent != null) {
            mWarn = mWarnContent.findViewById(com.teldetor.mobilecard.R.id.warn);
            mUserTypeNoData = mWarnContent.findViewById(com.teldetor.mobilecard.R.id.userTypeNot);
            if (mWarn != null) {
                mIvWarnImage = (ImageView) mWarn.findViewById(com.teldetor.mobilecard.R.id.img);
                mTvWarnText = (TextView) mWarn.findViewById(com.zhihu.matisse.R.id.text);
            }
            mLoading = mWarnContent.findViewById(com.teldetor.mobilecard.R.id.loading);
            if (mLoading != null) {
                mLoadingProgress = mLoading.findViewById(com.teldetor.library.zm.R.id.progress);
                mTvLoadingErrorMsg = (TextView) mLoading.findViewById(com.teldetor.mobilecard.R.id.error_msg);
            }
        }
    }

    /**
     * 显示加载错误的提示
     */
    protected void showError(String errorMsg) {
        // Once the content view exists, this expects the warn, loading, progress and error-text
        // children to have been found too.
        if (mWarnContent != null) {
            mWarn.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(View.GONE);
            mTvLoadingErrorMsg.setVisibility(View.VISIBLE);
            mTvLoadingErrorMsg.setText(errorMsg);
            mWarnContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当返回结果为空,调用此方法显示一些提示
     */
    protected void showResultEmpty() {
        if (mWarnContent == null)//当mWarnContent为空,说明页面是不需要用作展示"用户无数据"提示的
            return;
        // Two entries show the image and text panel, and one entry shows the user-type-no-data
        // view. Null or any other length leaves the panels unchanged.
        Object[] tips = getResultEmptyTips();
        if (tips != null && tips.length == 2) {
            mWarn.setVisibility(View.VISIBLE);
            mIvWarnImage.setVisibility(View.VISIBLE);
            // The resource id goes through string concatenation: an Integer 123 becomes "123",
            // then 123. A value that is not numeric throws NumberFormatException.
            mIvWarnImage.setImageResource(Integer.parseInt(tips[0] + ""));
            mTvWarnText.setVisibility(View.VISIBLE);
            mTvWarnText.setText(tips[1] + "");
            mLoading.setVisibility(View.GONE);
            mUserTypeNoData.setVisibility(View.GONE);
            mWarnContent.setVisibility(View.VISIBLE);
        } else if (tips != null && tips.length == 1) {
            mWarn.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mUserTypeNoData.setVisibility(View.VISIBLE);
            mWarnContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户端时没有任何数据提示
     *
     * @return [0] 图片资源id | [1] 需要显示的文字; 只有一项时显示用户类型无数据的提示
     */
    protected Object[] getResultEmptyTips() {
        return null;
    }

    /**
     * 显示加载进度
     */
    protected void showLoadingProgress() {
        if (mWarnContent != null) {
            mWarn.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(View.VISIBLE);
            mTvLoadingErrorMsg.setVisibility(View.GONE);
            mWarnContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    protected void showLoadingProgressDone() {
        if (mWarnContent != null) {
            mWarnContent.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无权限提示背景UI
     */
    protected void showNoPermission() {
        if (mWarnContent == null)
            return;
        String tip = getNoPermissionTips();
        // A null or blank tip leaves the UI as it was.
        if (StringUtil.isNotBlank(tip)) {
            mWarn.setVisibility(View.VISIBLE);
            mTvWarnText.setText(tip);
            mTvWarnText.setVisibility(View.VISIBLE);
            mIvWarnImage.setImageResource(com.teldetor.mobilecard.R.drawable.circle_no_permission);
            mIvWarnImage.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mWarnContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取无权限时UI显示的提示,不同页面有不同提示
     */
    protected String getNoPermissionTips() {
        return null;
    }

    /**
     * The dialog is built once and reused. Confirming dismisses it and starts joining the group
     * with the parent's model and followerId, then attaches the parent's callback.
     */
    protected void showNoPermissionDialog() {
        if (mNoPermissionDialog == null) {
            mNoPermissionDialog = new ConfirmDialog(getActivity())
                    .setTitle("加入社群才能进行操作，现在加入？")
                    .setTwoButtonListener("暂不", null,
                            "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    GroupJoinHelper helper = new GroupJoinHelper(getActivity());
                                    helper.doSort(helper.getGroupBundle(mParent.model, mParent.followerId));
                                    helper.setCallback(mParent.callback);
                                }
                            });
        }
        mNoPermissionDialog.show();
    }

    protected abstract ListView getListView();

    /**
     * 如果要在滚动时支持一些内容吸附效果,需要实现这个方法的滚动监听,并在onScroll计算,获取偏移量。
     *
     * @return null 不用Fragment支持滑动
     */
    @Nullable
    protected AbsListView.OnScrollListener getOnScrollListener() {
        // The default returns a fresh listener, so every subclass reports scrolling unless it
        // overrides this to return null.
        return new StickyScrollListener();
    }

    public class StickyScrollListener implements AbsListView.OnScrollListener {

        protected StickyScrollListener() {
        }

        /**
         * 计算占位头部的偏移量并回调
         */
        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount
                , int totalItemCount) {
            //我需要获取我的index 判断当前处于哪个Fragment
            if (mParent == null)
                return;
            // Ignores scroll events on a page that is not the parent's current pager item, so
            // hidden pages don't move the shared header.
            if (mIndex >= 0 && mParent.getCurrentItem() != mIndex) //mIndex小于0时不判断当前页
                return;
            // getChildAt indexes visible children. Once the placeholder scrolls off screen it is
            // no longer among them, the id never matches, and no offset is reported.
            for (int i = 0; i < mListView.getHeaderViewsCount(); i++) {

                View child = mListView.getChildAt(i);
                if (child != null && child.getId() == HEADER_ID) {

                    // The offset is the negated top of the placeholder: a top of -120 means the
                    // list has scrolled 120px into the header.
                    int offSet = -child.getTop();

                    if (scrollCallBack != null) {
                        scrollCallBack.onScrollChanged(offSet);
                    }
                    break;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }


    /**
     * 获取占位Index,就是占用 群头部、切换Container背景的容器,在哪个位置
     * header Index
     */
    protected int getPlaceholderHeaderIndex() {
        // The default is 0, meaning the placeholder is the first header.
        return 0;
    }

    public interface ScrollCallBack {
        void onScrollChanged(int offset);
    }

    /**
     * Without a callback, onScroll still computes offsets but discards them.
     */
    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    /**
     * 设置默认选中项
     */
    public void setDefaultSelection() {
        if (getListView() != null) {
            // Position 0 is the blank placeholder header, so this scrolls the list back to its
            // top.
            getListView().setSelection(0);
        }
    }

    /**
     * 获取当前Fragment位置,即参数中的index
     * @return
     */
    public int getIndex() {
        // Falls back to reading the arguments while mIndex is still -1, for example when called
        // before onCreate.
        return mIndex == -1 ? getArguments().getInt("index", -1) : mIndex;
    }

    /**
     * 获取服务器数据
     */
    protected abstract void getServerData();
}
