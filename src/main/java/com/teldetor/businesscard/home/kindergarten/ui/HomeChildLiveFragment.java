package com.teldetor.businesscard.home.kindergarten.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.net.HttpClient;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqModelType;
import com.teldetor.businesscard.home.ui.listener.OnHomeEventListener;
import com.teldetor.businesscard.home.widget.HomeTabBar;
import com.teldetor.businesscard.im.recent.contract.ChatContract;
import com.teldetor.businesscard.im.recent.contract.presenter.ChatPresenter;
import com.teldetor.businesscard.live.provider.impl.LiveTypeDaoImpl;
import com.teldetor.businesscard.live.utils.LiveNetHelper;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.mobilecard.R;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeChildLiveFragment extends BaseFragment implements HomeChildLiveListener, ChatContract.View {
    private static final String HTTP_TAG = "HomeChildLiveFragment";
    private static final String TAG = ChildLiveAccountFragment.class.getSimpleName();
    private OnHomeEventListener mOnHomeEventListener;

    private LoadingView mLayoutLoading;
    private LiveTypeDaoImpl mLiveTypeDao;
    private ReqModelType mReq;
    public List<TypeBean> mDataType = new ArrayList<>();
    private BaseFragment mLiveFragment;

    CommonActionBar mActionBar;
    private BadgeView mBadge;
    private ChatContract.Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeEventListener) {
            mOnHomeEventListener = (OnHomeEventListener) context;
        }

        mPresenter = new ChatPresenter(this);
        mPresenter.bindView(this);

        mPresenter.withSystem(new String[]{"system_contact_group"});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_child_live, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mLayoutLoading = (LoadingView) v.findViewById(com.teldetor.library.zm.R.id.layout_loading);
        mActionBar = (CommonActionBar) v.findViewById(com.teldetor.base.R.id.action_bar);
        mActionBar.setOnClickListener(R.id.right_button, this);
        mBadge = (BadgeView) v.findViewById(com.teldetor.library.zm.R.id.badge);
        mBadge.setBadgeResId(R.drawable.badge_white);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLiveTypeDao = new LiveTypeDaoImpl();
        mReq = new ReqModelType(1);
        locHorData();
        mPresenter.loadData();
        mPresenter.registerObserver(true);
    }

    private void locHorData() {
        if (App.app == null || App.getAppLike().getDB() == null)
            return;

        List<TypeBean> list = mLiveTypeDao.findLiveTypes();
        if (list != null && list.size() > 0) {
            TypeBean bean = list.get(0);
            addFragment(bean.typeId, bean.type);
            mLayoutLoading.hide();
            return;
        }

        reqLiveType();
    }

    private void reqLiveType() {
        mLayoutLoading.showLoading();
        LiveNetHelper.doLiveType("", "3", "1", new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                if (mDataType == null)
                    mDataType = new ArrayList<>();

                if (mReq.mData != null && mReq.mData.size() > 0) {
                    Collections.reverse(mDataType);
                    TypeBean bean = mReq.mData.get(0);
                    addFragment(bean.typeId, bean.type);
                }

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

    private void addFragment(long typeId, int type) {
        mLiveFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(TAG);
        if (mLiveFragment == null) {
            mLiveFragment = ChildLiveAccountFragment.newInstance(typeId, type);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.content, mLiveFragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        if (mLiveFragment != null)
            mLiveFragment.requestData();
    }

    @Override
    public void setActionBarTitle(String text) {
        mActionBar.setTitle(text);
    }

    @Override
    public void onDataChanged(List<RecentContact> recents, int column) {
        showBadge(column);
    }

    private void showBadge(int column) {
        if (column > 0) {
            mBadge.show();
            if (mOnHomeEventListener != null) {
                mOnHomeEventListener.showBadge(HomeTabBar.TAB_POSITION_LIVE, column);
            }
        } else {
            mBadge.hide();
            if (mOnHomeEventListener != null) {
                mOnHomeEventListener.hideBadge(HomeTabBar.TAB_POSITION_LIVE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.teldetor.library.zm.R.id.layout_loading) {
            reqLiveType();
        } else if (id == R.id.right_button) {
            ChildSessionListActivity.start(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpClient.cancelByTag(HTTP_TAG);
    }


}
