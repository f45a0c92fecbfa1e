/*
 * Drives a live detail screen through three providers for live, group and shop data. Each request
 * is bound to the current view, and its observer forwards the result to a matching LiveDetailView
 * callback. Starting a stream takes two requests: first the account state for the live type is
 * fetched and checked by LiveAccountStateUtil. Only if that check passes is liveControl called,
 * and its returned string reaches the view along with the control value. The view is cast to
 * Activity for the checks, so it must be an Activity.
 */
package com.teldetor.businesscard.live.main.presenter.impl;

import android.app.Activity;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.group.main.bean.LiveAccountStateBean;
import com.teldetor.businesscard.group.main.utils.LiveAccountStateUtil;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.provider.ShopProvider;
import com.teldetor.businesscard.group.shop.provider.impl.ShopProviderImpl;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.presenter.LiveDetailPresenter;
import com.teldetor.businesscard.live.main.ui.view.LiveDetailView;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;

public class LiveDetailPresenterImpl extends BasePresenterImpl<LiveDetailView> implements LiveDetailPresenter {
	private LiveProvider mLiveProvider = new LiveProviderImpl();
	private GroupProvider mGroupProvider = new GroupProviderImpl();
	private ShopProvider mShopProvider = new ShopProviderImpl();

	@Override
	public void requestData(String groupId, int liveId) {
		mLiveProvider.getLiveDetail(groupId, liveId).bind(getView()).subscribe(new ResponseObserver<Result<LiveBean>>() {
			@Override
			public void onSuccess(Result<LiveBean> live) {
				super.onSuccess(live);
				// This runs after the base observer's own success handling and passes live.data on
				// unchecked.
				getView().onRequestLiveSuccess(live.data);
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				// Failures reach the view with the server code and message, after the base
				// observer's own handling.
				getView().onRequestLiveFailure(code, msg);
			}
		});
	}

	@Override
	public void requestInvite(String groupId, int liveId) {
		mGroupProvider.getEnableShowSfCard("1", groupId, String.valueOf(liveId), null).bind(getView()).subscribe(new ResponseObserver<MapResult>() {
			@Override
			public void onSuccess(MapResult response) {
				super.onSuccess(response);
				boolean showSfCard = response.getBoolean("isDisplay");
				String sfCardTips = response.getString("content");
				String sfCardUrl = response.getString("redirectUrl");
				// The three map values go straight to the view, which decides whether and how to
				// show the card.
				getView().onRequestInvite(showSfCard, sfCardTips, sfCardUrl);
			}
		});
	}

	@Override
	public void startStreaming(final String groupId, final String groupCode, final int role, final int liveId, final int liveType, final int control) {
		mGroupProvider.getLiveAccountState(groupId, liveType, "2").bind(getView()).subscribe(new DialogObserver<Result<LiveAccountStateBean>>(getView()) {
			@Override
			public void onSuccess(Result<LiveAccountStateBean> response) {
				// A response without data ends the flow quietly: no check runs and streaming does
				// not start.
				if (response.data == null) return;
				// Only types 2 and 1 are handled: 2 runs the audio check, and 1 runs the video
				// check, which also needs groupCode; any other liveType does nothing.
				if (liveType == 2) {
					if (LiveAccountStateUtil.checkAudio((Activity) getView(), response.data, groupId, role)) {
						control(groupId, liveId, control);
					}
				} else if (liveType == 1) {
					if (LiveAccountStateUtil.checkVideo((Activity) getView(), response.data, groupId, groupCode, role)) {
						control(groupId, liveId, control);
					}
				}
			}
		});
	}

	private void control(String groupId, int liveId, final int control) {
		mLiveProvider.liveControl(groupId, liveId, control).bind(getView()).subscribe(new DialogObserver<Result<String>>(getView()) {
			@Override
			public void onSuccess(Result<String> response) {
				// The control value is passed back with the returned string so the view knows
				// which control request produced it.
				getView().startStreaming(control, response.data);
			}
		});
	}

	@Override
	public void requestBanner(String productId) {
		mShopProvider.getProduct(productId, null).bind(getView()).subscribe(new ResponseObserver<Result<ShopBean>>() {
			@Override
			public void onSuccess(Result<ShopBean> response) {
				// Null product data leaves the banner as it is instead of calling the view with
				// null.
				if (response.data == null) return;
				getView().onRequestBanner(response.data);
			}
		});
	}
}
