/*
 * Provides the newest-live list module for a group home, matched by "CIRCLE_HOME_LIVELIST". build
 * creates a live adapter module from an owner and adapter. hasAuth is true for everyone, and type
 * reports 2. Loader fetches the group's newest lives from LiveService. Loader is public, so
 * NewPublishModule reuses it to show the same data under another flag.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.provider.service.LiveService;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.adapter.GroupHomeLiveAdapterModule;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.businesscard.templates.modules.loader.LoaderObserver;
import com.teldetor.http.Requester;
import com.teldetor.library.recycler.adapter.CommonAdapter;

import java.util.List;

/**
 * Description：当前已有直播列表
 */
public class GroupHomeLiveModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_HOME_LIVELIST".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // The two arguments must be a LifecycleOwner then a CommonAdapter, or null is returned.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new GroupHomeLiveAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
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

    /**
     * Public so that NewPublishModule can construct it. Its constructor stays package-private.
     */
    public static class Loader extends DataLoader<List<LiveBean>>{

        private LiveService mService;

        Loader(LifecycleOwner owner){
            super(owner);
            mService = Requester.get().create(LiveService.class);
        }

        @Override
        public void load(GroupProfileBean group, ModuleEntity mModule) {
            // Requests with the group id, a fixed 1 and the module's data limit. Unlike the type
            // loader, the limit follows the module's configuration. Results reach the load
            // listener through LoaderObserver, and the call is tied to the owner via autoDispose.
            mService.getNewest(group.id,1,mModule.getDataLimit()).as(autoDispose()).subscribe(new LoaderObserver(getOnLoadListener()));
        }
    }
}
