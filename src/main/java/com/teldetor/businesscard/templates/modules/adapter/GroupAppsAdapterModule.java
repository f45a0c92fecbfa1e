/*
 * Renders the group apps module: a title and a list of the module's items filtered for the current
 * group. Unlike the application module, each bind builds a new GroupAppsAdapterItem and binds it
 * to the holder's list view. No adapter state carries over from one bind to the next.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.utils.TemplatesUtil;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class GroupAppsAdapterModule extends TemplateAdapterModule {


    public GroupAppsAdapterModule(LifecycleOwner owner, CommonAdapter commonAdapter) {
        super(owner, commonAdapter);
    }

    @Override
    public void convert(ViewHolder holder, ModuleEntity data) {
        // Sends every bind straight to bindData instead of through the inherited convert.
        bindData(holder, data);
    }

    @Override
    protected void bindData(ViewHolder holder, ModuleEntity data) {
        RecyclerListView listView = holder.getView(R.id.layout_receive_view);
        holder.setText(R.id.tv_apps_module_name, data.getName());
        List<ModuleItemEntity> list = TemplatesUtil.filterApps(getGroup(), data.getItems());
        GroupAppsAdapterItem adapterItem = new GroupAppsAdapterItem(list);
        // The group is set before bindToRecyclerView, so the first rows already bind with it.
        adapterItem.setGroup(getGroup());
        adapterItem.bindToRecyclerView(listView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_apps_module;
    }

}
