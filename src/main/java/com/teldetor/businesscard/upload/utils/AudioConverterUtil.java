/*
 * Turns the upload reply's JSON into AudioBean results: both converters read the "files" array and
 * build each bean with parseJson, one taking only the first entry and the other every entry.
 */
package com.teldetor.businesscard.upload.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.upload.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class AudioConverterUtil {

    public static BaseConverterFunction<List<AudioBean>> buildJsonToList() {
        return new JsonToListConverter();
    }

    public static BaseConverterFunction<AudioBean> buildJsonToBean() {
        return new JsonToBeanConverter();
    }

    private static class JsonToBeanConverter extends BaseConverterFunction<AudioBean> {
        @Override
        protected AudioBean parse(JSONObject json) {
            JSONArray array = json.getJSONArray("files");
            // A missing or empty array, or a null first entry, yields null rather than a bean.
            if (array == null || array.isEmpty()) return null;
            JSONObject item = array.getJSONObject(0);
            if (item == null) return null;
            return parseJson(item);
        }
    }

    private static class JsonToListConverter extends BaseConverterFunction<List<AudioBean>> {
        @Override
        protected List<AudioBean> parse(JSONObject json) {
            JSONArray array = json.getJSONArray("files");
            // A missing array gives null, but an empty one gives an empty list; null entries are
            // skipped, so {"files":[{"name":"a.mp3","url":"u"},null]} gives one bean.
            if (array == null) return null;
            List<AudioBean> result = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) result.add(parseJson(item));
            }
            return result;
        }
    }

    private static AudioBean parseJson(JSONObject json) {
        // Only fileName and url come from the reply; length and the other fields keep their
        // defaults, so length stays 0.
        AudioBean bean = new AudioBean();
        bean.fileName = json.getString("name");
        bean.url = json.getString("url");
        return bean;
    }

}
