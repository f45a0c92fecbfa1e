/*
 * Single-method callback interface for asking a host to show publishing.
 */
package com.teldetor.businesscard.group.main.ui.listener;

/**
 * 圈子栏目点击事件监听器
 */

public interface GroupDetailEventListener
{
    void showPublish();
}
