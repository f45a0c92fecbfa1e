/*
 * Drives joining a group from an Activity. A caller builds a GroupBundle from a CircleBean with
 * getGroupBundle(), registers a Callback, then calls doSort(), which either opens the VIP purchase
 * page at once or asks the join-limit endpoint whether the user may join. On code 0, joinGroup()
 * picks a path from the bundle: VIP page, apply or passphrase screen, paid-join screen, or a
 * direct PUT that adds the member. Other codes show a toast or, for 16051, a dialog offering to
 * leave a group or buy joining rights. The static methods offer the limit check and the success
 * dialogs without an instance.
 */
package com.teldetor.businesscard.group.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.ui.CircleApplyActivity;
import com.teldetor.businesscard.group.ui.GroupExit;
import com.teldetor.businesscard.group.ui.GroupPay;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 群加入辅助类
 */

public class GroupJoinHelper {

    public static final String JOIN_SUCCESS_TITLE   = "加群成功";
    public static final String JOIN_SUCCESS_MSG     = "直播时会收到提醒，即时观看直播，还能与主播和群友互动聊天";
    public static final String PREVIEW_PAY_SUCCESS_TITLE   = "抢购预约成功！";
    public static final String PREVIEW_PAY_SUCCESS_MSG     = "直播时会收到提醒，即时观看直播";

    /**
     * Guards that make a second request ignored while one is in flight: isLimetLoading for the
     * limit check, isLoading for the direct join. Each is cleared in its own request's onComplete.
     */
    private boolean isLoading = false;
    private boolean isLimetLoading = false;
    private Activity mCon;
    private Callback mCallback;
    /**
     * The current attempt, set by doSort() and read by the network callbacks and joinGroup(), so
     * doSort() must run before either.
     */
    private GroupBundle mGb;

    public GroupJoinHelper(Activity activity) {
        mCon = activity;
    }

    /**
     * Defaults type to 1, so this bundle never takes the VIP shortcuts that doSort() and
     * joinGroup() reserve for type 0.
     */
    public GroupBundle getGroupBundle(CircleBean mCircleBean, String followerId) {
        return getGroupBundle(mCircleBean, 1, followerId);
    }

    /**
     * Copies the bean's fields into a new bundle and keeps the bean itself, which joinGroup()
     * hands to the apply and passphrase screens.
     */
    public GroupBundle getGroupBundle(CircleBean mCircleBean, int type, String followerId) {
        GroupBundle gb = new GroupBundle();
        gb.tId       = mCircleBean.tid;
        gb.groupId   = mCircleBean.id;
        gb.userType  = mCircleBean.userType;
        gb.liveId    = mCircleBean.liveId;
        gb.liveTitle = mCircleBean.liveTitle;
        gb.liveAuth  = mCircleBean.liveAuth;
        gb.liveState = mCircleBean.liveState;
        gb.permission =mCircleBean.permission;
        gb.joinMoney =mCircleBean.joinMoney;
        gb.joinMemo =mCircleBean.joinMemo;
        gb.name =mCircleBean.name;
        gb.vipUrl =mCircleBean.vipUrl;
        gb.mCircleBean =mCircleBean;
        gb.type=type;
        gb.vip=mCircleBean.vip;
        gb.followerId=followerId;


        return gb;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void doSort(GroupBundle gb) {
        mGb = gb;

        // && binds before ||, so with type 0 this reads (liveAuth 16 and userType 2) or liveAuth
        // 20. For example, type 0, liveAuth 20, userType 3 opens the VIP page with no limit check,
        // while any type other than 0 always goes through the limit check.
        if(gb.type==0&&(gb.liveAuth==16&&gb.userType==2||gb.liveAuth==20)){
            groupVIP(mCon,mGb.vipUrl,mGb.liveId,mGb.type,mGb.groupId);
        }else{
            doJoinLimit();
        }

    }

    //会员类，是否可以购买
    private void groupVIP(Context mContext ,String  vipUrl,int liveId,int jointype,String tId ){

        // Picks URL and pay type: jointype 0 with liveId 7 gives vipUrl + "&liveId=7" and type 14;
        // jointype 0 with liveId 0 gives the plain vipUrl and type 14; any other jointype, or
        // jointype 0 with a negative liveId, gives the plain vipUrl and type 12. Every caller
        // passes the group id as tId.
        String url = "";
        int type = 14;
        if(jointype==0&&liveId>0){
            url = vipUrl + "&liveId=" + liveId;
        }else if(jointype==0&&liveId==0){
            url=vipUrl;
        } else {
            url=vipUrl;
            type = 12;
        }


        // The web screen receives the URL, a share flag and the pay type; the pay value is a JSON
        // object holding the group id under extra_circle_id.
        Intent intent = new Intent(mContext, OutWeb.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("isshowshare", true);
        intent.putExtra("extras_pay_type", type);


        JSONObject tObj = new JSONObject();
        tObj.put("extra_circle_id", tId);
        intent.putExtra("extras_pay_value", tObj.toJSONString());

        mContext.startActivity(intent);


    }

    //会员类，是否可以购买
    public static void groupVIP(Context mContext ,String  vipUrl,int liveId,String tId ){

        String url = "";

        // Unlike the instance version, this always appends the live id, even 0, and always sends
        // pay type 11.
        url = vipUrl + "&liveId=" + liveId;



        Intent intent = new Intent(mContext, OutWeb.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("isshowshare", true);
        intent.putExtra("extras_pay_type", 11);


        JSONObject tObj = new JSONObject();
        tObj.put("extra_circle_id", tId);
        intent.putExtra("extras_pay_value", tObj.toJSONString());

        mContext.startActivity(intent);


    }

    /**
     * 静态方法判断用户是否可以加群
     * @param groupId   加入的群id
     */
    public static void doJoinLimit(Activity con, final String groupId, final Callback callback) {
        // The loading dialog is dismissed in onComplete, which runs after either outcome.
        final LoadingDialog dialog = new LoadingDialog(con);
        dialog.show("请稍后...");

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserUtil.getId());
        map.put("circleId", groupId);
        // req is filled by the network call before onGetSucc runs; its code and message decide the
        // branch taken.
        final ReqResult req =new ReqResult();
        NetAsynTask.connectByGet("https://m.cardapp.example/api/zm/w/circle/join-limit/", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.code == 0) {
                    // Only code 0 reaches the callback, and it receives the raw code rather than a
                    // CallbackBundle.
                    if (callback != null) {
                        callback.execute(req.code);
                    }
                }else if (req.code == 16051) {
                    // Passes an empty follower id, so the purchase URL built in the dialog carries
                    // an empty follower field.
                    showGroupLimitDialog(con, req.message, groupId, "");
                }else if (req.code == 16022) {   //已加入不能再加入
                    ToastUtil.showMessage(req.message);
                }else {
                    ToastUtil.showMessage(req.message);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dialog.dismiss();
            }
        }, req);



    }



    /**
     * 实例方法判断用户是否可以加群
     */
    private void doJoinLimit() {
        // Returns at once while a check is running; the flag is reset in onComplete whether the
        // request succeeds or fails.
        if (isLimetLoading) return;
        isLimetLoading = true;
        final LoadingDialog dialog = new LoadingDialog(mCon);
        dialog.show("请稍后...");

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserUtil.getId());
        map.put("circleId", mGb.groupId);

        final ReqResult req =new ReqResult();
        NetAsynTask.connectByGet("https://m.cardapp.example/api/zm/w/circle/join-limit/", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.code == 0) {
                    // The same loading dialog is handed on so the direct-join path can dismiss it
                    // as well.
                    joinGroup(dialog);
                } else if (req.code == 16051) {
                    showGroupLimitDialog(mCon, req.message, mGb.groupId ,mGb.followerId);
                } else if (req.code == 16022) {   //已加入不能再加入
                    ToastUtil.showMessage(req.message);
                } else {
                    ToastUtil.showMessage(req.message);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                isLimetLoading = false;
                dialog.dismiss();
            }
        }, req);
    }

    private void joinGroup(LoadingDialog dialog) {
        // Checked before permission, so with type 0 a bundle with liveAuth 16 and userType 3 opens
        // the VIP page whatever its permission is.
        if(mGb.liveAuth==16&&(mGb.userType==3)&&mGb.type==0) {
            groupVIP(mCon,mGb.vipUrl,mGb.liveId,mGb.type,mGb.groupId );
        }else if (mGb.permission == 2) {// 需要申请
            Intent intent = new Intent(mCon, CircleApplyActivity.class);
            intent.putExtra("model", mGb.mCircleBean);
            intent.putExtra("biaoshi", "shenqing");
            intent.putExtra("extra_type",mGb.type);
            // Request codes 105, 104 and 106 let the Activity's onActivityResult tell the apply,
            // passphrase and paid-join screens apart.
            mCon.startActivityForResult(intent, 105);
        } else if (mGb.permission == 1) {// 需要填写 暗号
            Intent intent = new Intent(mCon, CircleApplyActivity.class);
            intent.putExtra("model", mGb.mCircleBean);
            intent.putExtra("biaoshi", "anhao");
            intent.putExtra("extra_type",mGb.type);
            mCon.startActivityForResult(intent, 104);
        } else if (mGb.permission == 0) { // 任何人都可以
                // Only this branch makes a further request; the others start screens.
                doJoinGroupAnyone(dialog);
        } else if (mGb.permission == 4) {
            // 付费入群
            final Intent intent = new Intent(mCon, GroupPay.class);
            intent.putExtra(GroupPay.MONEY, mGb.joinMoney);
            intent.putExtra("extra_string", mGb.joinMemo);
            intent.putExtra("groupName", mGb.name);
            intent.putExtra("extra_id", mGb.groupId);
            intent.putExtra("extra_follower", mGb.followerId);
            mCon.startActivityForResult(intent,106);
        }else if(mGb.permission==8&&(mGb.userType==3) ){

                    // For userType 3 the live id is forced to 0, so with type 0 the plain vipUrl
                    // opens with pay type 14; other user types pass the real live id. A permission
                    // value matching none of these branches does nothing.
                    groupVIP(mCon,mGb.vipUrl,0,mGb.type,mGb.groupId );

        }else if(mGb.permission==8&&(mGb.userType!=3) ){
            groupVIP(mCon,mGb.vipUrl,mGb.liveId,mGb.type,mGb.groupId );
        }

    }

    private void doJoinGroupAnyone(final LoadingDialog dialog) {
        // Ignores repeat calls until onComplete clears the flag.
        if (isLoading) return;
        isLoading = true;
        // 不需要什么条件 直接加入群
        Map<String, String> maps = new HashMap<>();
        maps.put("circleId", mGb.groupId);
        maps.put("type", "13");
        final ReqResult req =new ReqResult();
        // Adds the current user as a member with a PUT carrying the group id and the fixed type
        // "13".
        NetAsynTask.connectByPut(Constant.url_base_api_w + "circle/member", maps, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // On success nothing further happens unless a Callback was set; with one, a type 0
                // attempt also shows the join success dialog, and the callback receives a
                // CallbackBundle with code 0 and the bundle's type.
                if (req.code == 0) {
                    if(mCallback!=null){
                        if(mGb.type==0){
                            showJoinSuccess(mCon);
                        }
                        GroupJoinHelper.CallbackBundle cb =new GroupJoinHelper.CallbackBundle();
                        cb.code=0;
                        cb.type= mGb.type;
                        mCallback.execute(cb);
                    }
                } else {
                    ToastUtil.showMessage(req.message);
                }
            }

            @Override
            public void onComplete() {
                // Clears the guard and dismisses the dialog when one was passed; joinGroup()
                // always passes the one from doJoinLimit().
                isLoading = false;
                if(dialog!=null){
                    dialog.dismiss();
                }

            }
        }, req);
    }

    /**
     * 加群受限时弹窗：可去退群，或购买加群资格
     * @param con
     * @param dialogTitle 弹窗内容提示
     * @param groupId  群id
     * @param followerId 集客员id
     */
    private static void showGroupLimitDialog(final Activity con, String dialogTitle, final String groupId, final String followerId) {
        // Read before the dialog shows so the listener can pass it as the exit screen's title.
        final String title = con.getString(R.string.my_groups);
        ConfirmDialog cd = new ConfirmDialog(con);
        cd.setTitle(dialogTitle);
        cd.setTwoButtonListener("去退群", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, View view) {
                confirmDialog.dismiss();
                // The exit screen receives the current user's id and a fixed biaoshi of "2".
                Intent intent = new Intent(con, GroupExit.class);
                intent.putExtra("biaoshi", "2");
                intent.putExtra("id", UserUtil.getId());
                intent.putExtra("title", title);
                con.startActivity(intent);
            }
        }, "购买加群资格", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, View view) {
                confirmDialog.dismiss();

                // A blank follower id becomes "", so the formatted URL never holds null for that
                // argument.
                String followerGroupId = StringUtil.isNotBlank(followerId) ? followerId : "";

                // Fills the string resource's format arguments in order (user id, group id, "1",
                // follower id) and prefixes the base URL; the page opens with sharing off and pay
                // type 13.
                String url = Constant.url_base + App.app.getString(R.string.group_qualified,
                        UserUtil.getId(), groupId, "1", followerGroupId);

                Intent intent = new Intent(con, OutWeb.class);
                intent.putExtra("extra_url", url);
                intent.putExtra("isshowshare", false);
                intent.putExtra("extras_pay_type", 13);


                JSONObject tObj = new JSONObject();


                tObj.put("extra_circle_id", groupId);
                intent.putExtra("extras_pay_value", tObj.toJSONString());

                con.startActivity(intent);
            }
        });
        cd.show();
    }

    /**
     * 显示加群成功弹窗
     */
    public static void showJoinSuccess(Activity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(JOIN_SUCCESS_TITLE);
        dialog.setMessage(JOIN_SUCCESS_MSG);
        dialog.setSingleButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示直播预告底部弹框付费成功显示弹框
     */
    public static void showPreviewPaySuccess(Activity activity){
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(PREVIEW_PAY_SUCCESS_TITLE);
        dialog.setMessage(PREVIEW_PAY_SUCCESS_MSG);
        dialog.setSingleButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 显示购买VIP成功弹框
     */
    public static ConfirmDialog showBuyVIPSuccess(Activity activity, String name){
        // A blank name drops the quoted part, so the text runs straight from the opening phrase to
        // "VIP会员"; a non-blank name is wrapped in double quotes.
        String title = "恭喜您成为" + (StringUtil.isNotBlank(name) ? "\"" + name + "\"" : "") +
                "VIP会员，直播时会收到提醒，即时观看直播，还能与主播和群友互动聊天";

        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(title);
        dialog.setSingleButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returns the shown dialog so the caller can keep or dismiss it.
        return dialog;
    }





    /**
     * An inner, non-static class, so it can only be created through a GroupJoinHelper instance, as
     * getGroupBundle() does; its private fields are read and written only by the outer class.
     */
    public class GroupBundle {

        private int tId;
        private String groupId;
        private int userType;
        private int liveId;
        private String liveTitle;
        private int liveAuth;
        private int liveState;
        private int permission;
        private double joinMoney;
        private String joinMemo;
        private String name;
        private String vipUrl;
        private CircleBean mCircleBean;
        /**
         * Defaults to 1, a value that skips the VIP shortcuts in doSort() and joinGroup().
         */
        private int type = 1;
        private int vip;
        private String followerId;
    }


    /**
     * Passed to the Callback after a direct join; code is 0 on success and type echoes the
     * bundle's type.
     */
    public class CallbackBundle {
        public int type;
        public int code;
    }

}
