/*
 * Parses the JSON reply of a news list request into ModelNews lists for one news type. A reply
 * whose code is "0" fills data from results, advs from focusResults, and the special* header
 * fields. Blank input, any other code, or a JSONException returns ERROR. When curret is 1, the
 * cached ModelNews rows for the type are deleted first and each parsed item is saved through
 * DBUtil, so the cache for that type is replaced. Focus items are stored under the doubled type
 * currType+currType, which keeps them apart from ordinary items.
 */
package com.teldetor.businesscard.news;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqNewsList extends ARequest {
    /**
     * data and advs stay null until a reply containing results or focusResults is parsed.
     */
    List<ModelNews> data;
    String currType;
    /**
     * Only the value 1 clears and rewrites the cache and records firstQueryTime.
     */
    int curret;
    long firstQueryTime;
    String specialTitle;
    String specialPic;
    String specialSummary;
    String specialShareUrl;
    List<ModelNews> advs;

    public ReqNewsList(String currType, int curret) {
        this.currType = currType;
        this.curret = curret;
    }

    @Override
    protected int parseSelfInfo(InputStream in, int what) {
        return 0;
    }

    @Override
    public int read(String temp, int what, boolean isFromCache) throws ErrorMsg {
        Log.e(temp);
        // state starts as ERROR and becomes SUCCESS only after every step of a code "0" reply
        // succeeds. A JSONException midway returns ERROR but leaves the fields already assigned.
        int state = ERROR;
        if (!StringUtil.isBlank(temp)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(temp);
                // optString gives an empty string when code is missing, so such replies also fail.
                if ("0".equals(json.optString("code"))) {
                    // 返回结果
                    if (curret == 1) {
                        // 清除原有数据
                        App.app.getDB().deleteByWhere(ModelNews.class, " type=\"" + currType + "\"");
                        // optLong yields 0 when firstQueryTime is absent.
                        firstQueryTime = json.optLong("firstQueryTime");
                    }
                    specialTitle = json.optString("specialTitle");
                    specialPic = json.optString("specialPic");
                    specialSummary = json.optString("specialSummary");
                    specialShareUrl = json.optString("specialShareUrl");
                    JSONArray jsonArray = json.optJSONArray("results");
                    // A missing results array leaves data as it was rather than emptying it.
                    if (jsonArray != null) {
                        data = new ArrayList<>();
                        ModelNews news;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            news = new ModelNews();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            news.id = jsonObject.optString("id");
                            news.title = jsonObject.optString("title");
                            news.content = jsonObject.optString("summary");
                            news.image = jsonObject.optString("pic");
                            news.time = jsonObject.optString("createTime");
                            news.shareUrl = jsonObject.optString("shareUrl");
                            news.rawUrl = jsonObject.optString("rawUrl");
                            // newsType keeps the server's type, while type is set to currType, the
                            // key the cache deletes by.
                            news.newsType = jsonObject.optString("type");
                            news.sourceType = jsonObject.optString("sourceType");
                            news.newsId = jsonObject.optString("id");
                            // optInt gives 0 when recommend is missing.
                            news.recommend = jsonObject.optInt("recommend");
                            news.url = jsonObject.optString("url");
                            news.type = currType;
                            data.add(news);
                            if (curret == 1) {
                                // 缓存
                                DBUtil.saveOrUpdate(news.id, news);
                            }
                        }
                    }
                    // 焦点图
                    if (!json.isNull("focusResults")) {
                        // isNull is true for a missing key and for JSON null, so focus parsing is
                        // skipped in both cases and advs keeps its old value.
                        if (curret == 1) {
                            // 清除原有数据
                            App.app.getDB().deleteByWhere(ModelNews.class, " type=\"" + currType + currType
                                    + "\"");
                        }
                        ModelNews news;
                        // getJSONArray throws JSONException if focusResults is not an array, which
                        // makes the whole read return ERROR.
                        jsonArray = json.getJSONArray("focusResults");
                        advs = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            news = new ModelNews();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            news.id = jsonObject.optString("id");
                            news.title = jsonObject.optString("title");
                            news.content = jsonObject.optString("summary");
                            news.image = jsonObject.optString("pic");
                            // optString turns a JSON null into the text "null", so that text is
                            // mapped back to null here.
                            if ("null".equals(news.image)) {
                                news.image = null;
                            }
                            news.time = jsonObject.optString("createTime");
                            news.shareUrl = jsonObject.optString("shareUrl");
                            news.rawUrl = jsonObject.optString("rawUrl");
                            news.newsType = jsonObject.optString("type");
                            news.sourceType = jsonObject.optString("sourceType");
                            news.newsId = jsonObject.optString("id");
                            news.url = jsonObject.optString("url");
                            // Doubling the type gives focus items their own cache key; "3" becomes
                            // "33", which the separate delete above clears.
                            news.type = currType + currType;
                            // Focus items without an image are neither listed nor cached.
                            if (!StringUtil.isBlank(news.image)) {
                                advs.add(news);
                                if (curret == 1) {
                                    // 缓存
                                    DBUtil.saveOrUpdate(news.id, news);
                                }
                            }

                        }
                    }
                    state = SUCCESS;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    @Override
    public boolean hasData() {
        // Reports data as present even when read returned ERROR.
        return true;
    }
}
