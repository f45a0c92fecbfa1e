/*
 * Sends each group settings action to the group provider as a request bound to the view, then
 * reports the outcome to the view. Each method except editGroupName adds its own failure handler
 * that shows the server message as a toast; editGroupName relies on ToastObserver alone. Arguments
 * reach the provider in the order received, and each success callback runs after the base
 * observer's own onSuccess.
 */
package com.teldetor.businesscard.group.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.presenter.GroupSettingPresenter;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.view.GroupSettingView;
import com.teldetor.businesscard.group.vip.bean.VipBean;

import java.util.List;

public class GroupSettingPresenterImpl extends BasePresenterImpl<GroupSettingView> implements GroupSettingPresenter{
    private GroupProviderImpl mGroupProvider=new GroupProviderImpl();

    @Override
    public void abolishGroup(String groupId) {
        mGroupProvider.abolishGroup(groupId)
                .bind(getView())
                .subscribe(new ResponseObserver<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        super.onSuccess(result);
                        getView().abolishGroup();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    @Override
    public void getVipTypes(String groupId, int salesType) {
        mGroupProvider.getVipTypes(groupId,salesType)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<List<VipBean>>>() {
                    @Override
                    public void onSuccess(Result<List<VipBean>> result) {
                        super.onSuccess(result);
                        // The VIP list is passed on without checks.
                        getView().getVipTypes(result.data);
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtil.showMessage(msg);
                    }
                });
    }


    @Override
    public void quitGroup(String groupId) {
        mGroupProvider.quitGroup(groupId)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<Void>>() {
                    @Override
                    public void onSuccess(Result<Void> voidResult) {
                        super.onSuccess(voidResult);
                        // The view gets no data back, only the signal that leaving succeeded.
                        getView().quitGroup();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtil.showMessage(msg);
                    }
                });

    }

    @Override
    public void setCardOrMsg(String automatic, String groupId, int type) {
        // The three arguments reach the provider in this same order.
        mGroupProvider.setCardOrMsg(automatic,groupId,type)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<Void>>() {
                    @Override
                    public void onSuccess(Result<Void> voidResult) {
                        super.onSuccess(voidResult);
                        // type is echoed back on both outcomes so the view can match the reply to
                        // its setting.
                        getView().setCardOrMsgSuccess(type);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The view hears about the failure for this type first, then the message
                        // is toasted.
                        getView().setCardOrMsgFailure(type);
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    @Override
    public void editGroupName(String groupId, String name, int type, final String newName) {
        // All four values go to the provider unchanged; failures are left to ToastObserver.
        mGroupProvider.editGroupName(groupId,name,type,newName)
                .bind(getView())
                .subscribe(new ToastObserver<Result<Void>>() {
                    @Override
                    public void onSuccess(Result<Void> result) {
                        super.onSuccess(result);
                        getView().editGroupName();
                    }
                });

    }
}
