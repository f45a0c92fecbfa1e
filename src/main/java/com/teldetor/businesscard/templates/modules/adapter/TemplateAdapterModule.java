/*
 * Base class for the template's modules. It keeps the group, the outer adapter, the lifecycle
 * owner and an optional data loader. It filters the adapter's convert calls so that subclasses
 * bind only when needed. convert records the row's layout position on every call, but it calls
 * bindData only on the first convert, after notifyDataChanged, or when the holder or module
 * differs from the last bound pair. At this level match never selects an entity, and item clicks
 * and long clicks do nothing.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.view.View;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.library.recycler.adapter.AdapterModule;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;

public abstract class TemplateAdapterModule<T> extends AdapterModule<ModuleEntity> {
    private GroupProfileBean mGroup;
    private CommonAdapter<T> mAdapter;
    private LifecycleOwner mLifecycleOwner;
    private DataLoader<T> mDataLoader;

    private boolean mInitialized;
    private int mLayoutPosition;
    private ViewHolder mBoundHolder;
    private ModuleEntity mBoundModule;

    public TemplateAdapterModule(LifecycleOwner lifecycleOwner, CommonAdapter adapter) {
        mLifecycleOwner = lifecycleOwner;
        mAdapter = adapter;
    }

    public GroupProfileBean getGroup() {
        return mGroup;
    }

    public void setGroup(GroupProfileBean group) {
        mGroup = group;
    }

    public CommonAdapter<T> getAdapter() {
        return mAdapter;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setDataLoader(DataLoader<T> dataLoader) {
        mDataLoader = dataLoader;
    }

    protected DataLoader<T> getDataLoader() {
        return mDataLoader;
    }

    @Override
    public void convert(ViewHolder helper, ModuleEntity module) {
        // Updated on every call, including calls that skip bindData, so getLayoutPosition always
        // reflects the latest convert.
        mLayoutPosition = helper.getLayoutPosition();
        // bindData runs once per holder and module until notifyDataChanged clears the flag. Later
        // converts on the same holder and module keep the existing content.
        if (!mInitialized || mBoundHolder != helper || mBoundModule != module) {
            bindData(helper, module);
            mInitialized = true;
            mBoundHolder = helper;
            mBoundModule = module;
        }
    }

    public int getLayoutPosition() {
        return mLayoutPosition;
    }

    @Override
    public boolean match(ModuleEntity moduleEntity) {
        return false;
    }

    @Override
    public void onItemClick(View view, ModuleEntity moduleEntity, int position) {

    }

    @Override
    public void onItemLongClick(View view, ModuleEntity moduleEntity, int position) {

    }

    /**
     * 重写该方法对模板的每个视图（模块）进行数据绑定
     * @param helper
     * @param module
     */
    protected abstract void bindData(ViewHolder helper, ModuleEntity module);

    /**
     * Only clears the flag. Nothing is redrawn until the outer adapter next converts this row.
     */
    public void notifyDataChanged(){
        mInitialized = false;
    }
}
