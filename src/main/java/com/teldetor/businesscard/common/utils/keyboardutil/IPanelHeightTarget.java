package com.teldetor.businesscard.common.utils.keyboardutil;

/**
 * 面板高度实现接口
 */
public interface IPanelHeightTarget {
    /**
     * 获取面板高度
     * @return height
     */
    int getHeight();

    /**
     * 刷新面板高度
     * @param height new height
     */
    void refreshHeight(int height);

    /**
     * Receives true while the soft keyboard is showing and false once it is hidden.
     */
    void onKeyboardShowing(boolean isShowing);
}
