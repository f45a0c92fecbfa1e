/*
 * Parses the circle detail response into a freshly built ModelCircle held in model, while code and
 * message keep the response's status for callers to read. read requires code 0 and a non-null
 * "circle" object. It then copies that object's keys into the model under often different names
 * (logo to image, introduce to intro, streamId to liveId) and derives area and livePlay from
 * several keys. model is replaced only on success, so after a failed call hasData still reports
 * the circle from any earlier success.
 */
package com.teldetor.businesscard.discovery.circle;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descrip 行业圈
 */
public class ReqCircleDetail extends BaseRequest<ModelCircle> {

    /**
     * Set from "code" on each parsed body, and -1 when the key is missing. It is left unchanged
     * when the body is blank or not valid JSON.
     */
    public int code;
    public String message;
    public ModelCircle model;

    @Override
    public int read(String result, int requestCode, boolean fromCache) throws ErrorMsg {
        // Stays FAILURE for a blank body and for any response whose code is not 0 or whose circle
        // is null. Those calls return before a new model is built.
        int rt = FAILURE;
        Log.e(result);
        if (!StringUtil.isBlank(result)) {
            try {
                JSONObject jb = NBSJSONObjectInstrumentation.init(result);
                code = jb.optInt("code", -1);
                message = jb.optString("message");
                // isNull is true both for a missing "circle" key and for an explicit JSON null, so
                // either case returns FAILURE.
                if (code == 0 && !jb.isNull("circle")) {
                    JSONObject json = jb.optJSONObject("circle");
                    // The only place model is replaced; a failing call keeps the previous one.
                    model = new ModelCircle();
                    model.id = json.optString("id");
                    model.name = json.optString("name");
                    model.image = json.optString("logo");
                    model.mediaUrl = json.optString("mediaUrl");
                    model.vip = json.optInt("vip");
                    model.sf = json.optInt("sf");
                    model.sfUrl = json.optString("sfUrl");
                    model.billUrl = json.optString("billUrl");
                    model.intro = json.optString("introduce");
                    model.advertise = json.optString("advertise");
                    model.topicNum = json.optInt("topicStatistics");
                    model.memberNum = json.optInt("memberStatistics");
                    model.creator = json.optString("creator");
                    model.permission = json.optInt("permission");
                    model.password = json.optString("password");
                    model.passwordExpire = json.optLong("passwordExpire");
                    model.permissionView = json.optString("permissionView");
                    model.code = json.optString("code");
                    model.type = json.optString("type");
                    model.typeName = json.optString("typeName");
                    // 地址
                    model.provinceCode = json.optString("provinceCode");
                    model.province = json.optString("province");
                    model.cityCode = json.optString("cityCode");
                    model.city = json.optString("city");
                    // Joins province and city with a space unless cityCode is "0" or the two names
                    // are equal; in either of those cases province alone is used. Province "P",
                    // city "C" and cityCode "12" give "P C". The same names with cityCode "0", or
                    // province and city both "P", give "P".
                    if (!("0".equals(model.cityCode) || StringUtil.equals(model.province, model.city)))
                        model.area = model.province + " " + model.city;
                    else
                        model.area = model.province;
                    model.userType = json.optInt("userType");
                    model.shareUrl = json.optString("shareUrl");
                    model.state = json.optInt("state");
                    model.memberState = json.optInt("memberState");
                    model.authMember = json.optInt("authMember");
                    model.meetQrUrl = json.optString("weixinQrUrl");
                    model.meetQrUrlTime = json.optLong("weixinQrExpire");
                    model.circleQrUrl = json.optString("qrUrl");
                    model.vipUrl = json.optString("vipUrl");
                    // 直播
                    model.liveAuthority = json.optInt("liveAuthority");
                    model.liveState = json.optInt("liveState");
                    model.lotteryUrl = json.optString("gamesUrl");
                    model.mallUrl = json.optString("mallUrl");
                    model.bangUrl = json.optString("bangUrl");
                    JSONObject livePlayJson = json.optJSONObject("livePlay");
                    if (livePlayJson != null) {// 首选
                        // recommend names another key of the same object: with recommend "hls" the
                        // URL is read from "hls", and optString yields "" if that key is missing.
                        String recommend = livePlayJson.optString("recommend");
                        if (StringUtil.isNotBlank(recommend))
                            model.livePlay = livePlayJson.optString(recommend);// 推荐
                        else
                            model.livePlay = livePlayJson.optString("rtmp");
                    }
                    model.replayUrl = json.optString("playBackUrl");
                    // 实名制
                    model.visitCountState = json.optInt("visitCountState");
                    model.visitCount = json.optInt("visitCount");

                    // 直播
                    model.liveId = json.optInt("streamId");
                    model.liveTitle = json.optString("liveTitle");
                    model.liveType = json.optInt("liveType");
                    model.livePic = json.optString("livePic");
                    model.liveTime = json.optLong("startTime");
                    model.liveIntro = json.optString("liveDesc");
                    // A missing joinMoney becomes -1 instead of optDouble's NaN default.
                    model.joinMoney = json.optDouble("joinMoney", -1);
                    model.joinMemo = json.optString("joinMemo", "");
                    model.programUrl = json.optString("programUrl");
                    model.tid = json.optInt("tId");
                    model.myProductUrl = json.optString("myProductUrl");
                    // 毕业生圈APP
                    model.groupAppState = json.optInt("groupAppState");
                    // 残疾人圈
                    model.isBill = json.optInt("isBill");
                } else {
                    return rt;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return rt;
            }
            // Reached only after every field above has been set, because each failing branch
            // returns first.
            rt = SUCCESS;
        }
        return rt;
    }

    @Override
    protected int parseSelfInfo(InputStream result, int requestCode) {
        return 0;
    }

    @Override
    public boolean hasData() {
        // Stays true once any successful read has built a model, even if later reads fail.
        return model != null;
    }
}
