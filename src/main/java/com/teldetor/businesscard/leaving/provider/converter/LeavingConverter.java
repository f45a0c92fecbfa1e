/*
 * Turns the result array of a message-list response into LeavingBean objects, converting server
 * codes to booleans and timestamps to short display strings. Only the first entry of a message's
 * reply list is kept, stored as its mReply.
 */
package com.teldetor.businesscard.leaving.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.leaving.bean.LeavingBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Converter
 */

public class LeavingConverter extends BaseConverterFunction<List<LeavingBean>> {
    private List<LeavingBean> mLeavingBeans = new ArrayList<>();

    @Override
    protected List<LeavingBean> parse(JSONObject jsonObject) {
        // A missing or empty result array returns the list held in mLeavingBeans without adding
        // anything.
        JSONArray array = jsonObject.getJSONArray("result");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                LeavingBean leavingBean = new LeavingBean();
                JSONObject object = array.getJSONObject(i);
                // A null array entry still adds a bean holding only default values, so the output
                // keeps one bean per array element.
                if (object != null){
                    leavingBean.avatar = object.getString("headImg");
                    leavingBean.content = object.getString("content");
                    leavingBean.createDate = formatTime(object.getLongValue("createDate"));
                    // A level of 2 marks a message as stickied. display is true only for 1, so a
                    // missing display field, which getIntValue reads as 0, hides the message.
                    leavingBean.isStickied = object.getIntValue("level") == 2;
                    leavingBean.nickName = object.getString("nickName");
                    leavingBean.display = object.getIntValue("display") == 1;
                    // Reply data is read only when hasReply is 1 and replyMessageList has at least
                    // one entry.
                    boolean hasReplay= object.getIntValue("hasReply") ==1;
                    if (hasReplay){
                        JSONArray reply = object.getJSONArray("replyMessageList");
                        if (reply != null && reply.size() >= 1){
                            JSONObject replyObject = reply.getJSONObject(0);
                            leavingBean.mReply = new LeavingBean();
                            leavingBean.mReply.avatar = replyObject.getString("headImg");
                            leavingBean.mReply.content = replyObject.getString("content");
                            leavingBean.mReply.createDate = formatTime(replyObject.getLongValue("createDate"));
                            leavingBean.mReply.isStickied = false;
                            leavingBean.mReply.nickName = replyObject.getString("nickName");
                            leavingBean.mReply.display = true;
                        }
                    }
                }
                mLeavingBeans.add(leavingBean);
            }
        }
        return mLeavingBeans;
    }

    private  String formatTime(long time) {
        // Zero, negative or missing timestamps (getLongValue gives 0) format as an empty string.
        // Otherwise the millisecond value is shown as month.day hours:minutes, such as 03.07
        // 14:05, in the device's time zone.
        if (time <= 0){
            return "";
        }
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.CHINA);
        return format.format(date);
    }
}
