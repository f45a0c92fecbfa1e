/*
 * Shows the device list for one group, whose id comes from the intent, in a pull-to-refresh list
 * and keeps that list current. onCreate starts a token request whose result sets up MonitorUtil,
 * then asks MonitorPresenterImpl for the device list. The presenter answers through the
 * MonitorView callbacks, and a successful list is passed back to the presenter to fetch
 * thumbnails, which arrive in onCapture. Pull-to-refresh and the AddDevice bus event repeat the
 * list request, while other bus events edit adapter rows in place. The toolbar add button and the
 * empty view both go through a camera permission check before opening AddDeviceActivity.
 */
package com.teldetor.businesscard.monitor.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.bean.MonitorTokenBean;
import com.teldetor.businesscard.monitor.consts.MonitorEvent;
import com.teldetor.businesscard.monitor.presenter.MonitorPresenter;
import com.teldetor.businesscard.monitor.presenter.impl.MonitorPresenterImpl;
import com.teldetor.businesscard.monitor.presenter.impl.MonitorSDKPresenterImpl;
import com.teldetor.businesscard.monitor.ui.adapter.MonitorAdapter;
import com.teldetor.businesscard.monitor.ui.view.MonitorSDKView;
import com.teldetor.businesscard.monitor.ui.view.MonitorView;
import com.teldetor.businesscard.monitor.utils.MonitorUtil;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.zm.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorActivity extends BaseActivity implements MonitorView, MonitorSDKView {
    @BindView(R.id.layout_loading)
    LoadingView layoutLoading;
    @BindView(R.id.layout_recycler)
    RecyclerView layoutRecycler;
    @BindView(R.id.layout_refresh)
    RefreshLayout layoutRefresh;
    /**
     * Read from the extra "extra_circle_id" and passed unchanged to every presenter call, to the
     * adapter and to AddDeviceActivity; it is null if the intent lacks that extra.
     */
    private String mGroupId;
    private MonitorPresenter mMonitorPresenter;
    private MonitorAdapter mAdapter;

    /**
     * The extra key must match the one parseIntent reads.
     */
    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, MonitorActivity.class)
                .putExtra("extra_circle_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.monitor_acitivity_main);
        // The activity keeps no field for this presenter; the result of requestToken comes back
        // through onRequestToken.
        MonitorSDKPresenterImpl mMonitorSDKPresenter = new MonitorSDKPresenterImpl();
        mMonitorSDKPresenter.bindView(this);
        mMonitorSDKPresenter.requestToken();
        // Both presenters are bound before requestData runs, because requestData and the refresh
        // listener both call mMonitorPresenter.
        mMonitorPresenter = new MonitorPresenterImpl();
        mMonitorPresenter.bindView(this);

        // parseIntent must run before initViews, because the adapter is constructed with mGroupId.
        parseIntent();
        initViews();
        requestData();
        registerEvent();
    }

    private void parseIntent() {
        mGroupId = getIntent().getStringExtra("extra_circle_id");
    }

    private void initViews() {
        // Only pull-to-refresh is used, which is why onLoadMore below is left empty.
        layoutRefresh.setEnableLoadMore(false);
        layoutRefresh.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mMonitorPresenter.requestDeviceList(mGroupId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        // Transparent 10dp dividers serve as spacing between rows, and DensityUtil converts the dp
        // value to pixels.
        layoutRecycler.addItemDecoration(new DividerItemDecoration(this)
                .setOnFilterListener(null).setColor(Color.TRANSPARENT).setDividerSize(DensityUtil.dp2px(10.0F)));
        layoutRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MonitorAdapter(mGroupId);
        mAdapter.setEmptyView(createEmptyView());
        layoutRecycler.setAdapter(mAdapter);
    }

    /**
     * Inflates the placeholder for an empty list, using layoutRecycler for layout params without
     * attaching to it. Its img_add and tv_add views use this activity as their click listener, so
     * onClick handles them alongside the bound toolbar buttons.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(
                com.teldetor.mobilecard.R.layout.monitor_layout_main_empty, layoutRecycler, false);
        emptyView.findViewById(com.teldetor.mobilecard.R.id.img_add).setOnClickListener(this);
        emptyView.findViewById(com.teldetor.mobilecard.R.id.tv_add).setOnClickListener(this);
        return emptyView;
    }

    private void requestData() {
        mMonitorPresenter.requestDeviceList(mGroupId);
    }

    @Override
    public void onRequestDeviceSuccess(List<MonitorBean> monitorInfo) {
        //提取设备列表后，以最新的设备列表，更新适配器
        mAdapter.replaceData(monitorInfo);
        // The loading overlay and spinner are settled before thumbnails are requested. capture
        // receives the adapter's shown rows, not the raw monitorInfo list.
        onFinish();
        //将适配器中最新的设备数据传入对应的presenter中，提取截图
        mMonitorPresenter.capture(mGroupId, mAdapter.getShownData());
    }

    @Override
    public void onRequestDeviceFailure(int code, String msg) {
        //处理异常情况，直接显示服务端返回的msg
        onFinish();
        // show(msg) runs after onFinish has hidden the loading view, so the failure message stays
        // visible instead of being hidden again.
        layoutLoading.show(msg);
    }

    @Override
    public void onNoDevice() {
        // An empty list, not null, is passed, so the adapter's earlier rows are replaced with
        // none.
        mAdapter.replaceData(new ArrayList<MonitorBean>());
        onFinish();
    }

    /**
     * Shared end step for every list outcome: it hides the loading overlay and ends the refresh
     * spinner, whether the load came from onCreate, a pull or an AddDevice event.
     */
    private void onFinish() {
        layoutLoading.hide();
        layoutRefresh.finishLoading();
    }

    @Override
    public void onCapture(Map<String, String> thumbnails) {
        // A full notifyDataSetChanged redraws every row, since any of them may have a new entry in
        // the thumbnail map.
        mAdapter.setImgs(thumbnails);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestToken(MonitorTokenBean monitorInfo) {
        //提取监控的token后初始化
        MonitorUtil.prepare(getApplication(), monitorInfo.appKey, monitorInfo.accessToken);
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        // Dispatch relies on Event.equals compared against a MonitorEvent class, and only the
        // matching branch casts the event and reads its fields.
        Consumer<Event> consumer = new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                //设备列表中的各种操作也需要更新适配器
                if (event.equals(MonitorEvent.AddDevice.class)) {
                    // Adding a device reloads the whole list through the presenter, while renames
                    // and removals edit adapter rows directly with no request.
                    requestData();
                } else if (event.equals(MonitorEvent.ModifyDeviceName.class)) {
                    MonitorEvent.ModifyDeviceName modifyDeviceName = (MonitorEvent.ModifyDeviceName) event;
                    mAdapter.modifyDeviceName(modifyDeviceName.groupId, modifyDeviceName.serialNo, modifyDeviceName.name);
                } else if (event.equals(MonitorEvent.ModifyChannelName.class)) {
                    MonitorEvent.ModifyChannelName modifyChannelName = (MonitorEvent.ModifyChannelName) event;
                    mAdapter.modifyChannelName(modifyChannelName.groupId, modifyChannelName.serialNo, modifyChannelName.channelNo, modifyChannelName.name);
                } else if (event.equals(MonitorEvent.RemoveDevice.class)) {
                    MonitorEvent.RemoveDevice removeDevice = (MonitorEvent.RemoveDevice) event;
                    mAdapter.removeDevice(removeDevice.groupId, removeDevice.serialNo);
                }
            }
        };
        RxBus.getDefault().toEvent()
                .bind(this)
                .subscribe(consumer);
    }

    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.right_button})
    @Override
    public void onClick(View v) {
        // left_button and right_button arrive here through the @OnClick binding, and img_add and
        // tv_add arrive through createEmptyView; every add path shares addDevice.
        switch (v.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.right_button:
                addDevice();
                break;
            case com.teldetor.mobilecard.R.id.img_add:
            case com.teldetor.mobilecard.R.id.tv_add:
                addDevice();
                break;
        }
    }

    private void addDevice() {
        // PermissionUtil.check is given request code 1. When it returns false nothing starts here,
        // and onRequestPermissionsResult handles code 1 afterwards.
        if (PermissionUtil.check(this, Manifest.permission.CAMERA, 1)) {
            AddDeviceActivity.start(this,mGroupId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the camera permission asked for in addDevice.
        if (requestCode == 1 && PermissionUtil.onRequestPermissionsResult(this, permissions, grantResults)) {
            AddDeviceActivity.start(this,mGroupId);
        }
    }
}
