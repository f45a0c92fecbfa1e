/*
 * Loads the sign-in picture categories from SignInService, always asking with the fixed pair
 * "Sign" and "Everyone", and turns the result array into SignInPicItemBean objects. Each category
 * gets its title and icon, a list of preview images taken from tplList and a list of text lines
 * taken from worldList. The first category is marked as checked, so the list starts with one
 * selected entry.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.SignInPicBean;
import com.teldetor.businesscard.signin.bean.SignInPicItemBean;
import com.teldetor.businesscard.signin.provider.GetPicProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GetPicProviderImpl implements GetPicProvider {

    @Override
    public ObservableWrapper<Result<List<SignInPicItemBean>>> getPics() {
        Observable<Result<List<SignInPicItemBean>>> observable = Requester.get().create(SignInService.class).getPics("Sign", "Everyone").map(new BaseConverterFunction<List<SignInPicItemBean>>() {
            @Override
            protected List<SignInPicItemBean> parse(JSONObject jsonObject) {
                // An empty list, not null, is returned when jsonObject is null.
                List<SignInPicItemBean> list = new ArrayList<>();
                if (jsonObject != null) {
                    JSONArray array = jsonObject.getJSONArray("result");
                    for (int i = 0; i < array.size(); i++) {
                        SignInPicItemBean sp = new SignInPicItemBean();
                        JSONObject json = array.getJSONObject(i);
                        sp.setPicTitle(json.getString("text"));
                        sp.setPicUrl(json.getString("icon"));
                        // Only index 0 is checked; for three categories the list comes back
                        // checked, unchecked, unchecked.
                        if (0 == i) {
                            sp.setChecked(true);
                        }

                        JSONArray itemArray = json.getJSONArray("tplList");
                        List<SignInPicBean> picBeanList = new ArrayList<>();
                        for (int index = 0; index < itemArray.size(); index++) {
                            JSONObject itemObj = itemArray.getJSONObject(index);
                            // Each template contributes only its previewImg URL; the picture's
                            // size fields are not set here.
                            picBeanList.add(new SignInPicBean(itemObj.getString("previewImg")));
                        }
                        sp.setPicUrls(picBeanList);
                        JSONArray contentArray = json.getJSONArray("worldList");
                        List<String> contentList = new ArrayList<>();
                        for (int index1 = 0; index1 < contentArray.size(); index1++) {
                            // Entries are read as strings in array order, so ["a","b"] becomes a
                            // two-element list in the same order.
                            contentList.add(contentArray.getString(index1));
                        }
                        sp.setContents(contentList);
                        list.add(sp);
                    }
                }
                return list;
            }
        });
        return new ObservableWrapper<Result<List<SignInPicItemBean>>>(observable);
    }
}
