/*
 * Turns a document-list response into DocumentBeans, one per entry of the "result" array, each
 * holding an ImageBean per picture. The constructor captures the live id, and parse stamps it onto
 * every ImageBean as its bizId so the pictures can later be grouped by that id.
 */
package com.teldetor.businesscard.live.doc.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.DocumentBean;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @className DocumentConverter
 */

public class DocumentConverter extends BaseConverterFunction<List<DocumentBean>> {
    private String groupId;
    private String liveId;

    public DocumentConverter(String groupId, String liveId) {
        this.groupId = groupId;
        this.liveId = liveId;
    }

    @Override
    protected List<DocumentBean> parse(JSONObject json) {
        List<DocumentBean> data = new ArrayList<>();
        String title = json.getString("title");
        JSONArray array = json.getJSONArray("result");
        // A missing "result" or "pics" array gives an empty list rather than an error, because
        // each loop condition checks for null before reading the size.
        for (int i = 0; array != null && i < array.size(); i++) {
            DocumentBean temp = new DocumentBean();
            JSONObject node = array.getJSONObject(i);
            // The single top-level title is copied onto every DocumentBean, so a response with
            // three result nodes yields three beans that share the same title.
            temp.title = title;
            JSONArray picArray = node.getJSONArray("pics");
            temp.documents = new ArrayList<>();
            for (int i1 = 0; picArray != null && i1 < picArray.size(); i1++) {
                ImageBean doc = new ImageBean();
                JSONObject subNode = picArray.getJSONObject(i1);
                doc.imgId = subNode.getInteger("id");
                doc.url = subNode.getString("original");
                doc.bizId = liveId;
                temp.documents.add(doc);
            }
            data.add(temp);
        }
        return data;
    }
}
