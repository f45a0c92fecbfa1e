/*
 * Converts the "result" object of a response into display rows for the watch, attention and profit
 * figures. Each row holds a label, the total as given and today's change with a sign. parseJson
 * calls parseData once per key in a fixed order, so rows keep that order and a missing key is
 * simply skipped. A missing "result" yields null.
 */
package com.teldetor.businesscard.group.main.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.businesscard.templates.entity.TodayDataEntity;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayDataConverter extends ResultDataConverter<List<TodayDataEntity>> {

    @Override
    protected List<TodayDataEntity> parseJson(@NonNull JSONObject json) throws Exception {
        JSONObject result = json.getJSONObject("result");
        if (result == null) {
            return null;
        }
        List<TodayDataEntity> todayDataEntityList = new ArrayList<>();
        parseData(todayDataEntityList, result, TodayDataCode.WATCH);
        parseData(todayDataEntityList, result, TodayDataCode.ATTENTION);
        parseData(todayDataEntityList, result, TodayDataCode.PROFIT);

        return todayDataEntityList;
    }

    private void parseData(List<TodayDataEntity> todayDataEntityList, JSONObject result, String todayDataCode) {
        // Absent keys add no row, so the list can hold zero to three entries.
        JSONObject jsonObject = result.getJSONObject(todayDataCode);
        if (jsonObject == null) {
            return;
        }
        TodayDataEntity todayDataEntity = new TodayDataEntity();
        todayDataEntity.setDataName(TodayDataCode.nameMap.get(todayDataCode));
        // The total is kept as the server's string, with no formatting.
        todayDataEntity.setSumCount(jsonObject.getString("total"));
        todayDataEntity.setTodayCount(addPrefix(jsonObject.getDouble("today")));
        todayDataEntityList.add(todayDataEntity);
    }

    /**
     * Non-negative values get a leading plus: 3.0 becomes "+3.0" and 0.0 becomes "+0.0", while
     * -2.5 stays "-2.5" because the number already carries its minus.
     */
    private String addPrefix(double value) {
        String result;
        if (value >= 0) {
            result = "+" + value;
        } else {
            result = "" + value;
        }
        return result;
    }

    /**
     * Holds the three JSON keys and, in nameMap, the label shown for each key; parseData uses the
     * key for both lookups.
     */
    private static class TodayDataCode {
        static String WATCH = "watch";
        static String ATTENTION = "attention";
        static String PROFIT = "profit";
        static Map<String, String> nameMap = new HashMap<>();

        static {
            nameMap.put(WATCH, "浏览");
            nameMap.put(ATTENTION, "关注");
            nameMap.put(PROFIT, "收益");
        }
    }
}
