/*
 * Holder built on the quick-adapter base holder that exposes a data-binding object stored as a tag
 * on the row view.
 */
package com.teldetor.library.recycler.adapter;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.teldetor.mobilecard.R;

/**
 * 列表项的ViewHolder；条目布局经数据绑定加载时（见BindingAdapter），getBinding返回其绑定对象。
 */
public class ViewHolder extends BaseViewHolder {

    public ViewHolder(View view) {
        super(view);
    }

    /**
     * @return 条目布局的数据绑定对象，未经数据绑定加载时为null
     */
    public ViewDataBinding getBinding() {
        // Whatever is stored under this tag id must be a ViewDataBinding for the cast to succeed;
        // when the tag is absent the result is null.
        return (ViewDataBinding) itemView.getTag(R.id.view_holder_binding);
    }
}
