/*
 * Renders a template module that shows a titled list of group apps with a link to the full app
 * page. Each bind sets the header and filters the module's items against the current group with
 * TemplatesUtil.filterApps. It then hands the filtered items to a single GroupAppsAdapterItem that
 * lives as long as this module object.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.group.main.ui.GroupAppsModuleActivity;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.utils.TemplatesUtil;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ApplicationAdapterModule extends TemplateAdapterModule {

    /**
     * Created on the first bind and reused afterwards. Later binds only swap its data, so it stays
     * attached to the list view it was first bound to.
     */
    private GroupAppsAdapterItem mAdapter;

    public ApplicationAdapterModule(LifecycleOwner owner, CommonAdapter commonAdapter) {
        super(owner, commonAdapter);
    }

    @Override
    protected void bindData(ViewHolder holder, ModuleEntity data) {
        TextView tvName = holder.getView(R.id.tv_account_module_name);
        TextView group_title_cir = holder.getView(R.id.tv_more);

        tvName.setText(data.getName());
        group_title_cir.setText(R.string.group_detail_module_all);

        RecyclerListView listView = holder.getView(R.id.layout_recycler_list_view);
        List<ModuleItemEntity> list = TemplatesUtil.filterApps(getGroup(), data.getItems());
        if (mAdapter == null) {
            mAdapter = new GroupAppsAdapterItem(list);
            mAdapter.bindToRecyclerView(listView);
        } else {
            mAdapter.replaceData(list);
        }
        // Set on every bind, so click listeners created by later item binds see the current group.
        mAdapter.setGroup(getGroup());
        group_title_cir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupAppsModuleActivity.start(v.getContext(), getGroup().id, null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_application_module;
    }

}
