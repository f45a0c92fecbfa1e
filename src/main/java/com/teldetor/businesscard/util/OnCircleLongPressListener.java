/*
 * Handles long presses on circle members by showing a role-dependent action menu. The chosen
 * action then runs through a confirmation dialog, a network request and a local database update. A
 * press first loads the target's id, role, mute state and live-authorization flag into instance
 * fields. onItemLongClick reads them from the adapter's lists and onLongClick reads them from the
 * local FinalDb. showDialog builds the SelectDialog from the viewer's role and the target's role,
 * and each item is a dialogOnclick carrying an action code. The confirm dialogs call requestDate
 * or authorization, whose success handlers call updateDBData to edit the stored relation row and
 * report a MemberRelLongPress to the supplied callback.
 */
package com.teldetor.businesscard.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.contacts.ModelContactsWeb;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 成员长按事件监听
 */
public class OnCircleLongPressListener implements AdapterView.OnItemLongClickListener, View.OnLongClickListener {
    /**
     * Role codes compared against both the viewer's myType and the pressed member's userType. Any
     * other value, such as the 4 set by onLongClick, matches none of them and leaves only the
     * send-message item in the menu.
     */
    public final static int CREATEOR = 0;//创建者
    public final static int ADMIN = 1;   //管理员
    public final static int MEMBER = 2;  //成员

    /**
     * These action codes double as the "type" sent to the server in requestDate.
     */
    public final static int KICK_OUT = 1;       //踢出群聊
    public final static int CANCLEL_ADMIN = 8;  //取消群管理员
    public final static int SEND_MESSAGE = 6;   //发信息
    public final static int SET_ADMIN = 7;      //设置群管理员
    public final static int SET_SILENT = 9;     //设置禁言
    public final static int CANCLEL_SILENT = 10;//取消禁言
    public final static int TOURIST = 5;        //游客
    public final static int NOTSET_SILENT = 19; //置灰禁言
    public final static int LIVE_AUTH = 21;     //设置直播权限
    public final static int CANCEL_LIVE_AUTH = 22;//取消直播权限

    /**
     * Target of the current press. It is written by a constructor or by onItemLongClick, read
     * later by the menu handlers and network calls, and set to null by updateDBData after a
     * kick-out removes the stored row.
     */
    public String userId;
    private String username;
    private String headimg;
    private String position;
    private String mobilenum;
    public int userType;
    public int liveAuth;
    private String title;
    private String btnText;
    private String loadingText;
    private String resultText;
    private String dialogTitle;
    private String dialogMsg;
    /**
     * Set by every updateDBData branch except KICK_OUT and never cleared. Once any such branch has
     * run on this instance, the final write-back check depends only on whether a row was found.
     */
    boolean flag = false;

    ModelUserCircleRel modelMember;
    ModelContactsWeb contactsWeb;
    ModelCircle modelCircle;
    ModelChatInfo userInfo;

    public int page;
    public Activity atc;
    public String circleId;
    public int myType;
    /**
     * Only when this equals 1 does addLiveAuthItem offer the grant or revoke live-authorization
     * item.
     */
    private int mAuthMember;
    /**
     * Mute state passed to addSilentItem, with values 0, 1 and 2 mapped to the three mute menu
     * entries. Long presses overwrite it with the pressed member's stored state.
     */
    public int silent;//禁言状态
    public List<ModelUserCircleRel> memberList;
    public List<ModelUserCircleRel> userDateList;
    public List<ModelContactsWeb> userDateListmanager;

    private FinalDb db;
    private Callback<MemberRelLongPress> callback;
    /**
     * Shared selection menu, replaced on each showDialog call and dismissed by the item handlers
     * before the next dialog opens.
     */
    private SelectDialog sDialog;
    /**
     * Created on first use and then reused for every wait message, so at most one loading dialog
     * exists per listener.
     */
    private LoadingDialog progress;

    /**
     * Constructor for the plain member list (page 1). onItemLongClick looks the pressed row up
     * directly in memberList.
     */
    public OnCircleLongPressListener(Activity atc, String circleId, int myType, int authMember, int silent,
                                     List<ModelUserCircleRel> memberList, int page, Callback<MemberRelLongPress> callback) {
        this.atc = atc;
        this.circleId = circleId;
        this.myType = myType;
        this.mAuthMember=authMember;
        this.silent = silent;
        this.page = page;
        this.memberList = memberList;
        this.callback = callback;
        this.db = App.app.getDB();
    }

    /**
     * Constructor for the grouped contact list (page 3). Rows in userDateListmanager are matched
     * by id against userDateList to find the member record.
     */
    public OnCircleLongPressListener(Activity atc, String circleId, int myType, int authMember, int silent,
                                     List<ModelUserCircleRel> userDateList, List<ModelContactsWeb> userDateListmanager,
                                     int page, Callback<MemberRelLongPress> callback) {
        this.atc = atc;
        this.circleId = circleId;
        this.myType = myType;
        this.mAuthMember=authMember;
        this.silent = silent;
        this.page = page;
        this.userDateList = userDateList;
        this.userDateListmanager = userDateListmanager;
        this.callback = callback;
        this.db = App.app.getDB();
    }

    /**
     * Constructor for a single known user, meant for onLongClick. It leaves page, mAuthMember and
     * myType at 0, and onLongClick recomputes myType from the local database before showing the
     * menu.
     */
    public OnCircleLongPressListener(Activity atc, String circleId, String userId, String username, String headimg,
                                     String position, String mobilenum, Callback<MemberRelLongPress> callback) {
        this.atc = atc;
        this.circleId = circleId;
        this.userId = userId;
        this.username = username;
        this.headimg = headimg;
        this.position = position;
        this.mobilenum = mobilenum;
        this.callback = callback;
        this.db = App.app.getDB();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long postion) {
        // The long argument (the row id), not the position, is cast and used as the list index, so
        // the adapter's ids must equal indices into memberList. For a page other than 1 or 3, no
        // fields are reloaded and the menu uses whatever values the fields already hold.
        if (page == 1) {
            modelMember = memberList.get((int) postion);
            this.userId = modelMember.userId;
            this.userType = modelMember.userType;
            this.silent = modelMember.state;
            this.username = modelMember.name;
            this.headimg = modelMember.image;
            this.position = modelMember.position;
            this.mobilenum = modelMember.mobile;
            this.liveAuth=modelMember.liveAuth;
        } else if (page == 3) {
            ModelContactsWeb contactsWeb = userDateListmanager.get((int) postion);
            // Rows flagged isType get no menu, yet the press is still consumed by returning true.
            if (contactsWeb.isType) {
                return true;
            }
            // Matches the pressed contact to a member by id. If nothing matches, no dialog is
            // shown.
            boolean found = false;
            for (int i = 0; i < userDateList.size(); i++) {
                modelMember = userDateList.get(i);
                if (contactsWeb.id.equals(modelMember.userId)) {
                    this.userType = modelMember.userType;
                    this.userId = modelMember.userId;
                    this.silent = modelMember.state;
                    this.username = modelMember.name;
                    this.headimg = modelMember.image;
                    this.position = modelMember.position;
                    this.mobilenum = modelMember.mobile;
                    this.liveAuth=modelMember.liveAuth;
                    found = true;
                    break;

                }
            }
            if (!found) {
                return true;
            }
        }
        // Returning true consumes the long press, so the adapter does not also deliver a normal
        // click for the row.
        showDialog(atc, circleId, userId, myType, userType,silent,liveAuth);
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        if (StringUtil.isNotBlank(userId)) {
            // Reads the relation row for this circle and user from the local store. Both values
            // pass through escapeSql because they are concatenated into the where clause.
            List<ModelUserCircleRel> circleRels = db.findAllByWhere(ModelUserCircleRel.class,
                    "circleId='" + escapeSql(this.circleId) + "' and userId='" + escapeSql(this.userId) + "'");
            if (circleRels != null && !circleRels.isEmpty()) {
                modelMember = circleRels.get(0);
                modelCircle = db.findById(modelMember.circleId, ModelCircle.class);
                // The viewer's role is taken from the stored circle record's userType. It decides
                // which branch of showDialog builds the menu.
                this.myType = modelCircle.userType;
                this.userType = modelMember.userType;
                this.silent = modelMember.state;
            } else {
                // 4 is outside CREATEOR, ADMIN and MEMBER, so showDialog offers only the
                // send-message item.
                this.myType = 4;
            }
        } else {
            this.myType = 4;
        }
        // Passing -1 as liveAuth means addLiveAuthItem adds nothing, since it reacts only to 0 or
        // 1.
        showDialog(atc, circleId, userId, myType, userType,silent,-1);
        return true;
    }
    /**
     * Maps a mute state to one menu item: 0 offers mute (code 9), 1 offers a greyed mute (code 19)
     * that only shows a toast, and 2 offers unmute (code 10). Any other state adds nothing. For
     * example, a member with state 2 gets unmute, whose code 10 later goes to the server as type
     * "10".
     */
    public void addSilentItem(SelectDialog sDialog,int silent){
        switch (silent) {
            case 0:
                sDialog.addItem("禁言", new dialogOnclick(SET_SILENT));
                break;
            case 1:
                sDialog.addItem("禁言", new dialogOnclick(NOTSET_SILENT));
                break;
            case 2:
                sDialog.addItem("取消禁言", new dialogOnclick(CANCLEL_SILENT));
                break;
            default:
                break;
        }
    }
    /**
     * Adds nothing unless mAuthMember is 1. A liveAuth of 0 offers grant (code 21) and 1 offers
     * revoke (code 22).
     */
    public void addLiveAuthItem(SelectDialog sDialog,int liveAuth){
        if(mAuthMember==1){
            if(liveAuth==0){
                sDialog.addItem("授权直播", new dialogOnclick(LIVE_AUTH));
            }else if(liveAuth==1){
                sDialog.addItem("取消直播授权", new dialogOnclick(CANCEL_LIVE_AUTH));
            }
        }
    }
    private void showDialog(Activity atc, String circleId, String userId, int myType, int userType,int silent,int liveAuth) {
        // No menu appears when the pressed member is the signed-in user. A null userId does not
        // equal the uid, so a menu is still built.
        if (!Constant.getUid().equals(userId)) {
            sDialog = new SelectDialog(atc);
            // A viewer with none of the three roles, such as 4 from onLongClick, can only send a
            // message.
            if (!(myType == CREATEOR) && !(myType == ADMIN) && !(myType == MEMBER)) {
                sDialog.addItem("发掌信", new dialogOnclick(SEND_MESSAGE));
            }
            // A creator can demote an admin, or promote a plain member and grant live rights;
            // either target can also be muted, messaged or removed. A creator pressing another
            // creator gets an empty menu, which is still shown.
            if (myType == CREATEOR) {
                switch (userType) {
                    case ADMIN:
                        sDialog.addItem("取消管理员", new dialogOnclick(CANCLEL_ADMIN));
                        addSilentItem(sDialog,silent);
                        sDialog.addItem("发掌信", new dialogOnclick(SEND_MESSAGE));
                        sDialog.addItem("移出群", new dialogOnclick(KICK_OUT));
                        break;
                    case MEMBER:
                        addLiveAuthItem(sDialog,liveAuth);
                        sDialog.addItem("设置管理员", new dialogOnclick(SET_ADMIN));
                        addSilentItem(sDialog,silent);
                        sDialog.addItem("发掌信", new dialogOnclick(SEND_MESSAGE));
                        sDialog.addItem("移出群", new dialogOnclick(KICK_OUT));
                        break;
                    case CREATEOR:
                        break;
                }
            }
            // An admin can manage only plain members (live rights, mute, message, remove). Other
            // admins and the creator can only be messaged.
            if (myType == ADMIN) {
                switch (userType) {
                    case MEMBER:
                        addLiveAuthItem(sDialog,liveAuth);
                        addSilentItem(sDialog,silent);
                        sDialog.addItem("发掌信", new dialogOnclick(SEND_MESSAGE));
                        sDialog.addItem("移出群", new dialogOnclick(KICK_OUT));
                        break;
                    case CREATEOR:
                        sDialog.addItem("发掌信", new dialogOnclick(SEND_MESSAGE));
                        break;
                    case ADMIN:
                        sDialog.addItem("发掌信", new dialogOnclick(SEND_MESSAGE));
                        break;
                }
            }
            if (myType == MEMBER) {
                sDialog.addItem("发掌信", new dialogOnclick(SEND_MESSAGE));
            }
            sDialog.show();
        }
    }

    /**
     * Menu item handler keyed by an action code. Most codes fill the confirmation texts and open a
     * confirm dialog. SEND_MESSAGE and NOTSET_SILENT act at once and close the menu.
     */
    private class dialogOnclick implements View.OnClickListener {
        private int type;

        public dialogOnclick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // The trace engine's enter and exit calls bracket the handler body for click tracing.
            // Exit is reached on every path because the switch never returns early.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (type) {
                case SEND_MESSAGE:
                    // Opens a one-to-one chat with the pressed user and needs no server call.
                    SessionHelper.startP2PSession(atc, userId);
                    sDialog.dismiss();
                    break;
                case KICK_OUT:
                    title = "删除成员";
                    btnText = "删除";
                    resultText = "删除成功";
                    loadingText = "正在删除，请稍后...";

                    dialogTitle = "删除群成员";
                    dialogMsg = "确定要将该用户从本社群中移除？";
                    // Only dialogTitle, dialogMsg and loadingText are passed on here. The KICK_OUT
                    // code is what later selects the DELETE request.
                    showConfirmDialog(type, dialogTitle, dialogMsg, loadingText);
                    break;
                case SET_ADMIN:
                    title = "添加管理员";
                    btnText = "添加";
                    resultText = "添加成功";
                    loadingText = "正在添加，请稍后...";

                    dialogTitle = "添加管理员";
                    dialogMsg = "添加的管理员将有权限管理圈成员和圈公告。";
                    showConfirmDialog(type, dialogTitle, dialogMsg, loadingText);
                    break;
                case CANCLEL_ADMIN:
                    title = "取消管理员";
                    btnText = "取消";
                    resultText = "取消成功";
                    loadingText = "正在取消，请稍后...";

                    dialogTitle = "确定取消管理员？";
                    dialogMsg = "取消后，TA将失去管理员权限";
                    showConfirmDialog(type, dialogTitle, dialogMsg, loadingText);
                    break;
                case SET_SILENT:
                    title = "添加禁言成员";
                    btnText = "添加";
                    resultText = "添加成功";
                    loadingText = "正在添加，请稍后...";

                    dialogTitle = "设置群内禁言";
                    dialogMsg = "设置的禁言成员将不能在群内发动态、发活动、评论，即时聊天。";
                    showConfirmDialog(type, dialogTitle, dialogMsg, loadingText);
                    break;
                case NOTSET_SILENT:
                    ToastUtil.showMessage("群已解散货禁言无效");
                    sDialog.dismiss();
                    break;
                case CANCLEL_SILENT:
                    title = "取消禁言成员";
                    btnText = "取消";
                    loadingText = "正在取消，请稍后...";
                    resultText = "取消成功";
                    dialogTitle = "确定取消禁言？";
                    dialogMsg = "取消禁言的成员将重新获得群内聊天、发动态、发活动、评论权限";
                    showConfirmDialog(type, dialogTitle, dialogMsg, loadingText);
                    break;
                case LIVE_AUTH:
                    title ="授权直播";
                    btnText ="授权";
                    resultText="授权成功";
                    loadingText="正在授权，请稍后...";
                    dialogTitle ="授权直播";
                    dialogMsg ="授权后，TA将可以在社群中发布直播。";
                    // Live-authorization actions go through showAuthDialog and authorization
                    // instead of requestDate. They use a separate endpoint and send a 1 or 0 flag
                    // rather than the action code.
                    showAuthDialog(type, dialogTitle, dialogMsg, loadingText);
                    break;
                case CANCEL_LIVE_AUTH:
                    title ="取消直播授权";
                    btnText ="确定";
                    resultText="取消授权成功";
                    loadingText="正在取消授权，请稍后...";
                    dialogTitle ="取消直播授权";
                    dialogMsg ="取消后，TA将不能在社群中发布直播。";
                    showAuthDialog(type, dialogTitle, dialogMsg, loadingText);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Closes the selection menu, then asks for confirmation. On confirm it shows the wait dialog
     * with msg and sends the authorization request for the current circleId and userId fields.
     */
    private void showAuthDialog(final int type, String dialogTitle,String dialogMsg,final String msg){
        sDialog.dismiss();
        new ConfirmDialog(atc).setTitle(dialogTitle).setMessage(dialogMsg)
                .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        showWaitDialog(msg);
                        authorization(type, circleId, userId);
                    }
                })
                .show();
    }

    /**
     * Posts to the live authorization endpoint with the signed-in user as userId and the pressed
     * member as targetId. type is "1" for LIVE_AUTH (21) and "0" for CANCEL_LIVE_AUTH (22). On
     * success updateDBData sets the stored liveAuth flag and notifies the callback, and onComplete
     * always hides the wait dialog.
     */
    private void authorization(final int type,String circleId,final String userId){
        Map<String, String> map = new HashMap<>();
        NetHelper.parseParam(map);
        map.put("circleId", circleId);
        map.put("userId", User.getId());
        map.put("targetId", userId);
        map.put("type", type==LIVE_AUTH?"1":"0");
        ReqResult mReq = new ReqResult();
        NetAsynTask.connectByPost(Urls.Live.AUTHORIZATION, map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                updateDBData(userId,type);
            }
            @Override
            public void onComplete() {
                dismisWaitDialog();
            }
        },mReq);
    }
    /**
     * Sends a member-management request where the action code itself is the "type" parameter and
     * the target goes in "ids". KICK_OUT uses DELETE and every other code uses POST on the same
     * path.
     */
    private void requestDate(String id, final String userId, final int type) {
        Map<String, String> map = new HashMap<>();
        NetHelper.parseParam(map);
        map.put("circleId", id);
        map.put("userId", Constant.getUid());
        map.put("type", String.valueOf(type));
        map.put("ids", userId);
        map.put("msgId", "");
        ReqResult mReq = new ReqResult();
        if (type == KICK_OUT) {
            NetAsynTask.connectByDelete(Constant.url_base + "api/zm/w/circle/member/", map, new NetCallback() {
                @Override
                public void onGetSucc() {
                    // For a kick-out, the callback is notified here before the local row is
                    // deleted, because updateDBData's KICK_OUT branch makes no callback.
                    MemberRelLongPress callbackdate = new MemberRelLongPress();
                    callbackdate.actionType = type;
                    callbackdate.userId = userId;
                    callback.execute(callbackdate);
                    updateDBData(userId, type);
                }

                @Override
                public void onGetFaild() {
                    ToastUtil.showMessage("删除失败，请稍候再试..");
                }

                @Override
                public void onGetError() {
                    ToastUtil.showMessage("请求失败，请检查您的网络设置..");
                }

                @Override
                public void onComplete() {
                    dismisWaitDialog();
                }
            }, mReq);
        } else {
            NetAsynTask.connectByPost(Constant.url_base + "api/zm/w/circle/member/", map, new NetCallback() {
                @Override
                public void onGetSucc() {
                    // For POST actions, updateDBData both updates the stored row and notifies the
                    // callback.
                    updateDBData(userId, type);
                }

                @Override
                public void onGetFaild() {
                    ToastUtil.showMessage("连接服务器失败，请稍候再试..");
                }

                @Override
                public void onGetError() {
                    ToastUtil.showMessage("请求失败，请检查您的网络设置..");
                }

                @Override
                public void onComplete() {
                    // Runs after success or failure alike, so the wait dialog opened on confirm is
                    // always closed.
                    dismisWaitDialog();
                }
            }, mReq);
        }
    }

    /**
     * Result passed to the callback after a successful action. Only the fields that matter for
     * actionType are set and the rest stay 0. For example, SET_ADMIN (7) reports userType 1
     * (ADMIN).
     */
    public class MemberRelLongPress {
        public String userId;
        public int actionType;
        public int userType;
        public int silenceFlag;//0解除禁言，2设置禁言
        public int liveAuth;//直播授权标识：0为未授权、1为已授权,默认为0
    }

    // 转义单引号，避免拼接到查询条件中的值破坏语句
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted literal. For example, a'b
        // becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Applies a successful action to the locally stored relation row and reports it through the
     * callback. The row is located by the circleId and userId fields, not by ids, and only the
     * first match is used. If no row is found, the callback still fires for every type except
     * KICK_OUT.
     */
    private void updateDBData(String ids, int type) {
        String split[] = ids.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            sb.append("," + "'" + split[i] + "'");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        List<ModelUserCircleRel> circleRelslist = db.findAllByWhere(ModelUserCircleRel.class,
                "circleId='" + escapeSql(this.circleId) + "' and userId='" + escapeSql(this.userId) + "'");
        ModelUserCircleRel circleRelsItem = null;
        if (circleRelslist != null && circleRelslist.size() > 0) {
            circleRelsItem = circleRelslist.get(0);
        }
        switch (type) {
            case KICK_OUT:
                if (circleRelsItem != null) {
                    db.delete(circleRelsItem);
                    // Clearing the field makes a later onLongClick on this listener treat the user
                    // as absent and fall back to myType 4.
                    userId = null;
                }
                break;
            case SET_ADMIN:
                if (circleRelsItem != null) {
                    // Only the in-memory row is changed here. The database write happens once
                    // after the switch.
                    circleRelsItem.userType = ADMIN;
                }
                MemberRelLongPress callbackdate20 = new MemberRelLongPress();
                callbackdate20.userId = ids;
                callbackdate20.userType = ADMIN;
                callbackdate20.actionType = type;
                flag = true;
                callback.execute(callbackdate20);
                break;
            case CANCLEL_ADMIN:
                if (circleRelsItem != null) {
                    circleRelsItem.userType = MEMBER;
                }
                MemberRelLongPress callbackdate21 = new MemberRelLongPress();
                callbackdate21.userId = ids;
                callbackdate21.userType = MEMBER;
                callbackdate21.actionType = type;
                callback.execute(callbackdate21);
                flag = true;
                break;
            case SET_SILENT:
                if (circleRelsItem != null) {
                    // State 2 is the muted value that addSilentItem maps to the unmute item next
                    // time. 0 maps back to the mute item.
                    circleRelsItem.state = 2;
                }
                MemberRelLongPress callbackdate22 = new MemberRelLongPress();
                callbackdate22.userId = ids;
                callbackdate22.silenceFlag = 2;
                callbackdate22.actionType = type;
                callback.execute(callbackdate22);
                flag = true;
                break;
            case CANCLEL_SILENT:
                if (circleRelsItem != null) {
                    circleRelsItem.state = 0;
                }
                MemberRelLongPress callbackdate23 = new MemberRelLongPress();
                callbackdate23.userId = ids;
                callbackdate23.silenceFlag = 0;
                callbackdate23.actionType = type;
                callback.execute(callbackdate23);
                flag = true;
                break;
            case LIVE_AUTH:
                if(circleRelsItem!=null){
                    circleRelsItem.liveAuth=1;
                }
                MemberRelLongPress callback24 = new MemberRelLongPress();
                callback24.userId=ids;
                callback24.liveAuth=1;
                callback24.actionType=type;
                callback.execute(callback24);
                flag=true;
                break;
            case CANCEL_LIVE_AUTH:
                if(circleRelsItem!=null){
                    circleRelsItem.liveAuth=0;
                }
                MemberRelLongPress callback25 = new MemberRelLongPress();
                callback25.userId=ids;
                callback25.liveAuth=0;
                callback25.actionType=type;
                callback.execute(callback25);
                flag=true;
                break;
        }
        // Writes the edited row back with one update after the switch, and only when a row was
        // found.
        if (circleRelsItem != null && flag) {
            db.update(circleRelsItem);
        }
    }

    /**
     * Closes the selection menu and shows a two-button dialog from the dialog_exit2 layout. The
     * confirm button shows the wait dialog and sends requestDate only when both userId and
     * circleId are non-blank. The cancel button just closes the dialog.
     */
    private void showConfirmDialog(final int type, String dialogTitle, String dialogMsg, final String msg) {
        sDialog.dismiss();
        final Dialog dialog = new Dialog(atc);
        dialog.setBackgroud2(0);
        View mView = View.inflate(atc, R.layout.dialog_exit2, null);
        ((TextView) mView.findViewById(R.id.txt)).setText(dialogTitle);
        ((TextView) mView.findViewById(R.id.mTxt2)).setText(dialogMsg);
        mView.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                showWaitDialog(msg);
                if (StringUtil.isNotBlank(userId) && StringUtil.isNotBlank(circleId)) {
                    requestDate(circleId, userId, type);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mView.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.setView(mView);
        dialog.show();
    }

    /**
     * Reuses the same LoadingDialog for every action and only changes its message before showing
     * it.
     */
    private void showWaitDialog(String msg) {
        if (progress == null) {
            progress = new LoadingDialog(atc);
        }
        progress.setMessage(msg);
        progress.show();
    }

    /**
     * Does nothing if no wait dialog was ever created.
     */
    private void dismisWaitDialog() {
        if (progress != null) {
            progress.dismiss();
        }
    }
}
