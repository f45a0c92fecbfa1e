/*
 * Maps "CIRCLE_MNG_LIVELIST" to the same adapter module and loader as the home live list. It keeps
 * the base role check and type 0, where the home version is open to all and reports type 2.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.modules.adapter.GroupHomeLiveAdapterModule;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.library.recycler.adapter.CommonAdapter;

/**
 * Description：最新发布
 */
public class NewPublishModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MNG_LIVELIST".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new GroupHomeLiveAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }

    @Override
    public DataLoader buildLoader(LifecycleOwner owner) {
        // Reuses GroupHomeLiveModule.Loader, so changes to that request also change this module.
        return new GroupHomeLiveModule.Loader(owner);
    }
}
