package com.teldetor.businesscard.group.auth;

/**
 * The circle authentication state screen under its old name
 * ({@link com.teldetor.businesscard.group.ui.CircleAuthStateActivity}).
 */
public class CircleAuthStateActivity extends com.teldetor.businesscard.group.ui.CircleAuthStateActivity {
}
