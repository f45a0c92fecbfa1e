package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.utils.TemplatesUtil;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.RecyclerListView;
import com.teldetor.mobilecard.R;

import java.util.Collections;
import java.util.List;

public class NavigationAdapterModule extends TemplateAdapterModule {

    private NavigationAdapterItem mAdapter;

    public NavigationAdapterModule(LifecycleOwner lifecycleOwner, CommonAdapter adapter) {
        super(lifecycleOwner, adapter);

    }

    @Override
    protected void bindData(ViewHolder holder, ModuleEntity module) {
        RecyclerListView listView = holder.getView(R.id.layout_recycler_list_view);

        // A null result becomes an empty list, so the item adapter never receives null.
        List<ModuleItemEntity> data = TemplatesUtil.filter(getGroup(),module.getItems());
        if (data == null) {
            data = Collections.emptyList();
        }
        // The item adapter is created and attached once, and later binds only swap its data. The
        // group is handed over on every bind, so a later group change reaches it as well.
        if (mAdapter == null) {
            mAdapter = new NavigationAdapterItem(data);
            mAdapter.setGroup(getGroup());
            mAdapter.bindToRecyclerView(listView);
        } else {
            mAdapter.setGroup(getGroup());
            mAdapter.replaceData(data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_navigation_module;
    }
}
