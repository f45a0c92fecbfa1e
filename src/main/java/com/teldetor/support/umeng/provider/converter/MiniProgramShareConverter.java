/*
 * Turns the mini program share-info response into a MiniProgramShareEntity.
 */
package com.teldetor.support.umeng.provider.converter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.support.umeng.entity.MiniProgramShareEntity;
import com.teldetor.zm.http.converter.ResultDataConverter;

public class MiniProgramShareConverter extends ResultDataConverter<MiniProgramShareEntity> {

    @Override
    protected MiniProgramShareEntity parseJson(@NonNull JSONObject response) throws Exception {
        // Only the nested "result" object is read; its appId and path become the entity fields,
        // and a missing key leaves that field null.
        JSONObject jsonObject = response.getJSONObject("result");
        if (null != jsonObject) {
            MiniProgramShareEntity shareEntity = new MiniProgramShareEntity();
            shareEntity.setAppId(jsonObject.getString("appId"));
            shareEntity.setPath(jsonObject.getString("path"));
            return shareEntity;
        }
        // Returned when the response has no "result" object.
        return null;
    }
}
