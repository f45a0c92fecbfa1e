/*
 * Parses a response into the ids already chosen and the members offered for selection, each with
 * id and name. Both lists are rebuilt on every parse and stay empty when their array is absent;
 * the raw "rmbers" array is also kept in a public field.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqCommissionVipList extends ReqCommon{
    private JSONArray choiceIds;
    public   List<SelectVipModle> selectVipModles;
    public List<String> choiceIdList;
    public JSONArray rmbers;
    @Override
    protected void parseResult(@NonNull JSONObject jobb) throws Exception {
        JSONObject jResult=jobb.optJSONObject("result");
        choiceIds = jResult.optJSONArray("choiceIds");
        // Rebuilt on each parse, so ids from an earlier response do not linger.
        choiceIdList = new ArrayList<>();
        if (choiceIds!=null) {
            for (int i = 0; i < choiceIds.length(); i++) {
                // Numeric ids are stored in their string form, as optString converts them.
                String choiceId = choiceIds.optString(i);
                choiceIdList.add(choiceId);
            }
        }
        selectVipModles=new ArrayList<>();
        rmbers = jResult.optJSONArray("rmbers");
        if (rmbers!=null) {
            for (int i = 0; i < rmbers.length(); i++) {
                SelectVipModle selectVipModle=new SelectVipModle();
                JSONObject jsonObject = rmbers.optJSONObject(i);
                // A missing id or name becomes an empty string.
                selectVipModle.id=jsonObject.optString("id");
                selectVipModle.name=jsonObject.optString("name");
                selectVipModles.add(selectVipModle);
            }
        }
    }
}
