/*
 * Saves a magic activity by showing progress, sending the bean through the provider, and hiding
 * progress when the reply comes. Only success calls onRequestComplete, so the view can treat that
 * call as a finished save. Failure just hides the progress.
 */
package com.teldetor.businesscard.group.magic.presenter.impl;

import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.businesscard.group.magic.presenter.MagicPresenter;
import com.teldetor.businesscard.group.magic.provider.MagicProvider;
import com.teldetor.businesscard.group.magic.provider.impl.MagicProviderImpl;
import com.teldetor.businesscard.group.magic.view.MagicView;

public class MagicPresenterImpl implements MagicPresenter {

	private MagicView magicView;

	private MagicProvider magicProvider;
	
	
	public MagicPresenterImpl(MagicView magicView){
		
		this.magicView = magicView;
		// The provider is fixed at construction and used for every save.
		this.magicProvider = new MagicProviderImpl();
	}

	@Override
	public void requestData(String userId,MagicBean  magicBean){
		
		this.magicView.showProgress();
		// The Void type means the save reply carries no data, only success or failure.
		this.magicProvider.requestData(userId,magicBean,new CallbackAdapter<Void>(){

			@Override
			public void onSuccess(Void data) {
				
				super.onSuccess(data);
				MagicPresenterImpl.this.magicView.hideProgress();
				MagicPresenterImpl.this.magicView.onRequestComplete();
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				
				super.onError(errorCode, errorMsg);
				MagicPresenterImpl.this.magicView.hideProgress();
			}
		});
	}

}
