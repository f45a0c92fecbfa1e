// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.NimUIKit): UIKit's entry point, holding the account,
// the app's providers and the view holders the app registers for its message attachments.
package com.netease.nim.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.ExceptionReport;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.HashMap;
import java.util.Map;

public final class NimUIKit {
    private static Context context;
    private static String account;
    private static UserInfoProvider userInfoProvider;
    private static ContactProvider contactProvider;
    private static ExceptionReport exceptionReport;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> VIEW_HOLDERS = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipViewHolder;

    private NimUIKit() {
    }

    /** With an account already set (a saved login) the caches are built at once; the observer hears when. */
    public static void init(Context context, UserInfoProvider userInfoProvider, ContactProvider contactProvider,
                            Observer<Void> buildCacheCompletedObserver) {
        NimUIKit.context = context.getApplicationContext();
        NimUIKit.userInfoProvider = userInfoProvider;
        NimUIKit.contactProvider = contactProvider;
        if (!TextUtils.isEmpty(account)) {
            DataCacheManager.buildDataCacheAsync(context, buildCacheCompletedObserver);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static void clearCache() {
        DataCacheManager.clearDataCache();
    }

    public static void setExceptionReport(ExceptionReport report) {
        exceptionReport = report;
    }

    /** Hands an exception UIKit caught to the app's reporter, if one is set. */
    public static void reportException(Throwable throwable) {
        if (exceptionReport != null) {
            exceptionReport.report(throwable);
        }
    }

    /** The view holder that shows custom messages carrying this kind of attachment. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        VIEW_HOLDERS.put(attach, viewHolder);
    }

    /** The view holder that shows tip messages. */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return VIEW_HOLDERS.get(attach);
    }

    public static Class<? extends MsgViewHolderBase> getTipMsgViewHolder() {
        return tipViewHolder;
    }
}
