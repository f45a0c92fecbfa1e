/*
 * A single shared module that never matches any item, uses the empty row layout and binds nothing.
 */
package com.teldetor.library.recycler.adapter.module;

import com.teldetor.library.recycler.adapter.AdapterModule;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

/**
 * 没有匹配条目时用的空条目：不占高度、不绑定数据
 */
public class DefaultAdapterModule extends AdapterModule<Object> {

    private static final DefaultAdapterModule INSTANCE = new DefaultAdapterModule();

    public static DefaultAdapterModule instance() {
        return INSTANCE;
    }

    private DefaultAdapterModule() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_item_empty;
    }

    @Override
    public boolean match(Object data) {
        // Returning false means findModule never selects this module, even when it is added to an
        // adapter.
        return false;
    }

    /**
     * There is nothing to bind, because the empty layout holds no data.
     */
    @Override
    public void convert(ViewHolder holder, Object data) {
    }
}
