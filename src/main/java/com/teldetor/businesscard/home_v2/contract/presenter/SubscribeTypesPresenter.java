/*
 * Loads the full list of types through LiveRecommendService and saves the user's chosen subset
 * back to it, reporting results to a SubscribeTypesContract.View. requestData hands the loaded
 * list to the base class's ObjectDataObserver. save turns the chosen beans into one
 * comma-separated id string. checkChanged lets the view decide whether the selection differs from
 * what was loaded. Both requests go through autoDispose(), which ties them to the owner.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.home_v2.contract.SubscribeTypesContract;
import com.teldetor.businesscard.live.recommend.provider.service.LiveRecommendService;
import com.teldetor.common.AppConfig;
import com.teldetor.contract.presenter.ObjectDataPresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.DialogObserver;
import com.teldetor.http.result.Result;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.ListUtil;

import java.util.List;

public class SubscribeTypesPresenter extends ObjectDataPresenter<List<TypeBean>, SubscribeTypesContract.View> implements SubscribeTypesContract.Presenter {

	private LiveRecommendService mService;

	public SubscribeTypesPresenter(LifecycleOwner owner) {
		super(owner);
		mService = Requester.get().create(LiveRecommendService.class);
	}

	@Override
	public void requestData() {
		mService.allTypes(1,1).as(autoDispose()).subscribe(new ObjectDataObserver());
	}

	@Override
	public void save(List<TypeBean> data) {
		// An empty or missing selection is refused with a toast and no request is sent, so at
		// least one type must stay chosen.
		if (ListUtil.isEmpty(data)) {
			getView().toast(AppConfig.getContext().getString(R.string.home_recommend_type_manager_at_least_check_one));
			return;
		}
		// Each id is prefixed with a comma and the leading comma is removed afterwards: ids 3 and
		// 7 give ",3,7", then "3,7".
		StringBuilder builder = new StringBuilder();
		for (TypeBean bean : data) {
			builder.append(",").append(bean.id);
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(0);
		}
		mService.saveSubscribeTypes(builder.toString()).as(autoDispose()).subscribe(new DialogObserver<Result>(getView()) {
			@Override
			public void onSuccess(Result result) {
				// The view receives the same list that was sent, and only after the server call
				// succeeds; a success toast follows.
				SubscribeTypesPresenter.this.getView().onSaved(data);
				SubscribeTypesPresenter.this.getView().toast("保存成功");
			}
		});
	}

	@Override
	public boolean checkChanged(List<TypeBean> oldList, List<TypeBean> newList) {
		// Sizes come from ListUtil.getSize, so two empty or null lists count as unchanged and the
		// loops are skipped.
		int oldSize = ListUtil.getSize(oldList), newSize = ListUtil.getSize(newList);
		if (oldSize == 0 && newSize == 0) {
			return false;
		}
		if (oldSize != newSize) {
			return true;
		}
		// With equal sizes, every old bean must find a new bean that is the same object or has the
		// same id (compared with ==), and order is ignored. Old ids [1,2] against new [2,1] return
		// false; against [1,3] they return true because 2 is not found. Only old-in-new is
		// checked, so old [1,1] against new [1,2] returns false.
		for (TypeBean oldBean : oldList) {
			boolean exist = false;
			for (TypeBean newBean : newList) {
				if (oldBean == newBean || oldBean.id == newBean.id) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				return true;
			}
		}
		return false;
	}

}
