/*
 * Shows the live categories passed in as a four-column grid that can be reordered by dragging.
 * startLiveTypeEdit hands over the TypeBean list, and onCreate builds the adapter over it, enables
 * drag on long press and calls LiveTypeDaoImpl.findLiveTypes. When a drag ends, sortType writes
 * each item's index into localSort, saves the list and posts it on RxBus. Tapping an item posts
 * its position and closes the screen.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.provider.impl.LiveTypeDaoImpl;
import com.teldetor.businesscard.live.ui.adapter.LiveTypeEditAdapter;
import com.teldetor.businesscard.live.widget.SpacesItemDecoration;
import com.teldetor.library.recycler.listener.OnDragListener;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveTypeEditActivity extends BaseActivity {
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Passed to the adapter when it is built. sortType numbers this list in its current order
     * after a drag.
     */
    private List<TypeBean> mTypeList;
    private LiveTypeEditAdapter mAdapter;
    private LiveTypeDaoImpl mLiveTypeDao;

    /**
     * The cast to ArrayList fails at runtime if the caller passes another List type.
     */
    public static void startLiveTypeEdit(Context context, List<TypeBean> list) {
        Intent intent = new Intent(context, LiveTypeEditActivity.class);
        intent.putParcelableArrayListExtra("extra_array", (ArrayList) list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_type_edit);
        getIntents();
        mLiveTypeDao = new LiveTypeDaoImpl();
        mRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        setRecyclerSpacesItem();
        mAdapter = new LiveTypeEditAdapter(mRecycler, mTypeList);
        // Drag is configured before setAdapter so it is in place when the grid first binds.
        addDragItem();
        mRecycler.setAdapter(mAdapter);
        mLiveTypeDao.findLiveTypes();

        mRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Subscribers to "live_select_type" receive the clicked index, not the TypeBean.
                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live_select_type", i));
                finish();
            }
        });
    }


    /**
     * Only the end of a drag does any work; the start and move callbacks are empty.
     */
    private void addDragItem() {
        OnDragListener onDragListener = new OnDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                sortType();
            }
        };
        mAdapter.setDraggable(true);
        mAdapter.setDragOnLongPress(true);
        mAdapter.setOnDragListener(onDragListener);
    }

    private void setRecyclerSpacesItem() {
        HashMap<String, Integer> params = new HashMap<>();
        // Every side of each cell gets the same px2dp(22) spacing.
        params.put("top_decoration", DensityUtil.px2dp(22));
        params.put("bottom_decoration", DensityUtil.px2dp(22));
        params.put("left_decoration", DensityUtil.px2dp(22));
        params.put("right_decoration", DensityUtil.px2dp(22));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(params);
        mRecycler.addItemDecoration(itemDecoration);

    }

    private void getIntents() {
        mTypeList = getIntent().getParcelableArrayListExtra("extra_array");
    }


    /**
     * Example: after a drag leaves the list as [C,A,B], their localSort values become 0, 1 and 2.
     * The list is then saved and posted on "live_type_sort".
     */
    private void sortType() {
        for (int i = 0; i < mTypeList.size(); i++) {
            mTypeList.get(i).localSort = i;
        }
        mLiveTypeDao.saveList(mTypeList);
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live_type_sort", mTypeList));
    }

    /**
     * Clicks on both views arrive here, but only img_close is handled, so a click on the recycler
     * does nothing.
     */
    @OnClick({R.id.img_close, R.id.recycler})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
