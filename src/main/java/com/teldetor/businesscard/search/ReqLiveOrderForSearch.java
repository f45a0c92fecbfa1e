/*
 * Parses circle search results into ModelCircle items in the inherited list t through their
 * setters; hasData is true only when that list holds at least one circle.
 */
package com.teldetor.businesscard.search;

import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqLiveOrderForSearch extends CacheRequest<List<ModelCircle>> {

    @Override
    public boolean hasData() {
        return  t != null && t.size() > 0 ;
    }

    @Override
    public int parse(String paramString) {
        try {
            JSONObject obj = NBSJSONObjectInstrumentation.init(paramString);
            // FAILURE: failure, SUCCESS: success
            if (obj.optInt("code", 1) != 0)
                return FAILURE;
            // Reached only when code is explicitly 0, since a missing code defaults to 1; t is
            // reset first, so an absent or empty results array yields an empty list and SUCCESS.
            t = new ArrayList<ModelCircle>();
            JSONArray array = obj.optJSONArray("results");
            if ( array != null && array.length() > 0 )
            {
                for ( int index = 0; index < array.length(); index++ )
                {
                    JSONObject item = (JSONObject) array.get(index);
                    ModelCircle circle = new ModelCircle();
                    circle.setId(item.optString("id"));
                    // The circle's image comes from the logo field and its intro from introduce.
                    circle.setImage( item.optString("logo") );
                    circle.setIntro(item.optString("introduce"));
                    circle.setMemberNum(item.optInt("memberCount"));
                    circle.setName(item.optString("name"));
                    t.add(circle);
                }
            }
            return SUCCESS;
        }catch( JSONException e ){
            e.printStackTrace();
            return FAILURE;
        }


    }
}
