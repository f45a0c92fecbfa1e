/*
 * Template entry for CIRCLE_QRCODE. A tap builds a group share through ShareUtil and calls
 * createPoster on it, and all checks come from the base class.
 */
package com.teldetor.businesscard.templates.items;

import android.app.Activity;
import android.content.Context;

import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class GroupQrCodeItem extends TemplateItem.Impl {

    @Override
    public boolean match(String item_code) {
        return "CIRCLE_QRCODE".equals(item_code);
    }

    /**
     * The context is cast to Activity, so a tap from any other kind of context throws
     * ClassCastException before any share is built.
     */
    @Override
    void onStartNative(Context context, GroupProfileBean group, ModuleItemEntity item) {
        //点击分享:点"二维码"
        ShareUtil.shareGroup((Activity) context, group, "").createPoster();
    }

}
