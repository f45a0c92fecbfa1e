/*
 * Loads the ads for a list header through a presenter and lets a helper draw them into the header
 * view it was given. The module itself is the presenter's view, so results arrive in onSuccess or
 * onDataEmpty, and lifecycle resume and pause are passed on to the helper.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.teldetor.businesscard.ad.entity.AdEntity;
import com.teldetor.businesscard.home_v2.contract.HomeAdContract;
import com.teldetor.businesscard.home_v2.contract.presenter.HomeAdPresenter;
import com.teldetor.businesscard.home_v2.util.HomeAdHelper;
import com.teldetor.zm.component.UiModule;

import java.util.List;

/**
 * 首页推荐列表头部的广告轮播：按分类请求广告，由 HomeAdHelper 显示并自动翻页
 */
public class HomeAdModule extends UiModule implements HomeAdContract.View {

    private ViewGroup mLayoutHeader;
    private HomeAdContract.Presenter mAdPresenter;
    private HomeAdHelper mAdHelper;

    public HomeAdModule(LifecycleOwner owner, ViewGroup layoutHeader) {
        super(owner);
        mLayoutHeader = layoutHeader;
        mAdHelper = new HomeAdHelper();
        mAdPresenter = new HomeAdPresenter(owner);
        // Binding here, before either request method can be called, routes each answer of the
        // presenter back to this module.
        mAdPresenter.bindView(this);
    }

    /**
     * 请求某一分类的广告
     */
    public void requestById(long typeId) {
        mAdPresenter.requestById(typeId);
    }

    /**
     * 请求关注页的广告
     */
    public void requestAttention() {
        mAdPresenter.requestAttention();
    }

    @Override
    public void onSuccess(List<AdEntity> adEntities) {
        mAdHelper.bindData(mLayoutHeader, adEntities);
    }

    @Override
    public void onDataEmpty() {
        // No data is handed on as null rather than as an empty list; the helper decides what the
        // header shows then.
        mAdHelper.bindData(mLayoutHeader, null);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        mAdHelper.onResume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        mAdHelper.onPause();
    }
}
