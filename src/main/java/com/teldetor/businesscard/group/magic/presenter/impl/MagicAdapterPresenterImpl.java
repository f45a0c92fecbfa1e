/*
 * Drives the delete and edit actions for magic activities. Each action shows progress, calls the
 * provider, and hides progress when the reply arrives. On success the view gets a delete notice or
 * the loaded bean for editing. On error only the progress is hidden, and the view gets nothing
 * else.
 */
package com.teldetor.businesscard.group.magic.presenter.impl;

import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.businesscard.group.magic.presenter.MagicAdapterPresenter;
import com.teldetor.businesscard.group.magic.provider.impl.MagicAdapterProviderImpl;
import com.teldetor.businesscard.group.magic.view.MagicAdapterView;

public class MagicAdapterPresenterImpl extends MagicAdapterPresenter{

    private MagicAdapterView  mView;
    /**
     * Each presenter builds its own provider rather than receiving one.
     */
    private MagicAdapterProviderImpl  mProvider;

    public MagicAdapterPresenterImpl(MagicAdapterView  view){

        this.mView=view;
        this.mProvider=new MagicAdapterProviderImpl();
    }
    @Override
    public void reqDelectMagic(String groupId, String userId, String actid) {

        mView.showProgress();
        mProvider.reqDelect(groupId, userId, actid, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                mView.hideProgress();
                mView.deleteMagic();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // No error code or message reaches the view; the progress indicator simply goes
                // away.
                mView.hideProgress();

            }
        });

    }

    @Override
    public void editMagic(String groupId, String actid) {

        mView.showProgress();
        // The callback is typed to MagicBean, so the detail reply arrives as a bean ready for the
        // view's editMagic.
        mProvider.reqEdit(groupId, actid, new CallbackAdapter<MagicBean>() {
            @Override
            public void onSuccess(MagicBean data) {
                super.onSuccess(data);

                mView.hideProgress();
                mView.editMagic(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);

                mView.hideProgress();


            }
        });
    }
}
