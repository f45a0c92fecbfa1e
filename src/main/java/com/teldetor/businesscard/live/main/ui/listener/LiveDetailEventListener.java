/*
 * Callback contract for joining a group, opening an editor by type, switching windows, and finding
 * a live by id.
 */
package com.teldetor.businesscard.live.main.ui.listener;

import com.teldetor.businesscard.live.bean.LiveBean;

public interface LiveDetailEventListener {

    void joinGroup();

    void showEdit(int type);

    /**
     * 切换窗口
     * @param windowType 需要展示的窗口类型
     */
    void switchWindow(int windowType);



    LiveBean getLiveById(int lId);

    boolean isFitsSystemWindows();
}
