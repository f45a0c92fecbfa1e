/*
 * Provides the live category module for a group home, matched by "CIRCLE_HOME_LIVECATEGORY". build
 * wraps an owner and adapter in a live-type adapter module. The module is visible to all viewers
 * and reports type 2. buildLoader returns a new Loader, which asks LiveTypeService for the group's
 * types, including union ones by the method name, and forwards them to the listener.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.type.provider.service.LiveTypeService;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.adapter.GroupHomeLiveTypeAdapterModule;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.businesscard.templates.modules.loader.LoaderObserver;
import com.teldetor.http.Requester;
import com.teldetor.library.recycler.adapter.CommonAdapter;

import java.util.List;

/**
 * Description：当前已有直播类型列表
 */
public class GroupHomeLiveTypeModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_HOME_LIVECATEGORY".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // Argument checking matches the other adapter modules: exactly two, of the right types, or
        // null.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new GroupHomeLiveTypeAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group,int role) {
        return true;
    }

    @Override
    public int type() {
        return 2;
    }

    @Override
    public DataLoader buildLoader(LifecycleOwner owner) {
        return new Loader(owner);
    }

    private static class Loader extends DataLoader<List<TypeBean>> {

        private LiveTypeService mService;

        Loader(LifecycleOwner owner){
            super(owner);
            // The service proxy is created once per loader instance.
            mService = Requester.get().create(LiveTypeService.class);
        }

        @Override
        public void load(GroupProfileBean group, ModuleEntity mModule) {
            // Only the group id is sent. The module's data limit is not used, so the count depends
            // on the service response. The subscription is tied to the owner, and results go to
            // the current load listener.
            mService.getTypesWithUnion(group.id).as(autoDispose()).subscribe(new LoaderObserver(getOnLoadListener()));
        }
    }
}
