/*
 * Provides today's statistics module for group management, matched by "CIRCLE_MNG_TODAYDATA".
 * build wraps an owner and adapter in a TodayDataAdapterModule. The base role check and type 0 are
 * kept. buildLoader returns a fresh TodayDataLoader, which requests the day's data for the group
 * from GroupService and hands the list to the loader's listener.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.service.GroupService;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.entity.TodayDataEntity;
import com.teldetor.businesscard.templates.modules.adapter.TodayDataAdapterModule;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.businesscard.templates.modules.loader.LoaderObserver;
import com.teldetor.http.Requester;
import com.teldetor.library.recycler.adapter.CommonAdapter;

import java.util.List;

/**
 * Description：今日数据
 */
public class TodayDataModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_MNG_TODAYDATA".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // Null or mismatched arguments make build return null, not throw.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new TodayDataAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }

    @Override
    public DataLoader buildLoader(LifecycleOwner owner) {
        return new TodayDataLoader(owner);
    }

    private static class TodayDataLoader extends DataLoader<List<TodayDataEntity>>{

        private GroupService mService;

        TodayDataLoader(LifecycleOwner owner){
            super(owner);
            // Each loader makes its own GroupService proxy from the shared Requester.
            mService = Requester.get().create(GroupService.class);
        }

        @Override
        public void load(GroupProfileBean group, ModuleEntity mModule) {
            // Only the group id is sent, and the module's data limit is not used. The subscription
            // is bound to the owner by autoDispose. Results reach the current load listener
            // through LoaderObserver.
            mService.getTodayData(group.id).as(autoDispose()).subscribe(new LoaderObserver(getOnLoadListener()));
        }
    }
}
