/*
 * Parses a document list response. When code is 0, it walks the result array and builds a
 * ModelDocument from each entry's title and the original field of every item in its pics array,
 * then reports SUCCESS. A missing or non-zero code, or a JSONException, yields FAILURE; the
 * exception is printed, not rethrown.
 */
package com.teldetor.businesscard.live;

import com.teldetor.base.request.BaseRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqDocument extends BaseRequest<ModelDocument>{
    public int code;
    public ArrayList<ModelDocument> data;
    @Override
    public int parseJson(String jsonStr) throws JSONException {
        int resultCode = FAILURE;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
            // The fallback of 1 makes a response without a code count as a failure.
            if (json.optInt("code", 1) == 0) {
                code = json.optInt("code");
                data = new ArrayList<>();
                JSONArray array = json.optJSONArray("result");
                if(array != null && array.length() > 0) {
                    for(int i = 0; i < array.length(); i++) {
                        ModelDocument modelDocument = new ModelDocument();
                        JSONObject jsonObject = array.optJSONObject(i);
                        JSONArray p = jsonObject.optJSONArray("pics");
                        modelDocument.title = jsonObject.optString("title");
                        modelDocument.original = new ArrayList<>();
                        if (p != null && p.length() > 0) {
                        for (int j = 0; j < p.length(); j++) {
                            JSONObject object = p.optJSONObject(j);
                            modelDocument.original.add(object.optString("original"));
                        }
                        // The add sits inside the pics check, so an entry whose pics array is
                        // missing or empty is dropped. For example, three results where one lacks
                        // pics give two documents.
                        data.add(modelDocument);
                        }
                    }
                }
                resultCode = SUCCESS;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

}
