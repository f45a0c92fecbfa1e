/*
 * Builds and sends the app's HTTP requests to its backend for cards, circles, likes, comments,
 * uploads and live streams. The request methods fill a parameter map, most of them stamping it
 * with the shared client fields through parseParam. They then hand the map, a URL, a callback and
 * a response parser to NetAsynTask, using the verb the server expects (GET, POST, PUT or DELETE).
 * Many inline BaseRequest parsers treat a JSON code of 0 as success, and several parsers or
 * callbacks also write results to the local database or cache. Live-stream methods chain an
 * authorization check, an optional duration-warning dialog and a state-change request before
 * opening the streaming screen.
 */
package com.teldetor.businesscard.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.teldetor.base.net.ModelUpload;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.account.RequestLogin;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.common.req.ReqBossTag;
import com.teldetor.businesscard.common.req.ReqCommon;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.contacts.ModelQZ;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.group.GroupDetail;
import com.teldetor.businesscard.group.vip.ReqTimeRule;
import com.teldetor.businesscard.live.LiveAuthUtil;
import com.teldetor.businesscard.live.ModelLive;
import com.teldetor.businesscard.live.VideoStreamingActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.pcenter.ModelCitys;
import com.teldetor.businesscard.pcenter.ModelOtherCenterHD;
import com.teldetor.businesscard.util.image.ModelOriginalImage;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.SHARE_MEDIA;
import com.teldetor.support.umeng.ShareNewUIUtil;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetHelper {

    public boolean isNeedChange = false;
    /**
     * Adds the client fields most requests here carry: app version, the fixed OS value "android"
     * and the current user token. Because it uses put, the order of calls matters. A key set
     * before this call is overwritten, and a key set after it, as login does with token, wins.
     */
    public static void parseParam(Map<String, String> map) {

        map.put("appVersion", Constant.APP_VERSION);
        map.put("appOs", "android");
        map.put("token", Constant.getUToken());
    }




    /**
     * Joins a circle by code: a PUT to the circle member endpoint for the current user, with type
     * 14 and the code as the content value.
     */
    public static void codeJionCircle(String code, NetCallbackAdapter callback, BaseRequest<Object> req) {
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        try {
            map.put("content", URLEncoder.encode(code, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("content", code);
        map.put("type", "14");
        NetAsynTask.connectByPutNew(Constant.url_base_api_w + "circle/member", map, callback, req);
    }

    /**
     * Posts the login form; the password is not sent as given but replaced by MD5.md5Lower of it.
     */
    public static void login(String username, String password, NetCallback callback, RequestLogin req) {

        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        // Must come after parseParam: the token parseParam just stored is blanked because no
        // session exists yet. Placed before it, this value would be overwritten.
        map.put("token", "");
        map.put("username", username);
        map.put("password", MD5.md5Lower(password));
        NetAsynTask.connectByPost(Constant.url_base_api_w + "account/login", map, callback, req);
    }

    /**
     * 收藏
     */
    public static void doShouCang(final String id, final String attenType, String type, NetCallback callback) {
        // Delegates with a null result holder, so the id and change state in the reply are not
        // captured.
        doShouCang(id, attenType, type, callback, null);
    }

    /**
     * 收藏
     */
    public static void doShouCang(final String id, final String attenTarget, String type, NetCallback callback, final NetHelperResult result) {
        // Succeeds only when the body is non-blank JSON with code 0. A missing code defaults to 1
        // and fails, and a JSON parse error is printed and yields FAILURE.
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(final String data) throws JSONException {
                int flat = FAILURE;

                if (StringUtil.isNotBlank(data)) {
                    try {
                        JSONObject jo = new JSONObject(data);
                        int code = jo.optInt("code", 1);
                        if (code == 0) {
                            // Only when the caller passed a holder and the target type is "1" are
                            // the reply's id and cardChangeState copied out. bool becomes false
                            // when the state is "1" or "2" and true for any other value, including
                            // the empty default used when the key is absent.
                            if (result != null && "1".equals(attenTarget)) {
                                String sate = jo.optString("cardChangeState", "");
                                result.code = jo.optInt("id");
                                result.bool = !(sate.equals("1") || sate.equals("2"));
                            }
                            flat = SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return flat;
            }
        };

        String uid = Constant.getUid();
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("userId", uid);
        map.put("type", attenTarget);
        // type picks the verb: "1" PUTs the id as targetIds to add, and "2" DELETEs by targetId to
        // remove. Any other value sends no request, so the callback is not invoked at all.
        if ("1".equals(type)) {// 收藏
            map.put("targetIds", id);
            NetAsynTask.connectByPutNew(Constant.url_base + "api/zm/w/attention", map, callback, mReq);
        } else if ("2".equals(type)) {// 取消收藏
            map.put("targetId", id);
            NetAsynTask.connectByDelete(Constant.url_base + "api/zm/w/attention", map,  callback, mReq);
        }
    }

    /**
     * 商机关注
     *
     * @param isStar 是否关注
     */
    public static void starBusiness(String businessId, boolean isStar, NetCallback callback, BaseRequest<?> req) {
        // Both directions share one URL: isStar true PUTs the follow and false DELETEs it. The
        // caller's req parses the reply.
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("id", businessId);

        String url = Constant.url_base_api_w + "shangji/atten";

        if (isStar) {
            NetAsynTask.connectByPutNew(url, map, callback, req);
        } else {
            NetAsynTask.connectByDelete(url, map, callback, req);
        }
    }

    /**
     * 活动关注
     *
     * @param isStar 是否关注
     */
    public static void starActivity(String actId, String actCreator, boolean isStar, NetCallback callback, ReqResult req) {
        // Dispatcher: the boolean only selects which of the two request methods below runs. Both
        // take the same arguments.
        if (isStar) {
            starActivity(actId, actCreator, callback, req);
        } else {
            unstarActivity(actId, actCreator, callback, req);
        }
    }

    public static void starActivity(String actId, String actCreator, NetCallback callback, ReqResult req) {
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("actId", actId);
        // A null creator is sent as an empty string, matching unstarActivity, so the parameter
        // value is never null.
        map.put("actCreator", actCreator == null ? "" : actCreator);
        NetAsynTask.connectByPutNew(Constant.url_base_api_w + "activity/interested", map, callback, req);
    }

    public static void unstarActivity(String actId, String actCreator, NetCallback callback, ReqResult req) {
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("actId", actId);
        map.put("actCreator", actCreator == null ? "" : actCreator);
        NetAsynTask.connectByDelete(Constant.url_base_api_w + "activity/interested", map, callback, req);
    }

    /**
     * 点赞或者取消赞
     *
     * @param id           被赞的资源（动态或者活动）ID
     * @param type         1：动态 2：活动
     * @param isCancelZan  是否是取消赞
     * @param bType        被赞加内容类型
     * @param author       被赞加内容创建者
     */
    public static void doZan(String id, String type, boolean isCancelZan, String bType, String author, NetCallback callback) {
        String uid = Constant.getUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", uid);
        parseParam(params);
        params.put("targetId", id);
        params.put("type", type);

        // bType and author are sent only when adding a like; the DELETE that cancels one carries
        // just the user, target and type.
        if (!isCancelZan) {
            params.put("bType", bType);
            params.put("author", author);
        }

        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(String data) throws JSONException {

                // Starts from ERROR rather than FAILURE, so a blank body, invalid JSON or a
                // non-zero code all come back as ERROR. A missing code defaults to 1 and counts as
                // non-zero.
                int flat = ERROR;

                if (StringUtil.isNotBlank(data)) {

                    try {
                        //增加返回参数校验点赞是否成功
                        JSONObject jo = new JSONObject(data);
                        int code = jo.optInt("code", 1);

                        if (code == 0) {
                            flat = SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return flat;
            }
        };

        // Same like URL for both actions; only the HTTP verb differs, DELETE to cancel and PUT to
        // like.
        if (isCancelZan) {
            NetAsynTask.connectByDelete(Urls.Common.LAUD, params, callback, mReq);
        } else {
            NetAsynTask.connectByPutNew(Urls.Common.LAUD, params, callback, mReq);
        }
    }

    /**
     * 点赞boss
     */
    public static void laudBoss(final boolean isLaud, String id, String author, NetCallback callback) {

        // Likes or unlikes a boss item through the common like endpoint with fixed bType 22 and
        // type 2. The map is built before parseParam, which only adds the client fields, so
        // nothing here is overwritten. A plain ReqResult parses the reply.
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constant.getUid());
        map.put("targetId", id);
        map.put("bType", "22");// boss
        map.put("type", "2");//业务方
        map.put("author", author);

        parseParam(map);

        ReqResult req = new ReqResult();
        if (isLaud) {
            NetAsynTask.connectByPutNew(Urls.Common.LAUD, map, callback, req);
        } else {
            NetAsynTask.connectByDelete(Urls.Common.LAUD, map, callback, req);
        }
    }

    /**
     * 评论boss
     */
    public static void commentBoss(String id, String creator, String content,
                                   BaseRequest<?> req, NetCallback callback) {
        // type： 1: 评论，2：回复
        comment(id, 1, 22, creator, null, null, content, req, callback, "");
    }

    /**
     * 回复boss
     */
    public static void commentBoss(String id, String creator, String commentId,
                                   String commentName, String content, BaseRequest<?> req,
                                   NetCallback callback, String commentCreator) {
        // type： 1: 评论，2：回复
        comment(id, 1, 22, creator, commentId, commentName, content, req,
                callback, commentCreator);
    }

    /**
     * type： 1: 评论，2：回复
     */
    private static void comment(String id, int type, int bType, String creator,
                                String commentId, String commentName, String content,
                                BaseRequest<?> req, NetCallback callback, String commentCreator) {

        // Shared by both commentBoss overloads, which always pass type 1 and bType 22. A reply
        // differs from a top-level comment only in carrying a non-blank commentId, which also adds
        // commentAuthor.
        Map<String, String> map = new HashMap<>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("bId", id);
        map.put("type", "" + type);
        // Content is URL-encoded as UTF-8 before sending. A null content makes encode throw; the
        // exception is caught and printed, and the content key is simply left out.
        try {
            map.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("bType", "" + bType);
        map.put("author", creator);

        if (StringUtil.isNotBlank(commentId)) {
            map.put("commentId", commentId);
            map.put("commentAuthor", commentCreator);
        }

        NetAsynTask.connectByPutNew(Urls.Common.COMMENT, map, callback, req);
    }

    public static void deleteBossComment(String id, String commentId, int style,
                                         BaseRequest<?> req, final NetCallback callback) {
        // Deletes a comment on a boss item: type is fixed at "1" and style is forwarded unchanged.
        deleteComment(id, commentId, style, "1", req, callback);
    }

    /**
     * 删除评论
     */
    private static void deleteComment(String id, String commentId, int style,
                                      String type, BaseRequest<?> req, NetCallback callback) {

        // DELETE on the common comment URL, identified by item id, comment id, type and style,
        // plus the current user.
        Map<String, String> map = new HashMap<>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("bId", id);
        map.put("type", type);
        map.put("style", "" + style);
        map.put("commentId", commentId);
        NetAsynTask.connectByDelete(Urls.Common.COMMENT, map, callback, req);
    }

    /**
     * Deletes a boss topic by its id for the current user; the caller's req parses the reply.
     */
    public static void deleteBoss(String id, BaseRequest<?> req, NetCallback callback) {
        Map<String, String> map = new HashMap<>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("topicId", id);
        NetAsynTask.connectByDelete(Urls.Boss.DELETE, map, callback, req);
    }

    /**
     * 获取标签(缓存)
     */
    public static ReqBossTag getBossTagsByCache() {
        // Synchronous, with no network: reads the text cached under the tags URL and parses it
        // into a fresh ReqBossTag. When nothing is cached, parse is never called and the new
        // request is returned as built, so callers should check it for data.
        ReqBossTag req = new ReqBossTag();
        String json = CacheDataUtil.getCacheData(Urls.Boss.TAGS);
        if (StringUtil.isNotBlank(json)) {
            req.parse(json);
        }
        return req;
    }

    /**
     * 获取标签(网络)
     */
    public static void getBossTagsByServer(final CacheRequest<?> req, NetCallback netCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constant.getUid());
        parseParam(map);

        // Wraps the caller's callback, attached below through setNetCallback. On success the base
        // handling runs first, then the reply is cached only when it has data. An empty reply
        // therefore never reaches cacheData.
        NetCallbackAdapter adapter = new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.hasData()) {
                    req.cacheData();
                }
            }
        };
        adapter.setNetCallback(netCallback);
        NetAsynTask.connectByGet(Urls.Boss.TAGS, map, adapter, req);
    }


    /**
     * 获取验证码
     *
     * @param type 注册验证码：1   忘记密码验证码：2   信息修改：3     绑定手机：4
     */
    public static void sendCode(String mobile, int type, NetCallback callback, BaseRequest<?> req) {
        // PUT creates a captcha for the mobile number; type selects the purpose listed above, and
        // captchaType is fixed at 1.
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("username", mobile);
        map.put("type", "" + type);
        map.put("captchaType", "1");
        NetAsynTask.connectByPutNew(Constant.url_base_api_w + "captcha", map, callback, req);
    }

    /**
     * 校验验证码
     */
    public static void checkCode(String mobile, String code, NetCallback callback, BaseRequest<?> req) {
        // Uses the same captcha path as sendCode but with POST, sending the captcha entered by the
        // user for the given mobile number.
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("username", mobile);
        map.put("captcha", code);
        NetAsynTask.connectByPost(Constant.url_base_api_w + "captcha", map, callback, req);
    }

    /**
     * 获取个人名片
     *
     * @param id 用户id
     * @param type 1:基本信息，2:联系人，3:圈子, 4: 圈子成员资料,
     * 5:zfb认证信息、6:商业认证信息，7:个人权限（缓存一天）
     */
    public static void getCard(String id, int type, NetCallback callback, BaseRequest<?> req) {
        // Convenience form with hasPage false, so page is always sent empty.
        getCard(id, type, callback, req, false);
    }

    /**
     * 获取个人名片
     *
     * @param id 用户id
     * @param type 1:基本信息，2:联系人，3:圈子, 4: 圈子成员资料,
     * 5:zfb认证信息、6:商业认证信息，7:个人权限（缓存一天）
     */
    public static void getCard(String id, int type, NetCallback callback, BaseRequest<?> req, boolean hasPage) {
        String userId = Constant.getUid();

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        parseParam(map);
        map.put("type", "" + type);
        map.put("targetUserIds", id);
        // page is "cardIndex" only for basic info (type 1) with hasPage set; every other case
        // sends an empty page, so the key is always present. Example: type 2 with hasPage true
        // still sends page="".
        if (type == 1 && hasPage) {
            map.put("page", "cardIndex");
        } else {
            map.put("page", "");
        }

        NetAsynTask.connectByGet(Constant.url_base + "api/zm/card/basic", map, callback, req);
    }

    /**
     * 获取社交动态
     */
    public static void getCardSJ(String id, NetCallback callback) {
        // Sends only the viewed user's id plus the client fields, with no userId of the current
        // user.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        parseParam(map);
        BaseRequest<ModelOtherCenterHD> mReq = new BaseRequest<ModelOtherCenterHD>() {
            @Override
            public int parseJson(String data) throws JSONException {
                // Returns ERROR early on a blank body, invalid JSON or a non-zero code. Only after
                // code 0 is the result object unpacked into a new ModelOtherCenterHD and stored
                // with setT.
                int flat = ERROR;

                if (StringUtil.isNotBlank(data)) {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(data);
                        int code = jo.optInt("code", 1);
                        if (code == 0) {
                            flat = SUCCESS;
                        } else {
                            return flat;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return flat;
                    }
                    ModelOtherCenterHD model = new ModelOtherCenterHD();
                    JSONObject json = jo.optJSONObject("result");
                    model.contactNum = json.optString("contactNum");
                    model.quanziNum = json.optString("quanziNum");
                    model.invitationNum = json.optString("invitationNum");
                    model.bossNum = json.optString("bossNum");
                    model.laudNum = json.optString("laudNum");
                    // The server's browseNum key fills browseMeNum; the other counters keep their
                    // server names.
                    model.browseMeNum = json.optString("browseNum");
                    model.attenMeNum = json.optString("attenMeNum");
                    model.rank = json.optString("rank");

                    // Each nested section is optional: when contact, quanzi, invitation or boss is
                    // absent, its model fields are left as the model sets them. hasBoss is set
                    // true only when a boss section exists.
                    JSONObject contact = json.optJSONObject("contact");
                    if (contact != null) {
                        model.contactId = contact.optString("id");
                        model.contactName = contact.optString("name");
                        model.contactLogo = contact.optString("logo");
                        model.contactPosition = contact.optString("position");
                        model.contactCompany = contact.optString("company");
                        model.contactAuthState = contact.optInt("authState");
                    }

                    JSONObject quanzi = json.optJSONObject("quanzi");
                    if (quanzi != null) {
                        model.quanziId = quanzi.optString("id");
                        model.quanziName = quanzi.optString("name");
                        model.quanziLogo = quanzi.optString("logo");
                        model.quanziIntro = quanzi.optString("introdruce");
                    }

                    JSONObject invitation = json.optJSONObject("invitation");
                    if (invitation != null) {
                        model.invitationId = invitation.optString("id");
                        model.invitationName = invitation.optString("name");
                        model.invitationLogo = invitation.optString("logo");
                        model.invitationTime = invitation.optString("time");
                        // The time may arrive as an all-digit string or as formatted text. Digits
                        // are formatted directly as a Long of milliseconds; text is parsed and
                        // re-formatted. Both use the pattern yyyy-M-dd HH:mm:ss. If either step
                        // throws, the raw server string is kept.
                        if (StringUtil.isNotBlank(model.invitationTime)) {
                            try {
                                DateFormat df = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA);
                                model.invitationTime = df.format(StringUtil.isInteger(model.invitationTime)
                                        ? (Object) Long.valueOf(model.invitationTime) : df.parse(model.invitationTime));
                            } catch (Exception e) {
                                //这里仅仅是自定义格式的报错, 不需要关注
                            }
                        }
                        model.invitationAddress = invitation.optString("address");
                    }

                    JSONObject boss = json.optJSONObject("boss");
                    if (boss != null) {
                        model.hasBoss = true;
                        model.bossContent = boss.optString("content");

                        JSONObject attachment = boss.optJSONObject("attachment");
                        if (attachment != null) {
                            JSONArray pics = attachment.optJSONArray("pics");
                            // picUrl is created only for a non-empty pics array, sized to it, and
                            // filled in array order with each entry's original value.
                            if (pics != null && pics.length() > 0) {
                                model.picUrl = new String[pics.length()];
                                for (int i = 0; i < pics.length(); ++i) {
                                    JSONObject obj = pics.optJSONObject(i);
                                    model.picUrl[i] = obj.optString("original");
                                }
                            }

                            model.bossFuPic = attachment.optString("pic");
                            model.bossFuTitle = attachment.optString("title");
                            model.bossFuContent = attachment.optString("desc");
                        }
                    }
                    setT(model);
                }
                return flat;
            }
        };

        // The parser is registered on the caller's callback through setReq as well as passed to
        // the GET.
        callback.setReq(mReq);
        NetAsynTask.connectByGet(Constant.url_base_api + "card/social-dynamic", map, callback, mReq);

    }

    /**
     * 保存名片(交换)
     *
     * @param id 用户id
     */
    public static void doMingPianJiaoHuan(final String id, NetCallback callback) {
        // PUTs a card exchange between the current user and the target user. The inline parser
        // yields SUCCESS only for code 0 and ERROR for anything else, including a blank body or
        // invalid JSON.
        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("targetId", id);
        BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(String data) throws JSONException {
                int flat = ERROR;

                if (StringUtil.isNotBlank(data)) {
                    try {
                        JSONObject jo = new JSONObject(data);
                        int code = jo.optInt("code", 1);

                        if (code == 0) {
                            flat = SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return flat;
            }
        };
        NetAsynTask.connectByPutNew(Constant.url_base + "api/zm/w/card/exchange", map, callback, mReq);

    }

    /**
     * Reports content by another user. descId is sent only when positive, so 0 or a negative value
     * omits it.
     */
    public static void report(String userId, String id, int type, long descId, String desc) {
        Map<String, String> map = new HashMap<>();
        parseParam(map);
        map.put("author", userId);
        map.put("contentId", id);
        map.put("userId", Constant.getUid());
        map.put("bType", "" + type);
        if (descId > 0) {
            map.put("descId", "" + descId);
        }
        // desc is URL-encoded as UTF-8. A null desc makes encode throw; the exception is caught
        // and desc is left out of the map.
        try {
            map.put("desc", URLEncoder.encode(desc, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callback and parser are null, so nothing in this method reports the outcome to the
        // caller.
        NetAsynTask.connectByPutNew(Urls.Common.REPORT, map, null, null);
    }

    public static void doAfterShare(final String id, final String type, final ShareNewUIUtil util) {

        // A blank id returns at once: no request is sent and no listener is installed.
        if (StringUtil.isBlank(id))
            return;

        // With no share helper, the share is logged immediately under channel "1". With a helper,
        // a listener is installed only when the helper has none yet. An existing listener is
        // therefore kept, and this call then logs nothing.
        if (util == null) {

            doAfterShareServer(id, type, "1");
        } else if (util.snsPostListener == null) {
            util.setListener(new ShareNewUIUtil.SnsPostListener() {
                @Override
                public void onStart() {

                }

                //分享操作成功
                @Override
                public void onComplete(final SHARE_MEDIA platform, int status) {

                    Log.e("arg0:" + platform + " arg1:" + status);

                    // Maps the share platform to the server's channel code; example: WEIXIN_CIRCLE
                    // gives "2". A platform not listed leaves the channel empty, and the share is
                    // still logged.
                    String snType = "";
                    if (platform == SHARE_MEDIA.QQ) {
                        snType = "8";
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        snType = "5";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        snType = "4";
                    } else if (platform == SHARE_MEDIA.SMS) {
                        snType = "7";
                    } else if (platform == SHARE_MEDIA.TENCENT) {
                        snType = "3";
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        snType = "1";
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        snType = "2";
                    }
                    doAfterShareServer(id, type, snType);
                }
            });
        }
    }


    public static void doAfterShare(final String id, final String type, final ShareNewUIUtil util, final shareCallBack callback) {

        // A blank id returns before callback is reached, so the caller receives no call at all.
        if (StringUtil.isBlank(id))
            return;

        if (util == null) {

            doAfterShareServer(id, type, "1");
            if (callback != null) {
                callback.onSuccess(true);
            }
        } else {
            // Unlike the three-argument form, sets a new listener whatever listener the helper
            // already has.
            util.setListener(new ShareNewUIUtil.SnsPostListener() {
                @Override
                public void onStart() {

                }

                //分享操作成功
                @Override
                public void onComplete(SHARE_MEDIA platform, int status) {

                    Log.e("arg0:" + platform + " arg1:" + status);

                    // Same platform-to-channel table as the other overload; the two must stay in
                    // step so both report the same codes.
                    String snType = "";
                    if (platform == SHARE_MEDIA.QQ) {
                        snType = "8";
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        snType = "5";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        snType = "4";
                    } else if (platform == SHARE_MEDIA.SMS) {
                        snType = "7";
                    } else if (platform == SHARE_MEDIA.TENCENT) {
                        snType = "3";
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        snType = "1";
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        snType = "2";
                    }
                    doAfterShareServer(id, type, snType);

                    // onSuccess(true) follows the request being sent, not the server's reply,
                    // since doAfterShareServer takes no callback.
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            });
        }
    }


    public static void doAfterShareServer(String id, String type, String channel) {
        // POSTs the share log with a null callback and a throwaway ReqResult, so the server's
        // answer is never reported. A blank id sends nothing.
        if (!StringUtil.isBlank(id)) {
            Map<String, String> map = new HashMap<String, String>();
            parseParam(map);
            map.put("bizId", id);
            map.put("type", type);
            map.put("channel", channel);
            NetAsynTask.connectByPost(Constant.url_base_api_w + "share-log", map, null, new ReqResult());
        }
    }

    /**
     * Notified once a share-log request has been sent; every call in this code passes true.
     */
    public interface shareCallBack {
        void onSuccess(Boolean success);
    }

    /**
     * 获取新闻订阅列表，保存到数据库
     */
    public static void getNewsType(NetCallbackAdapter callBack) {
        // Fetches the subscribed news categories, and the parser itself rewrites the local
        // HorizontalScrollViewModel table. Every row whose id is not '1007' is deleted, then each
        // category is saved, with only the first one marked checked.
        Map<String, String> map = new HashMap<>();
        parseParam(map);
        map.put("userId", Constant.getUid());

        BaseRequest<Integer> req = new BaseRequest<Integer>() {
            @Override
            public int parseJson(String data) throws JSONException {

                // There is no blank check, so a blank or non-JSON body makes the JSONObject
                // constructor throw out of parseJson. optInt is called without a default, so a
                // missing code reads as 0 and is treated as success.
                JSONObject jb = new JSONObject(data);
                int code = jb.optInt("code");
                if (code != 0) {
                    return FAILURE;
                }
                JSONArray ja = jb.optJSONArray("results");
                if (ja != null && ja.length() > 0) {
                    // t records the category count. The table is cleared only when at least one
                    // category arrived, so an empty list leaves existing rows untouched yet still
                    // returns SUCCESS.
                    t = ja.length();
                    App.app.getDB().deleteByWhere(HorizontalScrollViewModel.class, "id<>'1007'");
                    for (int j = 0; j < ja.length(); j++) {
                        HorizontalScrollViewModel m = new HorizontalScrollViewModel();
                        m.id = ja.getJSONObject(j).optString("id");
                        m.name = ja.getJSONObject(j).optString("name");
                        if (j == 0) {
                            m.isCheck = true;
                        } else {
                            m.isCheck = false;
                        }
                        // A failed save is printed and skipped, so the remaining categories are
                        // still stored.
                        try {
                            DBUtil.saveOrUpdate(m.id, m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return SUCCESS;
            }
        };

        NetAsynTask.connectByGet(Constant.url_base + "api/zm/news/category/subscribe-list", map, callBack, req);
    }


    public static Call getPicUrls(List<String> paths, final picUrlsCallBack callBack, int type) {

        // Upload requests send the storage client id and domain along with parseParam's fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("clientId", Constant.GCS_CLIENTID);
        map.put("domain", Constant.GCS_DOMIAN);
        parseParam(map);

        List<ModelUpload> data = new ArrayList<>();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                ModelUpload m = new ModelUpload();
                m.path = paths.get(i);
                m.type = 1;
                m.name = "file";
                m.picType = 0;
                data.add(m);
            }
        }

        String url = null;
        // type selects the upload endpoint: 1 image, 2 video, 3 audio, 4 misc. Each path becomes a
        // ModelUpload with type 1, picType 0 and form field name "file"; a null list uploads
        // nothing.
        switch (type) {
            case 1:
                url = Urls.Upload.IMAGE;
                break;
            case 2:
                url = Urls.Upload.VIDEO;
                break;
            case 3:
                url = Urls.Upload.AUDIO;
                break;
            case 4:
                url = Urls.Upload.MISC;
                break;
        }

        final ReqModelImages req = new ReqModelImages();
        // The adapter overrides onGetSucc without calling super. It maps a success with parsed
        // data to onSuccess, and maps a success without data, an error or a failure to onFail with
        // an empty message. The returned okhttp Call lets the caller cancel the upload.
        return NetAsynTask.upload(url, map, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                if (req.hasData()) {
                    callBack.onSuccess(req.getData());
                } else {
                    callBack.onFail("");
                }
            }

            @Override
            public void onGetError() {
                callBack.onFail("");
            }

            @Override
            public void onGetFaild() {
                callBack.onFail("");
            }
        }, req, data);
    }

    public static Call getPicUrl(List<String> paths, String id, final picUrlsCallBack callBack) {

        // Exactly one path goes to uploadPic; any other count, including an empty list, goes to
        // uploadPics. The wrappers forward success data unchanged but always replace the failure
        // message with an empty string.
        if (paths.size() == 1) {
            return uploadPic(paths.get(0), id, new picUrlsCallBack() {

                @Override
                public void onSuccess(List<ModelImages> data) {
                    callBack.onSuccess(data);
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail("");
                }
            });
        } else {
            return uploadPics(paths, id, new picUrlsCallBack() {

                @Override
                public void onSuccess(List<ModelImages> data) {
                    callBack.onSuccess(data);
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail("");
                }
            });

        }
    }

    private static Call uploadPics(List<String> paths, String id, final picUrlsCallBack callBack) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("clientId", Constant.GCS_CLIENTID);
        map.put("domain", Constant.GCS_DOMIAN);
        parseParam(map);

        List<ModelUpload> data = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            ModelUpload m = new ModelUpload();
            // 加密path
            m.path = Constant.path_cache + MD5Util.getPicName(paths.get(i), id, i);
            m.w = 258;
            m.h = 258;
            m.type = 1;
            m.picType = 2;
            m.name = "file";
            data.add(m);
        }
        final ReqModelImages req = new ReqModelImages();
        return NetAsynTask.upload(Urls.Upload.IMAGE, map, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                if (req.hasData()) {
                    callBack.onSuccess(req.getData());
                } else {
                    callBack.onFail("");
                }
            }

            @Override
            public void onGetError() {
                callBack.onFail("");
            }

            @Override
            public void onGetFaild() {
                callBack.onFail("");
            }
        }, req, data);
    }

    public static Call uploadPic(String path, String id, final picUrlsCallBack callBack) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("clientId", Constant.GCS_CLIENTID);
        map.put("domain", Constant.GCS_DOMIAN);
        parseParam(map);

        List<ModelUpload> data = new ArrayList<>();

        ModelUpload m = new ModelUpload();
        // 加密path
        m.path = Constant.path_cache + MD5Util.getPicName(path);
        m.w = 240;
        m.h = 600;
        m.type = 1;
        m.picType = 1;
        m.name = "file";
        data.add(m);

        final ReqModelImages req = new ReqModelImages();
        return NetAsynTask.upload(Urls.Upload.IMAGE, map, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                if (req.hasData()) {
                    callBack.onSuccess(req.getData());
                } else {
                    callBack.onFail("");
                }
            }

            @Override
            public void onGetError() {
                callBack.onFail("");
            }

            @Override
            public void onGetFaild() {
                callBack.onFail("");
            }
        }, req, data);
    }

    /**
     * 把多张本地图片一次上传到url，按上传顺序回调图片地址
     */
    public static Call uploadPickPicArray(String url, ArrayList<String> localPaths, final picUrlsCallBack callBack) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("clientId", Constant.GCS_CLIENTID);
        map.put("domain", Constant.GCS_DOMIAN);
        parseParam(map);

        List<ModelUpload> data = new ArrayList<>();
        for (String path : localPaths) {
            ModelUpload m = new ModelUpload();
            // Paths are sent exactly as given, with picType 1 and no width or height set.
            m.path = path;
            m.type = 1;
            m.picType = 1;
            m.name = "file";
            data.add(m);
        }

        final ReqModelImages req = new ReqModelImages();
        return NetAsynTask.upload(url, map, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                if (req.hasData()) {
                    callBack.onSuccess(req.getData());
                } else {
                    callBack.onFail("");
                }
            }

            @Override
            public void onGetError() {
                callBack.onFail("");
            }

            @Override
            public void onGetFaild() {
                callBack.onFail("");
            }
        }, req, data);
    }

    /**
     * Result interface shared by all upload methods. onFail's message is empty for most of them,
     * but uploadOrginal passes the model id, prefixed with "id," after a successful upload.
     */
    public interface picUrlsCallBack {
        void onSuccess(List<ModelImages> data);

        void onFail(String msg);
    }

    /**
     * Uploads a local image with picType 3 and the image's existing original URL attached in url.
     */
    public static Call uploadOrginal(final ModelOriginalImage model, final picUrlsCallBack callBack) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("clientId", Constant.GCS_CLIENTID);
        map.put("domain", Constant.GCS_DOMIAN);
        parseParam(map);

        List<ModelUpload> data = new ArrayList<>();

        ModelUpload m = new ModelUpload();
        m.path = model.urlLocal;
        m.picType = 3;//是否生成原图
        m.type = 1;
        m.url = model.urlOriginal;
        m.name = "file";
        data.add(m);

        final ReqModelImages req = new ReqModelImages();
        return NetAsynTask.upload(Urls.Upload.IMAGE, map, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                // On success with data, onSuccess gets the images and then onFail is also called
                // with "id," plus the model id. Without data, or on error or failure, onFail gets
                // the bare id, so the message text tells the two paths apart.
                if (req.hasData()) {
                    callBack.onSuccess(req.getData());
                    callBack.onFail("id," + model.id);
                } else {
                    callBack.onFail(model.id);
                }
            }

            @Override
            public void onGetError() {
                callBack.onFail(model.id);
            }

            @Override
            public void onGetFaild() {
                callBack.onFail(model.id);
            }
        }, req, data);
    }

    /**
     * 直播状态控制
     *
     * @param liveId 直播编号
     * @param type   1.开始直播 2.结束直播 3.中断直播
     */
    public static void changeLiveState(int liveId, int type) {
        // Fire-and-forget form: no callback, and the full overload supplies a ReqResult in place
        // of the null parser.
        changeLiveState(liveId, type, null, null);
    }

    /**
     * 直播状态控制
     *
     * @param liveId   直播编号
     * @param type     1.开始直播 2.结束直播 3.中断直播
     */
    public static void changeLiveState(int liveId, int type, NetCallbackAdapter callback, BaseRequest<?> request) {
        Map<String, String> map = new HashMap<String, String>();

        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("id", "" + liveId);
        map.put("type", "" + type);
        // A null request is replaced by a new ReqResult so NetAsynTask always gets a parser; a
        // null callback is passed through as is.
        NetAsynTask.connectByPost(Urls.Live.LIVE_CONTROL, map, callback, request == null ? new ReqResult() : request);
    }

    /**
     * 直播权限校验
     *
     * @param groupId     群编号
     * @param model       直播model
     * @param type        开始直播
     * @param userType    0.普通用户 1.嘉宾 2.音视频流 3.管理员 4.圈主
     * @param followerId  听众编号 申请连麦0 申请听众：听众编号
     * @param isNeedfinish 是否需要关闭当前页面
     */
    public static void checkAuth(final Activity context, final String groupId, final ModelLive model, final int type, final int userType, final String followerId, boolean isNeedfinish) {
        // Copied to a final local so the anonymous callback can read it.
        final boolean isFinish = isNeedfinish;
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("userId", User.getId());
        map.put("circleId", groupId);
        map.put("from", "1");
        map.put("liveType", "" + model.liveType);
        final ReqResult req = new ReqResult();

        // The GET checks live authorization for the circle with from=1 and the model's liveType.
        // The loading dialog shown above is dismissed in onComplete.
        NetAsynTask.connectByGet(Urls.Live.AUTH, map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {

                // On code 0, LiveAuthUtil checks the server's result passed as text. A non-zero
                // code only toasts the server message when there is one.
                if (req.code == 0) {
                    final LiveAuthUtil authUtil = new LiveAuthUtil(context);
                    // When the check fails, this code does nothing further and shows no message of
                    // its own.
                    if (authUtil.check(groupId, "" + req.result, userType, isFinish)) {
                        // Only an ordinary user (userType 0) whose showWarning is 1 and
                        // durationState is not 1 sees the remaining-time warning first. Every
                        // other passing case starts the live directly with the checked duration.
                        if (authUtil.showWarning == 1 && userType == 0 && authUtil.durationState != 1) {
                            showDurationWarning(authUtil);
                        } else {
                            startLive(context, groupId, model, authUtil.duration, type, userType, followerId, isFinish);
                        }
                    }
                } else {
                    if (StringUtil.isNotBlank(req.message)) {
                        ToastUtil.showMessage(req.message);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Runs when the request finishes, closing the loading dialog shown before the
                // request.
                loadingDialog.dismiss();
            }

            //剩余时间不足提示
            private void showDurationWarning(final LiveAuthUtil authUtil) {

                // Uses the server's durationMessage when present; otherwise it builds a message
                // from the remaining duration formatted by LiveAuthUtil.formatTime.
                String message = authUtil.durationMessage;
                if (StringUtil.isBlank(message)) {
                    message = "直播剩余时长：" + LiveAuthUtil.formatTime(authUtil.duration) + "。如果需要发更长时间的直播，请升级直播号。";
                }
                new ConfirmDialog(context).setTitle(message).setTwoButtonListener("升级直播号", new ConfirmDialog.OnConfirmDialogClickListener() {

                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                // Upgrade opens the circle's live-apply page in OutWeb only when
                                // the circle exists in the local database; the page URL is built
                                // from the base, the circle id and its stored code. This listener
                                // does not dismiss the dialog itself.
                                ModelCircle model = App.app.getDB().findById(groupId, ModelCircle.class);
                                if (model != null) {
                                    String url = Constant.URL_BASE_MA + App.app.getString(R.string.live_apply, groupId, model.code);
                                    context.startActivity(new Intent(context.getApplicationContext(), OutWeb.class).putExtra(OutWeb.extra_url, url).putExtra("isshowshare", false));
                                }
                            }
                        }, "继续直播", new ConfirmDialog.OnConfirmDialogClickListener() {

                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();
                                // Continue closes the warning and starts the live anyway, with the
                                // same remaining duration.
                                startLive(context, groupId, model, authUtil.duration, type, userType, followerId, isFinish);
                            }
                        }).show();
            }
        }, req);
    }

    /**
     * 发布直播
     *
     * @param groupId    群编号
     * @param model      直播model
     * @param duration   剩余直播时长
     * @param type       开始直播
     * @param userType   0.普通用户 1.嘉宾 2.音视频流 3.管理员 4.圈主
     * @param followerId 听众编号 申请连麦0 申请听众：听众编号
     * @param isNeedFinish 是否需要关闭之前页面
     */
    public static void startLive(final Activity context, final String groupId, final ModelLive model, final long duration, final int type, final int userType, final String followerId, final boolean isNeedFinish) {

        // Shows a loading dialog, then POSTs the live-control change for model.id with the given
        // type. On code 0 it opens the live screen with the server's result string, the user type,
        // the follower id and the remaining duration.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show("发布直播中...");

        Map<String, String> map = new HashMap<String, String>();

        parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("id", "" + model.id);
        map.put("type", "" + type);

        final ReqResult req = new ReqResult();
        final boolean isFinish = isNeedFinish;
        NetAsynTask.connectByPost(Urls.Live.LIVE_CONTROL, map, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {

                if (req.code == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("groupId", groupId)
                            .putExtra("extra_model", model)
                            .putExtra("extra_string", "" + req.result)
                            .putExtra("userType", userType)
                            .putExtra("extra_follower", followerId)
                            .putExtra("extra_number", duration);
                    // liveType 1 opens VideoStreamingActivity. liveType 2 returns to GroupDetail
                    // with extra_type 2, using CLEAR_TOP and SINGLE_TOP so an existing GroupDetail
                    // instance is brought forward and the activities above it are cleared.
                    if (model.liveType == 1) {
                        intent.setClass(context.getApplicationContext(), VideoStreamingActivity.class);
                    } else if (model.liveType == 2) {
                        intent.putExtra("extra_type", 2);
                        intent.setClass(context.getApplicationContext(), GroupDetail.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    context.startActivity(intent);
                    // The calling page is closed only after the new screen has been started, and
                    // only when the caller asked for it.
                    if (isFinish) context.finish();
                } else {
                    // A non-zero code goes through the error path, showing the same dialog with
                    // the server message or the default failure text.
                    onGetError();
                }
            }

            @Override
            public void onGetError() {
                new ConfirmDialog(context).setTitle(StringUtil.isNotBlank(req.message) ? req.message : "发布直播失败").setSingleButtonListener("确定", null).show();
            }

            @Override
            public void onComplete() {
                // Closes the publishing dialog once the request finishes.
                dialog.dismiss();
            }
        }, req);
    }

    /**
     * 禁言设置
     * @param circileId 群编号
     * @param jpushSwitch 禁言状态 2：开 1：关
     */
    public static void setForbiddenControl(String circileId, int jpushSwitch, NetCallbackAdapter callback) {
        // A blank body fails. Otherwise the body must be JSON or parseJson throws, and only code 0
        // succeeds; a missing code defaults to 1 and fails.
        BaseRequest<Boolean> mReq = new BaseRequest<Boolean>() {
            @Override
            public int parseJson(String data) throws JSONException {

                if (StringUtil.isBlank(data)) {
                    return FAILURE;
                }
                boolean flag = new JSONObject(data).optInt("code", 1) == 0 ? true : false;

                return flag ? SUCCESS : FAILURE;
            }
        };

        Map<String, String> map = new HashMap<String, String>();
        parseParam(map);
        map.put("circleId", circileId);
        map.put("jpushSwitch", "" + jpushSwitch);//2：开  1：关
        map.put("userId", Constant.getUid());
        NetAsynTask.connectByPost(Constant.url_base_api_w + "circle/message-swtich/", map, callback, mReq);
    }

    /**
     * Parser for the group-list reply. Its data list and lastQueryTime are read later by
     * GroupSyncCallback and GroupSyncTaskCallback. The private constructor limits creation to
     * NetHelper, which can still reach it as the enclosing class.
     */
    static class ReqGroup extends ReqCommon {

        private ReqGroup() {
        }

        /**
         * Stays null unless the results array has at least one entry.
         */
        List<ModelQZ> data;
        /**
         * Server-sent sync marker. After the groups are saved, it is stored as text for ModelQZ
         * and sent back as lastQueryTime on the next updateMyGroup call.
         */
        long lastQueryTime;

        @Override
        protected void parseResult(@NonNull JSONObject json) throws Exception {
            // Read before the results are parsed, so the marker is set even when the list is
            // empty.
            this.lastQueryTime = json.optLong("lastQueryTime");
            JSONArray ja = json.getJSONArray("results");
            if (ja != null && ja.length() > 0) {
                data = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    ModelQZ model = new ModelQZ();
                    JSONObject jsonObject = ja.getJSONObject(i);
                    // Server keys differ from model fields: name fills title, introduce fills
                    // summry, memberCount fills count, logo fills urlImg, userType fills
                    // powerType, and tId fills tid.
                    model.id = jsonObject.optString("id");
                    model.title = jsonObject.optString("name");
                    model.summry = jsonObject.optString("introduce");
                    model.count = jsonObject.optInt("memberCount");
                    model.urlImg = jsonObject.optString("logo");
                    model.powerType = jsonObject.optInt("userType");
                    model.state = jsonObject.optInt("state");
                    model.addTime = jsonObject.optLong("addTime");
                    model.jpushSwitch = jsonObject.optInt("jpushSwitch");
                    model.tid = jsonObject.optInt("tId");
                    model.liveAuthority = jsonObject.optInt("liveAuthority");
                    model.accState = jsonObject.optInt("accState");
                    data.add(model);
                }
            }
        }
    }

    /**
     * Syncs the user's own groups ("my" list) against the locally stored ModelQZ marker.
     * GroupSyncCallback then either calls callback with null when no groups came back, or starts a
     * GroupSyncTask for the returned list.
     */
    public static void updateMyGroup(final Callback<List<ModelQZ>> callback) {
        Map<String, String> map = new HashMap<>();
        parseParam(map);
        map.put("userId", User.getId());
        map.put("listType", "my");
        // The marker read here is the one GroupSyncTaskCallback stores after saving, so each sync
        // continues from the previous one.
        map.put("lastQueryTime", DBUtil.getLastQueryTime(ModelQZ.class, null));
        final ReqGroup req = new ReqGroup();
        NetCallbackAdapter adapter = new GroupSyncCallback(null, req, callback);
        NetAsynTask.connectByGet(Urls.Group.MY_GROUP, map, adapter, req);
    }

    /**
     * Wraps the caller's callback. On success the base handling runs first, then the rule is
     * cached without any data check, unlike the boss-tag cache.
     */
    public static void getVipTimeRule(final ReqTimeRule req, NetCallback callback) {
        NetCallbackAdapter adapter = new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                req.cacheData();
            }
        };
        adapter.setNetCallback(callback);
        // The parameter map is null, so this GET carries none of parseParam's client fields.
        NetAsynTask.connectByGet(Urls.Vip.VIP_TIME_RULE, null, adapter, req);
    }

    /*
    获取地区列表
     */
    public static void getCities(NetCallback callback) {
        // The outer try only covers building and starting the request; parse errors are handled
        // inside parseJson.
        try {
            Map<String, String> map = new HashMap<>();
            NetHelper.parseParam(map);
            BaseRequest<Object> mReq = new BaseRequest<Object>() {
                @Override
                public int parseJson(String data) throws JSONException {
                    int flat = FAILURE;

                    if (StringUtil.isNotBlank(data)) {
                        try {
                            JSONObject jo = new JSONObject(data);
                            int code = jo.optInt("code", 1);

                            if (code == 0) {
                                // Each city's childrens value is stored unparsed as content. The
                                // local ModelCitys table is replaced, with deleteAll then one save
                                // per city, inside DBUtil.batch, and only when at least one city
                                // arrived. An empty list keeps the old table and still returns
                                // SUCCESS.
                                JSONArray ja = jo.optJSONArray("results");
                                if (ja != null && ja.length() > 0) {
                                    final List<ModelCitys> d = new ArrayList<ModelCitys>();
                                    for (int j = 0; j < ja.length(); j++) {
                                        ModelCitys m = new ModelCitys();
                                        m.id = ja.optJSONObject(j).optString("id");
                                        m.name = ja.optJSONObject(j).optString("name");
                                        m.content = ja.optJSONObject(j).optString("childrens");
                                        d.add(m);
                                    }
                                    // 替换数据库中的城市列表
                                    DBUtil.batch(new Callback<Object>() {
                                        @Override
                                        public void execute(Object obj) {
                                            App.app.getDB().deleteAll(ModelCitys.class);
                                            for (ModelCitys model : d) {
                                                App.app.getDB().save(model);
                                            }
                                        }
                                    });
                                }
                                flat = SUCCESS;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return flat;
                }
            };
            NetAsynTask.connectByGet(Constant.url_base_api + "area/city", map, callback, mReq);
        } catch (Exception e) {
            // Only a failure while setting up or starting the request reaches this log.
            Log.e("地区初始化失败:" + e.getMessage());
        }
    }


    /**
     * Out-parameter for doShouCang, filled by its parser only for target type "1" with code 0; in
     * every other case its fields keep what the caller set.
     */
    public static class NetHelperResult {
        public boolean bool;//是否已关注

        public int code;//关注的名片id
    }


}
