/*
 * Provides the group home article list module, matched by "CIRCLE_HOME_ARTICLE". build wraps the
 * owner and adapter in an article adapter module. hasAuth is true for every viewer, and type
 * reports 2. buildLoader returns a fresh Loader each call, which queries ArticleService for the
 * group and passes the result to the loader's listener.
 */
package com.teldetor.businesscard.templates.modules;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.service.ArticleService;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.adapter.GroupHomeArticleAdapterModule;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.businesscard.templates.modules.loader.LoaderObserver;
import com.teldetor.http.Requester;
import com.teldetor.library.recycler.adapter.CommonAdapter;

import java.util.List;

/**
 * Description：当前已有文章列表
 */
public class GroupHomeArticleModule extends TemplateModule.Impl{

    @Override
    public boolean match(String flag) {
        return "CIRCLE_HOME_ARTICLE".equals(flag);
    }

    @Override
    public Object build(Object... params) {
        // Null, a wrong count or wrong argument types make build return null, so callers must
        // handle a missing adapter module.
        if(params == null || params.length != 2) return null;
        if(!(params[0] instanceof LifecycleOwner) || !(params[1] instanceof CommonAdapter)) return null;
        return new GroupHomeArticleAdapterModule((LifecycleOwner) params[0],(CommonAdapter) params[1]);
    }

    @Override
    public boolean hasAuth(GroupProfileBean group,int role) {
        // Visibility ignores the role entirely, and even a null profile returns true.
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

    private static class Loader extends DataLoader<List<ArticleListBean>> {

        private ArticleService mService;

        Loader(LifecycleOwner owner){
            super(owner);
            // Each loader creates its own service proxy from the shared Requester.
            mService = Requester.get().create(ArticleService.class);
        }

        @Override
        public void load(GroupProfileBean group, ModuleEntity mModule) {
            // Only the group id and the module's data limit vary per call; the other arguments are
            // fixed literals. The request is bound to the owner through autoDispose. The result
            // goes to a LoaderObserver wrapping the current load listener, so set the listener
            // before calling load.
            mService.getList("1",group.id,"5",1,mModule.getDataLimit()).as(autoDispose()).subscribe(new LoaderObserver(getOnLoadListener()));
        }
    }
}
