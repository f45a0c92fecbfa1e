/*
 * Shows a group's live streams as a template module. A header with the module name and a more link
 * sits above a vertical LiveListAdapter list. bindData installs or reuses the adapter, and
 * loadData then registers an OnLoad with the shared DataLoader and starts a load for the current
 * group and module. Results replace the adapter's rows, tapping a row opens that stream through
 * LiveDetailNavigator, and the more link opens the pushed live list. mAdapter and mOnLoad are the
 * state shared between the bind and the loader's callbacks.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.adapter.LiveListAdapter;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.listener.OnModuleRedirectListener;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.zm.R;
import com.teldetor.widget.LoadingView;

import java.util.List;

public class GroupHomeLiveAdapterModule extends TemplateAdapterModule<List<LiveBean>> {

    /**
     * Points at the adapter on the view bound last, so onDataLoaded fills the list that is on
     * screen.
     */
    private LiveListAdapter mAdapter;
    private DataLoader.OnLoad<List<LiveBean>> mOnLoad;

    public GroupHomeLiveAdapterModule(LifecycleOwner owner, CommonAdapter commonAdapter) {
        super(owner, commonAdapter);
    }

    @Override
    protected void bindData(final ViewHolder holder, final ModuleEntity data) {
        // Recycler setup, item clicks and header run once per RecyclerView. Later binds on it only
        // reload into the same adapter.
        // layout_recycler comes from the library R imported above. The other ids use the app's
        // R, written out in full.
        RecyclerView recyclerView = holder.getView(R.id.layout_recycler);
        if (!(recyclerView.getAdapter() instanceof LiveListAdapter)) {
            final Context context = holder.itemView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A fresh adapter starts with null data, and the list fills only after the loader's
            // first result.
            recyclerView.setAdapter(mAdapter = new LiveListAdapter(null));
            mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<LiveBean>() {
                @Override
                public void onItemClick(View view, @NonNull LiveBean data, int position) {
                    LiveDetailNavigator.start(view.getContext(), data, null);
                }
            });
            createHeader(holder, data);
        } else {
            // A recycled view keeps its adapter, rows and click listener; only the field is
            // pointed back at that adapter.
            mAdapter = (LiveListAdapter) recyclerView.getAdapter();
        }
        // Dropping the old listener forces loadData to create one tied to this holder and data,
        // rather than to views from an earlier bind.
        mOnLoad = null;
        loadData(holder, data);
    }

    private void loadData(final ViewHolder holder, final ModuleEntity data) {
        // Built on each bind, so it keeps that bind's holder and data. Reloads from onReload use
        // those.
        if (mOnLoad == null) {
            LoadingView loadingView = holder.getView(com.teldetor.mobilecard.R.id.layout_tips);
            RecyclerView recyclerView = holder.getView(R.id.layout_recycler);
            mOnLoad = new DataLoader.OnLoad<List<LiveBean>>(loadingView, recyclerView) {

                @Override
                protected void onDataLoaded(List<LiveBean> items) {
                    // Uses the field rather than a captured adapter, so results go to whichever
                    // adapter the latest bind set.
                    mAdapter.replaceData(items);
                }

                @Override
                protected boolean onReload() {
                    // Restarts the load through loadData, which reuses the non-null mOnLoad, then
                    // returns true.
                    loadData(holder, data);
                    return true;
                }
            };
        }
        getDataLoader().setOnLoadListener(mOnLoad).load(getGroup(), data);
    }

    private void createHeader(ViewHolder holder, ModuleEntity data) {
        holder.setText(com.teldetor.mobilecard.R.id.tv_account_module_name, data.getName());
        TextView tvMore = holder.getView(com.teldetor.mobilecard.R.id.tv_more);
        tvMore.setText(com.teldetor.mobilecard.R.string.group_detail_module_all);
        tvMore.setVisibility(View.VISIBLE);
        // Native redirects open the live list for the group fetched when the link is tapped, not
        // when it was bound.
        tvMore.setOnClickListener(new OnModuleRedirectListener(data) {
            @Override
            protected void onStartNative(View view) {
                PushLiveList.startPushLiveList(view.getContext(), getGroup().id, null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.template_module_recycler;
    }

}
