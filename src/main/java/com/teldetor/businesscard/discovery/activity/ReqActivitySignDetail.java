/*
 * Parses a sign-up form response into a ModelSignDetail, with the constructor's type choosing the
 * layout. For "BUSINESSMESSAGE" the form fields come from a "content" array inside "result". For
 * any other type they come from the "values" array of "enrollmentForm", nested in
 * "enrollmentFormAct", together with fee and activity fields and two ids read from the top level.
 * Both branches build one ListModel per array element. A missing root object stores the server's
 * message in erromsg and returns ERROR.
 */
package com.teldetor.businesscard.discovery.activity;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivitySignDetail extends BaseRequest<ModelSignDetail> {
    /**
     * Default message, kept until a response whose expected root object is null replaces it with
     * the server's message.
     */
    String erromsg = "获取清单失败";
    String type;
    /**
     * The parsed form is kept here; this method does not set t.
     */
    ModelSignDetail modelSignDetail;
    String staffId;
    String originUserId;
    /**
     * Raw body of the last non-blank parse.
     */
    String json;
    long time;
    DateFormat df = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA);

    public ReqActivitySignDetail(String type) {
        this.type = type;
    }

    @Override
    public int parseJson(String json) {
        if (StringUtil.isBlank(json)) {
            return ERROR;
        }
        this.json = json;
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            // Precondition: type is non-null, since equals is called on it.
            if (type.equals("BUSINESSMESSAGE")) {
                if (jb.isNull("result")) {
                    erromsg = jb.optString("message");
                    return ERROR;
                }
                modelSignDetail = new ModelSignDetail();
                // Reading the nested value with optString and parsing it again accepts it either
                // as a JSON object or as a string holding JSON text.
                JSONObject resultObject = NBSJSONObjectInstrumentation.init(jb.optString("result"));
                String content = resultObject.optString("content");
                JSONArray contentArray = NBSJSONArrayInstrumentation.init(content);
                // Model and ListModel are inner classes, so they are created through
                // modelSignDetail.new.
                modelSignDetail.model = modelSignDetail.new Model();
                modelSignDetail.model.formId = resultObject.optString("id");
                modelSignDetail.model.listmodel = new ArrayList<ModelSignDetail.ListModel>();
                for (int i = 0; i < contentArray.length(); i++) {
                    ModelSignDetail.ListModel m = modelSignDetail.new ListModel();
                    // Each element is read with getString and then parsed, so an element may be an
                    // object or its JSON text. Anything that fails to parse ends the whole parse
                    // with ERROR.
                    JSONObject contetnOBject = NBSJSONObjectInstrumentation.init(contentArray.getString(i));
                    m.name = contetnOBject.optString("name");
                    m.type = contetnOBject.optString("type");
                    m.value = contetnOBject.optString("value");
                    m.columnId = contetnOBject.optString("columnId");
                    m.intro = contetnOBject.optString("intro");
                    m.required = contetnOBject.optBoolean("required");
                    modelSignDetail.model.listmodel.add(m);
                }
            } else {
                // In this branch the root check is on "enrollmentFormAct" rather than "result".
                if (jb.isNull("enrollmentFormAct")) {
                    erromsg = jb.optString("message");
                    return ERROR;
                }
                // staffId and originUserId are read from the top level, beside enrollmentFormAct,
                // not from inside it.
                staffId = jb.optString("staffId");
                originUserId = jb.optString("originUserId");
                JSONObject jobj = NBSJSONObjectInstrumentation.init(jb.optString("enrollmentFormAct"));
                modelSignDetail = new ModelSignDetail();
                modelSignDetail.actId = jobj.optString("actId");
                modelSignDetail.enrollmentFormId = jobj.optString("enrollmentFormId");
                modelSignDetail.feeCost = jobj.optString("feeCost");
                modelSignDetail.feeState = jobj.optBoolean("feeState");
                modelSignDetail.actSignFlag = jobj.optString("actSignFlag");
                modelSignDetail.pubCallId = jobj.optString("pubCallId");

                JSONObject jo = NBSJSONObjectInstrumentation.init(jobj.optString("enrollmentForm"));
                modelSignDetail.model = modelSignDetail.new Model();
                modelSignDetail.model.id = jo.optString("id");
                modelSignDetail.model.formId = jo.optString("formId");
                modelSignDetail.model.createTime = jo.optString("createTime");
                modelSignDetail.model.updateTime = jo.optString("updateTime");
                JSONArray values = NBSJSONArrayInstrumentation.init(jo.optString("values"));
                modelSignDetail.model.listmodel = new ArrayList<ModelSignDetail.ListModel>();
                for (int i = 0; i < values.length(); i++) {
                    ModelSignDetail.ListModel m = modelSignDetail.new ListModel();
                    JSONObject o = NBSJSONObjectInstrumentation.init(values.getString(i));
                    m.name = o.optString("name");
                    m.type = o.optString("type");
                    m.value = o.optString("value");
                    m.columnId = o.optString("columnId");
                    m.intro = o.optString("intro");
                    m.required = o.optBoolean("required");
                    modelSignDetail.model.listmodel.add(m);
                }
            }
            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ERROR;
    }

    @Override
    public boolean hasData() {
        return true;
    }
}
