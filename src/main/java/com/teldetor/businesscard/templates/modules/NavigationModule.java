/*
 * Maps "CIRCLE_MNG_NAVIGATION" to a NavigationAdapterModule. It inherits the role check and the
 * default type, and has no data loader.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.modules.adapter.NavigationAdapterModule;
import com.teldetor.library.recycler.adapter.CommonAdapter;

/**
 * Description：top bar
 */
public class NavigationModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MNG_NAVIGATION".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // Exactly a LifecycleOwner then a CommonAdapter, or build returns null.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new NavigationAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }
}
