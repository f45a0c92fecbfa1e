/*
 * Turns a response's "result" array into a list of question beans, one per element and in array
 * order, copying each question's id, its text and its four answer strings.
 */
package com.teldetor.businesscard.quiz.provider.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>description：题目列表数据解析类
 */
public class QuestionListConverter extends BaseConverterFunction<List<QuestionBean>> {
    /**
     * Replaced by a fresh list on every parse, so a list returned by an earlier call is never
     * changed by a later one.
     */
    private List<QuestionBean> mQuestionBeans;

    @Override
    protected List<QuestionBean> parse(JSONObject from) {
        mQuestionBeans = new ArrayList<>();
        // The response must carry a "result" array. An empty array yields an empty list.
        JSONArray jsonArray = from.getJSONArray("result");
        for (int i = 0; i < jsonArray.size(); i++) {
            QuestionBean questionBean = new QuestionBean();
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            // fastjson's getString returns null for an absent key, so a missing answer leaves that
            // field null instead of failing the parse.
            questionBean.questionId = jsonObj.getString("questionId");
            questionBean.question = jsonObj.getString("question");
            questionBean.answer1 = jsonObj.getString("answer1");
            questionBean.answer2 = jsonObj.getString("answer2");
            questionBean.answer3 = jsonObj.getString("answer3");
            questionBean.answer4 = jsonObj.getString("answer4");
            mQuestionBeans.add(questionBean);
        }
        return mQuestionBeans;
    }
}
