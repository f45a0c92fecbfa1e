/*
 * Parses a dynamics list response into DynamicModel rows. A code of 0 leads to reading each object
 * of the results array field by field. Its pics entries are JSON arrays stored as text and split
 * into small and large picture URLs. hasData reports whether that parse left at least one row.
 */
package com.teldetor.businesscard.discovery.dynamic;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqDynamiclist extends CacheRequest<DynamicModel>{

    /**
     * Null until a parse reaches a code of 0, which replaces it with a new list.
     */
    public List<DynamicModel> data ;

    public ReqDynamiclist(){
    }

    @Override
    public boolean hasData() {
        // Covers both the never-parsed null case and an empty results array.
        return data != null && !data.isEmpty();
    }

    @Override
    public int parse(String content) {
        // result codes: FAILURE other error, SUCCESS ok
        int ret = FAILURE;
        // Blank content returns FAILURE and leaves data as it was.
        if(!StringUtil.isBlank(content)){
            try {
                JSONObject jb = NBSJSONObjectInstrumentation.init(content);
                // A missing code reads as -1, so it fails like any non-zero code, which returns
                // FAILURE without touching data.
                int code = jb.optInt("code", -1);
                if(code==0){
                    JSONArray ja = jb.optJSONArray("results");
                    // data is replaced on each successful parse; an empty or missing results array
                    // leaves it empty but still returns SUCCESS.
                    data = new ArrayList<DynamicModel>();
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            DynamicModel modelsysMsg = new DynamicModel();

                            // Keys are read with opt methods, so a missing string becomes an empty
                            // string and a missing number or flag becomes 0 or false instead of an
                            // error.
                            modelsysMsg.dynamicId = ja.getJSONObject(i).optString("dynamicId");
                            modelsysMsg.dynamicTitle = ja.getJSONObject(i).optString("dynamicTitle");
                            modelsysMsg.dynamicContent = ja.getJSONObject(i).optString("dynamicContent");
                            modelsysMsg.dynamicCity = ja.getJSONObject(i).optString("dynamicCity");
                            modelsysMsg.applyTimeCountdown = ja.getJSONObject(i).optString("applyTimeCountdown");
                            modelsysMsg.dynamicDate = ja.getJSONObject(i).optLong("dynamicDate");
                            modelsysMsg.time = ja.getJSONObject(i).optLong("time");
                            modelsysMsg.circleId = ja.getJSONObject(i).optString("circleId");
                            modelsysMsg.count = ja.getJSONObject(i).optInt("count");
                            modelsysMsg.shareCount = ja.getJSONObject(i).optInt("shareCount");
                            modelsysMsg.laudCount = ja.getJSONObject(i).optInt("laudCount");
						modelsysMsg.creator = ja.getJSONObject(i).optString("creator");
						modelsysMsg.circleName = ja.getJSONObject(i).optString("circleName");
						modelsysMsg.circleLogo = ja.getJSONObject(i).optString("circleLogo");
						modelsysMsg.dynamicType = ja.getJSONObject(i).optInt("dynamicType");
						modelsysMsg.hotType = ja.getJSONObject(i).optString("hotType");
						modelsysMsg.common = ja.getJSONObject(i).optString("common");
						modelsysMsg.isAdminOrPossessor = ja.getJSONObject(i).optBoolean("isAdminOrPossessor");
						modelsysMsg.laudFlag = ja.getJSONObject(i).optBoolean("laudFlag");
						modelsysMsg.shareUrl = ja.getJSONObject(i).optString("shareUrl");
						modelsysMsg.staticUrl = ja.getJSONObject(i).optString("staticUrl");
						modelsysMsg.focusPic = ja.getJSONObject(i).optString("focusPic");
							// optJSONArray gives null for a missing or non-array pics key, leaving
							// both picture arrays null.
							JSONArray  picarray=ja.getJSONObject(i).optJSONArray("pics");

						if(picarray!=null && picarray.length()>0){
							// Both arrays are sized to the entry count, for example 3 entries give
							// 3 slots each; an entry ["L","S"] puts L in picLargeUrl and S in
							// pics, while ["L"] leaves that pics slot null.
							modelsysMsg.pics = new String[picarray.length()];
							modelsysMsg.picLargeUrl = new String[picarray.length()];
							for(int j=0;j<picarray.length();j++){
								// each entry is a JSON array: [large url, small url]
								String jsonsource = picarray.getString(j);
								// The entry is read as text and parsed again as its own array.
								JSONArray array = NBSJSONArrayInstrumentation.init(jsonsource);
								if (array.length() > 1) {
									modelsysMsg.pics[j] = array.getString(1);
								}
								if (array.length() > 0) {
									modelsysMsg.picLargeUrl[j] = array.getString(0);
								}
							}
						}
						// A row is added only after all its fields parse, so a bad picture entry
						// drops that row and every later one while earlier rows stay.
						data.add(modelsysMsg);
		                 }
		             }
		             ret = SUCCESS;
		         }
            } catch (JSONException e) {
                // A JSON error stops parsing with FAILURE, keeping the entries already added to
                // data.
                e.printStackTrace();
            }

		}
		return ret;
	}

}
