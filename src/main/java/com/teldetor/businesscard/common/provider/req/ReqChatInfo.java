/*
 * Reads a response body into a list of UserBean contacts. A blank body returns ERROR. A code other
 * than 0 returns FAILURE, and so does a missing code, which is read as -1. Otherwise each element
 * of results is mapped field by field into a UserBean. hasData reports whether that list has
 * entries, and parseSelfInfo does no work and returns 0.
 */
package com.teldetor.businesscard.common.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqChatInfo extends BaseRequest<UserBean>{
    public List<UserBean> data;

    @Override
    public int read(String body, int headBodyLow, boolean hasSideband) throws ErrorMsg {
        if (StringUtil.isBlank(body)) {
            return ARequest.ERROR;
        }

        try {
            JSONObject jsonObject = new JSONObject(body);

            int code = jsonObject.optInt("code", -1);

            // 解析失败
            if (code != 0) {
                return ARequest.FAILURE;
            }

            // getJSONArray throws when results is missing or is not an array, and the catch turns
            // that into FAILURE.
            JSONArray items = jsonObject.getJSONArray("results");
            if (items != null) {
                // Each read replaces any earlier list with a fresh one.
                data = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    // A non-object element also throws here, which fails the whole read and leaves
                    // data partly filled.
                    JSONObject item = items.getJSONObject(i);

                    UserBean bean = new UserBean();
                    bean.userid = item.optString("id");
                    bean.phone = item.optString("mobile");
                    bean.name = item.optString("name");
                    bean.headimg = item.optString("logo");
                    bean.zhiwei = item.optString("position");
                    bean.company = item.optString("company");
                    // authState becomes 0 when the field is absent.
                    bean.authState = item.optInt("authState");

                    data.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return ARequest.FAILURE;
        }
        return ARequest.SUCCESS;
    }

    @Override
    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    @Override
    protected int parseSelfInfo(InputStream inputStream, int headBodyLow) {
        return 0;
    }
}
