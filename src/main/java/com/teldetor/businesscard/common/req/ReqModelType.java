/*
 * Parses the category list for one business type into mData, then replaces that type's rows in the
 * local database and records the server's last query time.
 */
package com.teldetor.businesscard.common.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.model.ModelType;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqModelType extends BaseRequest<ModelType> {

    public List<ModelType> mData;

    private String mMessage;
    private int mType;

    /**
     * publishType becomes the bizType of each parsed item and the key for the database replace.
     */
    public ReqModelType(int publishType) {
        mType = publishType;
    }

    @Override
    public boolean hasData() {
        return mData != null && !mData.isEmpty();
    }

    @Override
    public int parseJson(String paramString) throws JSONException {
        JSONObject jo = NBSJSONObjectInstrumentation.init(paramString);
        // A missing code defaults to 1, so only 0 succeeds. The message from any other code is
        // kept for getMessage.
        if (jo.optInt("code", 1) != 0) {
            mMessage = jo.optString("message");
            return ARequest.FAILURE;
        } else {
            JSONArray mLiveJson = jo.optJSONArray("topResults");
            // Reset on every success. A success with no "topResults" therefore leaves hasData
            // false and the database untouched.
            mData = new ArrayList<>();
            if (mLiveJson != null && mLiveJson.length() > 0) {
                for (int i = 0; i < mLiveJson.length(); i++) {
                    ModelType mModel = new ModelType();
                    JSONObject jb = mLiveJson.optJSONObject(i);
                    // Null elements are skipped, so mData can be shorter than the array.
                    if (jb != null) {
                        mModel.typeId = jb.optInt("id");
                        mModel.parentId = jb.optInt("parentId");
                        mModel.name = jb.optString("name");
                        mModel.sort = jb.optInt("sort");
                        mModel.type = jb.optInt("type");
                        mModel.bizType = mType;
                        mData.add(mModel);
                    }
                }

                final long lastQueryTime = jo.optLong("lastQueryTime");

                // Inside DBUtil.batch, rows with this bizType are deleted first and then every
                // parsed item is saved, so the table matches the latest response. Example: mType 2
                // deletes the "bizType=2" rows before inserting. The query time is recorded only
                // when it is positive, keyed by the type as a string.
                DBUtil.batch(new Callback<Object>() {
                    @Override
                    public void execute(Object paramT) {
                        App.app.getDB().deleteByWhere(ModelType.class, "bizType=" + mType);
                        for (ModelType model : mData) {
                            App.app.getDB().save(model);
                        }
                        if (lastQueryTime > 0) {
                            DBUtil.saveOrUpdateLastQueryTime(ModelType.class,
                                    String.valueOf(mType), lastQueryTime + "");
                        }
                    }
                });
            }
        }
        return ARequest.SUCCESS;

    }

    public String getMessage() {
        return mMessage;
    }
}
