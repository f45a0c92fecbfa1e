/*
 * Parses a JSON response into a list of image entries held in the inherited field t. It returns
 * SUCCESS only when the code field is 0 and the files array is read without error. Callers then
 * use hasData to check that at least one entry was kept.
 */
package com.teldetor.businesscard.util;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqModelImages extends BaseRequest<List<ModelImages>> {

    public ReqModelImages() {
    }

    @Override
    public int parseJson(String json) throws JSONException {
        // Blank input fails before t is replaced, so t keeps whatever an earlier parse left in it.
        if (StringUtil.isBlank(json)) {
            return FAILURE;
        }
        try {
            // t is reset before any parsing, so a later failure leaves it as an empty list rather
            // than holding old entries.
            t = new ArrayList<>();

            JSONObject object = NBSJSONObjectInstrumentation.init(json);
            // optInt gives 0 when code is absent, so a response without a code field takes the
            // success branch.
            int code = object.optInt("code");
            switch (code) {
                case 0:
                    JSONArray arrayDatas = object.getJSONArray("files");
                    for (int i = 0; i < arrayDatas.length(); i++) {
                        ModelImages srcData = new ModelImages();
                        JSONObject dataObj = arrayDatas.getJSONObject(i);
                        srcData.url = dataObj.optString("url");
                        srcData.name = dataObj.optString("name");

                        //扮演服务端分页的角色，与第一条url重复的不保存
                        if (i > 0 && !t.get(0).url.equals(srcData.url)) {
                            // Each url is compared only with the first entry's url. For example,
                            // urls A, B, A, C keep A, B, C, while A, B, B keep all three.
                            t.add(srcData);
                        } else if (i == 0) {
                            t.add(srcData);
                        }
                    }
                    return SUCCESS;
                default:
                    break;
            }

        } catch (Exception eab) {
            eab.printStackTrace();
        }
        return FAILURE;
    }

    @Override
    public boolean hasData() {
        // This is true only after a parse that kept at least one entry.
        return t != null && !t.isEmpty();
    }
}
