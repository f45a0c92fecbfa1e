/*
 * Binds one device's channels as cover tiles, taking each cover from a shared map keyed by serial
 * and channel number, or from the channel's picUrl when that entry is blank. Unless the adapter is
 * built with showAll, getItemCount caps the data at MAX_SIZE, and hasMore tells the parent whether
 * anything was cut. The rename methods expect the list to begin with the given device's channels.
 */
package com.teldetor.businesscard.monitor.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;
import java.util.Map;

/**
 * 设备列表adapter
 */
public class MonitorDataAdapter extends CommonAdapter<MonitorBean> {

    /**
     * Tile cap for grids built without showAll; MonitorAdapter also uses it to limit mShownData
     * and the row it reports as visible.
     */
    public static final int MAX_SIZE = 6;

    private Map<String, String> mImgs = new ArrayMap<>();

    private String mGroupId;

    private boolean mShowAll;

    public MonitorDataAdapter(String groupId, @Nullable List<MonitorBean> data, boolean showAll) {
        super(R.layout.monitor_item_list_data, data);
        this.mGroupId = groupId;
        this.mShowAll = showAll;
    }

    /**
     * While an empty view is shown, the superclass count is used unchanged. Otherwise, with one
     * header, eight items and showAll false, the count is 1 + 6 = 7, plus any footer and load-more
     * views.
     */
    @Override
    public final int getItemCount() {
        //如果emptyView存在，不显示其它item,也不显示headerView和FooterView
        if (getEmptyViewCount() == 1) {
            return super.getItemCount();
        }
        int position = 0;
        position += getHeaderLayoutCount();
        position += count();
        position += getFooterLayoutCount();
        position += getLoadMoreViewCount();
        return position;
    }

    private int count() {
        return mShowAll ? mData.size() : Math.min(MAX_SIZE, mData.size());
    }

    /**
     * 是否有更多的数据
     *
     * @return
     */
    public boolean hasMore() {
        // Compares the full data size, whatever mShowAll is, so the parent can offer the complete
        // list.
        return mData.size() > MAX_SIZE;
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
        // Walks from the start and stops at the first channel of another device, so only the
        // leading run of matching channels is renamed; no view refresh is triggered here.
        for (int i = 0; i < getData().size(); i++) {
            MonitorBean bean = getData().get(i);
            if (!StringUtil.equals(bean.deviceSerial, deviceSerial)) {
                break;
            }
            bean.deviceName = deviceName;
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
    public void modifyChannelName(String groupId, String deviceSerial,
                                  String channelNo, String channelName) {
        if (!StringUtil.equals(mGroupId, groupId) || ListUtil.isEmpty(getData())) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            MonitorBean bean = getData().get(i);
            // Same leading-run walk; the first channel with a matching number is renamed and its
            // tile refreshed through setData.
            if (!StringUtil.equals(bean.deviceSerial, deviceSerial)) {
                break;
            }
            if (StringUtil.equals(bean.channelNo, channelNo)) {
                bean.channelName = channelName;
                setData(i, bean);
                break;
            }
        }
    }

    @Override
    protected void convert(ViewHolder holder, MonitorBean item) {
        GYImageView gyImageView = (GYImageView) holder.getView(R.id.img_cover);
        View viewOffline = holder.getView(R.id.tv_offline);
        // The key is the serial, an underscore, then the channel number; serial X with channel 2
        // gives X_2.
        String img = mImgs.get(createImgKey(item));
        gyImageView.setImage(StringUtil.isBlank(img) ? item.picUrl : img);
        holder.setText(R.id.tv_title, item.channelName);
        // The offline label is hidden on every bind, so recycled tiles never keep it.
        viewOffline.setVisibility(View.GONE);

    }

    private String createImgKey(MonitorBean bean) {
        return bean.deviceSerial + "_" + bean.channelNo;
    }

    public void setImgs(Map<String, String> imgs) {
        // Keeps the caller's map itself rather than a copy, so later changes to it show on the
        // next bind.
        this.mImgs = imgs;
    }

}
