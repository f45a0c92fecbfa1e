/*
 * Maps "CIRCLE_MNG_INFORMATION" to an InfoAdapterModule. It uses the base role check, default type
 * and no loader.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.modules.adapter.InfoAdapterModule;
import com.teldetor.library.recycler.adapter.CommonAdapter;

/**
 * Description：圈子信息
 */
public class InfoModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MNG_INFORMATION".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // A wrong argument count or types produce null.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new InfoAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }
}
