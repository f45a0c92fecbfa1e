/*
 * Parses a document-list response into DocumentBean entries. parseJson checks the top-level code,
 * walks the result array, and collects each entry's title and its pictures' original values. It
 * reports SUCCESS or FAILURE and leaves the parsed items in the public data list.
 */
package com.teldetor.businesscard.live.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.live.bean.DocumentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqDocument extends BaseRequest<DocumentBean> {

    public int code;
    public ArrayList<DocumentBean> data;

    @Override
    public int parseJson(String data)throws JSONException {
        try {
            JSONObject object = new JSONObject(data);
            // The default of 1 makes a response with no code count as a failure, the same as any
            // nonzero code.
            int code = object.optInt("code", 1);
            if (code != 0) {
                return FAILURE;
            }
            // This is only reached when the code is 0, so the stored code is always 0 after a
            // successful parse.
            this.code = object.optInt("code");
            // A new list is made on each successful parse, so items from an earlier call are
            // discarded.
            this.data = new ArrayList<>();
            JSONArray resultSet = object.optJSONArray("result");
            if (resultSet!=null&&resultSet.length()>0){
                for (int j = 0; j < resultSet.length(); j++) {
                    DocumentBean documentBean=new DocumentBean();
                    JSONObject jsonObject = resultSet.optJSONObject(j);
                    JSONArray pictures = jsonObject.optJSONArray("pics");
                    documentBean.title=jsonObject.optString("title");
                    documentBean.original = new ArrayList<>();
                    // An entry is added to data only when it has at least one picture; an entry
                    // with a title but no pics is dropped.
                    if (pictures!=null&&pictures.length()>0){
                        for (int i = 0; i < pictures.length(); i++) {
                            JSONObject stringObject = pictures.optJSONObject(i);
                            // optString returns an empty string when original is absent, so the
                            // list can contain empty strings.
                            documentBean.original.add(stringObject.optString("original"));
                        }
                        this.data.add(documentBean);
                    }
                }
            }

            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FAILURE;
    }
}
