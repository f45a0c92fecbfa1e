/*
 * Parses a list response into LiveBeans through LiveConverterHelper. It reads the array stored
 * under a key chosen when the converter is built. Any non-empty "liveIds" array is also saved as a
 * list of Integers in the result's extras under EXTRA_IDS.
 */
package com.teldetor.businesscard.live.main.provider.converter;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.utils.LiveConverterHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveListConverter extends BaseConverterFunction<List<LiveBean>> {

    public static final int TYPE_LIST_REFRESH = 1; // 标识是直播列表刷新的
    public static final int TYPE_LIST_LOAD_MORE = 2; // 标识是直播列表加载更多

    private String mResultKey; // 保存返回datas列表的对应的key

    public static final String EXTRA_IDS = "liveIds"; // 保存服务器返回的liveIds

    public LiveListConverter() {
        this(0);
    }

    /**
     * 1 reads "lives" and 2 reads "results". Every other value, including the 0 from the no-arg
     * constructor, reads "result".
     */
    public LiveListConverter(int type) {
        if (type == TYPE_LIST_REFRESH) {
            mResultKey = "lives";
        } else if (type == TYPE_LIST_LOAD_MORE) {
            mResultKey = "results";
        } else {
            mResultKey = "result";
        }
    }

    @Override
    protected List<LiveBean> parse(JSONObject jsonObject) {
        List<LiveBean> list = new ArrayList<>();
        // If the key is missing, the loop is skipped and an empty list is returned.
        JSONArray datas = jsonObject.getJSONArray(mResultKey);
        for (int i = 0; datas != null && i < datas.size(); i++) {
            JSONObject data = datas.getJSONObject(i);
            list.add(LiveConverterHelper.parse(data));
        }

        JSONArray liveIdsArray = jsonObject.getJSONArray(EXTRA_IDS);
        if (liveIdsArray != null && liveIdsArray.size() > 0) {
            List<Integer> liveIds = new ArrayList<>();
            for (int i = 0; i < liveIdsArray.size(); i++) {
                // Each element is cast to Integer. An element of any other type throws
                // ClassCastException.
                liveIds.add((Integer) liveIdsArray.get(i));
            }
            // Extras are replaced only when the ids array is present and non-empty. Otherwise they
            // are left as they were.
            getResult().extras = new ArrayMap<>(1);
            getResult().extras.put(EXTRA_IDS, liveIds);
        }

        return list;
    }
}
