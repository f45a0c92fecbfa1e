/*
 * Shows a live broadcast's cover image with share, video-list, leave and, for managers, an
 * open-control button, plus a PlayerAuthView that gates viewers. The host hands in the live
 * through setMediaBean. configAuthView then looks up its group, builds mediaBean and a
 * LiveAuthBean, and connects the auth view's join, pay, VIP, password, phone-check and update
 * buttons to this fragment's listeners. Pay-result broadcasts and an RxBus account-change event
 * update mediaBean and re-render the auth view through refreshTrialAndAuthView. onCreateView and
 * setMediaBean both call configAuthView and initDataForView, which null-check the views and
 * mLiveBean, so the live may arrive before or after the views exist.
 */
package com.teldetor.businesscard.zmeyes.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.SendSmsDialog;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.listener.LiveControlEventListener;
import com.teldetor.businesscard.live.provider.req.ReqLiveAuth;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.view.PlayerAuthView;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.zmeyes.ui.SecPrepareEyesActivity;
import com.teldetor.businesscard.zmeyes.ui.ZMEyesVideoListActivity;
import com.teldetor.businesscard.zmeyes.utils.ZMEyesActionUtil;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Must be created through newInstance, because onCreate reads getArguments() without a null check.
 */
public class ZMEyesAroundFragment extends BaseFragment {

    private Button bt_leave;

    /**
     * Packs the follower id and user type into the arguments bundle under the same keys that
     * onCreate reads back.
     */
    public static ZMEyesAroundFragment newInstance(String followerId,int userType) {
        Bundle args = new Bundle();
        args.putString("extra_follower", followerId);
        args.putInt("extra_user_type", userType);
        ZMEyesAroundFragment fragment = new ZMEyesAroundFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Passed as the request tag to both NetAsynTask and GroupManager.liveAuth.
     */
    public static final String HTTP_TAG = "ZMEyesAroundFragment";
    /**
     * Created in onCreate; here it only carries the delayed dismiss posted by mUpdateListener.
     */
    private PlayerHandler mHandler;

    /**
     * Defaults to an empty string when the argument is missing; mUserType defaults to 0 through
     * getInt.
     */
    private String mFollowerId;
    /**
     * Checked with GroupManager.isManager to decide whether the open button appears and whether
     * the auth view is shown automatically.
     */
    private int mUserType;


    private PlayerReceiver mReceiver;
    /**
     * Set only through setMediaBean. The auth listeners below use it without null checks, because
     * configAuthView attaches them only after it has found mLiveBean non-null.
     */
    private LiveBean mLiveBean;
    /**
     * Created on first use with that call's bizId and reused for every later call.
     */
    private SendSmsDialog mDialogCheckMobile;
    private JoinGroupHelper mJoinHelper;
    private LiveControlEventListener mEventListener;
    private Button btShare,btn_watche_video,btn_open_zme;
    private GYImageView imageBg;
    private boolean mFitsSystemWindows =false;


    /**
     * Built from mLiveBean and the locally found group. It stays null until configAuthView finds
     * the group, so the receiver and the event handler check it before use.
     */
    private MediaBean mediaBean;

    /*-播放需要的各种权限控件-*/
    private PlayerAuthView mPlayerAuthView;


    /**
     * 验证手机号
     */
    private View.OnClickListener mAuthMobileListener = new View.OnClickListener() {
        // Opens the SMS check for the current live's group and id; passing it hides the auth view
        // and records the live id as checked.
        @Override
        public void onClick(View v) {
            showCheckMobileDialog(mLiveBean.bizId, mLiveBean.id);
        }
    };

    /**
     * 支付
     */
    private View.OnClickListener mAuthPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Always requests payment type 2; PlayerReceiver listens for the pay-result broadcasts
            // that follow.
            doLivePay(2);
        }
    };

    /**
     * 验证密码
     */
    private View.OnClickListener mAuthPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // verifyPwd reads the password from the auth view before it sends the request, so
            // hiding the keyboard afterwards does not lose the input.
            verifyPwd();
            Utils.hideSoftInput(getActivity(), mPlayerAuthView);
        }
    };


    /**
     * 购买VIP
     */
    private View.OnClickListener mAuthVipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The group id and then the current user id fill the VIP URL's placeholders in that
            // order.
            String circleBuyVIPPageUrl = String.format(Urls.Vip.VIP_BUY_URL, mLiveBean.bizId, UserUtil.getId());
            GroupJoinHelper.groupVIP(getActivity(), circleBuyVIPPageUrl, mLiveBean.id, mLiveBean.bizId);
        }
    };

    private LoadingDialog mCheckUpdateDialog;

    /**
     * 检查更新
     */
    private View.OnClickListener mUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the upgrade check without waiting for it; the loading dialog is only a timed
            // indicator.
            BuglyUtils.checkUpgrade(false);
            // One dialog is created lazily and reused for every click.
            if (mCheckUpdateDialog == null) {
                mCheckUpdateDialog = new LoadingDialog(getActivity()).setMessage("请稍后...");
            }
            mCheckUpdateDialog.show();
            // The dialog is dismissed 15000 ms (15 s) after the click, whatever the check returns.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCheckUpdateDialog != null) {
                        mCheckUpdateDialog.dismiss();
                    }
                }
            }, 15000);
        }
    };

    /**
     * 加入群组
     */
    private View.OnClickListener mGroupJoinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One helper is created lazily per fragment and reused.
            if (mJoinHelper == null) {
                mJoinHelper = new JoinGroupHelper(getActivity());
            }

            // mediaBean is non-null here, because this listener is attached only after
            // configAuthView has assigned it.
            mJoinHelper.join(mediaBean.liveBean.bizId, mFollowerId);
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering needs getActivity(), which is available by this callback; onDestroyView does
        // the matching unregister.
        initReceiver();
        registerEvent();
    }

    private Context context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Activity cast in the share handler.
        this.context =context;
        // Only a host that implements LiveControlEventListener gets the switchLive call after a
        // successful open; otherwise that step is skipped.
        if (context instanceof LiveControlEventListener) {
            mEventListener = (LiveControlEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFollowerId = getArguments().getString("extra_follower", "");
         mUserType = getArguments().getInt("extra_user_type");
        mHandler = new PlayerHandler(this);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. setViewTopMargin relies on the child buttons' layout params
        // being MarginLayoutParams.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_zmeyes_around, null);
        btShare = (Button) rootView.findViewById(R.id.bt_share);
        btn_watche_video = (Button) rootView.findViewById(R.id.btn_watche_video);
        btn_open_zme = (Button) rootView.findViewById(R.id.btn_open_zme);
        bt_leave = (Button) rootView.findViewById(R.id.bt_leave);
        mPlayerAuthView = (PlayerAuthView) rootView.findViewById(R.id.auth_view);
        imageBg = (GYImageView)rootView.findViewById(R.id.image_bg);


        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLiveBean!=null){
                    // The attached host context is cast to Activity, so the host must be an
                    // Activity.
                    ShareUtil.shareLive((Activity) context,mLiveBean,mFollowerId);
                }
            }
        });
        btn_watche_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLiveBean!=null){
                    // While the auth gate is visible, the viewer has not passed it, so the video
                    // list is not opened.
                    if(mPlayerAuthView.isVisible()){
                        return;
                    }
                    ZMEyesVideoListActivity.start(getActivity(),mLiveBean,mFollowerId);
                }
            }
        });
        bt_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        btn_open_zme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLiveBean!=null){
                    // The dialog is dismissed on every path: the outer else branch, outer
                    // onFailure, or the nested call's onFinish.
                    final LoadingDialog loadingDialog =new LoadingDialog(getActivity());
                    loadingDialog.show();
                    // Two-step control: first action 8. Only when its result data is non-empty
                    // does action 4 follow, and on its success the host is told to switch to this
                    // live.
                    ZMEyesActionUtil.getInstance().liveControl(mLiveBean.bizId, mLiveBean.id, 8, new ResponseObserver<Result<String>>() {
                        @Override
                        public void onSuccess(Result<String> stringResult) {
                            super.onSuccess(stringResult);
                            if (StringUtil.isNotEmpty(stringResult.data)) {
                                ZMEyesActionUtil.getInstance().liveControl(mLiveBean.bizId, mLiveBean.id, 4, new ResponseObserver<Result<String>>() {
                                    @Override
                                    public void onSuccess(Result<String> stringResult) {
                                        super.onSuccess(stringResult);
                                        if (mEventListener != null) {
                                            mEventListener.switchLive(mLiveBean.bizId, mLiveBean.id, mLiveBean.liveState, mFollowerId, false,mLiveBean.videoSize);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        loadingDialog.dismiss();
                                    }
                                });
                            } else {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            loadingDialog.dismiss();
                            // Failure code 16701 gets a confirm dialog whose second button
                            // launches SecPrepareEyesActivity for this live. Any other failure
                            // only toasts a non-empty server message.
                            if(code == 16701){
                                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                                dialog.setTitle("该直播中没有连接掌门眼设备,请去添加掌门眼");
                                dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        dialog.dismiss();
                                    }
                                }, "添加掌门眼", new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        dialog.dismiss();
                                        SecPrepareEyesActivity.start(getContext(),mLiveBean.bizId,mFollowerId,mLiveBean.getId(),"添加掌门眼");
                                    }
                                });
                                dialog.show();
                            }else{
                                if(StringUtil.isNotEmpty(msg)){
                                    ToastUtil.showMessage(msg);
                                }
                            }
                        }

                        // The dialog is left alone here because, on the success path, the nested
                        // request still owns it and dismisses it in its own onFinish.
                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }
                    });
                }
            }
        });
        // Repeats the setup in case setMediaBean ran before these views existed; both methods skip
        // work when mLiveBean is still null.
        configAuthView();
        initDataForView();
        // Must run after the buttons are found, since it rewrites their layout params.
        addTopButtonExtraMargin();
        return rootView;
    }

    public void setFitsSystemWindows(boolean mFitsSystemWindows) {
        this.mFitsSystemWindows = mFitsSystemWindows;
    }

    private void addTopButtonExtraMargin() {
        setViewTopMargin(bt_leave);
        setViewTopMargin(btShare);
    }

    /**
     * Pushes the view down by the status bar height. The cast requires the view's parent to use
     * MarginLayoutParams; any other type throws ClassCastException.
     */
    private void setViewTopMargin(View view){
        ViewGroup.MarginLayoutParams layoutParams =(ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin= Mobile.STATUS_BAR_HEIGHT;
        view.setLayoutParams(layoutParams);
    }
    /**
     * Can be called before or after onCreateView. View work is skipped while the views are null,
     * and onCreateView performs it later.
     */
    public void setMediaBean(LiveBean liveBean){
        mLiveBean =liveBean;
        configAuthView();
        initDataForView();
    }

    private void initDataForView(){
        // The image is set only when a live with a non-empty picture and the view are both
        // present.
        if(mLiveBean!=null&&StringUtil.isNotEmpty(mLiveBean.getPic())&&imageBg!=null){
            imageBg.setImage(mLiveBean.getPic());
        }
        // Only ever makes the button visible; nothing here hides it again.
        if(GroupManager.isManager(mUserType)&&btn_open_zme!=null){
            btn_open_zme.setVisibility(View.VISIBLE);
        }
    }
    private void configAuthView() {
        if(mLiveBean!=null){
            // If the group is not found, nothing is configured and mediaBean keeps its previous
            // value.
            GroupProfileBean group =new GroupDaoImpl().findGroupById(mLiveBean.bizId);
            if(group!=null){
                mediaBean = MediaBean.getMediaBean(mLiveBean, group);
                if(mediaBean!=null){

                    // A null auth bean, or auth view not yet inflated, leaves the view without
                    // listeners until a later call.
                    final LiveAuthBean liveAuthBean = LiveAuthBean.getLiveAuthBean(mediaBean);
                    if(liveAuthBean!=null&&mPlayerAuthView!=null){
                        mPlayerAuthView.setPlayerAuthBean(liveAuthBean);
                        mPlayerAuthView.setJoinListener(mGroupJoinListener);
                        mPlayerAuthView.setPayListener(mAuthPayListener);
                        mPlayerAuthView.setVipListener(mAuthVipListener);
                        mPlayerAuthView.setPwdListener(mAuthPwdListener);
                        mPlayerAuthView.setCheckMobileListener(mAuthMobileListener);
                        mPlayerAuthView.setUpdateListener(mUpdateListener);
                        // Managers get the listeners but the gate is not shown automatically.
                        if(!GroupManager.isManager(mUserType)){
                            mPlayerAuthView.show();
                        }
                        // Keeps the view's visibility in step with the auth view's own show and
                        // hide calls.
                        mPlayerAuthView.setOnVisualListener(new PlayerAuthView.OnVisualListener(){

                            @Override
                            public void onShown() {
                             mPlayerAuthView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onHide() {
                                mPlayerAuthView.setVisibility(View.GONE);
                            }
                        });
                    }
                }

            }
        }
    }



    @Override
    public void onDetach() {
        // Cleared so a control request that finishes after detach does not call into the old host.
        mEventListener = null;
        super.onDetach();
    }

    /**
     * 手机验证
     *
     * @param bizId
     */
    private void showCheckMobileDialog(String bizId, final int liveId) {
        // The pass callback captures the liveId of the first call, because the dialog is built
        // only once.
        if (mDialogCheckMobile == null) {
            mDialogCheckMobile = new SendSmsDialog(getActivity(), bizId);
            mDialogCheckMobile.setOnCheckPhoneNumListener(new SendSmsDialog.OnCheckPhoneNumListener() {
                @Override
                public void onPassed() {
                    // On pass, the gate is hidden and the live id is stored in the view so it
                    // counts as checked.
                    if (mPlayerAuthView != null) {
                        mPlayerAuthView.hide();
                        mPlayerAuthView.addCheckedLiveId(liveId);
                    }
                }

                @Override
                public void onRefused() {

                }
            });
        }

        mDialogCheckMobile.show(liveId);
    }

    /**
     * 发起直播支付
     *
     * @param payType 支付类型
     */
    private void doLivePay(int payType) {
        // Order parameters: live title, live id as a string, follower id and group id; the group
        // id is also set on the params as groupId.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("liveName", mLiveBean.title);
        paramsMap.put("liveId", "" + mLiveBean.id);
        paramsMap.put("followerId", mFollowerId);
        paramsMap.put("circleId", mLiveBean.bizId);

        Pay.PayParams params = new Pay.PayParams();
        params.url = "https://m.app.example/api/zm/w/live/view/order/";
        params.paramsMap = paramsMap;
        params.payType = payType;
        params.groupId = mLiveBean.bizId;
        params.activity = getActivity();
        Pay.goPay(params);
    }


    /**
     * 输入密码
     */
    private void verifyPwd() {
        // The dialog is dismissed in onComplete rather than in onGetSucc.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show("请稍后");

        Map<String, String> paramsMap = new HashMap<>();
        final ReqResult req = new ReqResult();
        paramsMap.put("liveId", "" + mLiveBean.id);
        // The password is read from the auth view when the request is built.
        paramsMap.put("password", mPlayerAuthView.getPassword());
        paramsMap.put("circleId", mLiveBean.bizId);
        paramsMap.put("userId", UserUtil.getId());

        final NetCallbackAdapter callback = new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                try {
                    // The response is concatenated onto an empty string, so a null result becomes
                    // the text "null", fails JSON parsing and lands in the catch.
                    JSONObject json = new JSONObject("" + req.result);
                    // A missing field gives 0, so a response without checkResult is reported as a
                    // wrong password.
                    int checkResult = json.optInt("checkResult", 0);
                    // 1 hides the gate; 0 means a wrong password; any other value shows the server
                    // message, or a generic failure text when that message is blank.
                    if (checkResult == 1) {
                        mPlayerAuthView.hide();
                        ToastUtil.showMessage("验证成功");
                    } else if (checkResult == 0) {
                        ToastUtil.showMessage("密码错误");
                    } else {
                        String message = StringUtil.isNotBlank(req.message) ? req.message : "验证失败";
                        ToastUtil.showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        };

        NetAsynTask.connectByPost("https://m.app.example/api/zm/v2/live/view/auth/", paramsMap, callback, req, HTTP_TAG);
    }

    //region 动态注册广播
    private void initReceiver() {
        // One receiver handles three actions: the live pay result, the JS pay state, and VIP
        // payment for this live.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("intent_filter_live_pay_result");
        intentFilter.addAction("intent_filter_js_live_pay");
        intentFilter.addAction("intent_filter_vip_pay_live");

        mReceiver = new PlayerReceiver();
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On success, hasPay is set to 1 on the shared mediaBean before the refresh, so the
            // rebuilt auth bean reflects the payment.
            if ("intent_filter_live_pay_result".equals(intent.getAction())) {
                boolean isPayed = intent.getBooleanExtra("isPayed", false);
                if (isPayed) {
                    if (mediaBean != null) {
                        mediaBean.liveBean.hasPay = 1;
                    }
                    refreshTrialAndAuthView();
                    ToastDialog dialog = new ToastDialog(getActivity());
                    dialog.showSuccess("支付成功");
                } else {
                    ToastDialog dialog = new ToastDialog(getActivity());
                    dialog.showWarn("支付失败");
                }
            } else if ("intent_filter_vip_pay_live".equals(intent.getAction())) {
                // After a VIP purchase, live auth is fetched again; only when mediaBean exists is
                // anything requested.
                boolean isPayed = intent.getBooleanExtra("isPayed", false);
                if (isPayed && mediaBean != null) {
                    final ReqLiveAuth req = new ReqLiveAuth();
                    GroupManager.liveAuth(mediaBean.liveBean.bizId, mediaBean.liveBean.id + "", new NetCallbackAdapter(null) {
                        @Override
                        public void onGetSucc() {
                            // Copies the fresh auth data from the response into mediaBean, then
                            // rebuilds the auth view from it.
                            req.getMediaBean(mediaBean);
                            refreshTrialAndAuthView();
                        }

                        @Override
                        public void onComplete() {

                        }
                    }, req, HTTP_TAG);
                }
            } else if ("intent_filter_js_live_pay".equals(intent.getAction())) {
                // A missing state reads as -1; only state 0 triggers a refresh.
                int state = intent.getIntExtra("state", -1);
                if (0 == state) {
                    refreshTrialAndAuthView();
                }
            }

        }
    }

    /**
     * 刷新试看时间和播放权限视图
     */
    private void refreshTrialAndAuthView() {
        //配置播放权限布局
        mPlayerAuthView.refresh(LiveAuthBean.getLiveAuthBean(mediaBean));

    }
    // endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onActivityCreated, through the same activity.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * Static, holding the fragment weakly, so queued messages do not keep a destroyed fragment
     * alive.
     */
    static class PlayerHandler extends Handler {

        WeakReference<ZMEyesAroundFragment> mReferPlayer;

        public PlayerHandler(ZMEyesAroundFragment player) {
            super();
            this.mReferPlayer = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both the reference and its target are checked, because the fragment may have been
            // collected.
            if (mReferPlayer == null) return;
            ZMEyesAroundFragment player = mReferPlayer.get();
            if (player == null) return;

            int what = msg.what;

        }
    }
    /**
     * The subscription is tied to this fragment's lifecycle through bindLifecycle, so events stop
     * after it ends.
     */
    private void registerEvent() {
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
                            // no live bound to this fragment yet
                            if (mediaBean == null) {
                                return;
                            }
                            // Only events for the group of the live currently bound here are acted
                            // on; others return early.
                            String groupId = event.getString("key_group_id");
                            if (!StringUtil.equals(mediaBean.liveBean.bizId, groupId)) {
                                return;
                            }

                            int type = event.getInt("key_type");
                            // For key_type 1, the viewer's userType on mediaBean is set to 2. The
                            // view is refreshed only when the live's liveAuth is 2; otherwise the
                            // new userType waits for the next refresh.
                            if (type == 1) {
                                mediaBean.userType = 2;

                                if (mediaBean.liveBean.liveAuth == 2) {
                                    refreshTrialAndAuthView();
                                }
                            }
                        }
                    }
                });
    }

}
