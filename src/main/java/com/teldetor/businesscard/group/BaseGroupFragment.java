/*
 * Abstract list page for a GroupDetail host. It puts an empty spacer header at the top of the
 * subclass's ListView and gives the overlay container a top padding of the same height, so both
 * start below whatever the host draws above them. After onActivityCreated sets up the spacer and a
 * scroll listener, invalidate(height) resizes both. The listener reports how far the spacer has
 * scrolled out of view to the registered ScrollCallBack, but only when mIndex is negative or
 * matches the host's current item. Subclasses supply the ListView and data loading, and switch the
 * overlay between loading, error, empty and no-permission states with the show methods; each does
 * nothing when the overlay container was not found.
 */
package com.teldetor.businesscard.group;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.R;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;

/**
 * 
 * 说明：社群子类详情
 */
public abstract class BaseGroupFragment extends BaseFragment{
    /**
     * Id given to the spacer header so StickyScrollListener can pick it out among the list's
     * visible children.
     */
    private final static int HEADER_ID = R.id.header;
    /** 滚动回调 */
    private ScrollCallBack scrollCallBack;
    /** 滚动可用性 */
    private boolean mScrollEnable;
    /** 占位视图 */
    private View mHeader;
    /** 占位视图高度 */
    private int mHeaderHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** 无权限对话框 */
    protected ConfirmDialog mNoPermissionDialog;
    /**
     * Set only when the host activity is a GroupDetail; while it stays null, StickyScrollListener
     * never reports and the join dialog cannot reach the host's model.
     */
    protected GroupDetail mParent;
    private ListView mListView;
    /** 位于当前主页的下标 */
    protected int mIndex = -1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() instanceof GroupDetail){
            mParent = (GroupDetail) getActivity();
        }
        // The fragment must be created with an arguments Bundle, because getArguments() is used
        // without a null check; -1 means no position was given.
        mIndex = getArguments().getInt("index",-1);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because initWarn needs getView(), which exists only
        // after the view has been created.
        initWarn();
        if (mWarnContent != null) {//改变Padding
            // Applies whatever height is stored at this point, including one set by an earlier
            // invalidate call.
            mWarnContent.setPadding(0, mHeaderHeight, 0, 0);
        }
        mListView = getListView();
        if (mListView != null) {
            // The spacer is given AbsListView.LayoutParams, the type ListView uses for its
            // children, so that invalidate can change its height later.
            mHeader = new View(getActivity().getApplicationContext());
            mHeader.setId(HEADER_ID);
            mHeader.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
            mListView.addHeaderView(mHeader);
            // With the default factory, each call builds a new StickyScrollListener, so the
            // instance tested for null is not the one that gets installed.
            if (getOnScrollListener() != null) {
                // Records whether scroll offsets will be reported, so the host can check
                // isScrollEnable before relying on them.
                mScrollEnable = true;
                mListView.setOnScrollListener(getOnScrollListener());
            } else {
                mScrollEnable = false;
            }
        } else {
            mScrollEnable = false;
        }
    }
    
    /**
     * 重绘方法
     */
    public void invalidate(int height) {
        // The height is kept even when no views exist yet. For example, invalidate(300) before
        // onActivityCreated later yields a 300 px spacer and a 300 px overlay top padding.
        mHeaderHeight = height;
        if (mHeader != null) {
            // Changes the existing layout params in place; the requestLayout call is what makes
            // the new height take effect.
            mHeader.getLayoutParams().height = mHeaderHeight;
            mHeader.requestLayout();
        }
        if (mWarnContent != null) {
            mWarnContent.setPadding(0, mHeaderHeight, 0, 0);
        }
    }
    
    /** 判断是否可用 */
    public boolean isScrollEnable() {
        return mScrollEnable;
    }
    
    protected abstract void getServerData();
    
    private View mWarnContent;
    // warn
    private View mWarn;
    /** 暂无数据 */
    private View mUserTypeNoData;
    private ImageView mIvWarnImage;
    private TextView mTvWarnText;

    // loading
    private View mLoading;
    private View mLoadingProgress;
    private TextView mTvLoadingErrorMsg;

    /**
     * Looks up each overlay view by id, and searches a view's children only when that parent was
     * found. Any field can end up null if the layout lacks the view.
     */
    private void initWarn() {
        if (getView() != null) {
            mWarnContent = getView().findViewById(com.teldetor.mobilecard.R.id.content);
            if (mWarnContent != null) {
                mWarn = mWarnContent.findViewById(com.teldetor.mobilecard.R.id.warn);
                mUserTypeNoData = mWarnContent.findViewById(com.teldetor.mobilecard.R.id.userTypeNot);
                if (mWarn != null) {
                    mIvWarnImage = (ImageView) mWarn.findViewById(com.teldetor.mobilecard.R.id.img);
                    mTvWarnText = (TextView) mWarn.findViewById(com.teldetor.mobilecard.R.id.text);
                }
                mLoading = mWarnContent.findViewById(com.teldetor.mobilecard.R.id.loading);
                if (mLoading != null) {
                    mLoadingProgress = mLoading.findViewById(com.teldetor.mobilecard.R.id.progress);
                    mTvLoadingErrorMsg = (TextView) mLoading.findViewById(com.teldetor.mobilecard.R.id.error_msg);
                }
            }
        }
    }

    /**
     * Error state: the warn panel is hidden, and the loading panel is shown with its spinner
     * hidden and the message in its place.
     */
    protected void showError(String msg) {
        if (mWarnContent != null) {
            mWarn.setVisibility(View.GONE);

            mLoading.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(View.GONE);
            mTvLoadingErrorMsg.setVisibility(View.VISIBLE);
            mTvLoadingErrorMsg.setText(msg);
            mWarnContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The length of the returned array picks the branch. Two elements show an image and text, e.g.
     * {iconId, "No posts"}; one element shows the no-permission view; null or any other length
     * leaves the overlay unchanged.
     */
    protected void showResultEmpty() {
        if (mWarnContent != null) {
            Object[] objs = getResultEmptyTips();
            if (objs != null && objs.length == 2) {
                mWarn.setVisibility(View.VISIBLE);
                mIvWarnImage.setVisibility(View.VISIBLE);
                // The first element goes through its string form into Integer.parseInt, so it must
                // print as a decimal integer such as an Integer resource id; anything else throws
                // NumberFormatException.
                mIvWarnImage.setImageResource(Integer.parseInt("" + objs[0]));
                mTvWarnText.setVisibility(View.VISIBLE);
                mTvWarnText.setText("" + objs[1]);

                mLoading.setVisibility(View.GONE);
                mWarnContent.setVisibility(View.VISIBLE);
            }else if(objs != null && objs.length == 1){ //用户无权限查看
                mWarn.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mUserTypeNoData.setVisibility(View.VISIBLE);
                mWarnContent.setVisibility(View.VISIBLE);
            }
        }
    }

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
     * Hides the whole overlay container, whichever state was showing.
     */
    protected void showLoadingProgressDone() {
        if (mWarnContent != null) {
            mWarnContent.setVisibility(View.GONE);
        }
    }
    /**
     * Does something only when getNoPermissionTips returns non-blank text. The base version
     * returns null, so a subclass must override it for this to show anything.
     */
    protected void showNoPermission(){
        if (mWarnContent != null) {
            String text = getNoPermissionTips();
            if (StringUtil.isNotBlank(text)) {
                mWarn.setVisibility(View.VISIBLE);
                mTvWarnText.setText(text);
                mTvWarnText.setVisibility(View.VISIBLE);
                mIvWarnImage.setImageResource(com.teldetor.mobilecard.R.drawable.circle_no_permission);
                mIvWarnImage.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                mWarnContent.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 获取无权限提示
     */
    protected String getNoPermissionTips() {
        return  null;
    }
    
    /**
     * 获取社群查询空结果提示
     * @return 如果要显示一个缺省图和提示，请返回长度为2的数组，第一个值为图片资源ID，第二个值为提示文字；否则，返回null。
     */
        protected Object[] getResultEmptyTips() {
            // With null, showResultEmpty has no effect. A one-element array, which the note above
            // does not cover, selects the no-permission view instead.
            return  null;
        }
    
    /** 显示无权限对话框 */
    protected void showNoPermissionDialog(){
        // The dialog is built once and reused on later calls.
        if(mNoPermissionDialog == null){
            // The first button has no listener. The second dismisses the dialog and starts the
            // join flow with the host's model, followerId and callback, which needs mParent to be
            // set.
            mNoPermissionDialog = new ConfirmDialog(getActivity()).setTitle("\u52a0\u5165\u793e\u7fa4\u624d\u80fd\u8fdb\u884c\u64cd\u4f5c\uff0c\u73b0\u5728\u52a0\u5165\uff1f")
            .setTwoButtonListener("\u6682\u4e0d",null,"\u786e\u5b9a",new ConfirmDialog.OnConfirmDialogClickListener(){
                @Override
                public void onClick(ConfirmDialog dialog, View v){
                    dialog.dismiss();
                    GroupJoinHelper gjh = new GroupJoinHelper(getActivity());
                    GroupJoinHelper.GroupBundle bg = gjh.getGroupBundle(mParent.model,mParent.followerId);
                    gjh.doSort(bg);
                    gjh.setCallback(mParent.callback);
                }
            });
        }
        mNoPermissionDialog.show();
    }
    /** 获取Scroll监听器 */    
    protected AbsListView.OnScrollListener getOnScrollListener() {
        // Returns a new listener on every call; overriding this to return null turns scroll
        // reporting off.
        return new StickyScrollListener();
    }
    /**获取占位布局下标*/
    protected int getPlaceholderHeaderIndex() {
        return 0;
    }
    /**获取ListView*/
    protected abstract ListView getListView();
    
    public void setScrollCallBack(ScrollCallBack scrollCallBack){
        this.scrollCallBack = scrollCallBack;
        
    }
    
    /**将selection至顶*/
    public void setDefaultSelection() {
        // Position 0 is the first header, which is the spacer unless the subclass added headers of
        // its own.
        if (getListView() != null) {
            getListView().setSelection(0);
        }
    } 
    /**
     * Turns the spacer's position into a scroll offset for the registered ScrollCallBack.
     */
    public class StickyScrollListener implements AbsListView.OnScrollListener {

        protected StickyScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            
            //初始化且当前可见Fragment位置为其Index值才滑动事件才生效
            if(mParent != null && (mIndex < 0 || mParent.getCurrentItem() == mIndex)){
                // getChildAt indexes visible children only, so once the spacer has scrolled off,
                // no child matches and nothing is reported. For example, a 300 px spacer scrolled
                // 120 px has top -120, and onScrollChanged receives 120.
                for(int i = 0;i<mListView.getHeaderViewsCount();i++){
                    View firstView = mListView.getChildAt(i);
                    if (firstView != null && firstView.getId() == HEADER_ID) {
                        if (scrollCallBack != null) {
                            scrollCallBack.onScrollChanged(-firstView.getTop());
                        }
                        // Stops at the first spacer found, so each scroll event reports at most
                        // once.
                        return;
                    }
                }
            }
            
        }
        
    }
    
    /** 
     * 当群内数据加载完毕后调用此方法。
     */
    public void onGroupDataLoaded(){
        
    }
    
    /**
     * Receives the number of pixels the spacer has scrolled upward.
     */
    public static interface ScrollCallBack{
        public abstract void onScrollChanged(int scrollY);
    }
    /**
     * 获取社群Fragment的位序。给调用者提供方法。
     * @return 返回该Fragment在GroupDetail viewPager中的位置序号
     */
    public int getIndex(){
        // Falls back to the arguments while mIndex is still -1, e.g. when called before onCreate
        // has run.
        return mIndex == -1 ? getArguments().getInt("index",-1) : mIndex;
    }
    
}
