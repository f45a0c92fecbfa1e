/*
 * Handles clicks on a whole module rather than one item. An "H5" redirect opens the module's
 * redirect value in the in-app browser. "NATURAL" calls onStartNative, which subclasses override.
 * Other types are ignored.
 */
package com.teldetor.businesscard.templates.listener;

import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.templates.entity.ModuleEntity;

/**
 * 模块点击事件
 */
public class OnModuleRedirectListener implements View.OnClickListener{

    private ModuleEntity mModule;

    public OnModuleRedirectListener(ModuleEntity module) {
        mModule = module;
    }

    @Override
    public void onClick(View v) {
        if(mModule == null) return;
        if("H5".equals(mModule.getRedirectType())){
            // This uses the two-argument OutWeb.start, so no share flag is passed here, unlike
            // TemplateItem.Impl.
            OutWeb.start(v.getContext(),mModule.getRedirectValue());
        }else if("NATURAL".equals(mModule.getRedirectType())){
            onStartNative(v);
        }
    }

    /**
     * 模板内部点击事件
     * @param v
     */
    protected void onStartNative(View v){


    }
}
