/*
 * Parses a news search response into NewsBean items, and also records the response code, total
 * count and page count. Parsing returns FAILURE for code 1 or malformed JSON, otherwise SUCCESS.
 */
package com.teldetor.businesscard.search.provider.req;

import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.news.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqNewsListForSearch extends CacheRequest<List<NewsBean>> {
    public int code;
    public int totalCount;
    /**
     * Read from the "pageCount" key.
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
            // Only code 1 is treated as failure; the three fields above are already set by then.
            if (code == 1) {
                return FAILURE;
            }
            JSONArray datas = json.optJSONArray("results");
            JSONObject jo;
            // A missing results array leaves t unchanged instead of clearing it.
            if (datas != null) {
                t = new ArrayList<>();
                for (int i = 0; i < datas.length(); i++) {
                    // A non-object element makes getJSONObject throw, which ends the parse with
                    // FAILURE.
                    jo = datas.getJSONObject(i);
                    NewsBean newsBean = new NewsBean();
                    newsBean.id = jo.optString("id");
                    newsBean.title = jo.optString("title");
                    // The summary key becomes content, and createTime is kept as a string.
                    newsBean.content = jo.optString("summary");
                    newsBean.image = jo.optString("pic");
                    newsBean.time = jo.optString("createTime");
                    newsBean.shareUrl = jo.optString("shareUrl");
                    newsBean.rawUrl = jo.optString("rawUrl");
                    newsBean.newsType = jo.optString("type");
                    newsBean.sourceType = jo.optString("sourceType");
                    // newsId repeats the same "id" value as id.
                    newsBean.newsId = jo.optString("id");
                    newsBean.recommend = jo.optInt("recommend");
                    newsBean.url = jo.optString("url");
                    t.add(newsBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;
    }
}
