/*
 * A catch-all template item that matches every code, grants access to every profile and role, and
 * does nothing on a native start. One shared instance is created lazily through instance().
 */
package com.teldetor.businesscard.templates.items;

import android.content.Context;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;

public class FallbackAppItem extends TemplateItem.Impl {

    private static FallbackAppItem mFallbackAppItem;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FallbackAppItem instance() {
        if (mFallbackAppItem == null) {
            mFallbackAppItem = new FallbackAppItem();
        }
        return mFallbackAppItem;
    }

    @Override
    public boolean match(String code) {
        //总是返回true，兜底
        return true;
    }

    @Override
    public boolean hasAuth(GroupProfileBean groupProfile, int userRole) {
        return true;
    }

    @Override
    void onStartNative(Context context, GroupProfileBean groupProfile, ModuleItemEntity moduleItemEntity) {

    }

}
