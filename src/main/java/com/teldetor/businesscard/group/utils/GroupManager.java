/*
 * Static helpers for circle roles, rights and the related server calls. The role checks read
 * integer codes (0 creator, 1 admin, 2 certified member). Some rights checks compare the whole
 * value to 1, and others test single bits. Request helpers build a parameter map and pass it with
 * a request object to NetAsynTask, which fills that object with the parsed result. The action
 * helpers show a LoadingDialog, then give the callback req.code on success, or -1 on failure or
 * error. memberManage carries out mute, admin, removal and blacklist actions by type code.
 * getLiveList only configures an IdsDataFactory and sends no request.
 */
package com.teldetor.businesscard.group.utils;

import android.app.Activity;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.datafactory.IdsDataFactory;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.discovery.member.ReqGroupMemberManage;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.provider.req.ReqGroupList;
import com.teldetor.businesscard.group.provider.req.ReqMemberAuth;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.req.ReqLiveAuth;
import com.teldetor.businesscard.live.provider.req.ReqLiveList;
import com.teldetor.businesscard.live.rules.provider.req.ReqRelaySource;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupManager {

    /**
     * 检查我是否是圈主
     *
     * @param role 圈内角色
     */
    public static boolean isCreator(int role) {
        // Only role 0 counts as creator; isManager and isMember build on this check together with
        // isAdmin.
        return role == 0;
    }

    /**
     * 检查我是否是管理员
     */
    public static boolean isAdmin(int role) {
        return role == 1;
    }

    /**
     * 检查是否是管理者：包括圈主和管理员
     */
    public static boolean isManager(int role) {
        return isCreator(role) || isAdmin(role);
    }

    /**
     * 检查是否是圈内成员：包括管理者和圈内认证用户
     */
    public static boolean isMember(int role) {
        // Roles 0, 1 and 2 are members; any other value, for example 3, is not.
        return isManager(role) || role == 2;
    }

    /**
     * 检查是否已认证成为圈子用户
     */
    public static boolean isCertificated(int role) {
        // Role 2 alone; unlike isMember, this is false for creator and admin.
        return role == 2;
    }

    /**
     * 检查直播帐号是否启用
     */
    public static boolean isLiveAccountEnabled(int liveAccountStatus) {
        return liveAccountStatus == 1;
    }

    /**
     * 检查是否是vip
     */
    public static boolean isVip(int vipStatus) {
        return vipStatus == 1;
    }

    /**
     * 检查是否有内容查看权限
     * 圈内成员包括圈主有权限，圈外成员根据圈里面设定是否有权限
     */
    public static boolean hasContentViewAuth(int role, int rights) {
        // Members always pass; a non-member is blocked only when rights equals 1. For example,
        // role 3 with rights 0 gives true, and role 3 with rights 1 gives false.
        return isMember(role) || rights != 1;
    }

    public static String getFollowerId(String id, String groupId) {
        // Loads the stored GroupBean by id. If its follower value is 2, the current user id is
        // returned; otherwise groupId is returned, and the same happens when no row exists.
        GroupBean bean = App.getAppLike().getDB().findById(id, GroupBean.class);
        if (bean != null && isFollower(bean.follower)) {
            return UserUtil.getId();
        }
        return groupId;
    }

    /**
     * 判断是否有视频直播权限
     */
    public static boolean hasVideoRtcAuth(int rights) {
        // Bit 0 grants video and bit 1 grants audio, so rights 3 allows both, while rights 2
        // allows audio only.
        return (rights & 1) == 1;
    }

    public static boolean hasSignInAuth(int rights) {
        // These checks compare the whole value to 1 instead of testing a bit, so rights 3 returns
        // false here.
        return rights == 1;
    }

    public static boolean hasQuizAuth(int rights) {
        return rights == 1;
    }

    public static boolean hasRedPacketAuth(int rights) {
        return rights == 1;
    }

    /**
     * 判断是否有音频直播权限
     */
    public static boolean hasAudioRtcAuth(int rights) {
        return (rights & 2) == 2;
    }

    /**
     * 检查是否有文章直播权限
     */
    public static boolean hasArticleAuth(int rights) {
        return rights == 1;
    }

    public static boolean hasArticleListAuth(GroupAuthBean authBean) {
        // Either of the two article fields equal to 1 is enough.
        boolean hasAuth = authBean.articleAuth == 1 || authBean.articlePcAuth == 1;
        return hasAuth;
    }

    public static boolean hasLeavingAuth(String myRemark) {
        // A remark that is not blank is enough.
        return StringUtil.isNotBlank(myRemark);
    }

    public static boolean isFollower(int o) {
        return o == 2;
    }

    public static boolean hasDocAuth(int rights) {
        return rights == 1;
    }

    /**
     * 圈直播权限验证
     *
     * @param liveType  直播类型
     * @param candidate 是否获取候选人
     */
    public static void liveAuth(Activity activity, int liveType, String circleId, String candidateType, boolean candidate, Callback<Integer> callback) {
        // The dialog and req go into the wrapper together, and each override calls super before it
        // reports to the callback.
        LoadingDialog loadingDialog = new LoadingDialog(activity).show();
        String url = "https://m.zm518.cn/api/zm/w/circle/live-auth";
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("targetId", candidateType);
        // candidate true sends type 1, false sends 0; candidateType is sent as targetId.
        params.put("type", candidate ? "1" : "0");
        params.put("liveType", liveType + "");
        ReqResult req = new ReqResult();
        NetAsynTask.connectByPost(url, params, new NetCallbackWrapper(loadingDialog, req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // On success the server code parsed into req is reported; failure and error both
                // report -1.
                callback.execute(req.code);
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                callback.execute(-1);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.execute(-1);
            }
        }, req);
    }

    public static void walletAuth(Activity activity, String circleId, String authUserId, boolean wallet, Callback<Integer> callback) {
        LoadingDialog loadingDialog = new LoadingDialog(activity).show();
        Map<String, String> params = new HashMap<>();
        String url = "https://m.zm518.cn/api/zm/w/circle/bill-auth";
        params.put("circleId", circleId);
        params.put("authUserId", authUserId);
        // wallet true sends bizType 1, otherwise 2.
        params.put("bizType", wallet ? "1" : "2");
        ReqResult req = new ReqResult();
        NetAsynTask.connectByPost(url, params, new NetCallbackWrapper(loadingDialog, req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                callback.execute(req.code);
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                callback.execute(-1);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.execute(-1);
            }
        }, req);
    }

    /**
     * 会员禁言
     */
    public static void mute(Activity activity, String circleId, String memberImAccId, boolean mute, Callback<Integer> callback) {
        // Each public action maps to a memberManage type code: mute 9 and unmute 10 here, admin
        // 7/8, remove 1, blacklist 13/14.
        memberManage(activity, mute ? 9 : 10, circleId, memberImAccId, callback);
    }

    public static void setAdmin(Activity activity, String circleId, String ids, boolean admin, Callback<Integer> callback) {
        memberManage(activity, admin ? 7 : 8, circleId, ids, callback);
    }

    public static void removeMember(Activity activity, String circleId, String ids, Callback<Integer> callback) {
        memberManage(activity, 1, circleId, ids, callback);
    }

    public static void blackList(Activity activity, String circleId, String ids, boolean add, Callback<Integer> callback) {
        memberManage(activity, add ? 13 : 14, circleId, ids, callback);
    }

    /**
     * 调后台api管理圈成员
     *
     * @param type 7指定管理员，8取消管理员，1移除群成员，9禁言，10取消禁言，13加入黑名单，14移出黑名单
     */
    private static void memberManage(Activity activity, int type, String groupId, String ids, Callback<Integer> callback) {
        LoadingDialog loadingDialog = new LoadingDialog(activity).show("提交中");
        String url = "https://m.zm518.cn/api/zm/w/circle/member/";
        Map<String, String> params = new HashMap<>();
        params.put("circleId", groupId);
        params.put("type", type + "");
        params.put("ids", ids);
        ReqResult req = new ReqResult();
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper(loadingDialog, req) {
            @Override
            public void onGetSucc() {
                // For codes 16024 and 16025, a ConfirmDialog shows req.message in place of the
                // default success handling; the callback still receives the code.
                if (req.code == 16024 || req.code == 16025) {
                    new ConfirmDialog(activity).setTitle(req.message).setSingleButtonListener(null).show();
                } else {
                    super.onGetSucc();
                }
                callback.execute(req.code);
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                callback.execute(-1);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.execute(-1);
            }
        };
        // Removal (type 1) uses DELETE; every other type uses POST with the same URL and
        // parameters.
        if (type == 1)
            NetAsynTask.connectByDelete(url, params, callbackWrapper, req);
        else
            NetAsynTask.connectByPost(url, params, callbackWrapper, req);
    }

    /**
     * 直播用户授权请求接口
     */
    public static Call getMemberAuth(String groupId, String userIds, NetCallbackWrapper callback, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", groupId);
        params.put("userIds", userIds);
        ReqMemberAuth req = new ReqMemberAuth();
        // The parse target is attached to the caller's wrapper before the request starts. The
        // returned Call is the one from connectByGet.
        callback.setReq(req);
        String url = "https://m.zm518.cn/api/v2/circle/member/circle-rights/";
        return NetAsynTask.connectByGet(url, params, callback, req, tag);
    }

    /**
     * 拉取圈成员关系（第一页），结果由 req 解析
     */
    public static void getGroupMemberRels(String circleId, ReqGroupMemberManage req, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("userId", UserUtil.getId());
        // Fixed query: type 1, page 1 with 15 rows, for the current user.
        params.put("type", "1");
        params.put("pageNo", "1");
        params.put("pageSize", "15");
        NetAsynTask.connectByGet(Urls.Group.MEMBER_LIST, params, callback, req);
    }

    /**
     * 直播授权(观看权限）, 判断用户是否有观看权限
     */
    public static void liveAuth(String circleId, String id, NetCallbackAdapter netCallbackAdapter, ReqLiveAuth req, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("liveId", id);
        String url = "https://m.zm518.cn/api/zm/live/view/auth/";
        NetAsynTask.connectByGet(url, params, netCallbackAdapter, req, tag);
    }

    /**
     * 直播数据统计
     */
    public static void doStatistics(String circleId, String id, String tag) {
        NetCallbackAdapter adapter = null;
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("liveId", id);
        String url = "https://m.zm518.cn/api/zm/w/live/statistics";
        NetAsynTask.connectByPost(url, params, adapter, null, tag);
    }

    /**
     * 获取我的圈子
     */
    public static void getMyGroup(Callback<Map<String, Object>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("listType", "my");
        // Sends the last query time stored for GroupBean, as returned by DBUtil.
        params.put("lastQueryTime", DBUtil.getLastQueryTime(GroupBean.class, null));
        final ReqGroupList req = new ReqGroupList(true);
        // One map is filled and handed to the callback. extra_list and extra_boolean are always
        // set; extra_string is set only on failure or error.
        final Map<String, Object> resultMap = new HashMap<String, Object>();

        String url = "https://m.zm518.cn" + "/api/zm/circle/list/";
        NetAsynTask.connectByGet(url, params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (callback != null) {
                    resultMap.put("extra_list", req.getData());
                    resultMap.put("extra_boolean", true);
                    callback.execute(resultMap);
                }
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                if (callback != null) {
                    resultMap.put("extra_list", null);
                    resultMap.put("extra_boolean", false);
                    // Uses req.message when the server gave one, otherwise a fixed retry text.
                    resultMap.put("extra_string", req.message == null ? "请求服务器失败，请稍候重试.." : req.message);
                    callback.execute(resultMap);
                }
            }

            @Override
            public void onGetError() {
                super.onGetError();
                if (callback != null) {
                    resultMap.put("extra_list", null);
                    resultMap.put("extra_boolean", false);
                    resultMap.put("extra_string", req.message == null ? Constant.NETWORK_ERROR_MSG : req.message);
                    callback.execute(resultMap);
                }
            }
        }, req);
    }

    public static void getRelaySource(String liveId, String circleId, ReqRelaySource req, NetCallbackAdapter netCallbackAdapter) {
        String url = "https://m.zm518.cn/api/relay/live-source-info/";
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("circleId", circleId);
        NetAsynTask.connectByGet(url, params, netCallbackAdapter, req);
    }

    public static IdsDataFactory<List<LiveBean>> getLiveList(long typeId, String circleId) {
        String urlIds = "https://m.zm518.cn/api/zm/live/circle/live/list/";
        String url = "https://m.zm518.cn/api/zm/live/circle/live/list/detail/";
        ReqLiveList req = new ReqLiveList();
        IdsDataFactory<List<LiveBean>> liveFactory = new IdsDataFactory<>();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("circleId", circleId);
        requestParams.put("typeId", typeId + "");
        // typeId 0 sends oper 1, and any other value sends 2; for example, typeId 5 gives "2".
        requestParams.put("oper", (typeId == 0 ? 1 : 2) + "");
        requestParams.put("firstPageSize", 15 + "");
        // The factory stores the ids URL with the key "liveIds" and the detail URL with its
        // parameters and req; the caller starts any requests.
        liveFactory.setIdsRequest(urlIds);
        liveFactory.setIdsKey("liveIds");
        liveFactory.setRequest(url, requestParams, req);
        return liveFactory;
    }
}
