/*
 * Contract that presenters call on a view: RxLifecycle binding for activity or fragment events,
 * showing and hiding a loading indicator, and showing a message.
 */
package com.teldetor.businesscard.base.view;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

/** 控制view的抽象接口,安卓平台视情况可加入弹框，loading,消息提示 ,可以不用实现*/
public interface BaseView {
    /**
     * 绑定生命周期事件
     */
    <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event);
    /**
     * 绑定生命周期事件
     */
    <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event);
    /**
     *  显示加载视图
     */
    void showProgress();
    /**
     *  显示加载视图
     */
    void showProgress(String msg);

    /**
     * 隐藏加载视图
     */
    void hideProgress();

    /**
     * In the shown implementations the message is shown as a toast.
     */
    void showMsg(String msg);
}
