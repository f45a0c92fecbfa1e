/*
 * Provides the member learning module, matched by "CIRCLE_MNG_LEARN". Unlike the home modules, it
 * keeps the base role check and the default type 0. buildLoader returns a new Loader that fetches
 * learning entries for the group from GroupService. The results go to the loader's listener.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.LiveMessageEntity;
import com.teldetor.businesscard.group.main.provider.service.GroupService;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.adapter.GroupLearnAdapterModule;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.businesscard.templates.modules.loader.LoaderObserver;
import com.teldetor.http.Requester;
import com.teldetor.library.recycler.adapter.CommonAdapter;

import java.util.List;

/**
 * Description：会员学习
 */
public class GroupLearnModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MNG_LEARN".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // build returns null unless given exactly a LifecycleOwner and a CommonAdapter.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new GroupLearnAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }

    @Override
    public DataLoader buildLoader(LifecycleOwner owner) {
        return new Loader(owner);
    }

    private static class Loader extends DataLoader<List<LiveMessageEntity>>{

        private GroupService mService;

        Loader(LifecycleOwner owner){
            super(owner);
            mService = Requester.get().create(GroupService.class);
        }

        @Override
        public void load(GroupProfileBean group, ModuleEntity mModule) {
            // The last two arguments are fixed at 1 and 3, and the module's data limit is not
            // consulted. Raising the count here does not come from the template configuration.
            mService.getLearn(group.id,1,3).as(autoDispose()).subscribe(new LoaderObserver(getOnLoadListener()));
        }
    }
}
