// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.module.Container): the session and screen that
// the chat panels and actions work for.
package com.netease.nim.uikit.session.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container {
    public final Activity activity;
    /** The fragment that holds the chat, or null when the activity does. */
    public final Fragment fragment;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this(activity, null, account, sessionType, proxy);
    }

    public Container(Activity activity, Fragment fragment, String account, SessionTypeEnum sessionType,
                     ModuleProxy proxy) {
        this.activity = activity;
        this.fragment = fragment;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
