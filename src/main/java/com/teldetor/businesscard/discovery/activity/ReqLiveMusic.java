/*
 * Parses a cached program response into one ModelAudio held in t, taking only the first element of
 * "programs", "columns" and "anthologies". Column details and the anthology id list are read only
 * when the resulting programType is 0. A JSON failure returns FAILURE, while a body lacking these
 * arrays still returns SUCCESS with a mostly empty model.
 */
package com.teldetor.businesscard.discovery.activity;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqLiveMusic extends CacheRequest<ModelAudio> {

    /**
     * Read by parse before any model is built; this class does not set it.
     */
    public int code;

    @Override
    public boolean hasData() {
        return t != null;
    }

    @Override
    public int parse(String json) {
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            // If the public code field is 1, parsing stops before any model is built and FAILURE
            // is returned.
            if (code == 1)
                return FAILURE;
            // t holds an empty model from here on, so programType is 0 when "programs" is missing
            // and the column branch below still runs.
            t=new ModelAudio();

            JSONArray programs = jb.optJSONArray("programs");
            if (programs != null) {
                JSONObject jo = programs.optJSONObject(0);
                if (jo != null) {
                    t = new ModelAudio();
                    // The id is read as a number and turned into text, so a non-numeric id comes
                    // out as "0".
                    t.programId = jo.optInt("id") + "";
                    t.programName = jo.optString("name");
                    t.programPic = jo.optString("pic");
                    t.programSummary = jo.optString("summary");
                    t.type = jo.optString("type");
                    t.programType = jo.optInt("programType");
                    t.recordedUrl = jo.optString("recordedUrl");
                    t.columnId = jo.optInt("columnId");
                    t.count = jo.optInt("count");
                    t.addCount = jo.optInt("addCount");
                    t.audioType = jo.optString("audioType");
                    t.videoType = jo.optString("videoType");
                    t.pubTime = jo.optString("pubTime");
                    t.shareUrl = jo.optString("shareUrl");
                }
            }
            // Values other than 0 skip column and anthology parsing, leaving those fields null.
            if(t.programType==0) {
                JSONArray columns = jb.optJSONArray("columns");
                if (columns != null) {
                    JSONObject jo = columns.optJSONObject(0);
                    if (jo != null) {
                        t.columnName = jo.optString("name");
                        t.columnPicture = jo.optString("columnPicture");
                        t.columnIntro = jo.optString("intro");
                        t.columnRule = jo.optString("rule");
                    }
                }

                JSONArray anthologies = jb.optJSONArray("anthologies");
                JSONObject anthology = anthologies != null ? anthologies.optJSONObject(0) : null;

                JSONArray array = anthology != null ? anthology.optJSONArray("programIds") : null;
                if (array != null) {
                    // Each program id is copied as a string, so ids [7, 9] give {"7","9"}. An
                    // anthology without programIds leaves the array null.
                    t.anthologies = new String[array.length()];
                    for(int i=0;i<array.length();i++)
                    {
                        t.anthologies[i]=array.optString(i);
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
