package com.teldetor.businesscard.widget;

import com.teldetor.businesscard.discovery.circle.ModelCircle;

/**
 * 社群主页的分栏切换，由承载各分栏页的 {@link TopicListGroup} 实现
 */
public interface TabChangeListener {

    /**
     * 切换到第tabIndex个分栏
     */
    void tabChangToNext(int tabIndex, ModelCircle model, String id);

    /**
     * 切换到第tabIndex个分栏，新的分栏页显示后回调
     */
    void tabChangToNext(int tabIndex, ModelCircle model, String id, TopicListGroup.OnTabChangListener listener);

    /**
     * 社群数据就绪后准备全部分栏页
     */
    void initAllView(ModelCircle model, String id);
}
