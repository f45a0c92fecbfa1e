/*
 * Shows a group's live categories as a template module: a name header above a three-column grid of
 * GroupLiveTypeAdapter cells filled by the shared DataLoader. bindData sets up or reuses the grid
 * and its adapter. loadData then registers an OnLoad whose results replace the adapter's rows and
 * whose reload starts the same load again. Unlike the article and live modules, the header wires
 * no more link.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.live.type.ui.adapter.GroupLiveTypeAdapter;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.GridItemDecoration;
import com.teldetor.library.zm.R;
import com.teldetor.utils.DensityUtil;
import com.teldetor.widget.LoadingView;

import java.util.List;

public class GroupHomeLiveTypeAdapterModule extends TemplateAdapterModule<List<TypeBean>> {

    private GroupLiveTypeAdapter mAdapter;
    private DataLoader.OnLoad<List<TypeBean>> mOnLoad;

    public GroupHomeLiveTypeAdapterModule(LifecycleOwner owner, CommonAdapter commonAdapter) {
        super(owner, commonAdapter);
    }

    @Override
    protected void bindData(ViewHolder holder, ModuleEntity data) {
        // Grid setup runs once per RecyclerView. Later binds on it only reload data.
        RecyclerView recyclerView = holder.getView(R.id.layout_recycler);
        if (!(recyclerView.getAdapter() instanceof GroupLiveTypeAdapter)) {
            Context context = holder.itemView.getContext();
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Added only in the setup branch because each addItemDecoration call stacks another
            // decoration. The spacing is 10dp converted to pixels, with a transparent divider.
            recyclerView.addItemDecoration(new GridItemDecoration(context).setColor(Color.TRANSPARENT).setDividerSize(DensityUtil.dp2px(10)));
            // The data limit is passed to the adapter only when it is created, so a later bind on
            // the same view keeps the first module's limit.
            recyclerView.setAdapter(mAdapter = new GroupLiveTypeAdapter(data.getDataLimit()));
            mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<TypeBean>() {
                @Override
                public void onItemClick(View view, @NonNull TypeBean data, int position) {

                }
            });
            bindHeader(holder, data);
        } else {
            mAdapter = (GroupLiveTypeAdapter) recyclerView.getAdapter();
        }
        // Reset so the next call builds a listener around this bind's holder and data, not the
        // previous bind's.
        mOnLoad = null;
        loadData(holder, data);
    }

    private void loadData(final ViewHolder holder, final ModuleEntity data) {
        // Built on each bind with that bind's holder and data, which its reloads keep using.
        if (mOnLoad == null) {
            LoadingView loadingView = holder.getView(com.teldetor.mobilecard.R.id.layout_tips);
            RecyclerView recyclerView = holder.getView(R.id.layout_recycler);
            mOnLoad = new DataLoader.OnLoad<List<TypeBean>>(loadingView, recyclerView) {

                @Override
                protected void onDataLoaded(List<TypeBean> items) {
                    // Writes through the field, so results land in the adapter of the latest bind.
                    mAdapter.replaceData(items);
                }

                @Override
                protected boolean onReload() {
                    // mOnLoad is already set here, so this restarts the load with the same
                    // listener and holder.
                    loadData(holder, data);
                    return true;
                }
            };
        }
        getDataLoader().setOnLoadListener(mOnLoad).load(getGroup(), data);
    }

    private void bindHeader(ViewHolder holder, ModuleEntity data) {
        holder.setText(com.teldetor.mobilecard.R.id.tv_account_module_name, data.getName());
        // Passes false to setGone for tv_more and attaches no click handler to it.
        holder.setGone(com.teldetor.mobilecard.R.id.tv_more, false);
    }

    @Override
    public int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.template_module_recycler;
    }

}
