/*
 * Binds one template module as a titled block whose body is a three-column grid of today's
 * figures, fetched through the module's data loader. bindData sets up the inner RecyclerView,
 * wires the title, the more link and the refresh button, then clears mOnLoad so that loadData
 * builds a listener around this bind's holder. That listener switches between the tips view and
 * the grid, fills the inner adapter on success, and reloads through loadData when tapped. mAdapter
 * and mOnLoad are module fields that each bind overwrites.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.entity.TodayDataEntity;
import com.teldetor.businesscard.templates.listener.OnModuleRedirectListener;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.GridItemDecoration;
import com.teldetor.mobilecard.R;
import com.teldetor.widget.LoadingView;

import java.util.List;

/**
 * Shows today's data as a three-column grid inside one outer adapter row. The inner adapter is
 * created once per inner RecyclerView and the load listener is created on each bind.
 */
public class TodayDataAdapterModule extends TemplateAdapterModule<List<TodayDataEntity>> {

    /**
     * Inner adapter of the latest bind; onDataLoaded reads this field when data arrives, not when
     * the load started.
     */
    private TodayDataAdapterItem mAdapter;

    public TodayDataAdapterModule(LifecycleOwner owner, CommonAdapter adapter) {
        super(owner, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_today_data_module;
    }

    @Override
    protected void bindData(final ViewHolder holder, final ModuleEntity data) {
        // Setup runs only once per RecyclerView. addItemDecoration appends to a list, so running it on each rebind
        // would stack another divider set onto the same RecyclerView.
        RecyclerView mLayoutRecycler = (RecyclerView) holder.getView(com.teldetor.library.zm.R.id.layout_recycler);
        // A missing adapter also fails this check, so a fresh RecyclerView gets set up here.
        if (!(mLayoutRecycler.getAdapter() instanceof TodayDataAdapterItem)) {
            // These two labels are set only on first setup; rebinding the same RecyclerView leaves
            // them as they were.
            holder.setVisible(R.id.tv_more, false);
            holder.setVisible(R.id.tv_refresh, true);
            GridLayoutManager layoutManager = new GridLayoutManager(mLayoutRecycler.getContext(),
                    3);
            Context context = mLayoutRecycler.getContext();
            int dividerSize = context.getResources().getDimensionPixelOffset(R.dimen._5dp);
            int color = ContextCompat.getColor(context, com.teldetor.base.R.color.white);


            mLayoutRecycler.addItemDecoration(new GridItemDecoration(mLayoutRecycler.getContext())
                    .setBorder(0)
                    .setColor(color)
                    .setDividerSize(dividerSize));
            mLayoutRecycler.setLayoutManager(layoutManager);
            mAdapter = new TodayDataAdapterItem(null);
            mAdapter.bindToRecyclerView(mLayoutRecycler);
        } else {
            mAdapter = (TodayDataAdapterItem) mLayoutRecycler.getAdapter();
        }
        holder.setText(R.id.tv_account_module_name, data.getName());
        holder.getView(R.id.layout_today_more).setOnClickListener(new OnModuleRedirectListener(data));

        holder.getView(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more area and the grid stay hidden until the listener's success path shows
                // them again.
                holder.getView(R.id.layout_today_more).setVisibility(View.GONE);
                holder.getView(com.teldetor.library.zm.R.id.layout_recycler).setVisibility(View.GONE);
                // mOnLoad is read at click time, so the tap uses the latest bind's listener:
                // refresh calls onReload, which reruns loadData, then shows the loading state.
                mOnLoad.refresh();
            }
        });

        // Clearing it makes loadData capture this bind's holder and views instead of an earlier
        // bind's.
        mOnLoad = null;
        loadData(holder, data);
    }

    /**
     * Built with the holder and views from the latest bind, then reused for every later load
     * and refresh of that bind.
     */
    private DataLoader.OnLoad<List<TodayDataEntity>> mOnLoad;

    private void loadData(final ViewHolder holder, final ModuleEntity data) {
        // Within the shown code, it is non-null here only on a call from onReload, which reuses
        // the current listener.
        if (mOnLoad == null) {
            LoadingView mLayoutTips = (LoadingView) holder.getView(R.id.layout_tips);
            final RecyclerView mLayoutRecycler = (RecyclerView) holder.getView(com.teldetor.library.zm.R.id.layout_recycler);
            final View layoutMore = holder.getView(R.id.layout_today_more);
            mOnLoad = new DataLoader.OnLoad<List<TodayDataEntity>>(mLayoutTips, mLayoutRecycler) {
                @Override
                protected void onDataLoaded(List<TodayDataEntity> data) {
                    mAdapter.replaceData(data);
                }

                @Override
                protected boolean onReload() {
                    loadData(holder, data);
                    return true;
                }

                @Override
                protected void onTipsHiddenChanged(boolean hidden) {
                    // The more area is shown only while data is displayed and is hidden while the
                    // tips show a message.
                    if (hidden) {
                        layoutMore.setVisibility(View.VISIBLE);
                    } else {
                        layoutMore.setVisibility(View.GONE);
                    }
                }
            };
        }
        // setOnLoadListener replaces the loader's single listener and returns the loader, so load
        // runs with this listener in place.
        getDataLoader().setOnLoadListener(mOnLoad).load(getGroup(), data);
    }
}
