/*
 * Click listener that opens the card detail screen for a user id fixed at construction; the user
 * name argument is accepted but not stored.
 */
package com.teldetor.businesscard.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

/**
 * 点击用户头像或名字时打开该用户的名片详情
 */
public class OnUserClickListener implements View.OnClickListener {

    private final Context mContext;
    private final String mUserId;

    /**
     * @param userName 用户名，名片页自行加载，这里不使用
     */
    public OnUserClickListener(Context context, String userId, String userName) {
        mContext = context;
        mUserId = userId;
    }

    @Override
    public void onClick(View v) {
        // A null or empty id makes the click do nothing.
        if (!TextUtils.isEmpty(mUserId)) {
            CardDetailsActivity.intoCardDetail(mContext, mUserId, null);
        }
    }
}
