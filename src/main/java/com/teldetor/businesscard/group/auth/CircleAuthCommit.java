package com.teldetor.businesscard.group.auth;

/**
 * The circle authentication form under its old name ({@link com.teldetor.businesscard.group.ui.CircleAuthCommit}).
 */
public class CircleAuthCommit extends com.teldetor.businesscard.group.ui.CircleAuthCommit {
}
