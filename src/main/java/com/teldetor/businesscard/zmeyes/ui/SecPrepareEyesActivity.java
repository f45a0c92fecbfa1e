/*
 * Screen that scans for nearby ZMEye devices, lets the user pick one, and then either attaches it
 * to an existing live session or moves on to Wi-Fi setup or live creation. On create it may first
 * push Wi-Fi credentials to devices, then scans. Scan results fill the list shown by the adapter,
 * and their stream ids go to the presenter, whose reply in getZMEyesData merges server fields into
 * those same beans. The adapter holds the selected connect URL, which the tv_next click resolves
 * into zmEyesBeanCurrent; the Wi-Fi setup and start-live clicks only act once that field is set. A
 * loading overlay and three panels (device list, nothing found, link success) are toggled to show
 * the current step, and back from the success panel returns to the list instead of leaving.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.zmeyes.bean.LiveCreatBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.presenter.impl.ZMEyesListPresenterImpl;
import com.teldetor.businesscard.zmeyes.ui.adapter.ZMEyesAdapter;
import com.teldetor.businesscard.zmeyes.utils.ZMEyeUtils;
import com.teldetor.businesscard.zmeyes.utils.ZMEyesActionUtil;
import com.teldetor.businesscard.zmeyes.view.SecPrepareEyesView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SecPrepareEyesActivity extends BaseActivity implements SecPrepareEyesView {

    @BindView(com.teldetor.base.R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.linear_wifi_set)
    LinearLayout linearWifiSet;


    @BindView(R.id.tv_wlan)
    TextView mTvWlan;
    @BindView(R.id.tv_start_live)
    BorderView mTvStartLive;
    @BindView(R.id.text_wifi_set)
    TextView textWifiSet;
    @BindView(R.id.text_wifi_name)
    TextView textWifiName;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_refresh_again)
    TextView mTvRefreshAgain;
    @BindView(R.id.tv_solve_problem)
    BorderView mTvSolveProblem;

    @BindView(com.teldetor.library.zm.R.id.layout_loading)
    RelativeLayout layoutLoading;
    @BindView(R.id.layout_link_success)
    RelativeLayout mLayoutLinkSuccess;
    @BindView(R.id.layout_nothing)
    LinearLayout mLayoutNothing;
    @BindView(R.id.layout_eyes_list)
    RelativeLayout mLayoutEyesList;
    /**
     * Public so code outside this class can reach the next button; onCreate hides it in manager
     * mode or relabels it with the page title.
     */
    @BindView(R.id.tv_next)
    public TextView mTvNext;
    @BindView(R.id.message_item_sticker_image)
    GifImageView gifImageView;


    /**
     * Group id from the launching intent; it is passed to the adapter, the presenter query, every
     * live-control call and every screen opened from here.
     */
    public String mGroupId;
    public String mFollowerId;
    public String mPageTitle;
    private ZMEyesAdapter mZmEyesAdapter;
    private List<ZMEyesBean> mZmEyesBeans;
    /**
     * -1 means no live session was passed in. Any other value makes tv_next bind the chosen device
     * to that live session instead of showing the link-success panel.
     */
    private int mLiveId = -1;

    /**
     * In manager mode the next button is hidden and the prompt asks which device to manage; the
     * flag is also forwarded to the adapter and to ZMEyesSetWifiActivity.
     */
    private boolean isManagerModel = false;
    /**
     * Wi-Fi credentials from the launching intent. When both are non-empty, getZMEyesMachine sends
     * them to devices before scanning.
     */
    private String zmeWifiSSID;
    private String zmeWifiPWD;
    /**
     * Not read here; it is only forwarded unchanged to ZMEyesSetWifiActivity.
     */
    private String zmeChoose;
    private ZMEyesListPresenterImpl mPresenter;
    /**
     * Holds the delayed scan queued after Wi-Fi provisioning so onDestroy can cancel it.
     */
    private final Handler mScanHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the scan and provisioning delays run, which can take more
        // than half a minute.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sec_prepare_eyes);
        // Views must be bound before any of them are touched below, including inside
        // getZMEyesMachine, which shows the loading overlay at once.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Extras missing from the intent fall back to null, -1 or false, so a launch without
        // extras scans and then shows the plain device list.
        if (intent != null) {
            mGroupId = intent.getStringExtra("extra_id");
            mFollowerId = intent.getStringExtra("extra_follower");
            mLiveId = intent.getIntExtra("extra_live_id", -1);
            isManagerModel = intent.getBooleanExtra("extra_model", false);
            mPageTitle = intent.getStringExtra("extra_string");
            zmeWifiSSID = intent.getStringExtra("extra_zmeye_wifi_ssid");
            zmeWifiPWD = intent.getStringExtra("extra_zmeye_wifi_pwd");
            zmeChoose = intent.getStringExtra("extra_zmeye_choose");
        }
        mPresenter = new ZMEyesListPresenterImpl();
        mPresenter.bindView(this);

        // The adapter gets this list, and later scans refill it in place with clear and addAll
        // rather than replacing it.
        mZmEyesBeans = new ArrayList<>();
        mZmEyesAdapter = new ZMEyesAdapter(this, mZmEyesBeans, mGroupId);
        mZmEyesAdapter.setManageModel(isManagerModel);
        mZmEyesAdapter.setmLiveId(mLiveId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mZmEyesAdapter);
        // Scanning starts before the mode-specific labels are set; it only changes the loading and
        // list panels, so the order does not matter here.
        getZMEyesMachine();

        if (isManagerModel) {
            mTvNext.setVisibility(View.GONE);
            tvRefresh.setText("请选择要管理的掌门眼");
        } else {
            // The page title replaces the next button text only when a live session was passed in;
            // the default label is kept otherwise.
            if (mLiveId != -1 && StringUtil.isNotEmpty(mPageTitle)) {
                mTvNext.setText(mPageTitle);
            }
        }
        // The subscription is tied to this activity's lifecycle. A live-control event whose
        // key_state is 5 triggers a full rescan, including provisioning again if credentials were
        // given.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<com.teldetor.businesscard.common.utils.rxbus.Event>() {
            @Override
            public void accept(com.teldetor.businesscard.common.utils.rxbus.Event event) throws Exception {
                if ("com.teldetor.businesscard.live.control".equals(event.code)) {
                    int code = event.getInt("key_state");
                    if (5 == code) {
                        getZMEyesMachine();
                    }
                }
            }
        });
        gifImageView.setImageResource(R.drawable.icon_zme_search);
    }

    /**
     * Shows the loading overlay and hides the list, then scans. With both SSID and password
     * present, it starts the smart-link broadcast first and queues the scan 32000 ms later;
     * otherwise it scans right away.
     */
    private void getZMEyesMachine() {
        layoutLoading.setVisibility(View.VISIBLE);
        mLayoutEyesList.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(zmeWifiSSID) && StringUtil.isNotEmpty(zmeWifiPWD)) {
            // A null callback is passed, so nothing here waits for the smart-link result; the
            // fixed delay is the only thing that orders it before the scan.
            ZMEyeUtils.getInstance().smartLink(zmeWifiSSID, zmeWifiPWD, null);
            //配网后延迟再扫描
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.teldetor.base.util.Log.e("test", "action in postDelayed run function");
                    scanCamera();
                }
            }, 32000);

        } else {
            scanCamera();

        }

    }

    /**
     * Scans with 5000L passed to ZMEyeUtils and handles the result in the callback. A non-empty
     * result replaces the shown list and triggers a server lookup; an empty or null result shows
     * the nothing-found panel.
     */
    private void scanCamera() {
        ZMEyeUtils.getInstance().scanZMEye(this, 5000L, new Callback<List<ZMEyesBean>>() {
            @Override
            public void execute(List<ZMEyesBean> zmEyesBeans) {
                layoutLoading.setVisibility(View.GONE);
                mLayoutEyesList.setVisibility(View.VISIBLE);
                if (ListUtil.isNotEmpty(zmEyesBeans)) {
                    mLayoutEyesList.setVisibility(View.VISIBLE);
                    mLayoutNothing.setVisibility(View.GONE);
                    mLayoutLinkSuccess.setVisibility(View.GONE);
                    // Clearing before adding drops devices that were not found this time, so the
                    // list shows only the latest scan.
                    mZmEyesBeans.clear();
                    mZmEyesBeans.addAll(zmEyesBeans);
                    mZmEyesAdapter.notifyDataSetChanged();
                    // listToString skips beans without a stream id, so the lookup is only sent
                    // when at least one device reported one; the answer arrives in getZMEyesData.
                    if (StringUtil.isNotEmpty(listToString(mZmEyesBeans))) {
                        mPresenter.getZMEyesData(listToString(mZmEyesBeans), mGroupId);
                    }
                } else {
                    mLayoutEyesList.setVisibility(View.GONE);
                    mLayoutNothing.setVisibility(View.VISIBLE);
                    mLayoutLinkSuccess.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One handler for every clickable view on the screen. Several branches rely on
     * zmEyesBeanCurrent, which only the tv_next branch assigns.
     */
    @OnClick({R.id.tv_wlan, R.id.tv_start_live, R.id.tv_refresh, R.id.tv_refresh_again, R.id.tv_solve_problem, R.id.text_wifi_set, R.id.left_button, R.id.right_button, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                // Goes through the overridden onBackPressed, so from the link-success panel this
                // returns to the list rather than closing.
                onBackPressed();
                break;
            case R.id.right_button:
                OutWeb.start(this, "https://m.company.example/spa/zm-h5-custom/#/monitor/course");
                break;
            case R.id.text_wifi_set:
                // Needs a device already chosen via tv_next. Stored credentials are passed on only
                // when both SSID and password are known, for example after checkWifiInfo filled
                // them in.
                if (zmEyesBeanCurrent != null && StringUtil.isNotEmpty(zmEyesBeanCurrent.getConnectUrl())) {
                    if (StringUtil.isNotEmpty(zmEyesBeanCurrent.getWifiSsid()) && StringUtil.isNotEmpty(zmEyesBeanCurrent.getWifiPassword())) {
                        ZMEyesSetWifiActivity.start(this, zmEyesBeanCurrent.getConnectUrl(), mGroupId, mFollowerId, zmEyesBeanCurrent.getWifiSsid(), zmEyesBeanCurrent.getWifiPassword(), isManagerModel, zmeChoose);
                    } else {
                        ZMEyesSetWifiActivity.start(this, zmEyesBeanCurrent.getConnectUrl(), mGroupId, mFollowerId, isManagerModel, zmeChoose);
                    }
                    // This screen closes after handing off to Wi-Fi setup.
                    finishNoAnim();
                }
                break;
            case R.id.tv_wlan:
                // Uses the adapter's current selection directly rather than zmEyesBeanCurrent,
                // then posts a true event on the zmeyes.ui channel before closing.
                ZMEyesLiveCreateActivity.start(this, null, mGroupId, mZmEyesAdapter.connectUrl, mFollowerId);
                RxBus.getDefault().post(new com.teldetor.businesscard.common.utils.rxbus.Event<>("com.teldetor.businesscard.zmeyes.ui", true));
                this.finish();
                break;
            case R.id.tv_refresh:
                // Rescans from the device list view; the nothing panel is not touched here because
                // it is already hidden while the list is shown.
                layoutLoading.setVisibility(View.VISIBLE);
                mLayoutEyesList.setVisibility(View.GONE);
                scanCamera();
                break;
            case R.id.tv_refresh_again:
                // Rescans from the nothing-found panel, hiding it while the loading overlay is up.
                mLayoutNothing.setVisibility(View.GONE);
                layoutLoading.setVisibility(View.VISIBLE);
                scanCamera();
                break;
            case R.id.tv_next:
                // The adapter's selected connect URL; an empty value means nothing is selected,
                // and the click then does nothing.
                String connectId = getEyesId();
                if (StringUtil.isNotEmpty(connectId)) {
                    // Linear search for the bean whose connect URL equals the selection; the first
                    // match becomes zmEyesBeanCurrent.
                    for (ZMEyesBean zmEyesBean : mZmEyesBeans) {
                        if (zmEyesBean.getConnectUrl().equals(connectId)) {
                            zmEyesBeanCurrent = zmEyesBean;
                            break;
                        }
                    }
                    if (zmEyesBeanCurrent != null) {
                        // Attach the device to the given live session. The server is asked with
                        // action 64 for stream details, the RTMP address is pushed to the device,
                        // and then action 4 is sent before opening the live detail screen.
                        if (mLiveId != -1) {
                            //有直播
                            //加载框增加
                            final LoadingDialog loadingDialog = new LoadingDialog(this);

                            //根据liveid生成 pushurl
                            ZMEyesActionUtil.getInstance().liveControl(mGroupId, mLiveId, 64, new ResponseObserver<Result<String>>() {
                                @Override
                                public void onSuccess(Result<String> result) {
                                    super.onSuccess(result);
                                    //返回0 的code 属性值
                                    if (null != result && StringUtil.isNotEmpty(result.data)) {
                                        // Any parse failure, such as a missing code or a missing
                                        // nested object, lands in the catch, which only logs and
                                        // closes the loading dialog.
                                        try {
                                            final LiveCreatBean liveCreatBean = new LiveCreatBean();
                                            //data 属性下的值  注意不是实体bean
                                            JSONObject json = JSONObject.parseObject(result.data);
                                            int code = json.getInteger("code");
                                            // Any code other than 0 skips the push; the loading
                                            // dialog is still closed after the try block.
                                            if (0 == code) {

                                                //livestream 属性的value 值
                                                JSONObject result1 = json.getJSONObject("result");
                                                JSONObject liveStream = result1.getJSONObject("liveStream");
                                                //hosts 属性的value值
                                                JSONObject hosts = liveStream.getJSONObject("hosts");
                                                //publish 属性的value 值
                                                JSONObject publish = hosts.getJSONObject("publish");

                                                //bean里面设置所需的值
                                                liveCreatBean.setId(liveStream.getString("id"));
                                                liveCreatBean.setPublishKey(liveStream.getString("publishKey"));
                                                liveCreatBean.setStreamRtmp(publish.getString("rtmp"));
                                                liveCreatBean.setLiveId(liveStream.getIntValue("liveId"));
                                                liveCreatBean.setHub(liveStream.getString("hub"));
                                                liveCreatBean.setCreateTime(liveStream.getString("createTime"));
                                                liveCreatBean.setTitle(liveStream.getString("title"));

                                                final String rtmpUrl = "rtmp://" + liveCreatBean.getStreamRtmp() + "/" + liveCreatBean.getHub() + "/" + liveCreatBean.getTitle() + "?key=" + liveCreatBean.getPublishKey();
                                                // The push targets the chosen device by its connect
                                                // URL. Only a callback value of true moves on; false
                                                // or null stops silently.
                                                ZMEyeUtils.getInstance().setPushParam(rtmpUrl, zmEyesBeanCurrent.getConnectUrl(), new Callback<Boolean>() {
                                                    @Override
                                                    public void execute(Boolean aBoolean) {
                                                        if (null != aBoolean && aBoolean) {
                                                            // Uses the live id from the server reply, not
                                                            // mLiveId, for the follow-up action.
                                                            ZMEyesActionUtil.getInstance().liveControl(mGroupId, liveCreatBean.getLiveId(), 4, new ResponseObserver<Result<String>>() {
                                                                @Override
                                                                public void onSuccess(Result<String> result) {
                                                                    super.onSuccess(result);
                                                                    loadingDialog.dismiss();
                                                                    // On success the live detail screen opens and a
                                                                    // live.edit event carrying action 3, the live id and
                                                                    // the group id is posted, then this screen closes.
                                                                    LiveDetailActivity.start(SecPrepareEyesActivity.this, mGroupId, liveCreatBean.getLiveId(), mFollowerId, null);
                                                                    com.teldetor.businesscard.common.utils.rxbus.Event event = new com.teldetor.businesscard.common.utils.rxbus.Event<>("com.teldetor.businesscard.live.edit");
                                                                    event.put("key_action", 3);
                                                                    event.put("key_live_id", liveCreatBean.getLiveId());
                                                                    event.put("key_group_id", mGroupId);
                                                                    RxBus.getDefault().post(event);
                                                                    SecPrepareEyesActivity.this.finish();
                                                                }

                                                                @Override
                                                                public void onFailure(int code, String msg) {
                                                                    super.onFailure(code, msg);
                                                                    loadingDialog.dismiss();
                                                                    final ConfirmDialog dialog = new ConfirmDialog(SecPrepareEyesActivity.this);
                                                                    dialog.setTitle("直播失败，未能连接到掌门眼监控设备，请去查看掌门眼是否断网或断电");
                                                                    dialog.setSingleButtonListener("知道了", new ConfirmDialog.OnConfirmDialogClickListener() {
                                                                        @Override
                                                                        public void onClick(ConfirmDialog dialog, View v) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    dialog.show();
                                                                }

                                                                @Override
                                                                public void onFinish() {
                                                                    super.onFinish();
                                                                }
                                                            });
                                                        }
                                                    }
                                                });


                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            loadingDialog.dismiss();
                                        }

                                    }
                                    // Runs after the parsing block in every success case, so the
                                    // dialog is closed when this first request returns, before the
                                    // push and the second request finish.
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    super.onFailure(code, msg);
                                    loadingDialog.dismiss();
                                }
                            });
                            // Shown after the request is sent; each path of the first request
                            // closes it.
                            loadingDialog.show();           //加载框在接口请求结束时就dismiss

                        } else {
                            // No live session: switch to the link-success panel and hide the right
                            // action button, which onBackPressed restores.
                            mLayoutEyesList.setVisibility(View.GONE);
                            mLayoutNothing.setVisibility(View.GONE);
                            mActionBar.setTitle("选择成功");
                            mActionBar.hide(R.id.right_button);
                            if (zmEyesBeanCurrent.isSupportWifi()) {
                                // Asks the device for its stored Wi-Fi. An empty answer offers
                                // Wi-Fi setup; otherwise the SSID is shown and the credentials are
                                // saved on the bean for the Wi-Fi setup and start-live clicks.
                                ZMEyeUtils.getInstance().checkWifiInfo(connectId, new Callback<String>() {
                                    @Override
                                    public void execute(String wifiInfo) {
                                        if (StringUtil.isEmpty(wifiInfo)) {
                                            mTvStartLive.setText("设置掌门眼连接WIFI");
                                            linearWifiSet.setVisibility(View.GONE);
                                            mTvWlan.setVisibility(View.VISIBLE);
                                        } else {
                                            // The limit of -1 keeps trailing empty parts.
                                            // "home@@@@pw" gives SSID home and password pw; "home"
                                            // alone gives password "" through the length check.
                                            String[] split = wifiInfo.split("@@@@", -1);
                                            zmEyesBeanCurrent.setWifiSsid(split[0]);
                                            zmEyesBeanCurrent.setWifiPassword(split.length > 1 ? split[1] : "");
                                            textWifiName.setText(zmEyesBeanCurrent.getWifiSsid());

                                            mTvStartLive.setText("发起掌门眼监控");
                                            linearWifiSet.setVisibility(View.VISIBLE);
                                        }
                                        mLayoutLinkSuccess.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                // Devices without Wi-Fi support skip the query and show the
                                // success panel with no Wi-Fi row.
                                mLayoutLinkSuccess.setVisibility(View.VISIBLE);
                                linearWifiSet.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                break;
            case R.id.tv_solve_problem:
                CustomerServiceHelper.startCustomerService(getBaseContext(), 0, null);

                break;
            case R.id.tv_start_live:
                if (zmEyesBeanCurrent != null) {
                    // A Wi-Fi capable device with no known SSID is sent to Wi-Fi setup first, and
                    // this screen stays open. Any other device goes straight to live creation and
                    // this screen closes.
                    if (zmEyesBeanCurrent.isSupportWifi() && StringUtil.isEmpty(zmEyesBeanCurrent.getWifiSsid())) {
                        ZMEyesSetWifiActivity.start(this, zmEyesBeanCurrent.getConnectUrl(), mGroupId, mFollowerId, zmEyesBeanCurrent.getWifiSsid(), zmEyesBeanCurrent.getWifiPassword(), isManagerModel, zmeChoose);
                    } else {
                        ZMEyesLiveCreateActivity.start(this, null, mGroupId, mZmEyesAdapter.connectUrl, mFollowerId);
                        RxBus.getDefault().post(new com.teldetor.businesscard.common.utils.rxbus.Event<>("com.teldetor.businesscard.zmeyes.ui", true));
                        this.finish();
                    }
                }
                break;
        }
    }

    /**
     * The device picked by tv_next. It stays null until then, and it keeps its value across
     * rescans.
     */
    private ZMEyesBean zmEyesBeanCurrent;

    /**
     * Launches in normal mode for an existing live session; the title becomes the next button text
     * when liveId is not -1.
     */
    public static void start(Context context, String groupId, String followerId, int liveId, String title) {
        context.startActivity(new Intent(context, SecPrepareEyesActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", followerId)
                .putExtra("extra_live_id", liveId)
                .putExtra("extra_model", false)
                .putExtra("extra_string", title)
        );
    }

    /**
     * Same as the titled variant, but the next button keeps its default label.
     */
    public static void start(Context context, String groupId, String followerId, int liveId) {
        context.startActivity(new Intent(context, SecPrepareEyesActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", followerId)
                .putExtra("extra_live_id", liveId)
                .putExtra("extra_model", false)
        );
    }

    /**
     * Launches without a live id, so mLiveId stays -1, and without Wi-Fi credentials, so scanning
     * starts at once.
     */
    public static void start(Context context, String groupId, String followerId, boolean isManager, String choose) {
        context.startActivity(new Intent(context, SecPrepareEyesActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", followerId)
                .putExtra("extra_model", isManager)
                .putExtra("extra_zmeye_choose", choose)
        );
    }

    /**
     * 带WIFI账号密码启动，先配网再扫描设备
     */
    public static void start(Context context, String groupId, String followerId, boolean isManager, String ssid, String pwd, String choose) {
        // Both ssid and pwd must be non-empty for provisioning to run; otherwise this behaves like
        // the variant without credentials.
        context.startActivity(new Intent(context, SecPrepareEyesActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", followerId)
                .putExtra("extra_model", isManager)
                .putExtra("extra_zmeye_wifi_pwd", pwd)
                .putExtra("extra_zmeye_wifi_ssid", ssid)
                .putExtra("extra_zmeye_choose", choose)
        );
    }

    /**
     * Presenter callback for the stream-id lookup. Each local bean is matched by stream id against
     * every server bean, and live id, status, title, group id and group name are copied over. If
     * the server returns the same stream id twice, the later entry wins. A null or empty reply
     * changes nothing.
     */
    @Override
    public void getZMEyesData(List<ZMEyesBean> datas) {
        if (null != datas && datas.size() > 0) {
            for (int i = 0; i < mZmEyesBeans.size(); i++) {
                for (int j = 0; j < datas.size(); j++) {
                    ZMEyesBean zmEyesCurrent = mZmEyesBeans.get(i);
                    ZMEyesBean zmEyesResponse = datas.get(j);
                    if (StringUtil.equals(zmEyesCurrent.getStreamId(), zmEyesResponse.getStreamId())) {
                        zmEyesCurrent.setLiveId(zmEyesResponse.getLiveId());
                        zmEyesCurrent.setStatus(zmEyesResponse.getStatus());
                        zmEyesCurrent.setTitle(zmEyesResponse.getTitle());
                        zmEyesCurrent.setGroupId(zmEyesResponse.getGroupId());
                        zmEyesCurrent.setGroupName(zmEyesResponse.getGroupName());
                    }
                }
            }
            mZmEyesAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the adapter's selected connect URL, or "" before the adapter exists.
     */
    private String getEyesId() {
        if (null != mZmEyesAdapter) {
            return mZmEyesAdapter.connectUrl;
        } else
            return "";
    }

    @Override
    public void onBackPressed() {
        // The success panel counts as a sub-step: back restores the list, the right button and the
        // list title instead of closing the screen.
        if (mLayoutLinkSuccess.getVisibility() == View.VISIBLE) {
            mLayoutEyesList.setVisibility(View.VISIBLE);
            mLayoutNothing.setVisibility(View.GONE);
            mLayoutLinkSuccess.setVisibility(View.GONE);
            mActionBar.show(R.id.right_button);
            mActionBar.setTitle("设备列表");
        } else
            finish();
    }


    /**
     * Joins the beans' stream ids with commas, skipping empty ones. Ids "a", "b", "c" give
     * "a,b,c". An empty or null list gives "", which scanCamera treats as nothing to look up.
     */
    private String listToString(List<ZMEyesBean> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (StringUtil.isNotEmpty(list.get(i).getStreamId())) {
                    if (i < list.size() - 1) {
                        sb.append(list.get(i).getStreamId() + ",");
                    } else {
                        sb.append(list.get(i).getStreamId());
                    }
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        // Drops the pending post-provisioning scan so it cannot run after the activity is gone.
        mScanHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every finish call on this activity clears the callbacks held by ZMEyeUtils before
        // closing.
        ZMEyeUtils.getInstance().detroyCallBack();
        super.finish();
    }
}
