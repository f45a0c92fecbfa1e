/*
 * Two-stage parser. It first collects the array under an ids key (by default "ids") into its list.
 * If that succeeds and the list has entries, it parses the same JSON again with the detail parser
 * and returns that parser's result instead.
 */
package com.teldetor.businesscard.common.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqIdsData<T> extends ReqCommon<List<T>> {

    private String mIdsKey;
    private ReqCommon mDetailParser;

    public ReqIdsData() {
        this("ids");
    }

    public ReqIdsData(String idsKey) {
        // A blank key leaves mIdsKey unset.
        if(StringUtil.isNotBlank(idsKey)) {
            mIdsKey = idsKey;
        }
    }

    public void setDetailParser(ReqCommon parser) {
        this.mDetailParser = parser;
    }

    @Override
    public int parseJson(String json) throws JSONException {
        int result = super.parseJson(json);
        // 先解析 id 列表，有数据时再交给详情解析器
        if(result == ARequest.SUCCESS && hasData()) {
            // setDetailParser must be called before parsing any response that contains ids.
            return mDetailParser.parseJson(json);
        }
        return result;
    }

    @Override
    public void parseResult(@NonNull JSONObject json) throws Exception {
        JSONArray array = json.optJSONArray(mIdsKey);

        t = new ArrayList<T>();
        for(int i=0; array!= null && i<array.length(); i++) {
            // The cast is unchecked, so each element keeps the type the JSON holds; an id written
            // as 5 comes out as an Integer.
            t.add((T) array.get(i));
        }
    }

}
