/*
 * Hands each item to the first registered module whose match accepts it. That module's index in
 * the list plus one becomes the view type, its layout is inflated, and it binds the item and
 * handles clicks and long clicks. Null items and items that no module accepts get type 0 with the
 * empty layout, and they are neither bound nor clicked. Module types start at 1 so that 0 stays
 * reserved for the empty row.
 */
package com.teldetor.library.recycler.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 由多个{@link AdapterModule}组成的列表适配器：每项数据交给第一个match它的条目显示、绑定与处理点击；
 * 没有条目匹配的数据以空条目显示。
 */
public class MultiModuleAdapter<T> extends MultiItemAdapter<T> {

    /**
     * Reserved type for unmatched items; module types start at 1.
     */
    private static final int TYPE_NONE = 0;

    private final List<AdapterModule> mModules = new ArrayList<>();

    public MultiModuleAdapter(@Nullable List<T> data) {
        super(data);
        // Type 0 is registered up front so that unmatched items always have a layout.
        addViewType(TYPE_NONE, com.teldetor.mobilecard.R.layout.recycler_item_empty);
        super.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                T data = getItem(position);
                // A click on an unmatched or null item is dropped.
                AdapterModule module = findModule(data);
                if (module != null) {
                    module.onItemClick(view, data, position);
                }
            }
        });
        super.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                T data = getItem(position);
                AdapterModule module = findModule(data);
                // Returns true only when a module handled the long press, so an unmatched row
                // reports the press as unhandled.
                if (module != null) {
                    module.onItemLongClick(view, data, position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 加入一种条目；先加入的优先匹配
     */
    public void addModule(AdapterModule module) {
        mModules.add(module);
        // After the add, the list size equals the module's index plus one: the first module gets
        // type 1 and the third gets type 3, matching getViewType's indexOf + 1.
        addViewType(mModules.size(), module.getLayoutId());
    }

    @SuppressWarnings("unchecked")
    private AdapterModule findModule(T data) {
        if (data == null) {
            return null;
        }
        // Order decides the match: a later module that also matches is never reached.
        for (AdapterModule module : mModules) {
            if (module.match(data)) {
                return module;
            }
        }
        return null;
    }

    @Override
    protected int getViewType(T data) {
        AdapterModule module = findModule(data);
        return module == null ? TYPE_NONE : mModules.indexOf(module) + 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(ViewHolder holder, T data) {
        int type = holder.getItemViewType();
        // The range check leaves type 0, and any type outside the module list, unbound.
        if (type > TYPE_NONE && type <= mModules.size()) {
            mModules.get(type - 1).convert(holder, data);
        }
    }
}
