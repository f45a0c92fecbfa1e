/*
 * Joins a group on behalf of the current user. checkLimit first asks the server whether the user
 * may join another group, under a loading dialog. Only when that succeeds does joinGroup dispatch
 * on profile.joinMethod. Depending on the method, the user joins directly, opens an invite-code or
 * application screen, opens the payment screen, or opens a VIP web page. The failure code 16051
 * instead shows a dialog offering to leave a group or to buy a joining qualification. The Activity
 * passed in is also cast to BaseView, so it must implement that interface.
 */
package com.teldetor.businesscard.group.main.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.ui.CircleApplyActivity;
import com.teldetor.businesscard.group.ui.GroupExit;
import com.teldetor.businesscard.group.ui.GroupPay;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

public class JoinGroupHelper {

    /**
     * Used to start every screen, and cast to BaseView for the loading dialogs.
     */
    private Activity mContext;
    private GroupDao mGroupDao;
    private GroupProvider mGroupProvider;

    public JoinGroupHelper(Activity context) {
        mContext = context;
        mGroupDao = new GroupDaoImpl();
        mGroupProvider = new GroupProviderImpl();
    }

    public void join(String groupId, String followerId) {
        // Looks the profile up in the local DAO only. An unknown id yields null, and checkLimit
        // then returns without a request or a callback.
        join(mGroupDao.findGroupById(groupId), followerId);
    }

    public void join(final GroupProfileBean profile, final String followerId) {
        // The Simple adapter lets this path act only on a pass; a failure has already been shown
        // to the user by checkLimit.
        checkLimit(profile, followerId, new OnJoinListener.Simple() {
            @Override
            public void onCheckLimit(boolean pass) {
                if (pass) {
                    joinGroup(profile, followerId);
                }
            }
        });
    }

    public void checkLimit(final GroupProfileBean profile, final String followerId,
                           final OnJoinListener listener) {
        // For a null profile nothing is sent and the listener is never called, so callers cannot
        // count on a callback.
        if (profile == null) {
            return;
        }
        mGroupProvider.getJoinGroupLimit(profile.id, UserUtil.getId())
                .bind(mContext).subscribe(new ResponseObserver<Result<Void>>() {

            {
                // The instance initializer attaches the dialog event before subscribe runs, so the
                // loading dialog covers the request.
                addEvent(new DialogEvent<>((BaseView) mContext, null));
            }

            @Override
            public void onSuccess(Result<Void> result) {
                super.onSuccess(result);
                if (listener != null) {
                    listener.onCheckLimit(true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // Code 16051 shows the limit dialog. Code 16022 and every other code show the
                // server message as a toast. In every failure case the listener then receives
                // false. The dialog uses profile.basic.id, while the request used profile.id.
                if (code == 16051) {
                    showGroupLimitDialog(mContext, message, profile.basic.id,
                            followerId);
                } else if (code == 16022) {
                    ToastUtil.showMessage(message);
                } else {
                    ToastUtil.showMessage(message);
                }
                if (listener != null) {
                    listener.onCheckLimit(false);
                }
            }
        });
    }

    private void joinGroup(GroupProfileBean profile, String followerId) {
        int joinMethod = profile.joinMethod;
        // joinMethod values 0, 1, 2, 4 and 8 each choose a path. Any other value does nothing,
        // with no message to the user.
        switch (joinMethod) {
            case 0:
                joinDirectly(profile.id);
                break;
            case 1:
                // Value 1 also passes the group creator to the code screen; value 2 passes only
                // the group id.
                CircleApplyActivity.startCode(mContext, profile.id,
                                              profile.creator);
                break;
            case 2:
                CircleApplyActivity.startApply(mContext, profile.id);
                break;
            case 4:
                joinByPay(profile, followerId);
                break;
            case 8:
                joinByVip(profile.id, profile.auth.vipUrl);
                break;
        }
    }

    private void joinDirectly(String groupId) {
        // Sends the join request with 0 and null. On success it shows a success toast and posts
        // group event 0 for the group, so other listeners can react.
        mGroupProvider.joinGroup(groupId, 0, null).bind(mContext)
                .subscribe(new DialogObserver<Result>((BaseView) mContext) {

                    @Override
                    public void onSuccess(Result bean) {
                        new ToastDialog(mContext).showSuccess("加入社群成功");
                        GroupEventUtil.addGroupEvent(0, groupId);
                    }
                });
    }

    private void joinByPay(GroupProfileBean profile, String followerId) {
        // The payment screen receives the price, the price description, the group name, the group
        // id and the follower id.
        Intent intent = new Intent(mContext, GroupPay.class);
        intent.putExtra(GroupPay.MONEY, profile.joinPrice);
        intent.putExtra("extra_string", profile.joinPriceIntro);
        intent.putExtra("groupName", profile.basic.name);
        intent.putExtra("extra_id", profile.id);
        intent.putExtra("extra_follower", followerId);
        mContext.startActivity(intent);
    }

    private void joinByVip(String groupId, String vipUrl) {
        Intent intent = new Intent(mContext, OutWeb.class);
        intent.putExtra("extra_url", vipUrl);
        intent.putExtra("isshowshare", true);
        // Pay type 121 and a JSON value such as {"extra_circle_id":"g1"} tell the web page which
        // group the VIP payment is for. Sharing stays enabled on this page.
        intent.putExtra("extras_pay_type", 121);
        JSONObject object = new JSONObject();
        object.put("extra_circle_id", groupId);
        intent.putExtra("extras_pay_value", object.toJSONString());
        mContext.startActivity(intent);
    }

    /**
     * Reports the result of the join-limit check: true on success, false after an error has been
     * shown.
     */
    public interface OnJoinListener {
        void onCheckLimit(boolean pass);

        class Simple implements OnJoinListener {
            @Override
            public void onCheckLimit(boolean pass) {}
        }
    }

    /**
     * The left button dismisses the dialog and opens the group-exit screen so the user can free a
     * slot. The right button opens the qualification purchase page.
     */
    private static void showGroupLimitDialog(final Activity context,
                                             String message, final String groupId, final String followerId) {
        new ConfirmDialog(context)
                .setTitle(message)
                .setTwoButtonListener("去退群",
                        new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog,
                                                View convertView) {
                                dialog.dismiss();
                                GroupExit.start(context);
                            }
                        }, "购买加群资格",
                        new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog,
                                                View convertView) {
                                dialog.dismiss();
                                // A blank follower id becomes an empty string, so the formatted
                                // URL never contains the text "null".
                                String follower = StringUtil
                                        .isNotBlank(followerId) ? followerId
                                        : "";
                                // The group_qualified string resource is formatted with the user
                                // id, the group id, "1" and the follower, then appended to the
                                // base URL.
                                String url = Constant.url_base
                                        + App.app.getString(
                                        R.string.group_qualified,
                                        UserUtil.getId(), groupId, "1",
                                        follower);
                                Intent intent = new Intent(context, OutWeb.class);
                                intent.putExtra("extra_url", url);
                                intent.putExtra("isshowshare", false);
                                // Pay type 13 marks this web payment as a qualification purchase,
                                // with the group id packaged as JSON as in joinByVip.
                                intent.putExtra("extras_pay_type", 13);
                                JSONObject object = new JSONObject();
                                object.put("extra_circle_id", groupId);
                                intent.putExtra("extras_pay_value", object.toJSONString());
                                context.startActivity(intent);
                            }
                        }).show();
    }

}
