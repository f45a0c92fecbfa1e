/*
 * Maps the "CIRCLE_MNG_OPERATE" flag to an ApplicationAdapterModule. It keeps the base role check
 * and default type.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.modules.adapter.ApplicationAdapterModule;
import com.teldetor.library.recycler.adapter.CommonAdapter;

/**
 * Description：当前已有功能
 */
public class ApplicationModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MNG_OPERATE".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // build expects exactly (LifecycleOwner, CommonAdapter). A wrong count or wrong types
        // returns null instead of throwing.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new ApplicationAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }

}
