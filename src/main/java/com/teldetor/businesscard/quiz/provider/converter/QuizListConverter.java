/*
 * Turns a response's "result" array into a list of quiz activity beans, one per element and in
 * array order. Each bean gets the element's id, title, content, question count, start time, type,
 * current status, award count and money.
 */
package com.teldetor.businesscard.quiz.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>description：活动列表数据解析类
 */
public class QuizListConverter extends BaseConverterFunction<List<QuizBean>> {
    private List<QuizBean> mQuizBeanList;

    @Override
    protected List<QuizBean> parse(JSONObject from) {
        // A fresh list is made on every parse, so lists returned earlier stay as they were.
        mQuizBeanList = new ArrayList<>();
        JSONArray jsonArray = from.getJSONArray("result");
        for (int i = 0; i < jsonArray.size(); i++) {
            QuizBean quizBean = new QuizBean();
            JSONObject jsonObj = jsonArray.getJSONObject(i);

            quizBean.activityId = jsonObj.getString("activityId");
            // fastjson's getIntValue, getLongValue and getDoubleValue return zero for an absent or
            // null key. A missing count, start time, type, status, award count or amount therefore
            // reads as 0 instead of failing the parse.
            quizBean.questionNum = jsonObj.getIntValue("questionNum");
            quizBean.startDate = jsonObj.getLongValue("startDate");
            quizBean.title = jsonObj.getString("title");
            quizBean.content = jsonObj.getString("content");
            quizBean.type = jsonObj.getIntValue("type");
            quizBean.statusNow = jsonObj.getIntValue("statusNow");
            quizBean.awardCount = jsonObj.getIntValue("awardCount");
            quizBean.money = jsonObj.getDoubleValue("money");

            mQuizBeanList.add(quizBean);
        }
        return mQuizBeanList;
    }
}
