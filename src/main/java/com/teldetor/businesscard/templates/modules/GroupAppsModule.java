/*
 * Maps the "APP_MODULE_APPLICATION" flag to a GroupAppsAdapterModule. It keeps the base role
 * check, default type and no loader.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.modules.adapter.GroupAppsAdapterModule;
import com.teldetor.library.recycler.adapter.CommonAdapter;

public class GroupAppsModule extends TemplateModule.Impl {
    @Override
    public boolean match(String flag) {
        return "APP_MODULE_APPLICATION".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // Anything other than exactly two arguments, a LifecycleOwner then a CommonAdapter, yields
        // null.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new GroupAppsAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }
}
