/*
 * Reuses ChatP2P as a system-session screen with a fixed title and the right action-bar button
 * hidden. Its start method sets no chat type, so mChatType stays 0 and the customer-service
 * features stay off.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatStation extends ChatP2P implements View.OnClickListener {

    /**
     * 启动聊天界面
     *
     * @param context
     * @param id        聊天帐号
     * @param customization 定制化信息
     */
    public static void start(Context context, String id, SessionCustomization customization) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", customization);
        intent.setClass(context, ChatStation.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which is where mActionBar gets assigned.
        mActionBar.hide(R.id.right_button);
    }

    @Override
    protected void setActionBarTitle() {
        // Fixed title, so user-info broadcasts that call this method leave it unchanged.
        mActionBar.setTitle("\u8f6c\u53d1\u4e2d\u8f6c\u7ad9");
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.System;
    }

}
