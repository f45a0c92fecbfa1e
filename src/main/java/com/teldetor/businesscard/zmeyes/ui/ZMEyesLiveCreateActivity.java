/*
 * Drives the form for creating or editing a device live broadcast in a group, chosen by whether
 * the launching intent carries a LiveBean. onCreate reads the intent extras and the stored group
 * profile, then fills the form. The user picks a title, intro, cover, live types and an access
 * mode; intro, types, mode and cover come back through fragments, activity results or the gallery
 * callback. Submitting packs the shared fields (checked, authData, checkedIds, mPath) into a
 * LivePermissionBean for the presenter. The presenter's creatLive callback hands an RTMP push
 * address to the device and starts the stream; saveLive finishes an edit.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.article.ui.ActivityCreateArticle;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.LivePermissionBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.type.ui.AddType;
import com.teldetor.businesscard.live.type.ui.LiveTypeSelectFragment;
import com.teldetor.businesscard.live.ui.LivePrivilege;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live.utils.LiveAuthUtil;
import com.teldetor.businesscard.redpacket.ui.PacketHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.businesscard.zmeyes.bean.LiveCreatBean;
import com.teldetor.businesscard.zmeyes.presenter.impl.ZMEyesLiveCreatePresenterImpl;
import com.teldetor.businesscard.zmeyes.utils.ZMEyeUtils;
import com.teldetor.businesscard.zmeyes.utils.ZMEyesActionUtil;
import com.teldetor.businesscard.zmeyes.view.ZMEyesLiveCreateView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建设备直播
 */

public class ZMEyesLiveCreateActivity extends BaseActivity implements ZMEyesLiveCreateView {
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.text_cancel)
    TextView mTextCancel;
    @BindView(R.id.text_create)
    TextView mTextCreate;
    @BindView(R.id.tv_live_title)
    TextView mTvLiveTitle;
    @BindView(R.id.layout_live_title)
    LinearLayout mLayoutLiveTitle;
    @BindView(R.id.layout_live_intro)
    PlaneTextItem mLayoutLiveIntro;
    @BindView(R.id.view_set_type)
    View mViewSetType;
    @BindView(R.id.view_live_way)
    View mViewLiveWay;
    /**
     * Bound to this view in onCreate before any other setup, so its callbacks (getLiveTypes,
     * creatLive, saveLive, onRequestFail) can reach the activity.
     */
    private ZMEyesLiveCreatePresenterImpl mPresenter;
    @BindView(R.id.edit_title)

    @CheckModify
    TextView mEditTitle;
    @BindView(R.id.pt_set_type)
    @CheckModify
    PlaneTextItem mPtSetType;
    @BindView(R.id.pt_set_live_way)
    @CheckModify
    PlaneTextItem mPtSetLiveWay;
    @BindView(R.id.layout_select_photo)
    RelativeLayout mLayoutSelectPhoto;
    @BindView(R.id.layout_select_photo_bg)
    RelativeLayout mLayoutSelectPhotoBg;
    @BindView(R.id.image_cover)
    GYImageView mImageCover;
    @BindView(R.id.layout_reupdate)
    RelativeLayout mLayoutReupdate;
    @BindView(R.id.layout_preview)
    RelativeLayout mLayoutPreview;


    /**
     * Built during field initialisation and passed to every cover-picker call; it holds the
     * activity only through a weak reference.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

    public static final String HTTP_TAG = "ZMEyesLiveCreateActivity";
    //UI中显示的标题
    private String mTitle = "";
    /**
     * Holds the HTML returned by the intro editor, not plain text; CheckModify includes it in the
     * back-press check.
     */
    @CheckModify
    private String mIntro = "";
    /**
     * Comma-separated type ids such as "3,7", taken from the LiveBean or the type dialog and sent
     * unchanged as liveTypeIds.
     */
    public String checkedIds = "";
    @CheckModify
    private int checked = 2;

    public static final int REQUEST_CODE_EDIT_LIVE_INTRO = 10031;
    public static final int RESULT_CODE_SET_LIVE_WAY = 10001;
    /**
     * Cached type list; it is only reused when it has more than two entries, otherwise the list is
     * fetched again from the presenter.
     */
    public List<TypeBean> mTypeBeanList;
    /**
     * Parsed form of checkedIds, handed to the type dialog as the preselected ids.
     */
    public List<Long> liveTypeIds;
    private LiveTypeSelectFragment mTypeSelectFragment;
    /**
     * Local file path of a newly picked cover; it stays null until the picker returns a non-blank
     * path.
     */
    private String mPath;
    public String mGroupId;
    private GroupProfileBean mCircleBean;
    /**
     * Non-null means edit mode: the button reads as save, submission calls saveLive, and fields
     * start from this bean.
     */
    public LiveBean mLiveBean;
    private String mFollowerId;
    /**
     * Kept so the dialog can still be opened with the same callback when the type list arrives
     * later through getLiveTypes.
     */
    private com.teldetor.businesscard.common.callback.Callback<Pair<Integer, Object>> mShowTypesCallback;
    /**
     * Mode-dependent value: a price for 4, a password for 8, VIP data for 16 and 20, phone numbers
     * for 32.
     */
    private String authData;
    private LiveCreatBean mLiveCreatBean;
    private String mStreamUrl;
    private String mEyesId;
    private LoadingDialog loadingDialog;
    private TextInputFragment mTitleFragment;
    /**
     * Only used by mode 20, where authData already holds the VIP value and the price must be kept
     * apart.
     */
    private String mSingleChargePrice;
    private CheckModifyUtil mUtil;
    private String mRelayPrice;
    public static final int RESULT_CODE_FRIST_ADD_TYPEDATA = 10020;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_video_publish);
        mPresenter = new ZMEyesLiveCreatePresenterImpl();
        mPresenter.bindView(this);

        // initData must run first, because initView reads mCircleBean and mLiveBean, which it
        // fills.
        initData();
        initView();
        // The baseline is taken once initView has filled the form, so only the user's edits count.
        mUtil = new CheckModifyUtil();
        mUtil.add(this);
        // The subscription is tied to mCon's lifecycle; a type-select event with a non-empty list
        // replaces the cache, while an empty or null list keeps the old one.
        RxBus.getDefault().toEvent().bindLifecycle(mCon).subscribe(new Consumer<com.teldetor.businesscard.common.utils.rxbus.Event>() {

            @Override
            public void accept(com.teldetor.businesscard.common.utils.rxbus.Event event) throws Exception {
                if ("com.teldetor.businesscard.live.type.ui_live_type_select".equals(event.code)) {
                    List<TypeBean> typeList = (List<TypeBean>) event.data;
                    if (ListUtil.isNotEmpty(typeList)) {
                        mTypeBeanList = typeList;
                    }
                }
            }
        });

    }

    /**
     * Shows the type row only when the group's liveTypeAuth is 1, then fills the fields from the
     * LiveBean in edit mode or sets defaults for a new live. It also starts the permission check
     * before any field is set.
     */
    private void initView() {
        initLiveTips(mGroupId);
        mPtSetType.setVisibility(View.VISIBLE);
        mPtSetLiveWay.setVisibility(View.VISIBLE);
        mViewSetType.setVisibility(View.VISIBLE);
        mViewLiveWay.setVisibility(View.VISIBLE);

        // Overrides the visibility set just above, so the type row and its divider depend only on
        // liveTypeAuth.
        if (mCircleBean.auth.liveTypeAuth == 1) {
            mPtSetType.setVisibility(View.VISIBLE);
            mViewSetType.setVisibility(View.VISIBLE);
        } else {
            mPtSetType.setVisibility(View.GONE);
            mViewSetType.setVisibility(View.GONE);
        }

        if (mLiveBean != null) {
            mTextCreate.setText("保存编辑");
            checkedIds = mLiveBean.liveTypeIds;
            if (StringUtil.isNotEmpty(mLiveBean.intro)) {
                mIntro = mLiveBean.intro;
                // Inside the non-empty check, so an intro of only whitespace is still stored but
                // labelled as unset.
                mLayoutLiveIntro.setText(StringUtil.isNotBlank(mLiveBean.intro) ? "已设置" : "未设置");
            }
            if (StringUtil.isNotEmpty(mLiveBean.title)) {
                mTitle = mLiveBean.title;
                mEditTitle.setText(mLiveBean.title);
            }
            if (StringUtil.isNotEmpty(mLiveBean.liveTypeIds)) {
                mPtSetType.setText("已设置");
            }

            mRelayPrice = mLiveBean.relayPrice;
            checked = mLiveBean.liveAuth;
            // Mode 20 stores its price here because the switch below puts the VIP value into
            // authData for both 16 and 20.
            if (checked == 20)
                mSingleChargePrice = mLiveBean.livePrice;
            // Modes 1 and 2 fall to default and leave authData null, so no auth data is sent for
            // them unless a later result sets it.
            switch (checked) {
                case 8:
                    authData = mLiveBean.livePassword;
                    break;
                case 4:
                    authData = mLiveBean.livePrice;
                    break;
                case 16:
                case 20:
                    authData = mLiveBean.liveVip;
                    break;
                case 32:
                    authData = mLiveBean.mobile;
                    break;
                default:
                    break;

            }
            // With no saved picture the empty picker background is shown; mPath stays null, so
            // nothing is re-uploaded unless a new cover is picked.
            if (StringUtil.isNotBlank(mLiveBean.pic)) {
                setPreviewContent(mLayoutPreview);
                mImageCover.setImage(mLiveBean.pic);
            } else {
                setPreviewContent(mLayoutSelectPhotoBg);
            }

        } else {
            setPreviewContent(mLayoutSelectPhotoBg);
            // A new live gets a default title built from the group name; it is both shown and
            // stored as mTitle, so it is submitted even if never edited.
            mTitle = mCircleBean.basic.name + "的掌门直播";
            mEditTitle.setText(mTitle);
            mTextCreate.setText("马上直播");
        }
        setCheckedName(checked);
    }


    /**
     * Starts create mode: no LiveBean extra is added, so initView takes the new-live branch.
     */
    public static void start(Context context, @NonNull String id, String eyesId, String userId) {
        Intent intent = new Intent(context, ZMEyesLiveCreateActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("eyesId", eyesId);
        intent.putExtra("extra_follower", userId);
        context.startActivity(intent);
    }

    /**
     * Starts edit mode for an existing LiveBean without expecting a result.
     */
    public static void start(Context context, LiveBean model, @NonNull String id, String eyesId, String followerId) {
        Intent intent = new Intent(context, ZMEyesLiveCreateActivity.class);
        intent.putExtra("extra_model", model);
        intent.putExtra("extra_id", id);
        intent.putExtra("eyesId", eyesId);
        intent.putExtra("extra_follower", followerId);
        context.startActivity(intent);
    }

    /**
     * Edit mode for a caller that wants the result set by transmitData; no follower extra is
     * added, so mFollowerId stays null.
     */
    public static void startForResult(Activity context, LiveBean model, @NonNull String id, String eyesId, int requestCode) {
        Intent intent = new Intent(context, ZMEyesLiveCreateActivity.class);
        intent.putExtra("extra_model", model);
        intent.putExtra("extra_id", id);
        intent.putExtra("eyesId", eyesId);

        context.startActivityForResult(intent, requestCode);
    }

    private void initData() {
        loadingDialog = new LoadingDialog(this);
        mGroupId = getIntent().getStringExtra("extra_id");
        // initView, goCheckPrivilege and other methods read this profile's auth and basic fields
        // without null checks, so the group must be found in local storage.
        mCircleBean = new GroupDaoImpl().findGroupById(mGroupId);
        mLiveBean = getIntent().getParcelableExtra("extra_model");
        mEyesId = getIntent().getStringExtra("eyesId");
        mFollowerId = getIntent().getStringExtra("extra_follower");
        liveTypeIds = new ArrayList<>();
        if (mLiveBean != null && StringUtil.isNotEmpty(mLiveBean.liveTypeIds)) {
            // "3,7" becomes [3, 7]; an entry that is not a number makes Long.parseLong throw
            // NumberFormatException.
            String[] ids = mLiveBean.liveTypeIds.split(",");
            for (String id : ids)
                liveTypeIds.add(Long.parseLong(id));
        }
    }

    /**
     * Packs the group's capabilities and the current mode into extras for LivePrivilege. The
     * chosen mode comes back in onActivityResult under RESULT_CODE_SET_LIVE_WAY.
     */
    private void goCheckPrivilege() {
        Intent intent = new Intent(this, LivePrivilege.class);
        //直播发布的商圈id
        intent.putExtra("mBizId", mGroupId);
        //商圈code
        intent.putExtra("code", mCircleBean.code);
        //商圈销售类型
        intent.putExtra("salesType", mCircleBean.auth.salesType);
        //用户在商圈中的角色
        intent.putExtra("userType", mCircleBean.basic.role);
        //商圈设置了vip地址时为1，否则为0
        intent.putExtra("liveVip", StringUtil.isNotBlank(mCircleBean.auth.vipUrl) ? 1 : 0);
        //转播授权
        intent.putExtra("relayAuth", 0);
        //联合转播
        intent.putExtra("unionRelay", 0);
        //公开型转播
        intent.putExtra("openRelay", 0);
        intent.putExtra("extra_number", 1);
        //当前的授权方式
        intent.putExtra("checked", checked);
        intent.putExtra("unionAuth", 0);
        //视频收费
        intent.putExtra("videoCharge", mCircleBean.auth.videoCharge);
        //音频收费
        intent.putExtra("audioCharge", mCircleBean.auth.audioCharge);
        //限制指定手机号观看的权限
        intent.putExtra("mobileLiveAuth", mCircleBean.auth.mobileLiveAuth);
        //直播类型
        intent.putExtra("liveType", 1);
        //直播来源，10为设备直播
        intent.putExtra("liveSource", 10);
        //禁止试看
        intent.putExtra("trialDisable", true);
        if (mLiveBean != null) {
            intent.putExtra("relay", mLiveBean.relay);
            intent.putExtra("relayType", mLiveBean.relayType);
            //限制观看的手机号
            intent.putExtra("mobiles", mLiveBean.mobile);
        }

        //授权参数
        if (StringUtil.isNotEmpty(authData)) {
            intent.putExtra("authData", authData);
        } else {
            intent.putExtra("extra_model", mLiveBean);
        }

        //单次付费价格
        if (checked == 20) {
            if (StringUtil.isNotEmpty(mSingleChargePrice)) {
                intent.putExtra("singleChargePrice", mSingleChargePrice);
            }
        }

        //转播价格
        if (StringUtil.isNotEmpty(mRelayPrice)) {
            intent.putExtra("mRelayPrice", mRelayPrice);
        }

        // In create mode the screen opens only when LiveBean.isPlaying(1) returns true; otherwise
        // the tap does nothing.
        if (mLiveBean == null && !LiveBean.isPlaying(1)) {
            return;
        }
        mCon.startActivityForResult(intent, RESULT_CODE_SET_LIVE_WAY);

    }

    /**
     * Routes every form tap: cancel goes through the back-press check, create submits, and the
     * other rows open pickers, dialogs or editors whose results update the shared fields.
     */
    @OnClick({R.id.text_cancel, R.id.text_create, R.id.pt_set_type, R.id.pt_set_live_way, R.id.layout_reupdate, R.id.image_select_photo, R.id.layout_live_title, R.id.image_cover, R.id.layout_live_intro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                onBackPressed();
                break;
            case R.id.text_create:
                creatZMEyesLive();

                break;
            case R.id.pt_set_type:
                showLiveTypesDialog(new com.teldetor.businesscard.common.callback.Callback<Pair<Integer, Object>>() {
                    @Override
                    public void execute(Pair<Integer, Object> t) {
                        // Only results tagged 2 change the selection; a non-empty string replaces
                        // checkedIds, and an empty one clears it and relabels the row as unset.
                        if (t.first == 2) {
                            if (StringUtil.isNotEmpty((String) (t.second))) {
                                checkedIds = (String) (t.second);
                                mPtSetType.setText("已设置");
                            } else {
                                checkedIds = "";
                                mPtSetType.setText("未设置");

                            }

                        }

                    }
                });

                break;
            case R.id.pt_set_live_way:
                goCheckPrivilege();
                break;
            case R.id.layout_reupdate:
            case R.id.image_select_photo:
            case R.id.image_cover:
                // Opens the cover picker with a 16:9 crop; the chosen photo reaches confirmPreview
                // through mHandlerCallBack.
                PacketHelper.showPickDialog(mCon, 16, 9, mHandlerCallBack);
                break;
            case R.id.layout_live_intro:
                goEditIntro();
                break;
            case R.id.layout_live_title:
                // Type 2 and a 50-character cap configure the title input; it starts from the
                // current mTitle.
                TextInputFragment.Config config = new TextInputFragment.Config();
                config.type = 2;
                config.title = "标题";
                config.hint = "请给这个视频添加个标题";
                config.text = mTitle;
                config.maxLength = 50;
                mTitleFragment = TextInputFragment.newInstance(config);
                mTitleFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
                    @Override
                    public void onSave(String text) {
                        // A blank or too-long title leaves the fragment open and mTitle unchanged;
                        // only a valid title closes it.
                        if (StringUtil.isBlank(text)) {
                            ToastUtil.showMessage("请输入标题");
                            return;
                        }
                        if (text.length() > 50) {
                            ToastUtil.showMessage("标题不能超过50个字");
                            return;
                        }
                        mTitle = text;
                        mEditTitle.setText(text);
                        mTitleFragment.dismissAllowingStateLoss();
                    }
                });
                mTitleFragment.showAllowingStateLoss(getSupportFragmentManager(), "MiniVideoTitle");
                break;
            default:
                break;
        }
    }

    /**
     * The editor's HTML comes back in onActivityResult under REQUEST_CODE_EDIT_LIVE_INTRO as
     * "htmlContent".
     */
    private void goEditIntro() {
        ActivityCreateArticle.startActivityForResult(this, REQUEST_CODE_EDIT_LIVE_INTRO, mGroupId, mIntro, getString(R.string.live_introduction), getString(R.string.finish), getString(R.string.please_enter_a_introduction), mFollowerId, mCircleBean.basic.role);
    }


    /**
     * Copies the form fields into one LivePermissionBean. Source 10 and live type 1 match the
     * values sent to the privilege screen, and the cover is sent as the local mPath.
     */
    private void creatZMEyesLive() {
        LivePermissionBean bean = new LivePermissionBean();
        bean.setAuthData(authData);
        bean.setmBizId(mGroupId);
        bean.setLiveAuth(checked);
        bean.setLiveDesc(mIntro);
        bean.setLivePic(mPath);
        bean.setLiveSource(10);
        bean.setLiveState("1");
        bean.setLiveTitle(mTitle);
        bean.setLiveType(1);
        bean.setLiveTypeIds(checkedIds);
        bean.setSingleChargePrice(mSingleChargePrice);
        bean.setType(1);
        if (mLiveBean != null) {
            // In edit mode the int id is turned into a string, for example 42 becomes "42", and
            // the save call replaces create.
            bean.setLiveId(mLiveBean.id + "");
            mPresenter.saveLive(bean);

        } else {
            mPresenter.creatLive(bean);
        }
    }

    /**
     * Presenter callback with fetched types. Like showLiveTypesDialog, it treats two or fewer
     * entries as no usable types: 3 entries open the dialog, 2 lead to the prompt below.
     */
    @Override
    public void getLiveTypes(List<TypeBean> typeBeen) {
        if (ListUtil.getSize(typeBeen) > 2) {
            showTypeDialog(typeBeen, mShowTypesCallback);
        } else {
            // Roles 0 and 1 are offered to create a type; other roles only get a notice.
            if (mCircleBean.basic.role == 0 || mCircleBean.basic.role == 1) {
                // Caching the short list lets the RESULT_CODE_FRIST_ADD_TYPEDATA branch insert the
                // new type into it.
                mTypeBeanList = new ArrayList<>();
                mTypeBeanList.addAll(typeBeen);
                new ConfirmDialog(this)
                        .setTitle("您还没有创建直播分类")
                        .setTwoButtonListener(getString(R.string.cancel), null, "创建分类", new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                Intent intent = new Intent(mCon, AddType.class);
                                intent.putExtra("extra_boolean", true);
                                intent.putExtra("isChildType", false);
                                intent.putExtra("circleId", mGroupId);
                                intent.putExtra("extra_string", "添加分类");
                                mCon.startActivityForResult(intent, RESULT_CODE_FRIST_ADD_TYPEDATA);
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                new ConfirmDialog(mCon)
                        .setSingleButtonListener(getString(R.string.i_see), null)
                        .setTitle("还没有直播分类，请联系管理员或者群主")
                        .show();
            }
        }

    }

    /**
     * Called by the presenter once the live is created; the returned bean supplies the stream
     * address and live id.
     */
    @Override
    public void creatLive(LiveCreatBean bean) {
        mLiveCreatBean = bean;
        engineStart(mLiveCreatBean);
    }

    /**
     * Closes the shared loading dialog after a failed presenter request.
     */
    @Override
    public void onRequestFail() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the push address, gives it to the device through ZMEyeUtils, and only when that
     * reports true sends a live-control action 4 for the new live.
     */
    private void engineStart(final LiveCreatBean bean) {
        mStreamUrl = "rtmp://" + bean.getStreamRtmp() + "/" + bean.getHub() + "/" + bean.getTitle() + "?key=" + bean.getPublishKey();
        ZMEyeUtils.getInstance().setPushParam(mStreamUrl, mEyesId, new com.teldetor.businesscard.common.callback.Callback<Boolean>() {

            @Override
            public void execute(Boolean t) {
                // A false or null result from the device setup ends the flow here; the screen
                // stays open.
                if (t != null && t) {
                    ZMEyesActionUtil.getInstance().liveControl(mGroupId, bean.getLiveId(), 4, new ResponseObserver<Result<String>>() {

                        @Override
                        public void onSuccess(Result<String> data) {
                            super.onSuccess(data);
                            loadingDialog.dismiss();
                            LiveDetailActivity.start(ZMEyesLiveCreateActivity.this, mGroupId, bean.getLiveId(), mFollowerId, null);
                            //通过RxBus通知直播已创建
                            com.teldetor.businesscard.common.utils.rxbus.Event glposteEvent = new com.teldetor.businesscard.common.utils.rxbus.Event<String>
                                    ("com.teldetor.businesscard.live.edit");
                            glposteEvent.put("key_action", 3);
                            glposteEvent.put("key_live_id", bean.getLiveId());
                            glposteEvent.put("key_group_id", mGroupId);
                            RxBus.getDefault().post(glposteEvent);

                            // The cover is uploaded only after the stream control succeeds, with
                            // no callback, and just before the screen closes.
                            uploadImage(bean.getLiveId(), null);
                            finish();
                        }

                        @Override
                        public void onFailure(int statusCode, String des) {
                            super.onFailure(statusCode, des);
                            loadingDialog.dismiss();
                            // On failure the screen stays open, so the user can submit again.
                            final ConfirmDialog dialog = new ConfirmDialog(ZMEyesLiveCreateActivity.this);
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
        // Runs right after the device call is made, before its result arrives, so the caller's
        // result intent is set in either case.
        transmitData();
    }



    /**
     * Presenter callback after an edit is saved: it sets the result, uploads any new cover, posts
     * an edit event with action 4 (creation uses 3), and closes without animation.
     */
    @Override
    public void saveLive() {
        transmitData();
        if (mLiveBean != null) {
            uploadImage(mLiveBean.id, null);
            //通过RxBus通知直播设定已修改
            com.teldetor.businesscard.common.utils.rxbus.Event glposteEvent = new com.teldetor.businesscard.common.utils.rxbus.Event<String>
                    ("com.teldetor.businesscard.live.edit");
            glposteEvent.put("key_action", 4);
            glposteEvent.put("key_live_id", mLiveBean.id);
            glposteEvent.put("key_group_id", mGroupId);
            RxBus.getDefault().post(glposteEvent);
        }
        ToastUtil.showMessage("保存成功");

        finishNoAnim();
    }

    /**
     * With a cached list of more than two types, liveTypeIds is rebuilt from checkedIds so the
     * dialog shows the current choice; otherwise the presenter fetches types and getLiveTypes
     * opens the dialog later.
     */
    public void showLiveTypesDialog(com.teldetor.businesscard.common.callback.Callback<Pair<Integer, Object>> callback) {
        this.mShowTypesCallback = callback;
        if (mTypeBeanList != null && mTypeBeanList.size() > 2) {
            liveTypeIds.clear();
            if (StringUtil.isNotEmpty(checkedIds)) {
                String[] ids = checkedIds.split(",");
                for (String id : ids)
                    liveTypeIds.add(Long.parseLong(id));
            }
            showTypeDialog(mTypeBeanList, mShowTypesCallback);
        } else {
            mPresenter.getLiveTypes(mGroupId);
        }

    }

    /**
     * A new fragment is made on each call, and mTypeSelectFragment always points to the latest one
     * for forwarded results.
     */
    private void showTypeDialog(List<TypeBean> typeBeen, com.teldetor.businesscard.common.callback.Callback<Pair<Integer, Object>> callback) {
        mTypeSelectFragment = new LiveTypeSelectFragment();
        mTypeSelectFragment.setData(typeBeen, liveTypeIds, mGroupId, null, callback, mCircleBean.basic.role);
        mTypeSelectFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
    }


    /**
     * A blank path is ignored, so a failed pick keeps the previous cover and mPath.
     */
    private void confirmPreview(String path) {
        if (StringUtil.isNotBlank(path)) {
            setPreviewContent(mLayoutPreview);
            mPath = path;
            mImageCover.setImage(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a cancelled screen, are dropped, so the previous mode,
        // intro and types stay.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case RESULT_CODE_SET_LIVE_WAY:
                Bundle bundle = data.getExtras();
                // Each mode reads its own key. Mode 16 also updates the relay price, and 20 splits
                // the VIP value and price as initView does; modes 1 and 2 keep the previous
                // authData.
                checked = bundle.getInt("checked");
                if (checked == 4) {
                    authData = bundle.getString("price");
                } else if (checked == 8) {
                    authData = bundle.getString("password");
                } else if (checked == 16) {
                    authData = bundle.getString("authDataVip");
                    mRelayPrice = bundle.getString("relayPrice");
                } else if (checked == 20) {
                    authData = bundle.getString("authDataVip");
                    mSingleChargePrice = bundle.getString("price");
                } else if (checked == 32) {
                    authData = bundle.getString("numStr");
                }
                setCheckedName(checked);
                break;
            case RESULT_CODE_FRIST_ADD_TYPEDATA:
                List<TypeBean> typeDatas = data.getExtras().getParcelableArrayList("extra_list");
                // The new type goes to index 1, and only when the cache already holds more than
                // one entry; otherwise it is dropped and the next dialog refetches.
                if (ListUtil.isNotEmpty(typeDatas) && ListUtil.getSize(mTypeBeanList) > 1){
                    //插入新建的分类
                    mTypeBeanList.add(1,typeDatas.get(0));
                }
                break;
            case REQUEST_CODE_EDIT_LIVE_INTRO:
                mIntro = data.getStringExtra("htmlContent");
                mLayoutLiveIntro.setText(getString(StringUtil.isNotBlank(mIntro) ? R.string.set : R.string.unset));
                break;
            case 10011:
                // Results under code 10011 are forwarded to the latest type fragment, which must
                // already exist.
                mTypeSelectFragment.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }
    /**
     * Returns the cached type list to the caller as "mTypes"; with an empty or null cache no
     * result is set. The cast requires the cache to be an ArrayList.
     */
    public void transmitData() {
        if (ListUtil.isNotEmpty(mTypeBeanList)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("mTypes", (ArrayList<? extends Parcelable>) mTypeBeanList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }

    }


    @Override
    public void finishNoAnim() {
        // Calls the superclass finish directly.
        super.finish();
    }

    /**
     * Uses the cover path picked on this screen, which is null when none was chosen.
     */
    private void uploadImage(int liveId, NetHelper.picUrlsCallBack picUrlsCallBack) {
        String cachePath = mPath;
        LiveSetting.uploadImage(mGroupId, liveId, cachePath, picUrlsCallBack);
    }

    @Override
    public void onBackPressed() {
        // When mUtil.check() is false a warning dialog is shown, with labels that depend on create
        // or edit mode; otherwise it opens the group detail and closes.
        if (!mUtil.check()) {
            showWarnDialog(getString(mLiveBean == null ? R.string.cancel_this_live : R.string.save_the_edit), null, getString(mLiveBean == null ? R.string.cancle : R.string.cancel), getString(mLiveBean == null ? R.string.continue_creating : R.string.save));
        } else {
            GroupDetailActivity.start(this, mGroupId);
            finish();

        }

    }

    @Override
    public void onCancleClicked() {
        // Cancelling in the warning dialog closes the screen without saving.
        super.onCancleClicked();
        finish();

    }

    /**
     * Maps each mode code to its label; an unknown code leaves the current label unchanged.
     */
    private void setCheckedName(int check) {
        switch (check) {
            case 1:
                mPtSetLiveWay.setText(R.string.free);
                break;
            case 2:
                mPtSetLiveWay.setText(R.string.for_group_members);
                break;
            case 8:
                mPtSetLiveWay.setText(R.string.watch_with_password);
                break;
            case 4:
                mPtSetLiveWay.setText(R.string.pay_per_view);
                break;
            case 16:
                mPtSetLiveWay.setText(R.string.for_vip_members);
                break;
            case 20:
                mPtSetLiveWay.setText(R.string.pay_for_watch);
                break;
            case 32:
                mPtSetLiveWay.setText(R.string.watch_type_mobile);
                break;
            default:
                break;
        }
    }

    /**
     * Static with a weak reference, so a pending gallery result does not keep a closed activity
     * alive; results that arrive after it is gone are ignored.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<ZMEyesLiveCreateActivity> act;

        private HandlerCallBack(ZMEyesLiveCreateActivity aty) {
            this.act = new WeakReference<>(aty);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (act == null) {
                return;
            }
            ZMEyesLiveCreateActivity aty = act.get();
            if (aty == null) {
                return;
            }
            // Only request codes 2 and 4 are handled, and only the first photo of the list is
            // used.
            if (reqeustCode == 2 || reqeustCode == 4) {
                if (ListUtil.isNotEmpty(resultList)) {
                    String file = resultList.get(0).getPhotoPath();
                    aty.confirmPreview(file);
                }
            }
        }

    }


    /**
     * Hides both cover states, then shows the given one, so only one is visible at a time.
     */
    private void setPreviewContent(View view) {
        mLayoutPreview.setVisibility(View.GONE);
        mLayoutSelectPhotoBg.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 查询直播权限并提示
     */
    private void initLiveTips(final String circleId) {
        // Queries the group's live permission with liveType 1 and from 1, showing a loading dialog
        // until the call completes.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("liveType", "1");
        params.put("from", "1");
        // The same ReqResult is given to the request and read in onGetSucc for code, result and
        // message.
        final ReqResult req = new ReqResult();
        NetAsynTask.connectByGet("https://m.app.example/api/zm/live/auth", params,
                new NetCallbackAdapter() {

                    @Override
                    public void onGetSucc() {
                        // Code 0 passes the result to LiveAuthUtil along with the user's role; any
                        // other code shows the server message if it has one.
                        if (req.code == 0) {
                            new LiveAuthUtil(mCon).check(1, circleId, req.result + "", mCircleBean.basic.role, true);
                        } else if (StringUtil.isNotBlank(req.message)) {
                            ToastUtil.showMessage(req.message);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Dismissed in onComplete, so the dialog closes whether the call succeeded
                        // or failed.
                        dialog.dismiss();
                    }
                }, req, HTTP_TAG);
    }


}
