/*
 * Base activity for the detail screens of one circle. onCreate inflates a header view and a
 * tab-bar view, reads the circle id and start tab from the Intent, and registers one receiver that
 * keeps the shared ModelCircle and the member-count labels in step with broadcasts. On the first
 * onStart it binds the empty/error overlay and the tabs, then loads the model: first from the
 * Intent or the local DB, then always from the server. Subclasses supply getServerData and the
 * leave/join hooks. The enclosing TopicListGroup holds the intro-expansion and red-dot flags,
 * which this class both reads and writes. Joining goes through getCircleDetailDataforJoin, then a
 * join screen or joinCircle, and ends in afterJoinCircle.
 */
package com.teldetor.businesscard.discovery.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.contacts.circle.Circle_MP;
import com.teldetor.businesscard.contacts.circle.Circle_shenqing;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.util.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.TabChangeListener;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.widget.TopicListGroup;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must run as a child of a TopicListGroup, because onCreate casts getParent() to that type.
 * Subclasses must implement getServerData, LeaveSuccess, LeaveSuccessNum and joinSuccess, and may
 * override showMenu for the right title button.
 */
public abstract class CircleHeader extends SimpleActivity {

    /**
     * Each request code is matched in onActivityResult, so the values must stay distinct from one
     * another.
     */
    protected static final int REQUEST_CODE_SAVE_TOPIC = 101;
    protected static final int REQUEST_CODE_SAVE_ACTIVITY = 102;
    public static final int REQUEST_CODE_SETTING = 103;
    public static final int REQUEST_CODE_JOIN_BY_CODE = 104;
    public static final int REQUEST_CODE_JOIN_BY_APPLY = 105;
    public static final int REQUEST_CODE_MP = 106;


    /**
     * Broadcast actions; each one that onCreate registers is handled by a branch in
     * circleReceiver.
     */
    public static final String INTENT_FILTER_LEAVE_CIRCLE = "intent_filter_leave_circle";
    public static final String INTENT_FILTER_LEAVE_CIRCLE_CHANGE_NUM = "intent_filter_leave_circle_change_num";
    public static final String INTENT_FILTER_JOIN_CIRCLE = "intent_filter_join_circle";
    public static final String INTENT_FILTER_SAVE_TOPIC = "intent_filter_save_topic";
    public static final String INTENT_FILTER_DELETE_CIRCLE = "intent_filter_delete_circle";
    public static final String INTENT_FILTER_CHANGE_MEMBER = "intent_filter_change_member";
    public static final String INTENT_FILTER_CHANGE_CONTENT_PRIVATE = "intent_filter_change_content_private";
    public static final String INTENT_FILTER_CHANGE_CRADE = "intent_filter_change_grade";
    public static final String INTENT_FILTER_CHANGE_PERMISSION = "intent_filter_change_permission";
    public static final String INTENT_FILTER_UNREAD_MSG = "intent_filter_unread_msg";
    /**
     * These five constants are also used as broadcast actions. The receiver reads the new value
     * from a lower-case extra such as "gonggao", "name", "intro" or "area".
     */
    public static final String GONGGAO = "CONTENT";
    public static final String QUANNAME = "NAME";
    public static final String INTRO = "INTRODUCE";
    public static final String AREA = "AREA";
    public static final String IMAGEPATH = "PATH";

    protected LayoutInflater inflater;

    /**
     * Circle id from the Intent extra "id". It is the circleId sent in every request and the key
     * used for the DB lookup and the DB save.
     */
    protected String id;
    /**
     * Null until getCircleDetailData finds it in the Intent, the DB or the server response. The
     * receiver, the click handlers and the result handlers all read and change this one instance,
     * and a server reply replaces it outright.
     */
    protected ModelCircle model;
    protected FinalDb db;
    protected ChatInfoUtil chatInfoUtil;
    protected View tabs;
    protected View header;
    /**
     * onStart runs every time the activity returns to the front. This flag limits view binding and
     * the initial load to the first call.
     */
    private boolean isFirstTime;

    /**
     * Overlay views are bound in onStart only when the layout contains R.id.error. Every show*
     * method checks error != null before it touches them.
     */
    private View error;
    private View errorBtns;
    private View errorJoin;
    private View errorResult;
    private View loading;
    private ImageView errorImg;
    private TextView errorTxt;
    private View loadingProgress;
    private TextView loadingErrorMsg;

    private View rightBtn;

    private PopupWindow menu;
    /**
     * Host group whose flags (isShowAdvertiseMore, isShowAdvertiseMore1, isShowAdvertiseMore2,
     * isShowRed) are shared with the code that reads them there.
     */
    public TopicListGroup parent;
    private View invite;
    private View all;
    private View detail;
    /**
     * Layout params of the intro container, taken once in onCreate. Expanding the intro sets their
     * height to WRAP_CONTENT and writes them back.
     */
    RelativeLayout.LayoutParams lp;


    private View member;
    private View setting;
    View mDown;

    /**
     * Assigned only by the OnTabScrollListener constructor, from the floating tab bar. mMemberNum1
     * is the same count in the inflated tabs view, and both show it as "(n)".
     */
    protected TextView mMemberNum;

    protected TextView unReadCount;// 未读消息
    /**
     * Also assigned only by the OnTabScrollListener constructor.
     */
    protected TextView unReadCountMain;
    protected TextView mMemberNum1;
    /**
     * Start tab from the Intent, default 1. It picks the highlighted tab, the empty-state text and
     * whether the post button is offered.
     */
    private int tabIndex;
    protected TextView txtCircleName;
    protected TextView txtAdvertise;
    protected TextView txtAdvertise1;
    /**
     * Set through setTabChangeListenr. It may be null, and tab clicks and posted results skip
     * switching when it is.
     */
    public TabChangeListener listener;
    public Animation animation;
    ImageView mImage;

    private ConfirmDialog mExitDialog;
    /**
     * Written by joinCircle's parseJson and read in its onGetSucc, so the parsed reply outlives
     * the request object. A request whose reply has code -1 leaves the previous values in place.
     */
    int code;
    String message;

    FinalBitmap fb;
    SharePreferenceTools mSharePreferenceTools;
    /**
     * While false, taps on the join button are ignored. setProcessFlag clears it, and TimeThread
     * sets it back after 2000 ms.
     */
    private boolean processFlag = true;

    /**
     * Filled asynchronously by getMasterInfo. Until that lookup answers they are null when passed
     * to Circle_MP or Circle_shenqing.
     */
    private String masterName;
    private String masterLogo;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = true;
        inflater = LayoutInflater.from(this);
        // Inflated with no parent. All later header and tab widget lookups go through these two
        // views instead of the activity layout.
        header = inflater.inflate(R.layout.circle_detail_header, null);
        tabs = inflater.inflate(R.layout.circle_detail_tabs, null);
        mMemberNum1 = (TextView) tabs.findViewById(R.id.MmemberNum);
        txtCircleName = (TextView) header.findViewById(R.id.mCircleName);
        unReadCount = (TextView) tabs.findViewById(R.id.mTvUnReadCount);

        all = header.findViewById(R.id.layout);
        detail = header.findViewById(R.id.detail);
        detail.setOnClickListener(this);
        lp = (RelativeLayout.LayoutParams) all.getLayoutParams();
        mDown = header.findViewById(R.id.mDown);
        mDown.setOnClickListener(this);

        // Setting a listener makes the header clickable, so taps on it are consumed and do
        // nothing.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        db = App.app.getDB();
        chatInfoUtil = new ChatInfoUtil(this);
        Intent it = getIntent();
        id = it.getStringExtra("id");
        tabIndex = it.getIntExtra("tabIndex", 1);
        // The animation is loaded with the parent group as its Context, so the parent must already
        // be cast before this line.
        parent = (TopicListGroup) getParent();
        animation = AnimationUtils.loadAnimation(parent, R.anim.dianzan_anim);
        // Lists each action the receiver branches on. An action missing here would never reach
        // circleReceiver.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(INTENT_FILTER_JOIN_CIRCLE);
        iFilter.addAction(INTENT_FILTER_LEAVE_CIRCLE);
        iFilter.addAction(INTENT_FILTER_LEAVE_CIRCLE_CHANGE_NUM);
        iFilter.addAction(INTENT_FILTER_CHANGE_MEMBER);
        iFilter.addAction(INTENT_FILTER_SAVE_TOPIC);
        iFilter.addAction(GONGGAO);
        iFilter.addAction(IMAGEPATH);
        iFilter.addAction(QUANNAME);
        iFilter.addAction(INTRO);
        iFilter.addAction(AREA);
        iFilter.addAction(INTENT_FILTER_CHANGE_CRADE);
        iFilter.addAction(INTENT_FILTER_CHANGE_CONTENT_PRIVATE);
        iFilter.addAction(INTRO);
        iFilter.addAction(INTENT_FILTER_CHANGE_PERMISSION);
        iFilter.addAction(INTENT_FILTER_UNREAD_MSG);
        iFilter.addAction(HelperChatMsg.INTENT_FILTER_CRICLE_MEMBER);

        // From API 33, a context-registered receiver can be limited to the app's own broadcasts
        // with RECEIVER_NOT_EXPORTED; older versions have no such flag and use the app's
        // signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(circleReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(circleReceiver, iFilter,
                    com.teldetor.businesscard.common.Constant.Broadcast_PERMISSION, null);
        }
    }

    // 离开圈子成功
    protected abstract void LeaveSuccess();

    //离开圈子改变人数
    protected abstract void LeaveSuccessNum();

    // 加入圈子成功
    protected abstract void joinSuccess();

    /**
     * Reads model, mMemberNum and unReadCountMain directly, so a broadcast that arrives before the
     * model is loaded or before OnTabScrollListener is built finds them null. The leave test is a
     * separate if, so a leave broadcast then falls through the else-if chain and matches none of
     * its branches.
     */
    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Leaving resets the count labels and hides both unread badges. It shows the join
            // button and sets userType to 3, the value showErrorBottomBtn checks to offer joining
            // again.
            if (INTENT_FILTER_LEAVE_CIRCLE.equals(intent.getAction())) {
                LeaveSuccess();
                // A missing "num" extra becomes 0 and is shown as "(0)".
                int num = intent.getIntExtra("num",0);
                model.memberNum = num;
                mMemberNum.setText("(" + num + ")");
                mMemberNum1.setText("(" + num + ")");
                unReadCount.setVisibility(View.INVISIBLE);
                unReadCountMain.setVisibility(View.INVISIBLE);
                errorJoin.setVisibility(View.VISIBLE);
                errorBtns.setVisibility(View.GONE);
                model.userType=3;
            }
            // Updates only the counts, then lets the subclass react through LeaveSuccessNum.
            if (INTENT_FILTER_LEAVE_CIRCLE_CHANGE_NUM.equals(intent.getAction())) {
                int num = intent.getIntExtra("num",0);
                model.memberNum = num;
                mMemberNum.setText("(" + num + ")");
                mMemberNum1.setText("(" + num + ")");
                LeaveSuccessNum();
            } else if (INTENT_FILTER_JOIN_CIRCLE.equals(intent.getAction())) {
                joinSuccess();
                System.out.println(getClass().getSimpleName() + " join num: " + model.memberNum);
                int num = intent.getIntExtra("num",0);
                model.memberNum = num;
                mMemberNum.setText("(" + num + ")");
                mMemberNum1.setText("(" + num + ")");
            } else if (GONGGAO.equals(intent.getAction())) {
                String gong = intent.getStringExtra("gonggao");
                model.setAdvertise(gong);
            } else if (QUANNAME.equals(intent.getAction())) {
                String name = intent.getStringExtra("name");
                model.setName(name);
                txtCircleName.setText(name);
            } else if (INTRO.equals(intent.getAction())) {
                String intro = intent.getStringExtra("intro");
                // An empty intro hides the expand arrow and the text. setTitleAndDesc then
                // measures the text again and may change these visibilities.
                if (intro.length() > 0) {
                    txtAdvertise.setVisibility(View.VISIBLE);
                }
                else{
                    mDown.setVisibility(View.GONE);
                    txtAdvertise.setVisibility(View.GONE);

                }
                txtAdvertise.setText(intro);
                txtAdvertise.setMaxLines(5);
                setTitleAndDesc(intro);
                model.setIntro(intro);
            } else if (AREA.equals(intent.getAction())) {
                String area = intent.getStringExtra("area");
                model.setArea(area);
            } else if (INTENT_FILTER_CHANGE_CONTENT_PRIVATE.equals(intent.getAction())) {
                String permissionView = intent.getStringExtra("content");
                model.setPermissionView(permissionView);
            } else if (INTENT_FILTER_CHANGE_CRADE.equals(intent.getAction())) {
                String grade = intent.getStringExtra("grade");
                model.setTypeName(grade);
            } else if (INTENT_FILTER_CHANGE_PERMISSION.equals(intent.getAction())) {
                String permission = intent.getStringExtra("permission");
                String password = intent.getStringExtra("password");
                // A missing "time" extra gives 0, an expiry in the past. setCircleInfo treats that
                // as expired for permission 1.
                long passwordTime = intent.getLongExtra("time",0);
                // The "permission" extra must be a decimal integer string, since Integer.parseInt
                // throws on null or other text.
                model.setPermission(Integer.parseInt(permission));
                model.setPasswordExpire(passwordTime);
                model.setPassword(password);
            } else if (INTENT_FILTER_UNREAD_MSG.equals(intent.getAction())) {

            } else if (HelperChatMsg.INTENT_FILTER_CRICLE_MEMBER.equals(intent.getAction())) {
                // Acts only when the message names both this circle and the signed-in user. Any
                // msgType other than 6, 22 or 13 changes nothing.
                if (StringUtil.equals(id, intent.getStringExtra("circleId")) && StringUtil.equals(User.getId(), intent.getStringExtra("userId"))) {
                    int msgType = intent.getIntExtra("msgType",0);
                    if (msgType == 6) {
                        // 禁言
                        model.memberState = 2;
                    }else if(msgType == 22) {
                        // 启用
                        model.memberState = 0;
                    }
                    else if(msgType == 13){
                        // msgType 13 sets memberState 1 and userType 3, warns through the parent
                        // window and reloads the current tab through getServerData.
                        model.memberState = 1;
                        model.userType=3;
                        new ToastDialog(getParent()).showWarn(getString(R.string.toast_group_delete));
                        getServerData();
                    }
                }
            }
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // Binding happens once. error stays null when the layout has no R.id.error, and then every
        // overlay method does nothing.
        if (isFirstTime) {
            isFirstTime = false;
            error = findViewById(R.id.error);
            if (null != error) {
                errorBtns = error.findViewById(com.teldetor.base.R.id.bottom);
                errorBtns.findViewById(R.id.btn_topic).setOnClickListener(CircleHeader.this);
                errorJoin = error.findViewById(R.id.bottom_join);
                errorJoin.setOnClickListener(CircleHeader.this);
                errorResult = error.findViewById(R.id.result);
                errorImg = (ImageView) error.findViewById(R.id.img);
                errorTxt = (TextView) error.findViewById(R.id.txt);
                loading = error.findViewById(R.id.loading);
                loadingProgress = loading.findViewById(R.id.progress);
                loadingErrorMsg = (TextView) loading.findViewById(R.id.error_msg);
            }
            // initTabs and the right button must be ready before getCircleDetailData, because a
            // cached model is applied to them at once.
            initTabs();
            findViewById(R.id.mBtnLeft).setOnClickListener(this);
            rightBtn = findViewById(R.id.mBtnRight);
            rightBtn.setOnClickListener(this);

            getCircleDetailData();
        }
    }


    /**
     * Called after each successful model load, cached or from the server. It also assigns
     * txtAdvertise and txtAdvertise1, which the INTRO broadcast branch and setTitleAndDesc use
     * later.
     */
    private void setCircleInfo() {
        if (model.getPermission() == 1) {
            // With permission 1 and an expiry earlier than now (for example an expiry of 0),
            // updatePremission asks the server to set permission 2.
            if (model.getPasswordExpire() < System.currentTimeMillis()) {
                updatePremission();
            }
        }
        // A new FinalBitmap is created on each call, with the default circle head as both the
        // loading and the failure image.
        fb = FinalBitmap.create(this, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_head_qz);
        fb.configLoadingImage(R.drawable.def_head_qz);
        fb.configIsUseAnim(false);
        txtAdvertise = (TextView) header.findViewById(R.id.intro);
        txtAdvertise1 = (TextView) header.findViewById(R.id.intro1);
        txtAdvertise.setOnClickListener(this);

        // A blank intro centres the detail link and the circle name, hides the text and the expand
        // arrow, and clears the parent's isShowAdvertiseMore flag.
        if (StringUtil.isNotBlank(model.intro)) {
            txtAdvertise.setText(model.intro);
            txtAdvertise1.setText(model.intro);
        }
        else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detail.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            detail.setLayoutParams(lp);
            detail.setVisibility(View.VISIBLE);

            txtAdvertise.setVisibility(View.GONE);
            txtCircleName.setGravity(Gravity.CENTER);
            header.findViewById(R.id.mDown).setVisibility(View.GONE);
            parent.isShowAdvertiseMore = false;

        }
        txtCircleName.setText(model.name);
        // Counts are written only when positive, so a 0 leaves the labels' previous text in place.
        if (model.memberNum > 0) {
            mMemberNum.setText("(" + model.memberNum + ")");
        }
        if (model.memberNum > 0) {
            mMemberNum1.setText("(" + model.memberNum + ")");
        }
        // Runs last, so its line-count layout decides the final visibility of the intro views.
        setTitleAndDesc(model.intro);
    }


    /**
     * Highlights the tab matching tabIndex with circle_tab_pressed_1. Tab 4 also swaps mImage, and
     * OnTabScrollListener repeats this for the floating bar with circle_tab_pressed.
     */
    private void initTabs() {
        View tabGroup = tabs.findViewById(R.id.tab_group);
        View tabActivity = tabs.findViewById(R.id.tab_activity);
        View tabMember = tabs.findViewById(R.id.tab_member);
        View tabEnterprise = tabs.findViewById(R.id.tab_enterprise);
        mImage = (ImageView) tabs.findViewById(R.id.mImage);
        tabGroup.setOnClickListener(this);
        tabActivity.setOnClickListener(this);
        tabMember.setOnClickListener(this);
        tabEnterprise.setOnClickListener(this);
        if (tabIndex == 1) {
            tabGroup.setBackgroundResource(R.drawable.circle_tab_pressed_1);
        } else if (tabIndex == 2) {
            tabActivity.setBackgroundResource(R.drawable.circle_tab_pressed_1);
        } else if (tabIndex == 3) {
            tabMember.setBackgroundResource(R.drawable.circle_tab_pressed_1);
        } else if (tabIndex == 4) {
            mImage.setImageResource(R.drawable.circle_dian_yi);
            tabEnterprise.setBackgroundResource(R.drawable.circle_tab_pressed_1);
        }
    }

    /**
     * Order matters. userType 3 always wins and shows the join button. Otherwise tab 1 shows the
     * post buttons and leaves the overlay's own visibility as it is, and every other tab hides the
     * whole overlay.
     */
    protected void showErrorBottomBtn() {
        if(model!=null&&model.userType==3) {
            error.setVisibility(View.VISIBLE);
            errorBtns.setVisibility(View.GONE);
            errorJoin.setVisibility(View.VISIBLE);
            return;
        }
        if (tabIndex == 1) {
            errorBtns.setVisibility(View.VISIBLE);
            errorJoin.setVisibility(View.GONE);
        } else {
            error.setVisibility(View.GONE);
        }
    }

    /**
     * A tabIndex outside 1 to 4 keeps the previous text but still shows the result area.
     */
    protected void showNoPermission() {
        if (error != null) {
            errorImg.setImageResource(R.drawable.circle_no_permission);
            if (tabIndex == 1) {
                errorTxt.setText("加入社群后可以查看群动态");
            } else if (tabIndex == 3) {
                errorTxt.setText("加入社群后可以查看群活动");
            } else if (tabIndex == 2) {
                errorTxt.setText("加入社群后可以查看群成员");
            } else if (tabIndex == 4) {
                errorTxt.setText("加入社群后可以查看群企业");
            }
            errorResult.setVisibility(View.VISIBLE);
            showErrorBottomBtn();
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Only tabs 1, 3 and 4 set an image and text. Other tab values show the result area with
     * whatever it held before.
     */
    protected void showNoResult() {
        if (error != null) {
            if (tabIndex == 1) {
                errorImg.setImageResource(R.drawable.circle_no_topic);
                errorTxt.setText("暂无动态");
            } else if (tabIndex == 3) {
                errorImg.setImageResource(R.drawable.circle_no_activity);
                errorTxt.setText("暂无活动");
            } else if (tabIndex == 4) {
                errorImg.setImageResource(R.drawable.circle_no_enterprise);
                errorTxt.setText("暂无群成员所在企业");
            }
            errorResult.setVisibility(View.VISIBLE);
            showErrorBottomBtn();
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the image, so only the message text is shown in the result area.
     */
    protected void showError(String txt) {
        if (error != null) {
            errorResult.setVisibility(View.VISIBLE);
            errorTxt.setText(txt);
            errorImg.setVisibility(View.GONE);
            showErrorBottomBtn();
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the image and text but leaves errorResult and loading as they were.
     */
    protected void showdata(){
        if (error != null) {
            errorImg.setVisibility(View.GONE);
            errorTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner container with the progress and hides the error message and the result
     * area.
     */
    protected void showLoadingProgress() {
        if (error != null) {
            errorResult.setVisibility(View.GONE);
            showErrorBottomBtn();
            loading.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            loadingErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading container. Progress is left VISIBLE, so the next showLoadingProgress needs
     * only to show the container.
     */
    protected void showLoadingProgressDone() {
        if (error != null) {
            errorResult.setVisibility(View.GONE);
            showErrorBottomBtn();
            loading.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            loadingErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the loading container and shows the message in place of the spinner.
     */
    protected void showLoadingError(String msg) {
        if (error != null) {
            errorResult.setVisibility(View.GONE);
            showErrorBottomBtn();
            loading.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            loadingErrorMsg.setVisibility(View.VISIBLE);
            loadingErrorMsg.setText(msg);
        }
    }

    /**
     * Empty hook, called when the right title button is clicked.
     */
    public void showMenu(View btn) {
    }

    /**
     * false expands the intro to unlimited lines and hides the arrow. Whether detail is centred
     * before the height change, or the height is set to WRAP_CONTENT and txtAdvertise1 hidden,
     * depends on the parent's isShowAdvertiseMore2. true collapses the intro to 5 lines and shows
     * the arrow again.
     */
    public void showAdvertiseMore(boolean b) {
        if (b == false) {
            detail.setVisibility(View.VISIBLE);
            if(parent.isShowAdvertiseMore2){
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) detail.getLayoutParams();
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                detail.setLayoutParams(lp1);
            }
            header.findViewById(R.id.mDown).setVisibility(View.GONE);

            txtAdvertise.setMaxLines(Integer.MAX_VALUE);
            txtAdvertise.setVisibility(View.VISIBLE);
            txtAdvertise.setGravity(Gravity.LEFT);
            txtAdvertise.setText(model.intro);

            if(!parent.isShowAdvertiseMore2) {
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                all.setLayoutParams(lp);
                all.requestLayout();

                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) detail.getLayoutParams();
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                detail.setLayoutParams(lp1);
                txtAdvertise1.setVisibility(View.GONE);
                txtAdvertise1.setText(model.intro);
            }
        } else {
            detail.setVisibility(View.VISIBLE);
            header.findViewById(R.id.mDown).setVisibility(View.VISIBLE);
            txtAdvertise.setMaxLines(5);
            txtAdvertise.setVisibility(View.VISIBLE);
            txtAdvertise.setGravity(Gravity.LEFT);
            txtAdvertise.setText(model.intro);
            txtAdvertise1.setVisibility(View.GONE);
        }
    }

    /**
     * false switches to the single centred intro line in txtAdvertise1. true does nothing.
     */
    public void showAdvertiseMore1(boolean b) {
        if (b == false) {
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) detail.getLayoutParams();
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            detail.setLayoutParams(lp1);
            detail.setVisibility(View.VISIBLE);
            header.findViewById(R.id.mDown).setVisibility(View.GONE);

            txtAdvertise1.setVisibility(View.VISIBLE);
            txtAdvertise.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View btn) {
        // Calls super first, so base-class click handling runs before the switch on the view id.
        super.onClick(btn);



        switch (btn.getId()) {
            // Same as onBackPressed: tells the activity group to tear down, then finishes.
            case R.id.mBtnLeft:
                Intent it = new Intent(Constant.Broadcast_ACTIVITY_GROUP_DESTROY);
                sendBroadcast(it);
                finish();
                break;
            case R.id.mBtnRight:
                showMenu(btn);
                break;
            // memberState 2 blocks posting with a warning. Otherwise Choose is opened for this
            // circle, and its RESULT_OK reloads tab 1.
            case R.id.btn_topic:
                if (model.memberState == 2){
                    new ToastDialog(this).showWarn(getString(R.string.toast_group_slience));
                }else {
                    startActivityForResult(new Intent(this, Choose.class).putExtra("circleId", model.id), REQUEST_CODE_SAVE_TOPIC);
                }
                break;
            case R.id.intro:
                // The intro text and the detail link both open Circle_MP with the model and master
                // info. Its result codes are handled in the REQUEST_CODE_MP branch.
                startActivityForResult(new Intent(mCon, Circle_MP.class).putExtra("model", model).putExtra("masterName",masterName).putExtra("masterLogo",masterLogo), REQUEST_CODE_MP);
                break;
            case R.id.btn_activity:
                if (model.memberState == 2){
                    new ToastDialog(this).showWarn(getString(R.string.toast_group_slience));
                }else {
                    Intent intent2 = new Intent(this, ActivityPublish.class);
                    intent2.putExtra("isqzhd", true);
                    intent2.putExtra("qzid", id);
                    startActivityForResult(intent2, REQUEST_CODE_SAVE_ACTIVITY);
                }
                break;
            case R.id.detail:
                startActivityForResult(new Intent(mCon, Circle_MP.class).putExtra("model", model).putExtra("masterName",masterName).putExtra("masterLogo",masterLogo), REQUEST_CODE_MP);
                break;
            // Clearing isShowAdvertiseMore2 before the call makes showAdvertiseMore(false) set the
            // WRAP_CONTENT height and hide txtAdvertise1. isShowAdvertiseMore is true only after
            // setTitleAndDesc counted more than 5 lines, and clearing it makes a second tap skip
            // the re-expansion.
            case R.id.mDown:
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                all.setLayoutParams(lp);
                all.requestLayout();
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) detail.getLayoutParams();
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                detail.setLayoutParams(lp1);
                parent.isShowAdvertiseMore2 = false;
                if (parent.isShowAdvertiseMore) {
                    parent.isShowAdvertiseMore = false;
                    showAdvertiseMore(false);
                }
                break;
            // Each tab click refreshes the count label, then asks the listener to switch tabs.
            // Without a listener nothing happens.
            case R.id.tab_group:
                if (listener != null) {
                    if (model != null) {
                        mMemberNum1.setText("(" + model.memberNum + ")");
                    }
                    listener.tabChangToNext(1, model, id);
                }
                break;
            case R.id.tab_activity:
                if (listener != null) {
                    if (model != null) {
                        mMemberNum1.setText("(" + model.memberNum + ")");
                    }
                    listener.tabChangToNext(2, model, id);
                }
                break;
            case R.id.tab_member:
                // The member tab does not switch tabs. userType 0, 1 or 2 only clears the unread
                // badge and the parent's isShowRed. Any other type is asked to join, and the
                // dialog is built once and reused.
                if (model.userType == 0 || model.userType == 1 || model.userType == 2) {
                    unReadCount.setVisibility(View.INVISIBLE);
                    unReadCount.setText("");
                    parent.isShowRed=false;
                } else {
                    if (mExitDialog == null) {
                        mExitDialog = new ConfirmDialog(this).setTitle("加入社群才能进行操做，现在加入？").setTwoButtonListener("暂不", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {

                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                // "ok" is passed as isChat, and the password join screen receives
                                // it.
                                getCircleDetailDataforJoin("ok");
                            }
                        });
                    }
                    mExitDialog.show();

                }
                break;
            case R.id.tab_enterprise:
                if (listener != null) {
                    if (model != null) {
                        mMemberNum1.setText("(" + model.memberNum + ")");
                    }
                    listener.tabChangToNext(4, model, id);
                }
                break;
            case R.id.bottom_join:
                // Debounce: a tap starts the join flow, and further taps are dropped for 2000 ms
                // until TimeThread restores the flag.
                if (processFlag) {
                    getCircleDetailDataforJoin("");
                    setProcessFlag();
                    new TimeThread().start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A model from the Intent or the DB is shown at once, and its getServerData runs before the
     * request. Without one, loading is shown and getServerData runs only when the server returns a
     * model. The server request is sent in both cases and refreshes the model.
     */
    private void getCircleDetailData() {
        model = (ModelCircle) getIntent().getParcelableExtra("model");
        if (model == null) {
            model = db.findById(id, ModelCircle.class);
        }
        if (model != null) {
            showLoadingDone();
            showErrorBottomBtn();
            setCircleInfo();
            rightBtn.setVisibility(View.VISIBLE);
            getMasterInfo();
            getServerData();
        } else {
            showLoading();
        }
        // The shared parameters from NetHelper.parseParam go in first, then circleId, userId and
        // type "2".
        Map<String, String> map = new HashMap<String, String>();
        NetHelper.parseParam(map);
        map.put("circleId", id);
        map.put("userId", Constant.getUid());
        map.put("type", "2");
        final ReqCircleDetail mReq = new ReqCircleDetail();
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/circle/detail", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                if (mReq.model != null) {
                    if (model == null) {
                        // getServerData is called here only when no cached model existed, so
                        // subclass data is never requested twice on one load.
                        model = mReq.model;
                        getServerData();
                    } else {
                        model = mReq.model;
                    }
                    // The server model is saved under id, so the next open can show it before the
                    // request completes.
                    DBUtil.saveOrUpdate(id,model);
                    showErrorBottomBtn();
                    setCircleInfo();
                    rightBtn.setVisibility(View.VISIBLE);
                    getMasterInfo();
                }
            }

            @Override
            public void onGetFaild() {
                // Only code 16031 shows the server's own message. Every other failure shows a
                // generic retry text.
                if (mReq.code == 16031) {
                    showWarn(mReq.message);
                } else {
                    showWarn("加载失败，请稍后重试..");
                }
            }

            @Override
            public void onGetError() {
                showWarn("加载失败，请检查您的网络设置..");
            }

            @Override
            public void onComplete() {
                // onComplete always runs, so the loading state is cleared after success, failure
                // and network error alike.
                showLoadingDone();
            }
        }, mReq);
    }

    /**
     * Refreshes the model, then picks the join route from its permission. 2 opens the application
     * screen, 1 opens the password screen, 0 joins at once, and any other value does nothing.
     * isChat is "ok" from the member-tab dialog and "" from the join button and headerShowDialog.
     */
    public void getCircleDetailDataforJoin(final String isChat) {
        Map<String, String> map = new HashMap<String, String>();
        NetHelper.parseParam(map);
        map.put("circleId", id);
        map.put("userId", Constant.getUid());
        map.put("type", "2");
        final ReqCircleDetail mReq = new ReqCircleDetail();
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/circle/detail", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                if (mReq.model != null) {
                    if (model == null) {
                        model = mReq.model;
                    } else {
                        model = mReq.model;
                    }
                    DBUtil.saveOrUpdate(id,model);
                }
                // When the reply has no model, the branch uses the model already held, so model
                // must be non-null here.
                if (model.getPermission() == 2) {
                    // 审批制
                    Intent intent = new Intent(CircleHeader.this, Circle_shenqing.class);
                    intent.putExtra("model", model);
                    intent.putExtra("biaoshi", "shenqing");
                    startActivityForResult(intent, REQUEST_CODE_JOIN_BY_APPLY);
                } else if (model.getPermission() == 1) {
                    // 密码制
                    Intent intent = new Intent(CircleHeader.this, Circle_shenqing.class);
                    intent.putExtra("model", model);
                    intent.putExtra("biaoshi", "anhao");
                    intent.putExtra("isChat", isChat);
                    intent.putExtra("masterName",masterName);
                    intent.putExtra("masterLogo",masterLogo);
                    // The password screen's result 1 is handled in onActivityResult like a direct
                    // join, and its "isChat" extra is read there.
                    startActivityForResult(intent, REQUEST_CODE_JOIN_BY_CODE);
                } else if (model.getPermission() == 0) {
                    // 自由加入
                    joinCircle(isChat);
                }
            }

            @Override
            public void onGetFaild() {
                showWarn("加载失败，请稍后重试..");
            }

            @Override
            public void onGetError() {
                showWarn("加载失败，请检查您的网络设置..");
            }

            @Override
            public void onComplete() {

            }
        }, mReq);
    }

    abstract protected void getServerData();

    /**
     * Looks up the creator through ChatInfoUtil, from the DB or the network. The names are kept
     * only when the map contains that creator.
     */
    private void getMasterInfo(){
        chatInfoUtil.getByIds(model.creator,new ChatInfoUtil.OnGetUserInfoSuccessAdapter(){
            @Override
            public void onSuccess(Map<String, ModelChatInfo> map, boolean isFromDB) {
                if (map != null) {
                    ModelChatInfo m = map.get(model.creator);
                    if (m != null) {
                        masterName = m.name;
                        masterLogo = m.headimg;
                    }

                }
            }
        });
    }

    /**
     * isLoading prevents a second join request while one is in flight. onComplete clears it
     * whether the request succeeded or failed.
     */
    private void joinCircle(final String isChat) {
        if (!isLoading) {
            isLoading = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", Constant.getUid());
            map.put("circleId", model.getId());
            map.put("type", "13");

            NetHelper.parseParam(map);
            // 加入社群
            final BaseRequest<Object> mReq = new BaseRequest<Object>() {
                @Override
                public int parseJson(String result) throws JSONException {
                    if (StringUtil.isNotBlank(result)) {
                        Log.e(result);
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (jo.optInt("code") == -1) {
                                return FAILURE;
                            } else {
                                CircleHeader.this.code = jo.optInt("code");
                                CircleHeader.this.message = jo.optString("message");
                                return SUCCESS;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return ERROR;
                }

            };
            NetAsynTask.connectByPutNew(Constant.url_base_api_w + "circle/member", map, new NetCallback() {
                @Override
                public void onGetSucc() {
                    // Code 16051 shows the server message. Code 0 records the join. Other codes
                    // show nothing before onComplete.
                    if (CircleHeader.this.code == 16051) {
                        dismisWaitDialog();
                        ToastUtil.showMessage(CircleHeader.this.message);
                    }
                    if (CircleHeader.this.code == 0) {
                        if (isChat.equals("ok")) {
                        }
                        // Sets the cached circle row to userType 2 so a later open from the DB
                        // reflects the membership.
                        ModelCircle model3 = App.app.getDB().findById(model.getId(), ModelCircle.class);
                        if (model3 != null) {
                            model3.userType = 2;
                            App.app.getDB().update(model3);
                        }

                        // save is tried first. If it throws, for example because the row already
                        // exists, the same data is written with update.
                        try {
                            App.app.getDB().save(model.toModelQZ());
                        } catch (Exception e) {
                            App.app.getDB().update(model.toModelQZ());
                        }
                        new ToastDialog(CircleHeader.this).showSuccess("加入社群成功");
                        afterJoinCircle();
                    }

                }

                @Override
                public void onGetFaild() {
                    ToastUtil.showMessage("加入失败，请稍候再试..");
                }

                @Override
                public void onGetError() {
                    ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
                }

                @Override
                public void onComplete() {
                    dismisWaitDialog();
                    CircleHeader.this.isLoading = false;
                }
            }, mReq);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved topic switches to tab 1, and the callback reloads that tab's header. The count
        // is raised locally and announced with INTENT_FILTER_SAVE_TOPIC.
        if (requestCode == REQUEST_CODE_SAVE_TOPIC) {
            if (resultCode == Activity.RESULT_OK) {
                if (listener != null) {
                    listener.tabChangToNext(1, model, id, new TopicListGroup.OnTabChangListener() {
                        @Override
                        public void onTabChang(CircleHeader header) {
                            header.showLoading();
                            header.showErrorBottomBtn();
                            header.getServerData();
                        }
                    });
                }
                model.topicNum++;
                sendBroadcast(new Intent(INTENT_FILTER_SAVE_TOPIC));
            }
        } else if (requestCode == REQUEST_CODE_SAVE_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (listener != null) {
                    // A published activity switches to tab index 3 and reloads it the same way.
                    listener.tabChangToNext(3, model, id, new TopicListGroup.OnTabChangListener() {
                        @Override
                        public void onTabChang(CircleHeader header) {
                            header.showLoading();
                            header.showErrorBottomBtn();
                            header.getServerData();
                        }
                    });
                }
            }
        } else if (requestCode == REQUEST_CODE_JOIN_BY_APPLY) {
            // For this request only resultCode 2 is acted on, with a toast. The model is not
            // changed.
            if (resultCode == 2) {
                new ToastDialog(CircleHeader.this).showSuccess("申请加入社群成功，等待管理员审核");

            }
        } else if (requestCode == REQUEST_CODE_JOIN_BY_CODE) {
            if (resultCode == 1) {
                // data must be non-null and carry "isChat" for resultCode 1, since equals is
                // called on the extra.
                if (data.getStringExtra("isChat").equals("ok")) {
                }
                // Same persistence as a successful joinCircle: the cached row is set to userType
                // 2, the circle is saved or updated, and afterJoinCircle runs.
                ModelCircle model3 = App.app.getDB().findById(model.getId(), ModelCircle.class);
                if (model3 != null) {
                    model3.userType = 2;
                    App.app.getDB().update(model3);
                }

                try {
                    App.app.getDB().save(model.toModelQZ());
                } catch (Exception e) {
                    App.app.getDB().update(model.toModelQZ());
                }
                new ToastDialog(CircleHeader.this).showSuccess("加入社群成功");
                afterJoinCircle();
            }
        } else if (requestCode == REQUEST_CODE_MP) {
            // Codes 3 and 2 mark the user as a member (userType 2) and count the join. Codes 4 and
            // 1 set userType 3 and show the join button. Code 6 closes the screen, and other codes
            // are ignored.
            if (resultCode == 3) {
                new ToastDialog(CircleHeader.this).showSuccess("加入社群成功");
                model.setUserType(2);
                afterJoinCircle();
            }else if (resultCode==4){
                errorJoin.setVisibility(View.VISIBLE);
                model.setUserType(3);
            } else if (resultCode == 2) {
                new ToastDialog(CircleHeader.this).showSuccess("加入社群成功");
                model.setUserType(2);
                afterJoinCircle();
            } else if (resultCode == 1) {
                new ToastDialog(CircleHeader.this).showSuccess("申请加入社群成功，等待管理员审核");
                errorJoin.setVisibility(View.VISIBLE);
                model.setUserType(3);
            } else if (resultCode == 6) {
                finish();
            }
        }

    }

    /**
     * Example: memberNum 10 becomes 11 and is broadcast with num 11. This activity's own receiver
     * then calls joinSuccess and writes "(11)" to both count labels.
     */
    private void afterJoinCircle() {
        model.memberNum++;
        sendBroadcast(new Intent(INTENT_FILTER_JOIN_CIRCLE).putExtra("id", id).putExtra("num",model.memberNum));
    }

    /**
     * Guard for joinCircle, set when a request starts and cleared in its onComplete.
     */
    boolean isLoading = false;

    @Override
    public void onBackPressed() {
        Log.e("header");
        Intent it = new Intent(Constant.Broadcast_ACTIVITY_GROUP_DESTROY);
        sendBroadcast(it);
        finish();
    }

    public void setTabChangeListenr(
            TabChangeListener tabChangeListener) {
        listener = tabChangeListener;
    }

    @Override
    protected void onResume() {
        // After a 100 ms delay the listener rebuilds its views from the model. The run is skipped
        // while the model or the listener is still missing.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listener != null && model != null) {
                    listener.initAllView(model, id);
                }
            }
        }, 100);

        super.onResume();
    }


    /**
     * Asks the server to change this circle's permission to "2". Only a reply whose code is 0 (a
     * missing code counts as 1) changes the local model. Failures and errors leave it as it was,
     * and loading is cleared in every case.
     */
    private void updatePremission() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constant.getUid());
        map.put("circleId", model.getId());
        map.put("permission", "2");
        NetHelper.parseParam(map);
        showLoading();
        final BaseRequest<Object> mReq = new BaseRequest<Object>() {
            @Override
            public int parseJson(String result) throws JSONException {
                if (StringUtil.isNotBlank(result)) {
                    Log.e(result);
                    try {
                        JSONObject jo = new JSONObject(result);
                        if (jo.optInt("code", 1) == 0) {
                            return SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ERROR;
            }
        };
        NetAsynTask.connectByPost(Constant.url_base_api_w + "circle", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                model.setPermission(2);
            }

            @Override
            public void onGetFaild() {
            }

            @Override
            public void onGetError() {
            }

            @Override
            public void onComplete() {
                showLoadingDone();
            }
        }, mReq);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops firing once the activity
        // is destroyed.
        if (circleReceiver != null) {
            unregisterReceiver(circleReceiver);
        }
    }

    /**
     * Clears the flag that TimeThread restores.
     */
    private synchronized void setProcessFlag() {
        processFlag = false;
    }

    /**
     * Runs off the main thread. It sleeps 2000 ms, then re-enables the join button by setting
     * processFlag.
     */
    private class TimeThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(2000);
                processFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Estimates the wrapped line count as measured width over available width, plus one. Example:
     * with a screen width of 1080 and dp2px(40) giving 120, the available width is 960. A text
     * 3000 px wide gives (int)3.125 + 1 = 4 lines, which shows it in full. 6000 px gives 7 lines
     * and the 5-line view with the arrow. An empty or null intro measures 0 and gives 1 line.
     * Because the width is never negative, lines is always at least 1, so the three branches cover
     * every case.
     */
    private void setTitleAndDesc(String intro){
        float introWidth = Mobile.SCREEN_WIDTH-DensityUtil.dp2px(40);
        float textWidth = txtAdvertise.getPaint().measureText(intro == null ? "" : intro);
        int lines=1;
        lines=(int)(textWidth/introWidth)+1;
        if(lines<=5&&lines>1) { // 两到五行，全部显示
            parent.isShowAdvertiseMore1 = true;
            detail.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) detail.getLayoutParams();
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            detail.setLayoutParams(lp1);

            header.findViewById(R.id.mDown).setVisibility(View.GONE);
            parent.isShowAdvertiseMore = false;

            txtAdvertise1.setVisibility(View.GONE);
            txtAdvertise.setVisibility(View.VISIBLE);
            txtAdvertise.setGravity(Gravity.LEFT);
            txtAdvertise.setText(intro);
        }
        else if(lines>5)// 超过五行，显示展开按钮
        {
            parent.isShowAdvertiseMore1 = true;
            detail.setVisibility(View.VISIBLE);
            txtAdvertise.setLines(5);
            parent.isShowAdvertiseMore = true;
            header.findViewById(R.id.mDown).setVisibility(View.VISIBLE);
            txtAdvertise.setVisibility(View.VISIBLE);
            txtAdvertise.setGravity(Gravity.LEFT);
            txtAdvertise1.setVisibility(View.GONE);

        }
        else if(lines==1) {
            // One line hides the multi-line view but keeps its space (INVISIBLE) and shows the
            // text centred in txtAdvertise1.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detail.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            detail.setLayoutParams(lp);
            detail.setVisibility(View.VISIBLE);
            header.findViewById(R.id.mDown).setVisibility(View.GONE);
            parent.isShowAdvertiseMore1 = false;

            txtAdvertise.setVisibility(View.INVISIBLE);
            txtAdvertise1.setText(intro);
            txtAdvertise1.setVisibility(View.VISIBLE);
            txtAdvertise1.setGravity(Gravity.CENTER);

        }
    }

    /**
     *
     * @param b 是否显示红点
     */
    public void showRed(boolean b){
        // Hides both badges only when the parent's isShowRed is false. When it is true the badges
        // keep their current visibility.
        if (!parent.isShowRed) {
            unReadCount.setVisibility(View.INVISIBLE);
            unReadCountMain.setVisibility(View.INVISIBLE);
        }
    }


    // 弹出框
    protected void headerShowDialog(String msg) {
        // Two-button prompt. Confirming starts the join flow with isChat "" and then closes the
        // dialog.
        final Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        View mView = View.inflate(this, R.layout.dialog_exit3, null);

        TextView txt = (TextView)mView.findViewById(R.id.txt);
        txt.setText(msg);

        Button btnQX = (Button)mView.findViewById(R.id.btnQX);
        Button btnQD = (Button)mView.findViewById(R.id.btnQD);
        btnQX.setText("暂不");
        btnQD.setText("确定");
        btnQD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCircleDetailDataforJoin("");
                dg.dismiss();
            }
        });
        btnQX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.setView(mView);
        dg.show();
    }



    /**
     * Binds the copy of the tab bar found by tabsId in the activity layout, and shows it once the
     * list scrolls. Its constructor is where mMemberNum, unReadCountMain and a new mImage are
     * assigned, replacing the mImage set by initTabs.
     */
    public class OnTabScrollListener implements AbsListView.OnScrollListener {
        View topTabs;

        public OnTabScrollListener(int tabsId) {
            topTabs = findViewById(tabsId);
            if (topTabs != null) {
                View topTabGroup = topTabs.findViewById(R.id.tab_group);
                final View topTabActivity = topTabs.findViewById(R.id.tab_activity);
                final View topTabMember = topTabs.findViewById(R.id.tab_member);
                final View topTabEnterprise = topTabs.findViewById(R.id.tab_enterprise);
                mMemberNum = (TextView) topTabs.findViewById(R.id.MmemberNum);
                unReadCountMain = (TextView) topTabs.findViewById(R.id.mTvUnReadCount);
                mImage = (ImageView) topTabs.findViewById(R.id.mImage);


                topTabGroup.setOnClickListener(CircleHeader.this);
                topTabActivity.setOnClickListener(CircleHeader.this);
                topTabMember.setOnClickListener(CircleHeader.this);
                topTabEnterprise.setOnClickListener(CircleHeader.this);
                if (tabIndex == 1) {
                    topTabGroup.setBackgroundResource(R.drawable.circle_tab_pressed);
                } else if (tabIndex == 2) {
                    topTabActivity.setBackgroundResource(R.drawable.circle_tab_pressed);
                } else if (tabIndex == 3) {
                    topTabMember.setBackgroundResource(R.drawable.circle_tab_pressed);
                } else if (tabIndex == 4) {
                    mImage.setImageResource(R.drawable.circle_dian_yi);
                    topTabEnterprise.setBackgroundResource(R.drawable.circle_tab_pressed);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Item 0 or 1 at the top hides the floating bar. Scrolling further, for example to
            // first item 2, shows it.
            if (firstVisibleItem != 0 && firstVisibleItem != 1) {
                topTabs.setVisibility(View.VISIBLE);
            } else {
                topTabs.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

    }
}
