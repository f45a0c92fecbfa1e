package com.teldetor.base.request;

import com.teldetor.base.BaseApplication;
import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is read by parseJson into t, the data callers take with getData().
 * The default parseJson accepts an answer with "code" 0 and reads nothing more.
 */
public abstract class BaseRequest<T> extends ARequest {

    public T t;

    @Override
    public int read(String json, int what, boolean fromCache) throws ErrorMsg {
        if (!fromCache) {
            // Lets the app act on general info every answer may carry (e.g. a forced update).
            BaseApplication app = BaseApplication.getBaseAppLike();
            if (app != null) {
                app.parseGeneralInfo(json);
            }
        }
        try {
            return parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
    }

    /**
     * Reads the answer; returns SUCCESS, FAILURE or ERROR as read() does.
     */
    public int parseJson(String json) throws JSONException {
        if (StringUtil.isBlank(json)) {
            return ERROR;
        }
        JSONObject object = new JSONObject(json);
        return object.optInt("code", -1) == 0 ? SUCCESS : FAILURE;
    }

    /**
     * true when the answer gave data.
     */
    public boolean hasData() {
        return t != null;
    }

    public T getData() {
        return t;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
