/*
 * Parses a JSON enterprise list response into ModelContactsEnterprise objects and reports the
 * outcome as ERROR, FAILURE or SUCCESS. A blank body, a missing or null code or results key, or
 * malformed JSON gives ERROR. On success the parsed list is held both in data and in the inherited
 * t, which hasData reads.
 */
package com.teldetor.businesscard.discovery.enterprise;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.contacts.ModelContactsEnterprise;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqEnterpriseList extends CacheRequest<List<ModelContactsEnterprise>> {

    List<ModelContactsEnterprise> data;

    @Override
    public boolean hasData() {
        // Checks t rather than data; both point to the same list once a parse gets past the code
        // check.
        return t != null && t.size() > 0;
    }

    @Override
    public int parse(String json) {
        try {
            int result = ERROR;
            if (StringUtil.isBlank(json)) {
                return result;
            }
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            //接口报错
            if (jb.isNull("results") || jb.isNull("code")) {
                return result;
            }
            int con = jb.optInt("code", -1);
            // A code that is present but nonzero, or not a number (optInt then gives -1), returns
            // FAILURE.
            if (con != 0) {
                return FAILURE;
            }
            data = new ArrayList<ModelContactsEnterprise>();
            // t is assigned before the loop fills the list. A JSONException part-way through
            // therefore leaves t holding the entries parsed so far, while parse returns ERROR.
            t = data;
            JSONArray ja = jb.optJSONArray("results");
            // Each element must be a JSON object; getJSONObject throws on anything else, which
            // ends the parse with ERROR.
            for (int index = 0; index < ja.length(); index++) {
                ModelContactsEnterprise m = new ModelContactsEnterprise();
                m.id = ja.getJSONObject(index).optString("id");//企业id
                // optString yields an empty string for a missing key, so trim is never called on
                // null here.
                m.name = ja.getJSONObject(index).optString("name").trim();//企业名字
                m.phoneNum = ja.getJSONObject(index).optString("phone");
                m.phoneNumSms = ja.getJSONObject(index).optString("mobile");//短信
                m.imgUrl = ja.getJSONObject(index).optString("insLogo");//企业logo
                // The description is trimmed first and then passed through
                // StringUtil.replaceBlank.
                m.content = StringUtil.replaceBlank(ja.getJSONObject(index).optString("instr").trim());//企业描述
                m.countSC = ja.getJSONObject(index).optString("attenNum");//关注指数
                m.weixinName = ja.getJSONObject(index).optString("weixinName");//企业微信号
                m.appUrl = ja.getJSONObject(index).optString("appUrl");//外部链接url
                m.weixinImgUrl = ja.getJSONObject(index).optString("weixinQrCode");//企业微信二维码
                m.countZan = ja.getJSONObject(index).optString("laudNum");//点赞
                m.customId = ja.getJSONObject(index).optString("customId");//定制id
                m.customName = ja.getJSONObject(index).optString("customName");//定制化名称
                m.itemUrl = ja.getJSONObject(index).optString("url");//条目url
                m.weixinId = ja.getJSONObject(index).optString("weixinId");//微信号
                m.attention = ja.getJSONObject(index).optString("attention");//自己是否关注
                m.isLaud = ja.getJSONObject(index).optString("isLaud");//自己是否点赞
                data.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return ERROR;
        }
        // Reached only on success; a caught JSONException returns ERROR instead.
        return SUCCESS;
    }

}
