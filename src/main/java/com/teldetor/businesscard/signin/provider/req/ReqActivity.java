/*
 * Parses a sign-in response into a list of SignInActivityDetailBean, choosing the layout by the
 * constructor's flag. parseResult reads the "result" object and its "details" array and passes
 * both to signActivity when the flag is 4096, or to myCalendar otherwise. Each builder starts a
 * new list, so a later parse replaces an earlier one, and hasData checks that list. Only the
 * calendar path posts the day totals on RxBus.
 */
package com.teldetor.businesscard.signin.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.ReqCacheCommon;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.event.UpdateTotalAndConDayEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @description 打卡活动详情与我的日历接口
 */
public class ReqActivity extends ReqCacheCommon<List<SignInActivityDetailBean>> {

    int flag; //是打卡活动详情接口还是我的日历接口

    public ReqActivity(int flag) {
        this.flag = flag;
    }

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        JSONObject result = object.getJSONObject("result");
        JSONArray details = result.getJSONArray("details");
        // A missing "result" or "details" makes getJSONObject or getJSONArray throw, so the parse
        // fails rather than giving an empty list.
        if (flag == 4096) {
            signActivity(result, details);
        } else {
            myCalendar(result, details);
        }
    }

    /**
     * Copies the result-level user name, icon and total-days string onto every entry, while date,
     * day count, text, picture and ids come from each detail.
     */
    private void myCalendar(JSONObject result, JSONArray details) {
        String overComeDay = result.optString("continuousDays");
        String haveDay = result.optString("totalDays");
        String userName = result.optString("userName");
        String userIcon = result.optString("userIcon");
        t = new ArrayList<>();
        for (int i = 0; i < details.length(); i++) {
            JSONObject obj = details.optJSONObject(i);
            // Stops at the first element that is not an object, so any entries after it are
            // dropped.
            if (obj == null) {
                break;
            }
            SignInActivityDetailBean bean = new SignInActivityDetailBean();
            bean.setUserHead(userIcon);//头像
            bean.setUserName(userName);//用户名
            bean.setSignInTime(obj.optLong("signedDate"));
            bean.setKeepDay(obj.optInt("totalDays"));//打卡天数
            bean.setTotalDatys(haveDay);
            String signTitle = obj.optString("planName");
            // A plan name "Run" becomes the title "#Run#"; a blank name leaves the title unset.
            if (StringUtil.isNotBlank(signTitle)) bean.setSignTitle("#" + obj.optString("planName") + "#");
            String signedText = obj.optString("signedText");
            bean.setContent(signedText);
            bean.setSignInBg(obj.optString("signedPic"));//背景
            bean.setSignedId(obj.optString("signedId"));
            bean.setPlanId(obj.optString("planId"));
            t.add(bean);
        }
        // Posted even when details is empty, so listeners still receive the totals.
        RxBus.getDefault().post(new Event<>("update_total_con_day", new UpdateTotalAndConDayEvent(haveDay, overComeDay)));
    }

    /**
     *
     * @description 打卡活动详情封装
     */
    private void signActivity(JSONObject result, JSONArray details) {
        // One result-level plan name titles every entry, while name and icon come from each
        // detail; no plan id or total-days string is set here.
        String signTitle = result.optString("planName");
        t = new ArrayList<>();
        for (int i = 0; i < details.length(); i++) {
            JSONObject obj = details.optJSONObject(i);
            if (obj == null) {
                break;
            }
            SignInActivityDetailBean bean = new SignInActivityDetailBean();
            bean.setUserHead(obj.optString("userIcon"));//头像
            bean.setUserName(obj.optString("userName"));//用户名
            bean.setSignInTime(obj.optLong("signedDate"));
            bean.setKeepDay(obj.optInt("totalDays"));//打卡天数
            if (StringUtil.isNotBlank(signTitle)) bean.setSignTitle("#" + signTitle + "#");
            String signedText = obj.optString("signedText");
            bean.setContent(signedText);
            bean.setSignedId(obj.optString("signedId"));
            bean.setSignInBg(obj.optString("signedPic"));//背景
            t.add(bean);
        }
    }

    @Override
    public boolean hasData(){
        // False before any parse and after a parse that built no entries.
        return t!=null && t.size()>0;
    }
}
