/*
 * Fetches a user's membership record for a circle through the GroupService endpoint and turns the
 * first entry of the response's results array into a UserCircleRelBean. The request's Observable
 * is mapped with a BaseConverterFunction whose parse method does the conversion, and the mapped
 * stream is returned inside an ObservableWrapper. The liveAuth integer is split into four separate
 * 0/1 permission flags, and the other fields are copied across as read.
 */
package com.teldetor.businesscard.group.provider.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.provider.GetMemberAuthProvider;
import com.teldetor.businesscard.group.provider.service.GroupService;

import io.reactivex.Observable;

/**
 * 身份描述: 获取用户在圈的信息 ＋ 权限集
 */
public class GetMemberAuthProviderImpl implements GetMemberAuthProvider {

    @Override
    public ObservableWrapper<Result<UserCircleRelBean>> getMemberAuth(String circleId, String userId) {
        Observable observable = Requester.get().create(GroupService.class).getMemberAuth(circleId, userId)
                .map(new BaseConverterFunction<UserCircleRelBean>() {
                    @Override
                    protected UserCircleRelBean parse(JSONObject o) {
                        UserCircleRelBean bean = new UserCircleRelBean();

                        JSONArray results = o.getJSONArray("results");
                        // An absent or empty results array yields a bean with every field at its
                        // default rather than an error, and only the first entry is read even when
                        // more are present.
                        if (results == null || results.size() <= 0)return bean;

                        JSONObject user = results.getJSONObject(0);
                        bean.userId = user.getString("userId");
                        int auth = user.getIntValue("liveAuth");
                        //liveAuth值,有多少bit位就代表什么意思,
                        //liveAuth第1bit表示直播权限,
                        //liveAuth第2bit表示电台权限,
                        //liveAuth第3bit表示小视频权限,
                        //liveAuth第4bit表示热点权限,
                        //liveAuth为1表示有直播权限, liveAuth为2表示电台权限, liveAuth为4表示小视频权限, liveAuth为8表示热点权限
                        bean.liveAuth = (auth & 1) == 1 ? 1 : 0;
                        bean.audioLiveAuth = (auth & 2) == 2 ? 1 : 0;
                        bean.miniVideoAuth = (auth & 4) == 4 ? 1 : 0;
                        bean.docVideoAuth = (auth & 8) == 8 ? 1 : 0;
                        // The gag value is stored in state, and fastjson's getIntValue gives 0 for
                        // a missing key, as it does for the other integer fields below.
                        bean.state = user.getIntValue("gag");
                        bean.setCircleId(user.getString("circleId"));
                        bean.setUserType(user.getIntValue("userType"));
                        bean.setAddTime(user.getLong("addTime"));
                        bean.setVip(user.getIntValue("vip"));
                        bean.setBillAuth(user.getIntValue("billAuth"));
                        bean.setAuthState(user.getIntValue("authState"));
                        return bean;
                    }
                });
        return new ObservableWrapper<>(observable);
    }
}
