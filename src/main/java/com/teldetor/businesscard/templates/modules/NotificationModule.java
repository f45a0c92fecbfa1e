/*
 * Maps "CIRCLE_MNG_NOTICE" to a NotificationAdapterModule. It keeps the inherited role check and
 * default type, with no loader.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.modules.adapter.NotificationAdapterModule;
import com.teldetor.library.recycler.adapter.CommonAdapter;

/**
 * Description：通知管理
 */
public class NotificationModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MNG_NOTICE".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // build only accepts (LifecycleOwner, CommonAdapter); anything else returns null.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new NotificationAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }

}
