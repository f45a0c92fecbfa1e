/*
 * Shows a paged list of the sub-circles in a union, for the circle id given to newInstance.
 * newInstance stores the id in the arguments under "extra_id". getDataFactory reads it back as the
 * circleId request parameter and parses responses with ReqUnionSon, and ListFragment renders the
 * rows through getAdapter. Tapping a row opens GroupDetailActivity for that row's circle.
 */
package com.teldetor.businesscard.live.union.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;

import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.union.bean.UnionSonBean;
import com.teldetor.businesscard.live.union.provider.req.ReqUnionSon;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionSonFragment extends ListFragment<UnionSonBean> {

    /**
     * getDataFactory reads the id from the arguments, so instances should be created here.
     */
    public static UnionSonFragment newInstance(String id) {
        UnionSonFragment frag = new UnionSonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_id",id);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected BaseAdapter getAdapter(List<UnionSonBean> data) {
        return new CommonAdapter<UnionSonBean>(getActivity(), data, R.layout.union_son_item) {
            @Override
            protected void convert(int position, ViewHolder holder, final UnionSonBean model) {
                holder.setText(R.id.tv_circle_name, model.getCircleName());
                holder.setText(R.id.tv_circle_master, model.getUserName());
                holder.setImage(R.id.iv_head, model.getCircleLogo());
                holder.setText(R.id.tv_period_hint, model.getStateDesc());
                // The period is shown after a fixed label prefix.
                holder.setText(R.id.tv_period, "有效期:" + model.getPeriod());
                // The listener is reset on every convert, so a recycled row opens the circle of
                // the model it is showing now.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupDetailActivity.start(mContext,model.getCircleId());
                    }
                });

            }
        };
    }

    @Override
    protected DataFactory<List<UnionSonBean>> getDataFactory() {
        PageDataFactory<List<UnionSonBean>> dataFactory = new PageDataFactory<>();
        Map<String, String> param = new HashMap<>();
        // The id stored by newInstance becomes the circleId request parameter.
        param.put("circleId", getArguments().getString("extra_id"));
        dataFactory.setRequest("https://m.union-app.example/api/relay/union-rec-circle-list/", param, new ReqUnionSon());
        return dataFactory;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The empty view, background and divider are set before the base class finishes
        // onActivityCreated.
        setEmptyView(R.drawable.bg_nothing, "暂无联盟子群");
        // Opaque ARGB colour used as the list background; setting the divider to null removes the
        // row dividers.
        getListView().setBackgroundColor(0xFFF5F5F5);
        getListView().setDivider(null);
        super.onActivityCreated(savedInstanceState);
    }
}
