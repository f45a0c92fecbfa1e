/*
 * Static helpers that put request parameters into a map and pass them, with a caller's callback
 * and a response parser, to NetAsynTask, which sends them by PUT, POST, DELETE or GET. Several
 * methods build their own anonymous BaseRequest whose parseJson reads the JSON "code" field,
 * treats zero as success, and then fills a model, a NetHelperResult holder or local database
 * tables. The upload methods wrap NetAsynTask.upload so that a picUrlsCallBack gets either the
 * parsed image list or a failure message. The share helpers hook a share utility's listener so
 * that a share-log record is posted when the share responds. Most overloads fill in defaults and
 * delegate to one full method.
 */
package com.teldetor.businesscard.common.utils;

import com.teldetor.base.net.ModelUpload;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.bean.ModelCitys;
import com.teldetor.businesscard.account.pcenter.bean.ModelOtherCenterHD;
import com.teldetor.businesscard.account.provider.req.RequestLogin;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.provider.req.ReqBossTag;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.util.image.ModelOriginalImage;
import com.teldetor.businesscard.group.vip.provider.req.ReqTimeRule;
import com.teldetor.support.umeng.OnShareListener;
import com.teldetor.support.umeng.ShareNewUIUtil;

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

    /**
     * Holder that doShouCang's parser fills only when the type is "1": code takes the response
     * "id", and bool is false when cardChangeState is "1" or "2" and true otherwise. It is written
     * while the reply is parsed, so read it only after the callback reports success.
     */
    public static class NetHelperResult {
        public int code;
        public boolean bool;
    }

    /*
     * 通过邀请码加入圈子
     */
    public static void codeJionCircle(String code, NetCallbackAdapter callback, BaseRequest<Object> req) {
        // The invite code goes out as "content" with a fixed type of 14, by PUT to circle/member.
        // The caller's req parses the reply and the caller's callback is told the result.
        HashMap<String, String> map = new HashMap<>();
        map.put("content", code);
        map.put("type", "" + 14);
        NetAsynTask.connectByPut(Constant.url_base_api_w + "circle/member", map, callback, req);
    }

    /**
     * 登录接口
     *
     * @param userName 用户名
     * @param pwd      密码，提交前做MD5
     */
    public static void login(String userName, String pwd, NetCallback callback, RequestLogin req) {
        // The token is sent as an empty string, and the password is replaced by its lowercase MD5
        // hex before it is put in the map, so the plain password is never sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", "");
        map.put("username", userName);
        map.put("password", MD5.md5Lower(pwd));
        NetAsynTask.connectByPost(Constant.url_base_api_w + "account/login", map, callback, req);
    }


    /**
     * 收藏、取关
     */
    public static void doShouCang(String targetIds,
                                  String res, String action, NetCallback callback) {
        // Delegates with a null result holder, so the parser checks the code and fills nothing.
        doShouCang(targetIds, res, action, callback, null);
    }

    /**
     * @param action       1 关注  2取关
     */
    public static void doShouCang(String targetIds,
                                  final String attenTarget, String action, NetCallback callback, final NetHelperResult result) {
        // Parser returns FAILURE on a blank body, on a code other than zero (a missing code
        // defaults to 1, so it also fails) and on malformed JSON, which is caught here rather than
        // thrown to the caller.
        BaseRequest<Object> req = new BaseRequest<Object>() {

            @Override
            public int parseJson(String json) throws JSONException {
                if (!StringUtil.isNotBlank(json)) {
                    return ARequest.FAILURE;
                }
                try {
                    JSONObject resultJson = new JSONObject(json);
                    int code = resultJson.optInt("code", 1);
                    if (code != 0) {
                        return ARequest.FAILURE;
                    }

                    // The holder is filled only when the caller passed one and attenTarget is "1".
                    // For example, cardChangeState "2" gives bool false, while "0" or a missing
                    // value (read as "") gives true.
                    if (result != null && "1".equals(attenTarget)) {
                        String cardChangeState = resultJson.optString("cardChangeState", "");
                        result.code = resultJson.optInt("id");
                        result.bool = !(cardChangeState.equals("1") || cardChangeState.equals("2"));
                    }
                    return ARequest.SUCCESS;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return ARequest.FAILURE;
                }
            }

        };
        // type carries attenTarget. The id key depends on the action: PUT uses the plural
        // targetIds and DELETE uses the singular targetId. Any action other than "1" or "2" builds
        // the map but sends nothing, so the callback is never called.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", attenTarget);
        if ("1".equals(action)) {
            map.put("targetIds", targetIds);
            NetAsynTask.connectByPut(Constant.url_base + "api/zm/w/attention", map, callback, req);
        } else if ("2".equals(action)) {
            map.put("targetId", targetIds);
            NetAsynTask.connectByDelete(Constant.url_base + "api/zm/w/attention", map, callback, req);
        }
    }

    /**
     * 星标或取消星标活动 
     * @param actId 活动id 
     * @param actCreator  活动创建者Id
     * @param doType true 星标 false 取消星标
     */
    public static void starActivity(String actId, String actCreator, boolean doType, NetCallback
            callback, ReqResult req) {
        // Both branches send the same actId and actCreator to the same activity/interested
        // endpoint. Only the HTTP method differs: PUT to star, DELETE to unstar.
        if (doType) {
            starActivity(actId, actCreator, callback, req);
        } else {
            unstarActivity(actId, actCreator, callback, req);
        }
    }

    /**
     * 星标 
     * @param actId 活动id 
     * @param actCreator  活动创建者Id
     */
    public static void starActivity(String actId, String actCreator, NetCallback
            callback, ReqResult req) {
        HashMap<String, String> map = new HashMap<>();
        map.put("actId", actId);
        // A null creator is sent as an empty string, so the map never holds a null value.
        map.put("actCreator", actCreator == null ? "" : actCreator);
        NetAsynTask.connectByPut(Constant.url_base_api_w + "activity/interested", map, callback, req);
    }

    /**
     * 取消星标 
     * @param actId 活动id
     * @param actCreator  活动创建者Id
     */
    public static void unstarActivity(String actId, String actCreator, NetCallback
            callback, ReqResult req) {
        HashMap<String, String> map = new HashMap<>();
        map.put("actId", actId);
        // Same null-to-empty rule as in starActivity, so a star and its undo send matching
        // parameters.
        map.put("actCreator", actCreator == null ? "" : actCreator);
        NetAsynTask.connectByDelete(Constant.url_base_api_w + "activity/interested", map, callback, req);
    }

    /**
     * 点赞或取消
     *
     * @param targetId 目标id
     * @param cancle   true 取消点赞
     */
    public static void doZan(String targetId, String type, boolean cancle, String bType,
                             String author,
                             NetCallback callback) {

        // targetId and type are always sent. bType and author are added only when liking, so a
        // cancel sends just the two keys.
        Map<String, String> map = new HashMap<>();
        map.put("targetId", targetId);
        map.put("type", type);
        if (!cancle) {
            map.put("bType", bType);
            map.put("author", author);
        }

        BaseRequest<Object> req = new BaseRequest<Object>() {

            @Override
            public int parseJson(String json) throws JSONException {
                // Parser returns ERROR for a blank body, for malformed JSON and for any code other
                // than zero, with a missing code defaulting to 1. It returns SUCCESS only when the
                // code is 0.
                if (!StringUtil.isNotBlank(json)) {
                    return ARequest.ERROR;
                }
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.optInt("code", 1);
                    if (code == 0) {
                        return ARequest.SUCCESS;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return ARequest.ERROR;
                }
                return ARequest.ERROR;
            }

        };
        // cancle picks DELETE and otherwise PUT, on the same laud endpoint with the map built
        // above.
        if (cancle) {
            NetAsynTask.connectByDelete("https://m.cardapp.example/api/zm/w/laud/", map, callback
                    , req);
        } else {
            NetAsynTask.connectByPut("https://m.cardapp.example/api/zm/w/laud/", map, callback,
                    req);
        }
    }

    /**
     * 点赞某人
     *
     * @param doZan    true-点赞  false - 取消点赞
     */
    public static void laudBoss(boolean doZan, String targetId, String author,
                                NetCallback callback) {
        // Liking a person always sends bType 22 and type 2. Unlike doZan, it includes author for
        // both liking and unliking. The reply is parsed by a plain ReqResult.
        Map<String, String> map = new HashMap<>();
        map.put("targetId", targetId);
        map.put("bType", "22");
        map.put("type", "2");
        map.put("author", author);

        ReqResult req = new ReqResult();

        if (doZan) {
            NetAsynTask.connectByPut("https://m.cardapp.example/api/zm/w/laud/", map, callback, req);
        } else {
            NetAsynTask.connectByDelete("https://m.cardapp.example/api/zm/w/laud/", map, callback,
                    req);
        }
    }

    /**
     * 评论Boss
     */
    public static void commentBoss(String bId, String loginId, String content,
                                    BaseRequest<?> req, NetCallback callback) {
        // Top-level comment on a boss post: type 1 and bType 22 are fixed, and commentId is null,
        // so comment() leaves out the reply keys.
        comment(bId, 1, 22, loginId, null,
                null, content, req, callback, "");

    }

    public static void commentBoss(String bId, String loginId, String commentId,
                                    String commentAuthor, String content,
                                    BaseRequest<?> req,
                                    NetCallback callback, String cAuthor) {
        // Reply form with the same fixed type and bType. When commentId is not blank, comment()
        // adds it and sends cAuthor as commentAuthor.
        comment(bId, 1, 22, loginId, commentId,
                commentAuthor, content, req, callback, cAuthor);

    }

    /**
     * Builds the comment map. The int type and bType are sent as text, for example bType 22
     * becomes "22", and loginId is sent as author. A null or blank commentId gives a top-level
     * comment; otherwise commentId and commentAuthor are added and the comment becomes a reply.
     */
    private static void comment(String bId, int type, int bType, String loginId, String commentId,
                                String commentAuthor, String content, BaseRequest<?> req,
                                NetCallback callback, String cAuthor) {
        Map<String, String> map = new HashMap<>();
        map.put("bId", bId);
        map.put("type", type + "");
        map.put("content", content);
        map.put("bType", bType + "");
        map.put("author", loginId);
        if (StringUtil.isNotBlank(commentId)) {
            map.put("commentId", commentId);
            map.put("commentAuthor", cAuthor);
        }
        NetAsynTask.connectByPut("https://m.cardapp.example/api/zm/w/comment/", map, callback,
                req);
    }

    /**
     * 删除Boss评论
     */
    public static void deleteBossComment(String bId, String commentId, int style, BaseRequest<?>
            req,
                                         NetCallback callback) {
        // Boss comments are deleted with type fixed to "1". style and commentId are passed through
        // unchanged.
        deleteComment(bId, commentId, style, "1", req, callback);
    }

    private static void deleteComment(String bId, String commentId, int style, String type,
                                      BaseRequest<?> req, NetCallback callback) {
        // style is an int sent as text. The DELETE goes to the same comment endpoint that
        // comment() creates with PUT.
        Map<String, String> map = new HashMap<>();
        map.put("bId", bId);
        map.put("type", type);
        map.put("style", style + "");
        map.put("commentId", commentId);
        NetAsynTask.connectByDelete("https://m.cardapp.example/api/zm/w/comment/", map, callback,
                req);
    }

    /**
     * A boss post is deleted by its topicId alone, with the caller's req parsing the reply.
     */
    public static void deleteBoss(String topicId, BaseRequest<?> req, NetCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        NetAsynTask.connectByDelete("https://m.cardapp.example/api/zm/w/boss/", map, callback, req);
    }


    /**
     * Reads the tag list from the local cache, keyed by the same URL that getBossTagsByServer
     * fetches, so no network call is made. When nothing is cached, parse is skipped and the
     * returned ReqBossTag is empty, but it is never null.
     */
    public static ReqBossTag getBossTagsByCache() {
        ReqBossTag req = new ReqBossTag();
        String json = CacheDataUtil.getCacheData("https://m.cardapp.example/api/zm/tag/list/");
        if (StringUtil.isNotBlank(json)) {
            req.parse(json);
        }
        return req;
    }

    /**
     * Fetches the tag list with no parameters. On success, once super.onGetSucc() has run, the
     * parsed request is cached only if it holds data, so an empty reply does not overwrite an
     * earlier cached list that getBossTagsByCache would read.
     */
    public static void getBossTagsByServer(final CacheRequest<?> req, NetCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        NetCallbackAdapter callbackTest = new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.hasData()) {
                    req.cacheData();
                }
            }
        };
        // Links the caller's callback to the adapter so the caller still hears about the request
        // outcome.
        callbackTest.setNetCallback(callback);
        NetAsynTask.connectByGet("https://m.cardapp.example/api/zm/tag/list/", map, callbackTest, req);
    }

    /**
     * 发送验证码
     */
    public static void sendCode(String userName, int scene, NetCallback callback, BaseRequest<?>
            req) {
        // scene is sent as the type text, for example 2 becomes "2", and captchaType is always
        // "1".
        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("type", scene + "");
        map.put("captchaType", 1 + "");
        NetAsynTask.connectByPut(Constant.url_base_api_w + "captcha", map, callback,
                req);
    }

    /**
     * 校验验证码
     *
     * @param captcha  验证码
     */
    public static void checkCode(String userName, String captcha, NetCallback callback,
                                 BaseRequest<?> req) {
        // Delegates with delayClear 0.
        checkCode(userName, captcha, 0, callback, req);
    }

    /**
     * 校验验证码
     *
     * @param captcha    验证码
     * @param delayClear 是否延迟清除验证码
     */
    public static void checkCode(String userName, String captcha, int delayClear, NetCallback
            callback, BaseRequest<?> req) {
        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("captcha", captcha);
        // delayClear is an int sent as text, so 0 becomes "0" and 1 becomes "1". The POST goes to
        // the same captcha path that sendCode uses with PUT.
        map.put("delayClear", delayClear + "");

        NetAsynTask.connectByPost(Constant.url_base_api_w + "captcha", map, callback,
                req);
    }

    /**
     * 获取名片基础属性
     */
    public static void getCard(String targetUserIds, int type, NetCallback callback,
                               BaseRequest<?> req) {
        // The overloads chain: no tag here, then isCardIndex false in the next one, ending at the
        // full version.
        getCard(targetUserIds, type, callback, req, null);
    }

    public static void getCard(String targetUserIds, int type, NetCallback callback,
                               BaseRequest<?> req, String tag) {
        getCard(targetUserIds, type, callback, req, false, tag);
    }

    public static void getCard(String targetUserIds, int type, NetCallback callback,
                               BaseRequest<?> req, boolean isCardIndex, String tag) {

        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("targetUserIds", targetUserIds);
        // page is "cardIndex" only when type is 1 and isCardIndex is true. Every other combination
        // sends an empty page; for example, type 2 with isCardIndex true still sends "".
        if (type == 1 && isCardIndex) {
            map.put("page", "cardIndex");
        } else {
            map.put("page", "");
        }
        // The tag is passed through to NetAsynTask together with the request; a null tag comes
        // from the shorter overloads.
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/card/basic", map, callback, req, tag);
    }

    /**
     * 获取名片社交
     */
    public static void getCardSJ(String id, NetCallback callback, String tag) {
        // Builds its own parser for the social-dynamic reply and registers it on the callback with
        // setReq before sending, so the callback can reach the parsed ModelOtherCenterHD.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        BaseRequest<ModelOtherCenterHD> req = new BaseRequest<ModelOtherCenterHD>() {

            @Override
            public int parseJson(String json) throws JSONException {
                if (!StringUtil.isNotBlank(json)) {
                    return ARequest.ERROR;
                }
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.optInt("code", 1);
                    if (code != 0) {
                        return ARequest.ERROR;
                    }
                    ModelOtherCenterHD hd = new ModelOtherCenterHD();
                    JSONObject resultJson = result.optJSONObject("result");

                    // The counters are kept as strings. optString gives "" for an absent key.
                    // browseMeNum is read from the key browseNum.
                    hd.contactNum = resultJson.optString("contactNum");//社交
                    hd.quanziNum = resultJson.optString("quanziNum");//圈子
                    hd.invitationNum = resultJson.optString("invitationNum");//发布会
                    hd.bossNum = resultJson.optString("bossNum");//boss
                    hd.laudNum = resultJson.optString("laudNum");//被赞
                    hd.browseMeNum = resultJson.optString("browseNum");//浏览
                    hd.attenMeNum = resultJson.optString("attenMeNum");//关注
                    hd.rank = resultJson.optString("rank");//级别

                    // Each latest-activity section is optional. A missing object leaves that group
                    // of fields at its default values.
                    JSONObject contact = resultJson.optJSONObject("contact");//最新动态——商务社交
                    if (contact != null) {
                        hd.contactId = contact.optString("id");
                        hd.contactName = contact.optString("name");
                        hd.contactLogo = contact.optString("logo");
                        hd.contactPosition = contact.optString("position");
                        hd.contactCompany = contact.optString("company");
                        hd.contactAuthState = contact.optInt("authState");
                    }

                    JSONObject quanZi = resultJson.optJSONObject("quanzi");//最新动态——圈子
                    if (quanZi != null) {
                        hd.quanziId = quanZi.optString("id");
                        hd.quanziName = quanZi.optString("name");
                        hd.quanziLogo = quanZi.optString("logo");
                        hd.quanziIntro = quanZi.optString("introdruce");
                    }

                    JSONObject invitation = resultJson.optJSONObject("invitation");//最新动态——发布会
                    if (invitation != null) {
                        hd.invitationId = invitation.optString("id");
                        hd.invitationName = invitation.optString("name");
                        hd.invitationLogo = invitation.optString("logo");
                        hd.invitationTime = invitation.optString("time");
                        // SimpleDateFormat.format on a Long treats it as epoch milliseconds. An
                        // all-digit time is therefore rewritten with the pattern yyyy-M-dd
                        // HH:mm:ss, where the month is unpadded but the day is padded. Any other
                        // string is kept as sent, and a formatting error leaves the raw value in
                        // place.
                        if (StringUtil.isInteger(hd.invitationTime)) {
                            try {
                                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA);
                                String temp = simpleDateFormat.format(Long.valueOf(hd.invitationTime));
                                hd.invitationTime = temp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        hd.invitationAddress = invitation.optString("address");
                    }

                    JSONObject boss = resultJson.optJSONObject("boss");//最新动态——发布boss
                    if (boss != null) {
                        // hasBoss is set whenever a boss object exists, even if its content and
                        // attachment are empty.
                        hd.hasBoss = true;
                        hd.bossContent = boss.optString("content");
                        JSONObject fuBoss = boss.optJSONObject("attachment");//最新动态——发布boss 附属内容
                        if (fuBoss != null) {
                            JSONArray picArray = fuBoss.optJSONArray("pics");
                            // picUrl is allocated only for a non-empty array and holds each item's
                            // "original" value in order. Otherwise it keeps its default value.
                            if (picArray != null && picArray.length() > 0) {
                                hd.picUrl = new String[picArray.length()];
                                for (int i = 0; i < picArray.length(); i++) {
                                    JSONObject object = picArray.optJSONObject(i);
                                    hd.picUrl[i] = object.optString("original");
                                }
                            }
                            hd.bossFuPic = fuBoss.optString("pic");
                            hd.bossFuTitle = fuBoss.optString("title");
                            hd.bossFuContent = fuBoss.optString("desc");
                        }
                    }


                    // Stores the model on the request so the callback can read it after SUCCESS is
                    // returned.
                    setT(hd);
                    return ARequest.SUCCESS;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return ARequest.ERROR;
                }
            }

        };
        callback.setReq(req);
        // Uses url_base_api rather than url_base_api_w, and passes the tag through.
        NetAsynTask.connectByGet(Constant.url_base_api + "card/social-dynamic", map,
                callback, req, tag);
    }


    /**
     * 名片交换
     */
    public static void doMingPianJiaoHuan(String targetId, NetCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("targetId", targetId);
        // Success means only that the code is 0. The rest of the body is ignored and nothing is
        // stored on the request.
        BaseRequest<Object> req = new BaseRequest<Object>() {

            @Override
            public int parseJson(String json) throws JSONException {
                if (!StringUtil.isNotBlank(json)) {
                    return ARequest.ERROR;
                }
                try {
                    JSONObject result = new JSONObject(json);
                    int code = result.optInt("code", 1);
                    if (code != 0) {
                        return ARequest.ERROR;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return ARequest.ERROR;
                }
                return ARequest.SUCCESS;
            }

        };
        NetAsynTask.connectByPut(Constant.url_base + "api/zm/w/card/exchange", map, callback, req);

    }
            

    /**
     * 分享后调用记录接口
     */
    public static void doAfterShare(String bizId, String type, ShareNewUIUtil shareUtil) {
        // A blank bizId records nothing. With no share utility, the share is logged at once with
        // channel "1". Otherwise logging waits for the share listener.
        if (StringUtil.isBlank(bizId)) {
            return;
        }
        if (shareUtil == null) {
            doAfterShareServer(bizId, type, "1");
            return;
        }
        shareUtil.addOnShareListener(new OnShareListener() {

            @Override
            public void onResponse(int platform, int code) {
                // 分享平台编号转换为记录接口的渠道
                String channel = "";
                // Six platform codes map to channel strings. Any other platform is logged with an
                // empty channel. The record is posted for every response, whatever the code
                // argument.
                if (platform == 107) {
                    channel = "8";
                } else if (platform == 106) {
                    channel = "5";
                } else if (platform == 105) {
                    channel = "4";
                } else if (platform == 108) {
                    channel = "7";
                } else if (platform == 104) {
                    channel = "1";
                } else if (platform == 103) {
                    channel = "2";
                }
                // bizId and type are captured by the anonymous listener, which Java allows only
                // because they are never reassigned.
                doAfterShareServer(bizId, type, channel);
            }
        });
    }



    /**
     * 分享后调用记录接口，完成后回调
     */
    public static void doAfterShare(String bizId, String type, ShareNewUIUtil shareUtil, final shareCallBack back) {
        // Same as the overload above, but back.onSuccess(true) is called after the record is
        // posted, or at once when there is no share utility. A blank bizId returns without calling
        // back.
        if (StringUtil.isBlank(bizId)) {
            return;
        }
        if (shareUtil == null) {
            doAfterShareServer(bizId, type, "1");
            if (back != null) {
                back.onSuccess(true);
            }
            return;
        }
        shareUtil.addOnShareListener(new OnShareListener() {

            @Override
            public void onResponse(int platform, int code) {
                // 分享平台编号转换为记录接口的渠道
                String channel = "";
                if (platform == 107) {
                    channel = "8";
                } else if (platform == 106) {
                    channel = "5";
                } else if (platform == 105) {
                    channel = "4";
                } else if (platform == 108) {
                    channel = "7";
                } else if (platform == 104) {
                    channel = "1";
                } else if (platform == 103) {
                    channel = "2";
                }
                doAfterShareServer(bizId, type, channel);

                // back is told true as soon as doAfterShareServer returns. No reply from the
                // record request is waited for, since that request is given a null callback.
                if (back != null) {
                    back.onSuccess(true);
                }

            }
        });
    }

    /**
     * 分享后调用记录接口
     *
     * @param bizId   (分享对象的id)
     */
    public static void doAfterShareServer(String bizId, String type, String channel) {
        // The caller hears nothing about the outcome: the callback is null and a fresh ReqResult
        // parses the reply. A blank bizId sends nothing.
        if (StringUtil.isBlank(bizId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("bizId", bizId);
        map.put("type", type);
        map.put("channel", channel);
        NetAsynTask.connectByPost(Constant.url_base_api_w + "share-log", map, null, new
                ReqResult());
    }

    /**
     * 用户订阅的资讯类别
     */
    public static void getNewsType(NetCallbackAdapter callbackTest) {
        // Stores the subscribed categories as local HorizontalScrollViewModel rows, and t holds
        // their count. A missing code reads as 0 here, so it counts as success. A nonzero code
        // returns FAILURE. An empty or missing list leaves the table untouched and still returns
        // SUCCESS.
        HashMap<String, String> param = new HashMap<>();
        BaseRequest<Integer> request = new BaseRequest<Integer>() {
            @Override
            public int parseJson(String json) throws JSONException {
                JSONObject result = new JSONObject(json);
                int code = result.optInt("code");
                if (code != 0) {
                    return ARequest.FAILURE;
                }

                JSONArray data = result.optJSONArray("results");
                if (data != null && data.length() > 0) {
                    t = data.length();
                    // The delete runs before the loop, so rows for categories missing from the new
                    // list are removed. The row with id 1007 is kept across refreshes.
                    App.getAppLike().getDB().deleteByWhere(HorizontalScrollViewModel.class, "id<>'1007'");
                    for (int i = 0; i < data.length(); i++) {
                        HorizontalScrollViewModel model = new HorizontalScrollViewModel();
                        model.id = data.getJSONObject(i).optString("id");
                        model.name = data.getJSONObject(i).optString("name");
                        // Only the first category in the reply is marked checked. For example,
                        // with three results, index 0 is true and indexes 1 and 2 are false.
                        model.isCheck = (i == 0);
                        // Each row is saved or updated under its own id. A failure on one entry is
                        // logged and the loop goes on, so the other categories are still stored.
                        try {
                            DBUtil.saveOrUpdate(model.id, model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return ARequest.SUCCESS;
            }
        };
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/news/category/subscribe-list", param, callbackTest, request);
    }

    /**
     * 上传图片
     *
     * @param urls    本地图片路径
     */

    public static void uploadPic(final NetCallback callback, final BaseRequest<List<ModelImages>>
            req, List<String> urls) {
        // A null or empty list returns at once without touching the callback. On success the image
        // list is set on req and onGetSucc fires. On failure onComplete, onGetError and onGetFaild
        // are called in that order. The upload uses type 1.
        if (urls == null || urls.size() == 0) {
            return;
        }
        uploadMediaFiles(urls, new picUrlsCallBack() {

            @Override
            public void onSuccess(List<ModelImages> c) {
                req.setT(c);
                callback.onGetSucc();
            }

            @Override
            public void onFail(String msg) {
                callback.onComplete();
                callback.onGetError();
                callback.onGetFaild();
            }
        }, 1);
    }

    /**
     * Each path becomes a ModelUpload under form field "file", with type 1 and picType 0. A null
     * list uploads no files. type 1 to 4 picks the image, video, audio or misc upload path, and
     * any other value leaves url null. The returned Call is passed back to the caller.
     */
    public static Call uploadMediaFiles(List<String> lists, final picUrlsCallBack back, int
            type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", Constant.GCS_CLIENTID);
        params.put("domain", Constant.GCS_DOMIAN);
        List<ModelUpload> modelLists = new ArrayList<ModelUpload>();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                ModelUpload model = new ModelUpload();
                model.path = lists.get(i);
                model.type = 1;
                model.name = "file";
                model.picType = 0;
                modelLists.add(model);
            }

        }
        String url = null;
        switch (type) {
            case 1:
                url = "https://gcs.cardapp.example/api/upload/image";
                break;
            case 2:
                url = "https://gcs.cardapp.example/api/upload/video";
                break;
            case 3:
                url = "https://gcs.cardapp.example/api/upload/audio";
                break;
            case 4:
                url = "https://gcs.cardapp.example/api/upload/misc";
                break;
        }
        // A fresh ReqModelImages per upload parses the server reply, and the adapter below reads
        // it in onGetSucc.
        ReqModelImages req = new ReqModelImages();
        return NetAsynTask.upload(url, params,
                new NetCallbackAdapter(null) {

                    @Override
                    public void onGetSucc() {
                        // A success with no data passes req.message as the failure text. Errors
                        // and failures pass an empty message.
                        if (req.hasData()) {
                            back.onSuccess(req.getData());
                        } else {// 退出 或者没有数据
                            back.onFail(req.message);
                        }
                    }

                    @Override
                    public void onGetError() {
                        back.onFail("");
                    }

                    @Override
                    public void onGetFaild() {
                        back.onFail("");
                    }
                }
                , req, modelLists);
    }

    /**
     * A single photo goes through uploadPic with one 240 by 600 descriptor. Any other count,
     * including an empty list, goes through uploadPics with 258 by 258 descriptors. Both wrappers
     * pass success through and replace any failure text with "". loginId is passed as nodeId.
     */
    public static Call getPicUrl(List<String> photos, String loginId,
                                 final picUrlsCallBack back) {
        if (photos.size() == 1) {
            return uploadPic(photos.get(0), loginId, new picUrlsCallBack() {

                @Override
                public void onSuccess(List<ModelImages> c) {
                    back.onSuccess(c);
                }

                @Override
                public void onFail(String msg) {
                    back.onFail("");
                }
            });
        } else {
            return uploadPics(photos, loginId, new picUrlsCallBack() {

                @Override
                public void onSuccess(List<ModelImages> c) {
                    back.onSuccess(c);
                }

                @Override
                public void onFail(String msg) {
                    back.onFail("");
                }
            });
        }
    }

    /**
     * Upload result sink: onSuccess receives the parsed image models and onFail receives a
     * message, which many of these methods leave empty.
     */
    public interface picUrlsCallBack {
        public void onSuccess(List<ModelImages> s);

        public void onFail(String msg);
    }

    /**
     * Called with true by doAfterShare once the share record has been sent or skipped for lack of
     * a share utility.
     */
    public interface shareCallBack {
        public void onSuccess(Boolean b);
    }

    /**
     * Same flow as uploadMediaFiles, but always to the image path, with every file given w and h
     * of 258 and picType 2. Any failure, including a success with no data, reports an empty
     * message.
     */
    private static Call uploadPics(List<String> lists, String nodeId, final picUrlsCallBack back) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", Constant.GCS_CLIENTID);
        params.put("domain", Constant.GCS_DOMIAN);
        List<ModelUpload> modelLists = new ArrayList<ModelUpload>();

        for (int i = 0; i < lists.size(); i++) {
            ModelUpload model = new ModelUpload();
            model.path = lists.get(i);
            model.w = 258;
            model.h = 258;
            model.type = 1;
            model.picType = 2;
            model.name = "file";
            modelLists.add(model);
        }
        ReqModelImages req = new ReqModelImages();
        return NetAsynTask.upload("https://gcs.cardapp.example/api/upload/image", params, new
                NetCallbackAdapter(null) {

                    @Override
                    public void onGetSucc() {
                        if (req.hasData()) {
                            back.onSuccess(req.getData());
                        } else {// 退出 或者没有数据
                            back.onFail("");
                        }
                    }

                    @Override
                    public void onGetError() {
                        back.onFail("");
                    }

                    @Override
                    public void onGetFaild() {
                        back.onFail("");
                    }
                }, req, modelLists);
    }

    /**
     * Uploads one local image, where url is the local path. The descriptor sets w 240, h 600 and
     * picType 1. The result handling matches uploadPics.
     */
    public static Call uploadPic(String url, String nodeId, final picUrlsCallBack back) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", Constant.GCS_CLIENTID);
        params.put("domain", Constant.GCS_DOMIAN);
        List<ModelUpload> modelLists = new ArrayList<ModelUpload>();
        ModelUpload model = new ModelUpload();
        model.path = url;
        model.w = 240;
        model.h = 600;
        model.type = 1;
        model.picType = 1;
        model.name = "file";
        modelLists.add(model);
        ReqModelImages req = new ReqModelImages();
        return NetAsynTask.upload("https://gcs.cardapp.example/api/upload/image", params, new
                NetCallbackAdapter(null) {
                    @Override
                    public void onGetSucc() {
                        if (req.hasData()) {
                            back.onSuccess(req.getData());
                        } else {// 退出 或者没有数据
                            back.onFail("");
                        }
                    }

                    @Override
                    public void onGetError() {
                        back.onFail("");
                    }

                    @Override
                    public void onGetFaild() {
                        back.onFail("");
                    }
                }, req, modelLists);
    }

    /**
     * Uploads the local file of a ModelOriginalImage with picType 3, and also puts its urlOriginal
     * in the descriptor. When a success has no data, or on an error or failure, onFail receives
     * the image's id so the caller can tell which image did not upload.
     */
    public static Call uploadOrginal(final ModelOriginalImage url,
                                     final picUrlsCallBack back) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", Constant.GCS_CLIENTID);
        params.put("domain", Constant.GCS_DOMIAN);
        List<ModelUpload> modelLists = new ArrayList<ModelUpload>();
        ModelUpload model = new ModelUpload();
        model.path = url.urlLocal;
        model.picType = 3;
        model.type = 1;
        model.url = url.urlOriginal;
        model.name = "file";
        modelLists.add(model);
        ReqModelImages req = new ReqModelImages();

        return NetAsynTask.upload("https://gcs.cardapp.example/api/upload/image", params, new
                NetCallbackAdapter(null) {

                    @Override
                    public void onGetSucc() {
                        if (req.hasData()) {
                            back.onSuccess(req.getData());
                            back.onFail("id," + url.id);
                        } else {// 退出 或者没有数据
                            back.onFail(url.id);
                        }
                    }

                    @Override
                    public void onGetError() {
                        back.onFail(url.id);
                    }

                    @Override
                    public void onGetFaild() {
                        back.onFail(url.id);
                    }
                }, req, modelLists);
    }

    /**
     * 修改直播状态
     *
     * @param circleId 圈子id
     */
    public static void changeLiveState(String circleId, int liveId, int state) {
        // Sends the state change with a null callback, request and tag, so nothing handles the
        // reply.
        changeLiveState(circleId, liveId, state, null, null, null);
    }

    /**
     * 修改直播状态
     *
     * @param circleId 圈子id
     */
    public static void changeLiveState(String circleId, int liveId, int state,
                                       NetCallbackAdapter callback, BaseRequest<?> req, String tag) {
        Map<String, String> map = new HashMap<>();
        // liveId and state are ints sent as text; for example, liveId 42 becomes "42". The circle
        // id goes with them as circleId.
        map.put("id", String.valueOf(liveId));
        map.put("type", state + "");
        map.put("circleId", circleId);
        NetAsynTask.connectByPost("https://m.cardapp.example/api/zm/w/live/control", map, callback, req, tag);
    }

    public static void parseParam(Map<String, String> map) {
    }


    /**
     * 获取vip时间购买规则
     */
    public static void getVipTimeRule(final ReqTimeRule request, NetCallback callback) {
        // GET with null parameters. On success the adapter calls super.onGetSucc() and then caches
        // the parsed rule, with no data check, unlike getBossTagsByServer. The value returned by
        // setNetCallback, which links the caller's callback, is what NetAsynTask receives.
        NetAsynTask.connectByGet(Urls.Vip.VIP_TIME_RULE, null, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                request.cacheData();
            }
        }.setNetCallback(callback), request);
    }

    /**
     * Fetches the area/city list and replaces the local ModelCitys table with it. An exception
     * thrown while building or sending the request is logged rather than thrown. Parse errors are
     * handled inside parseJson itself.
     */
    public static void getCities(final NetCallback callback) {
        try {
            HashMap<String, String> map = new HashMap<>();
            BaseRequest<Object> req = new BaseRequest<Object>() {
                @Override
                public int parseJson(String json) throws JSONException {

                    if (StringUtil.isNotBlank(json)) {
                        try {

                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code", 1);
                            if (code != 0) {
                                return ARequest.FAILURE;
                            }

                            JSONArray array = object.optJSONArray("results");
                            // An empty or missing results array counts as success and leaves the
                            // stored cities unchanged.
                            if (array == null || array.length() <= 0) {
                                return ARequest.SUCCESS;
                            }

                            final List<ModelCitys> cities = new ArrayList<ModelCitys>();
                            for (int i = 0; i < array.length(); i++) {
                                ModelCitys model = new ModelCitys();
                                model.id = array.optJSONObject(i).optString("id");
                                model.name = array.optJSONObject(i).optString("name");
                                // The "childrens" value is kept as raw JSON text in content and is
                                // not parsed here.
                                model.content = array.optJSONObject(i).optString("childrens");
                                cities.add(model);
                            }

                            // The whole list is built before the table is touched. Clearing and
                            // refilling then happen inside one batchBlock call. cities is final so
                            // the anonymous Callback can capture it.
                            DBUtil.batchBlock(new Callback<Object>() {
                                @Override
                                public void execute(Object h) {
                                    App.getAppLike().getDB().deleteAll(ModelCitys.class);
                                    for (ModelCitys city : cities) {
                                        App.getAppLike().getDB().save(city);
                                    }
                                }
                            });
                            return ARequest.SUCCESS;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return ARequest.FAILURE;
                        }
                    }
                    // A blank body is reported as FAILURE, the same as a nonzero code.
                    return ARequest.FAILURE;
                }
            };
            NetAsynTask.connectByGet(Constant.url_base_api + "area/city",
                    map, callback, req);
        } catch (Exception e) {
            Log.e(("地区初始化失败:" + e.getMessage()));
        }
    }
}
