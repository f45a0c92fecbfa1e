/*
 * Parses an image-list JSON response into ModelImages entries stored in the inherited t list,
 * keeping message from a failure response; hasData reports whether any entry was kept.
 */
package com.teldetor.businesscard.common.utils;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqModelImages extends BaseRequest<List<ModelImages>> {

    public String message;

    @Override
    public int parseJson(String jsonData) throws JSONException {
        if (StringUtil.isBlank(jsonData)) {
            // This value is returned for blank input, a nonzero "code" or any exception. SUCCESS
            // is returned only when parsing completes.
            return ARequest.FAILURE;
        }
        JSONObject jsonObject;
        try {
            // t is replaced before parsing, so a failure after this point leaves an empty list
            // rather than stale results.
            t = new ArrayList<ModelImages>();
            jsonObject = new JSONObject(jsonData);
            // optInt returns 0 when "code" is absent, so a response without it is treated as
            // success.
            if (jsonObject.optInt("code") != 0) {
                message = jsonObject.optString("message");
                return ARequest.FAILURE;
            }
            // A missing "files" array still counts as success, with t left empty.
            JSONArray jsonArray = jsonObject.optJSONArray("files");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModelImages model = new ModelImages();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    model.url = obj.optString("url");
                    model.name = obj.optString("name");
                    // 跳过与第一张图片地址相同的项
                    if (i > 0) {
                        // Only the first entry is compared: for urls A, A, B, A the result is A,
                        // B.
                        if (!t.get(0).url.equals(model.url)) {
                            t.add(model);
                        }
                    } else if (0 == i) {
                        t.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ARequest.FAILURE;
        }
        return ARequest.SUCCESS;
    }

    @Override
    public boolean hasData() {
        return t != null && !t.isEmpty();
    }
}
