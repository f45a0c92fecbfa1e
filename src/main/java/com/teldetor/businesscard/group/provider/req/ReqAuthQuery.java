/*
 * Parses a circle authentication query response into ModelAuthQuery objects, either as a list from
 * a results array or as a single entry from a result object. parseJson checks the body and the
 * code first, returning ERROR for an empty body or FAILURE for a non-zero code before any field is
 * touched.
 */
package com.teldetor.businesscard.group.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：圈子认证信息
 */

public class ReqAuthQuery extends BaseRequest {

    public List<ModelAuthQuery> modelAuthQueries; //批量接口所用

    public ModelAuthQuery modelAuthQuery;

    @Override
    public int parseJson(String json) throws JSONException {
        if (StringUtil.isEmpty(json)) return ERROR;
        JSONObject obj = new JSONObject(json);
        int code = obj.optInt("code");
        if (code != 0) return FAILURE;

        // When results is an array the list is rebuilt and modelAuthQuery keeps its old value;
        // otherwise only modelAuthQuery is set, so callers must read the field that matches the
        // response shape.
        JSONArray array = obj.optJSONArray("results");
        if (array != null) {
            modelAuthQueries = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ModelAuthQuery modelAuthQuery = optData(array.optJSONObject(i));
                modelAuthQueries.add(modelAuthQuery);
            }
        } else {
            JSONObject jsonObject = obj.optJSONObject("result");
            modelAuthQuery = optData(jsonObject);
        }

        return SUCCESS;
    }

    private ModelAuthQuery optData(JSONObject jsonObject) {
        // A missing object, including a non-object array entry, is replaced by an empty one, so
        // the model is still built, holding empty strings and zeros.
        if (jsonObject == null) jsonObject = new JSONObject();
        ModelAuthQuery modelAuthQuery = new ModelAuthQuery();
        modelAuthQuery.circleId = jsonObject.optString("circleId");
        modelAuthQuery.accTime = jsonObject.optInt("accTime");
        modelAuthQuery.accState = jsonObject.optInt("accState");
        modelAuthQuery.accMemo = jsonObject.optString("accMemo");
        modelAuthQuery.accBizLicense = jsonObject.optString("accBizLicense");
        modelAuthQuery.idCard = jsonObject.optString("idCard");
        return modelAuthQuery;
    }

    public class ModelAuthQuery {
        public String circleId;
        public int accTime;
        public int accState;
        public String accMemo;
        public String accBizLicense;
        public String idCard;
    }
}
