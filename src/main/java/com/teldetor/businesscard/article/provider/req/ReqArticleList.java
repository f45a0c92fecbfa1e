/*
 * Parses a cached article-list response into a list of ArticleListBean kept in the inherited
 * result field t.
 */
package com.teldetor.businesscard.article.provider.req;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReqArticleList extends ReqCacheCommon<List<ArticleListBean>> {
    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        // optInt yields 0 when code is missing, so such a response also counts as success; any
        // other code leaves t unchanged.
        if (jsonObject != null&&jsonObject.optInt("code") == 0) {
            t = JSONArray.parseObject(jsonObject.optString("results"),
                    new TypeReference<ArrayList<ArticleListBean>>(){});
        }
    }


}
