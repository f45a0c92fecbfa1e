/*
 * Maps the result array of a response's data object to TypeBean objects in array order, reading
 * typeId and typeName rather than id and name.
 */
package com.teldetor.businesscard.live.recommend.provider.converter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.zm.http.converter.ResultDataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页分类数据转换
 */
public class SubscribeTypesConverter extends ResultDataConverter<List<TypeBean>> {

    @Override
    protected
    @Nullable
    List<TypeBean> parseJson(@NonNull JSONObject data) throws Exception {
        JSONArray datas = data.getJSONArray("result");
        // When ListUtil.isEmpty reports the array empty, the method returns null rather than an
        // empty list.
        if (ListUtil.isEmpty(datas)) {
            return null;
        }

        List<TypeBean> list = new ArrayList<>(datas.size());
        TypeBean typeBean;
        JSONObject typeObj;
        for (int i = 0; i < datas.size(); i++) {
            typeObj = datas.getJSONObject(i);
            typeBean = new TypeBean();
            typeBean.id = typeObj.getIntValue("typeId");
            typeBean.name = typeObj.getString("typeName");
            // Only id, name and sort are filled, image is not set here, and missing ints read as
            // 0.
            typeBean.sort = typeObj.getIntValue("sort");
            list.add(typeBean);
        }
        return list;
    }
}
