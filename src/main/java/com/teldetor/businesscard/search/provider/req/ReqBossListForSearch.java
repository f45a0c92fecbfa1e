/*
 * Parses a search response into a list of BossBean posts, and also records the response code,
 * total count and page count. Each results entry is mapped field by field, including an optional
 * attachment with media links and picture URLs. Parsing returns FAILURE on code 1 or on any JSON
 * error, otherwise SUCCESS. hasData then tells whether the parsed list has any entries.
 */
package com.teldetor.businesscard.search.provider.req;

import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.common.provider.req.CacheRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【邦】列表 for search
 **/
public class ReqBossListForSearch extends CacheRequest<List<BossBean>> {

    public int code;
    public int totalCount;
    /**
     * Read from the response's "pageCount" key.
     */
    public int pageNo;

    @Override
    public boolean hasData() {
        // False when t was never assigned or holds no items.
        if (t == null || t.size() <= 0) return false;
        return true;
    }

    @Override
    public int parse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            code = json.optInt("code");
            totalCount = json.optInt("totalCount");
            pageNo = json.optInt("pageCount");
            // Only code 1 fails; a missing code reads as 0, and any other value is parsed
            // normally. The three fields above are already set even when this returns FAILURE.
            if (code == 1) {
                return FAILURE;
            }
            JSONArray datas = json.optJSONArray("results");
            JSONObject jo;
            // Without a results array, t is left as it was rather than reset to an empty list.
            if (datas != null) {
                t = new ArrayList<>();
                for (int i = 0; i < datas.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, which ends the
                    // whole parse with FAILURE.
                    jo = datas.getJSONObject(i);
                    BossBean info = new BossBean();
                    info.id = jo.optString("id");
                    info.creator = jo.optString("creator");
                    info.type = jo.optInt("type");
                    info.tagId = jo.optInt("tagId");
                    info.createTime = jo.optLong("createTime");
                    info.content = jo.optString("content");
                    //附件
                    JSONObject attachObj = jo.optJSONObject("attachment");
                    if (attachObj != null) {
                        int attachLen = attachObj.length();
                        // An attachment object with no keys leaves hasAttach and the attachment
                        // fields untouched; only a non-empty one marks the post as having an
                        // attachment.
                        if (attachLen > 0) {
                            info.hasAttach = true;
                            info.attachId = attachObj.optString("id");
                            info.attachPic = attachObj.optString("pic");
                            info.attachTitle = attachObj.optString("title");
                            info.attachDesc = attachObj.optString("desc");
                            info.attachUrl = attachObj.optString("link");
                            info.attachVideo = attachObj.optString("video");
                            info.attachAudio = attachObj.optString("audio");
                            // 解析图片url
                            JSONArray picsArray = attachObj.optJSONArray("pics");
                            if (picsArray != null && picsArray.length() > 0) {
                                info.picUrl = new String[picsArray.length()];
                                info.picLargeUrl = new String[picsArray.length()];
                                for (int j = 0; j < picsArray.length(); j++) {
                                    JSONObject array = picsArray.optJSONObject(j);
                                    // Width and height are taken only for a single-picture post;
                                    // with two or more pictures they stay unset.
                                    if (picsArray.length() == 1) {
                                        info.width = array.optInt("width");
                                        info.height = array.optInt("height");
                                    }
                                    info.picLargeUrl[j] = array.optString("original");
                                    // Both URL arrays are filled from the same "original" value,
                                    // so index j holds the same text in each.
                                    info.picUrl[j] = array.optString("original");
                                }
                            }
                        }
                    } else {
                        info.hasAttach = false;
                    }
                    info.laudNum = jo.optInt("laudNum");
                    info.commentNum = jo.optInt("commentNum");
                    info.shareNum = jo.optInt("shareNum");
                    // Any non-zero isLaud counts as liked; a missing key reads as 0, giving false.
                    info.isLauded = jo.optInt("isLaud") != 0;
                    info.staticUrl = jo.optString("staticUrl");
                    info.creatorLogo = jo.optString("creatorLogo");
                    info.creatorName = jo.optString("creatorName");
                    info.creatorCompany = jo.optString("creatorCompany");
                    info.creatorPosition = jo.optString("creatorPosition");
                    info.tagName = jo.optString("tagName");
                    info.top = jo.optInt("top");
                    t.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;
    }
}
