/*
 * Maps the topResults array of a response's data object to TypeBean objects, one per element and
 * in array order.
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
 * 推荐页默认直播分类数据转换
 */
public class RecommendTypesConverter extends ResultDataConverter<List<TypeBean>> {

    @Override
    protected
    @Nullable
    List<TypeBean> parseJson(@NonNull JSONObject data) throws Exception {
        JSONArray datas = data.getJSONArray("topResults");
        // An empty result is reported as null, not as an empty list.
        if (ListUtil.isEmpty(datas)) {
            return null;
        }

        // The capacity matches the array size, since every element yields exactly one bean.
        List<TypeBean> list = new ArrayList<>(datas.size());
        TypeBean typeBean;
        JSONObject typeObj;
        for (int i = 0; i < datas.size(); i++) {
            typeObj = datas.getJSONObject(i);
            typeBean = new TypeBean();
            typeBean.id = typeObj.getIntValue("id");
            typeBean.name = typeObj.getString("name");
            // sort is copied as given and the list is not reordered by it; absent int keys read as
            // 0.
            typeBean.sort = typeObj.getIntValue("sort");
            typeBean.image = typeObj.getString("pic");
            list.add(typeBean);
        }
        return list;
    }
}
