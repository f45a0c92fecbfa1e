package com.teldetor.businesscard.common.ui;

import com.teldetor.businesscard.base.ui.BaseFragment;

/**
 * 懒加载Fragment：第一次对用户可见时调用 {@link #requestData()}。
 * <p>
 * Visible means resumed, not hidden and, inside a ViewPager, the current page. The first load
 * happens once per view; a new view loads again.
 */
public class LazyFragment extends BaseFragment {

    private boolean mLoaded = false;
    private boolean mForceRequest = true;

    /**
     * false: the first visible moment does not load by itself.
     */
    public void setForceRequest(boolean forceRequest) {
        mForceRequest = forceRequest;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoaded = false;
    }

    private void tryLoad() {
        if (mForceRequest && !mLoaded && isResumed() && getView() != null && getUserVisibleHint() && !isHidden()) {
            mLoaded = true;
            requestData();
        }
    }
}
