/*
 * Shows a group's article list as a template module. A header with the module name and a link to
 * the full list sits above a vertical list filled by the shared DataLoader. bindData installs or
 * reuses an ArticleRecyclerAdapter, and loadData then registers an OnLoad with getDataLoader() and
 * starts a load for the current group and module. The callback writes results into mAdapter and
 * reruns loadData on reload, so mAdapter and mOnLoad are the state shared between the bind and the
 * loader.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.ui.ActivityArticleList;
import com.teldetor.businesscard.article.ui.adapter.ArticleRecyclerAdapter;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.listener.OnModuleRedirectListener;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.zm.R;
import com.teldetor.widget.LoadingView;

import java.util.List;

public class GroupHomeArticleAdapterModule extends TemplateAdapterModule<List<ArticleListBean>> {

    /**
     * Points at the adapter of the RecyclerView bound last. It is reassigned on every bind, so
     * loader callbacks write into the list on screen.
     */
    private ArticleRecyclerAdapter mAdapter;
    private DataLoader.OnLoad<List<ArticleListBean>> mOnLoad;

    public GroupHomeArticleAdapterModule(LifecycleOwner owner, CommonAdapter commonAdapter) {
        super(owner, commonAdapter);
    }

    @Override
    protected void bindData(final ViewHolder holder, final ModuleEntity data) {
        // Recycler setup and header run once per RecyclerView. Later binds on it only reload data
        // into the same adapter.
        // layout_recycler comes from the library R imported above. The other ids use the app's
        // R, written out in full.
        RecyclerView recyclerView = holder.getView(R.id.layout_recycler);
        if (!(recyclerView.getAdapter() instanceof ArticleRecyclerAdapter)) {
            final Context context = holder.itemView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Created with null data, so rows appear only once the loader calls onDataLoaded.
            recyclerView.setAdapter(mAdapter = new ArticleRecyclerAdapter(null));
            mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<ArticleListBean>() {
                @Override
                public void onItemClick(View view, @NonNull ArticleListBean data, int position) {

                }
            });
            bindHeader(holder, data);
        } else {
            // Reuses the adapter already on this view, so its current rows stay until the new
            // result replaces them.
            mAdapter = (ArticleRecyclerAdapter) recyclerView.getAdapter();
        }
        // Clearing the listener makes loadData build a new one for this holder and data. Without
        // this, the loader would keep calling back with the previous bind's views.
        mOnLoad = null;
        loadData(holder, data);
    }

    private void loadData(final ViewHolder holder, final ModuleEntity data) {
        // The OnLoad is built on each bind and keeps that bind's holder and data. Retries
        // through onReload use those.
        if (mOnLoad == null) {
            LoadingView loadingView = holder.getView(com.teldetor.mobilecard.R.id.layout_tips);
            RecyclerView recyclerView = holder.getView(R.id.layout_recycler);
            mOnLoad = new DataLoader.OnLoad<List<ArticleListBean>>(loadingView, recyclerView) {

                @Override
                protected void onDataLoaded(List<ArticleListBean> items) {
                    mAdapter.replaceData(items);
                }

                @Override
                protected boolean onReload() {
                    // mOnLoad is already set at this point, so a reload reuses this same listener
                    // instead of building another.
                    loadData(holder, data);
                    return true;
                }
            };
        }
        getDataLoader().setOnLoadListener(mOnLoad).load(getGroup(), data);
    }

    private void bindHeader(ViewHolder holder, ModuleEntity data) {
        holder.setText(com.teldetor.mobilecard.R.id.tv_account_module_name, data.getName());
        TextView tvMore = holder.getView(com.teldetor.mobilecard.R.id.tv_more);
        tvMore.setText(com.teldetor.mobilecard.R.string.group_detail_module_all);
        // The more link is made visible and sends native redirects to the article list for the
        // group read at click time. The name and link are set only when a view is first set up.
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setOnClickListener(new OnModuleRedirectListener(data) {
            @Override
            protected void onStartNative(View view) {
                ActivityArticleList.startActivity(view.getContext(), getGroup().id, null, false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.template_module_recycler;
    }

}
