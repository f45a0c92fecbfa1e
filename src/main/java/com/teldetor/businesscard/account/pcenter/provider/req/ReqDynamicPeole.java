/*
 * Parses a list of contacts from "results" into ContactsWebBean items stored in the public data
 * list, not in the request's T. Each item gets a running pid from a counter that lives as long as
 * the request object. A new data list replaces the old one on every parse.
 */
package com.teldetor.businesscard.account.pcenter.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqDynamicPeole extends BaseRequest<Object> {

    public List<ContactsWebBean> data;
    Map<String, String> map = new HashMap<>();
    List<ContactsWebBean> dataM;
    /**
     * The counter is never reset, so pid keeps counting across calls on the same instance: a first
     * parse of 3 results gives pids 1, 2, 3, and a second parse starts at 4.
     */
    int index = 0;
    boolean isZengLiang;

    public ReqDynamicPeole() {
        super();
    }

    public ReqDynamicPeole(boolean isZengLiang) {
        super();
        this.isZengLiang = isZengLiang;
    }

    public void setIsZL(boolean isZL) {
        this.isZengLiang = isZL;
    }

    @Override
    public int parseJson(String json) throws JSONException {
        // data is replaced before the blank check, so a blank body leaves an empty list and
        // returns FAILURE.
        data = new ArrayList<>();
        if (StringUtil.isBlank(json))
            return ARequest.FAILURE;
        try {
            JSONObject js = new JSONObject(json);
            // getJSONArray throws when "results" is missing, which the catch turns into FAILURE.
            JSONArray array = js.getJSONArray("results");
            for (int i = 0; i < array.length(); i++) {
                // The counter goes up before it is assigned, so the first pid is 1, not 0.
                index++;
                ContactsWebBean tem = new ContactsWebBean();
                JSONObject js_ = array.optJSONObject(i);
                tem.pid = index;
                tem.id = js_.optString("cardId");
                tem.rmId = js_.optString("id");
                // The name is trimmed of surrounding whitespace; the other text fields are kept as
                // received.
                tem.name = js_.optString("name").trim();
                // Stored as a string: atten 1 gives "1", and a missing key gives "0" through
                // optInt's default.
                tem.isAttention = "" + js_.optInt("atten");
                tem.setPhoneNum(js_.optString("mobile"));
                tem.imgUrl = js_.optString("logo");
                tem.gongsi = js_.optString("company");
                tem.zhiWu = js_.optString("position");
                // Phone display is on only when showMobile is exactly 1; any other value, or a
                // missing key, means false.
                tem.isShowPhone = (js_.optInt("showMobile") == 1 ? true : false);
                tem.groupId = js_.optString("groupId");
                tem.authState = js_.optInt("authState");
                data.add(tem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return ARequest.FAILURE;
        }
        return ARequest.SUCCESS;
    }

    @Override
    public boolean hasData() {
        // Always false, whatever was parsed, because the results live in data and T is not filled.
        return false;
    }

    @Override
    protected int parseSelfInfo(InputStream in, int count) {
        // Returns 0 without reading the stream.
        return 0;
    }
}
