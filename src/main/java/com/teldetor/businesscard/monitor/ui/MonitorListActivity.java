/*
 * Shows a passed-in list of monitor entries for one device in a two-column grid, taking the group
 * id and the list from the intent instead of requesting them. The first entry supplies the device
 * serial and name, which are used for the title, the manage button and the bus event filters.
 * Thumbnails are requested only for the grid positions currently visible: once after the first
 * layout, and again whenever scrolling stops. They come back through onCapture. Bus events rename
 * rows or the title, and removal of this device closes the screen.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.consts.MonitorEvent;
import com.teldetor.businesscard.monitor.presenter.MonitorPresenter;
import com.teldetor.businesscard.monitor.presenter.impl.MonitorPresenterImpl;
import com.teldetor.businesscard.monitor.ui.adapter.MonitorDataAdapter;
import com.teldetor.businesscard.monitor.ui.view.MonitorView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.GridItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorListActivity extends BaseActivity implements MonitorView {


    @BindView(R.id.action_bar)
    CommonActionBar actionBar;
    @BindView(com.teldetor.library.zm.R.id.layout_recycler)
    RecyclerView layoutRecycler;

    /**
     * The list from the intent. The adapter and capture both use this same list object, and it is
     * null if the extra was absent.
     */
    private List<MonitorBean> mData;
    private MonitorPresenter mMonitorPresenter;
    private MonitorDataAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Taken from the first entry of mData. It stays null when the list is empty or absent, and the
     * title and DeviceManageActivity then receive null.
     */
    private String mDeviceSerial;
    private String mDeviceName;
    private String mGroupId;

    /**
     * Both extra keys must match the ones parseIntent reads, and the list travels as parcelables.
     */
    public static void start(Context context, String groupId, ArrayList<MonitorBean> monitorBeans) {
        context.startActivity(new Intent(context, MonitorListActivity.class)
                .putExtra("extra_circle_id", groupId)
                .putParcelableArrayListExtra("extra_list", monitorBeans));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.monitor_acitivity_list);
        mMonitorPresenter = new MonitorPresenterImpl();
        mMonitorPresenter.bindView(this);
        parseIntent();
        // initViews depends on mDeviceName and mData having been set by parseIntent.
        initViews();
        //子列表仅进行自己列表的截图
        layoutRecycler.post(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
        registerEvent();
    }


    private void parseIntent() {
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mData = getIntent().getParcelableArrayListExtra("extra_list");
        //获取列表的第一个设备序列号
        if (ListUtil.isNotEmpty(mData)) {
            mDeviceSerial = mData.get(0).deviceSerial;
            mDeviceName = mData.get(0).deviceName;
        }
    }

    private void initViews() {
        actionBar.setTitle(mDeviceName);
        // mLayoutManager is kept in a field because capture reads the visible positions from it.
        layoutRecycler.setLayoutManager(mLayoutManager = new GridLayoutManager(mContext, 2));
        layoutRecycler.addItemDecoration(new GridItemDecoration(mContext).setColor(Color.TRANSPARENT));
        mAdapter = new MonitorDataAdapter(mGroupId,mData,true);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<MonitorBean>() {
            @Override
            public void onItemClick(View view, @NonNull MonitorBean item, int position) {
                // Tapping a cell opens the player for that single entry within the same group.
                MonitorPlayerActivity.start(mContext,mGroupId,item);
            }
        });
        layoutRecycler.setAdapter(mAdapter);
        layoutRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                System.out.println("onScrollStateChanged " + newState);
                // Only the idle state triggers capture, so a fling requests thumbnails once, where
                // it stops, instead of on every dragging or settling change.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    capture();
                }
            }
        });
    }


    /**
     * Passes the full list together with the first and last visible positions. For example, if
     * positions 4 through 9 are on screen after a scroll, the call is capture(mGroupId, mData, 4,
     * 9).
     */
    private void capture() {
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        mMonitorPresenter.capture(mGroupId, mData, firstVisibleItem, lastVisibleItem);
    }

    @Override
    public void onRequestDeviceSuccess(List<MonitorBean> monitorInfo) {
        //列表不会进行数据的请求，从父页面传入
    }

    @Override
    public void onRequestDeviceFailure(int code, String msg) {
        //列表不会进行数据的请求，从父页面传入
    }

    @Override
    public void onNoDevice() {
        //列表不会进行数据的请求，从父页面传入
    }

    @Override
    public void onCapture(Map<String, String> thumbnails) {
        // The whole grid is redrawn after the adapter takes the new thumbnail map.
        mAdapter.setImgs(thumbnails);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        Consumer<Event> consumer = new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // There is no AddDevice branch here, because this screen never reloads its list.
                if (event.equals(MonitorEvent.ModifyDeviceName.class)) {
                    MonitorEvent.ModifyDeviceName modifyDeviceName = (MonitorEvent.ModifyDeviceName) event;
                    mAdapter.modifyDeviceName(modifyDeviceName.groupId, modifyDeviceName.serialNo, modifyDeviceName.name);
                    //修改标题栏
                    if (StringUtil.equals(mGroupId, modifyDeviceName.groupId) && StringUtil.equals(mDeviceSerial, modifyDeviceName.serialNo)) {
                        mDeviceName = modifyDeviceName.name;
                        actionBar.setTitle(mDeviceName);
                    }
                } else if (event.equals(MonitorEvent.ModifyChannelName.class)) {
                    MonitorEvent.ModifyChannelName modifyChannelName = (MonitorEvent.ModifyChannelName) event;
                    mAdapter.modifyChannelName(modifyChannelName.groupId, modifyChannelName.serialNo, modifyChannelName.channelNo, modifyChannelName.name);
                } else if (event.equals(MonitorEvent.RemoveDevice.class)) {
                    // A removal of any other device is ignored here, and the adapter is not
                    // updated.
                    MonitorEvent.RemoveDevice removeDevice = (MonitorEvent.RemoveDevice) event;
                    //收到当前设备的删除事件后关闭页面
                    if(StringUtil.equals(mGroupId,removeDevice.groupId)&&StringUtil.equals(mDeviceSerial,removeDevice.serialNo))
                    finish();
                }
            }
        };
        RxBus.getDefault().toEvent()
                .bind(this)
                .subscribe(consumer);
    }

    @OnClick({com.teldetor.mobilecard.R.id.left_button,com.teldetor.mobilecard.R.id.right_button})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.teldetor.mobilecard.R.id.left_button:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.right_button:
                // Opens device management using the first entry's serial and the current title
                // name, which reflects any rename received since the screen opened.
                DeviceManageActivity.start(mContext,mGroupId,mDeviceSerial,mDeviceName);
                break;
        }
    }
}
