/*
 * A list adapter whose rows are inflated through data binding. The binding object is stored on
 * each row's root view under the R.id.view_holder_binding tag.
 */
package com.teldetor.zm.widget.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 条目布局经数据绑定加载的列表适配器；convert中用holder.getBinding()取绑定对象设置变量。
 */
public abstract class BindingAdapter<T> extends CommonAdapter<T> {

    public BindingAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A null binding sends the layout to the parent adapter's plain inflation, which sets no
        // binding tag.
        if (binding == null) {
            // 不是数据绑定布局
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // Keeping the binding on the view lets a holder fetch it later without inflating again.
        view.setTag(R.id.view_holder_binding, binding);
        return view;
    }
}
