/*
 * Shows monitor channels grouped by device: replaceData folds a flat MonitorBean list into one row
 * per consecutive run of the same deviceSerial. Each row binds a nested two-column grid backed by
 * a MonitorDataAdapter that shows at most MAX_SIZE tiles. Alongside the rows the adapter keeps
 * mShownData, the channels actually visible, and rebuilds it whenever the rows are rebuilt. Rename
 * and remove calls are ignored unless their group id matches the one given at construction, and
 * every nested grid shares one cover map and one tile click listener.
 */
package com.teldetor.businesscard.monitor.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.MapUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.ui.DeviceManageActivity;
import com.teldetor.businesscard.monitor.ui.MonitorListActivity;
import com.teldetor.businesscard.monitor.ui.MonitorPlayerActivity;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.library.recycler.widget.GridItemDecoration;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorAdapter extends CommonAdapter<MonitorAdapter.MonitorMultiBean> {

    /**
     * Cover map handed by reference to every nested MonitorDataAdapter, so setImgs refills it in
     * place; reassigning the field would leave grids that already exist on the old map.
     */
    private Map<String, String> mImgs = new ArrayMap<>();

    /**
     * Channels that are actually visible: at most MonitorDataAdapter.MAX_SIZE per device, in input
     * order. Rebuilt by replaceData(List<MonitorBean>) and removeDevice.
     */
    private List<MonitorBean> mShownData = new ArrayList<>();

    /**
     * One listener shared by all nested grids; a tile click opens the player for that channel
     * under this adapter's group.
     */
    private CommonAdapter.OnItemClickListener<MonitorBean> mOnItemClick = new OnItemClickListener<MonitorBean>() {
        @Override
        public void onItemClick(View view, @NonNull MonitorBean monitorBean, int position) {
            MonitorPlayerActivity.start(mContext, mGroupId, monitorBean);
        }
    };

    /**
     * Group these rows belong to; rename and remove calls carrying any other group id return
     * without changes.
     */
    private String mGroupId;

    public MonitorAdapter(String groupId) {
        super(R.layout.monitor_item_list, null);
        this.mGroupId = groupId;
    }

    public void replaceData(List<MonitorBean> data) {
        // Null is treated as an empty list, which clears both the rows and mShownData.
        super.replaceData(converterData(data == null ? new ArrayList<>(0) : data));
    }

    /**
     * 设置封面
     *
     * @param imgs
     */
    public void setImgs(Map<String, String> imgs) {
        // An empty or null map leaves the previous covers in place instead of clearing them.
        if (MapUtil.isNotEmpty(imgs)) {
            mImgs.clear();
            mImgs.putAll(imgs);
        }
    }

    public List<MonitorBean> getShownData() {
        return mShownData;
    }

    /**
     * Groups only consecutive channels: serials A, A, B, A give three rows (A with two channels,
     * then B, then A again). The MAX_SIZE limit on mShownData is counted within each row, so a run
     * of eight A channels puts the first six into mShownData while all eight stay in the row.
     */
    private List<MonitorMultiBean> converterData(List<MonitorBean> data) {
        mShownData.clear();
        List<MonitorMultiBean> list = new ArrayList<>();
        String deviceSerial = null;
        MonitorMultiBean multiBean = null;
        for (MonitorBean monitor : data) {
            if (!StringUtil.equals(monitor.deviceSerial, deviceSerial)) {
                deviceSerial = monitor.deviceSerial;
                multiBean = new MonitorMultiBean();
                multiBean.deviceSerial = monitor.deviceSerial;
                multiBean.deviceName = monitor.deviceName;
                multiBean.channels = new ArrayList<>();
                list.add(multiBean);
            }

            multiBean.channels.add(monitor);
            if (multiBean.channels.size() <= MonitorDataAdapter.MAX_SIZE) {
                mShownData.add(monitor);
            }
        }
        return list;
    }

    /**
     * 修改设备名称
     *
     * @param groupId
     * @param deviceSerial
     * @param deviceName
     */
    public void modifyDeviceName(String groupId, String deviceSerial, String deviceName) {
        if (!StringUtil.equals(mGroupId, groupId) || ListUtil.isEmpty(getData())) {
            return;
        }
        int position = -1;
        MonitorMultiBean word = null;
        // Every matching row and each of its channels is renamed in place; mShownData holds the
        // same MonitorBean objects, so it sees the new name without being rebuilt.
        for (int i = 0; i < getData().size(); i++) {
            MonitorMultiBean bean = getData().get(i);
            if (StringUtil.equals(bean.deviceSerial, deviceSerial)) {
                bean.deviceName = deviceName;
                for (MonitorBean monitorBean : bean.channels) {
                    monitorBean.deviceName = deviceName;
                }
                position = i;
                word = bean;
            }
        }
        // position holds the last matching row, because the loop does not stop at the first match,
        // and only that row is refreshed through setData.
        if (position >= 0) {
            setData(position, word);
        }
    }

    /**
     * 修改通道名称
     *
     * @param groupId
     * @param deviceSerial
     * @param channelNo
     * @param channelName
     */
    public void modifyChannelName(String groupId, String deviceSerial, String channelNo, String channelName) {
        if (!StringUtil.equals(mGroupId, groupId) || ListUtil.isEmpty(getData())) {
            return;
        }
        // Stops at the first matching channel of the first matching device and refreshes just that
        // row; mShownData shares the renamed object.
        for (int i = 0; i < getData().size(); i++) {
            MonitorMultiBean bean = getData().get(i);
            if (StringUtil.equals(bean.deviceSerial, deviceSerial)) {
                for (int j = 0; bean.channels != null && j < bean.channels.size(); j++) {
                    if (bean.channels.get(j) != null && StringUtil.equals(channelNo, bean.channels.get(j).channelNo)) {
                        bean.channels.get(j).channelName = channelName;
                        setData(i, bean);
                        return;
                    }
                }
            }
        }

    }

    public void removeDevice(String groupId, String deviceSerial) {
        if (!StringUtil.equals(mGroupId, groupId) || ListUtil.isEmpty(getData())) {
            return;
        }
        List<MonitorMultiBean> data = new ArrayList<>();
        mShownData.clear();
        for (MonitorMultiBean multiBean : getData()) {
            if (!StringUtil.equals(multiBean.deviceSerial, deviceSerial)) {
                data.add(multiBean);
                // Same per-row cap as converterData, so mShownData stays consistent with what the
                // remaining grids display.
                mShownData.addAll(multiBean.channels.subList(0,
                        Math.min(multiBean.channels.size(), MonitorDataAdapter.MAX_SIZE)));
            }
        }
        // Calls the superclass directly because the rows are already grouped; this class's
        // replaceData expects a flat channel list and would regroup it.
        super.replaceData(data);
    }

    @Override
    protected void convert(ViewHolder holder, MonitorMultiBean item) {
        bindLabel(holder, item);
        bindData(holder, item.channels);
    }

    /**
     * 绑定标签
     *
     * @param holder
     * @param item
     */
    private void bindLabel(ViewHolder holder, final MonitorMultiBean item) {
        holder.setText(R.id.tv_name, item.deviceName);

        // Set on every bind because holders are recycled and the click must carry the current
        // row's serial and name.
        holder.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceManageActivity.start(mContext, mGroupId, item.deviceSerial, item.deviceName);
            }
        });
    }

    /**
     * 绑定设备数据
     *
     * @param holder
     * @param channels
     */
    private void bindData(ViewHolder holder, final List<MonitorBean> channels) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(com.teldetor.library.zm.R.id.layout_recycler);
        // The nested RecyclerView keeps its adapter across recycling, so the grid is configured
        // only the first time a holder view is bound; later binds only swap the data.
        MonitorDataAdapter adapter = (MonitorDataAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.addItemDecoration(new GridItemDecoration(mContext).setColor(0));
            recyclerView.setNestedScrollingEnabled(false);
            // showAll false makes the child cap its grid at MonitorDataAdapter.MAX_SIZE tiles.
            adapter = new MonitorDataAdapter(mGroupId, null, false);
            adapter.setImgs(mImgs);
            adapter.setOnItemClickListener(mOnItemClick);
            recyclerView.setAdapter(adapter);
        }
        // The full channel list goes in and the child decides how many to show: eight channels
        // give six tiles and hasMore true, which shows layout_all_device, while six channels hide
        // it.
        adapter.replaceData(channels);
        View layoutAll = holder.getView(R.id.layout_all_device);
        if (adapter.hasMore()) {
            ViewUtil.show(layoutAll);
            layoutAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because converterData creates every channel list as an
                    // ArrayList, and removeDevice keeps those same lists.
                    MonitorListActivity.start(mContext, mGroupId, (ArrayList<MonitorBean>) channels);
                }
            });
        } else {
            ViewUtil.hide(layoutAll);
        }
    }

    /**
     * One row: a device's serial and name, plus its channels in input order.
     */
    static class MonitorMultiBean {
        String deviceSerial;
        String deviceName;
        List<MonitorBean> channels;
    }
}
