/*
 * Reads the publish response, keeping the share link and new article id for callers to fetch
 * through the getters.
 */
package com.teldetor.businesscard.article.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布文章
 */
public class ReqPublishArticle extends BaseRequest<ArticleBean>{
    private String shareUrl;
    private String articleId;
    @Override
    public int read(String result, int cache, boolean isOld) throws ErrorMsg {
        if (StringUtil.isBlank(result)) {
            return ARequest.ERROR;
        }
        try {
            JSONObject object = new JSONObject(result);
            // A missing or JSON-null result field is an error; otherwise getString returns its
            // text, which is parsed again as an object.
            if (object.isNull("result")){
                return ARequest.ERROR;
            }
            JSONObject resultObj = new JSONObject(object.getString("result"));
            // optString gives an empty string when url or id is absent, so the read still succeeds
            // with empty values.
            shareUrl = resultObj.optString("url");
            articleId = resultObj.optString("id");
            return ARequest.SUCCESS;
        } catch (JSONException e) {
            // Malformed JSON falls through to the ERROR return below.
            e.printStackTrace();
        }
        return ARequest.ERROR;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getArticleId() {
        return articleId;
    }
}
