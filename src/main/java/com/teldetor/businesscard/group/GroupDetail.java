package com.teldetor.businesscard.group;

/**
 * The circle detail screen under its old name: callers of the old package start it by this class,
 * the screen itself is {@link com.teldetor.businesscard.group.ui.GroupDetail}.
 */
public class GroupDetail extends com.teldetor.businesscard.group.ui.GroupDetail {
}
