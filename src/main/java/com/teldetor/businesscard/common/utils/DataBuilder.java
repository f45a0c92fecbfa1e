/*
 * Runs the data setup after login. start records the user id for crash reports, requests the
 * current user's card profile, and fires several SaveAppInfo and customer-service initialisations
 * that it does not wait on. Only the card-profile request gates completion: its onComplete calls
 * initComplete, which closes the optional loading dialog and then either runs the caller's
 * callback or opens the home screen. setLoadingDialog must be called before start for the dialog
 * message to be set.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.SaveAppInfo;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.contacts.detail.provider.req.RequestOtherCenter;
import com.teldetor.businesscard.home_v2.util.HomeNavigator;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class DataBuilder {

    private  Context mContext;
    private LoadingDialog mDialog;
    /**
     * Optional completion callback; when it is null, completion navigates to the home screen
     * instead.
     */
    private Callback<Object> mCallback;

    public DataBuilder(Context context) {
        mContext = context;
    }

    public DataBuilder setLoadingDialog(LoadingDialog loadingDialog) {
        this.mDialog = loadingDialog;
        return this;
    }

    public void start() {
        start(null);
    }

    public void start(Callback<Object> callback) {
        this.mCallback = callback;
        if (mDialog != null){
            mDialog.setMessage("数据初始化中");
        }
        BuglyUtils.setUserId(UserUtil.getId());
        getCardBasic();
        SaveAppInfo.getInstance().wakeUp();
        SaveAppInfo.getInstance().walletProfile();
        SaveAppInfo.getInstance().doAgent();
        SaveAppInfo.getInstance().getAgentBadge();
        CustomerServiceHelper.initQiYuUserInfo();
    }

    /**
     * Queries the card-basic endpoint for the current user's id with type "1". The response is
     * read from reqCardBasic, which is passed to connectByGet as its last argument.
     */
    private void getCardBasic() {
        Map<String, String> params = new HashMap<>();
        params.put("targetUserIds", UserUtil.getId());
        params.put("type", "1");
        final RequestOtherCenter reqCardBasic = new RequestOtherCenter();
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/card/basic/", params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // Copies the profile fields onto the stored user, creating a new UserBean when
                // none is stored yet, then saves the user and the auth state through UserUtil.
                UserProfileBean userProfileBean = reqCardBasic.model;
                UserBean userBean = null;
                if (UserUtil.getUser() == null) {
                    userBean = new UserBean();
                } else {
                    userBean = UserUtil.getUser();
                }

                userBean.userid = userProfileBean.id;
                userBean.name = userProfileBean.name;
                userBean.company = userProfileBean.company;
                userBean.zhiwei = userProfileBean.zhiWu;
                userBean.phone = userProfileBean.phoneNum;
                userBean.headimg = userProfileBean.imgUrl;
                userBean.province = userProfileBean.province;
                userBean.city = userProfileBean.city;
                userBean.username = userProfileBean.username;
                userBean.nickname = userProfileBean.nickname;
                UserUtil.setUser(userBean);
                UserUtil.setAuthState(userProfileBean.authState);
            }

            @Override
            public void onComplete() {
                // Completion is driven from here, so the dialog is dismissed and the navigation or
                // callback happens only after the card request ends.
                initComplete();
            }
        }, reqCardBasic);
    }

    private void initComplete() {
        if (mDialog != null) {
            // Dismissing is wrapped so that an exception from the dialog does not stop the
            // callback or navigation below.
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mCallback != null) {
            mCallback.execute(null);
        } else {
            HomeNavigator.startHome(mContext);
        }
    }


}
