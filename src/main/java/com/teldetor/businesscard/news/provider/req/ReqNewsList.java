/*
 * Parses a news-list response into regular items and focus items, and on the first page also
 * replaces the locally cached items. read checks for code "0", copies the special* header fields,
 * builds data from results and advs from focusResults, and returns SUCCESS. It returns ERROR for
 * blank text, another code or malformed JSON. Cached rows are tagged with currType for regular
 * items and with currType written twice for focus items, so each group is deleted and refilled
 * separately.
 */
package com.teldetor.businesscard.news.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.news.bean.NewsBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqNewsList extends ARequest {

    /**
     * Not assigned when the response has no results array.
     */
    public List<NewsBean> data;
    /**
     * Holds only focus items with a non-blank image. It is not assigned when focusResults is
     * missing or JSON null.
     */
    public List<NewsBean> advs;
    /**
     * Set only when curret is 1.
     */
    public long firstQueryTime;
    /**
     * When this is 1, read deletes and rewrites the cached rows and reads firstQueryTime. Any
     * other value only fills the lists.
     */
    public int curret;
    public String currType;

    public ReqNewsList(String currType, int curret) {
        this.currType = currType;
        this.curret = curret;
    }

    @Override
    public int read(String jsonString, int url_id, boolean disconnected) throws ErrorMsg {
        Log.e(jsonString);
        if (StringUtil.isBlank(jsonString)) {
            return ERROR;
        }

        try {
            JSONObject obj = new JSONObject(jsonString);
            // optString turns a numeric 0 into "0", so either form counts as success.
            if ("0".equals(obj.optString("code"))) {

                if (curret == 1) {
                    FinalDb db = App.getAppLike().getDB();
                    // Runs before the items are parsed, so the cached rows for currType are gone
                    // even if results turns out to be missing or parsing fails later.
                    db.deleteByWhere(NewsBean.class, " type=\"" + currType + "\"");
                    firstQueryTime = obj.optLong("firstQueryTime");
                }
                specialTitle = obj.optString("specialTitle");
                specialPic = obj.optString("specialPic");
                specialSummary = obj.optString("specialSummary");
                specialShareUrl = obj.optString("specialShareUrl");
                // optJSONArray gives null for a missing or non-array results value, so in that
                // case data is simply not built.
                JSONArray arr = obj.optJSONArray("results");
                if (arr != null) {
                    data = new ArrayList<NewsBean>();
                    for (int i = 0; i < arr.length(); i++) {
                        NewsBean bean = new NewsBean();
                        // A results element that is not an object throws, and read returns ERROR.
                        // By then the items before it are already in data and, on page 1, already
                        // saved.
                        JSONObject tmp = arr.getJSONObject(i);
                        bean.id = (tmp.optString("id"));
                        bean.title = (tmp.optString("title"));
                        bean.content = (tmp.optString("summary"));
                        bean.image = (tmp.optString("pic"));
                        // The server may send the literal text "null" for pic, and it becomes a
                        // real null. Focus items below do the same.
                        if ("null".equals(bean.image)) {
                            bean.image = null;
                        }
                        bean.time = (tmp.optString("createTime"));
                        bean.shareUrl = (tmp.optString("shareUrl"));
                        bean.rawUrl = (tmp.optString("rawUrl"));
                        bean.newsType = (tmp.optString("type"));
                        bean.sourceType = (tmp.optString("sourceType"));
                        bean.newsId = (tmp.optString("id"));
                        // Only regular items read recommend; focus items don't set it.
                        bean.recommend = tmp.optInt("recommend");
                        bean.url = tmp.optString("url");
                        bean.setCreateTimeLong(tmp.optLong("createTimeLong"));
                        // Tags the row with currType so that the next first-page read for this
                        // type deletes it.
                        bean.type = currType;
                        this.data.add(bean);
                        if (curret == 1) {
                            DBUtil.saveOrUpdate(bean.id, bean);
                        }
                    }
                }
                // isNull is true for both a missing key and JSON null. A non-array value makes
                // getJSONArray throw, and the catch returns ERROR.
                if (!obj.isNull("focusResults")) {
                    if (curret == 1) {
                        FinalDb db = App.getAppLike().getDB();
                        // Focus rows carry currType twice, e.g. currType "5" gives type "55", so
                        // this delete leaves the regular rows alone.
                        db.deleteByWhere(NewsBean.class, " type=\"" + currType + currType + "\"");
                    }
                    JSONArray arr2 = obj.getJSONArray("focusResults");
                    advs = new ArrayList<NewsBean>();
                    for (int i = 0; i < arr2.length(); i++) {
                        NewsBean bean = new NewsBean();
                        JSONObject tmp = arr2.getJSONObject(i);
                        bean.id = (tmp.optString("id"));
                        bean.title = (tmp.optString("title"));
                        bean.content = (tmp.optString("summary"));
                        bean.image = (tmp.optString("pic"));
                        if ("null".equals(bean.image)) {
                            bean.image = null;
                        }
                        bean.time = (tmp.optString("createTime"));
                        bean.shareUrl = (tmp.optString("shareUrl"));
                        bean.rawUrl = (tmp.optString("rawUrl"));
                        bean.newsType = (tmp.optString("type"));
                        bean.sourceType = (tmp.optString("sourceType"));
                        bean.newsId = (tmp.optString("id"));
                        bean.url = tmp.optString("url");
                        bean.setCreateTimeLong(tmp.optLong("createTimeLong"));
                        bean.type = currType + currType;
                        //过滤没图片的
                        if(!StringUtil.isBlank(bean.image)) {
                            advs.add(bean);
                            if (curret == 1) {
                                DBUtil.saveOrUpdate(bean.id, bean);
                            }
                        }
                    }
                }
                return SUCCESS;
            } else {
                return ERROR;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return ERROR;
        }
    }

    @Override
    public boolean hasData() {
        return true;
    }

    public String specialTitle;
    public String specialPic;
    public String specialSummary;
    public String specialShareUrl;

    @Override
    protected int parseSelfInfo(InputStream in, int scheme) {
        return 0;
    }
}
