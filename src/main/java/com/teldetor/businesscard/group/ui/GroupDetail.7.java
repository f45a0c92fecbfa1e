package com.teldetor.businesscard.group.ui;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.HtmlUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.main.ui.GroupManagerActivity;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.group.widget.SendSmsDialog;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.streaming.provider.req.ReqViceRoom;
import com.teldetor.businesscard.live.streaming.ui.ViceConferenceDialog;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.widget.GroupTypeSelectDialog;
import com.teldetor.businesscard.minivideo.upload.ui.MiniVideoUploadActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Group detail screen: it hosts the tab pages and the live preview, player and conference
 * controls, and receives player, network and PPT callbacks itself.
 */
public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener, com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {

    /**
     * Tag passed with the vice-room request.
     */
    public static final String HTTP_TAG;

    private ViewPager mPager;
    private String mId;
    private List<TypeBean> mTypes;
    private ChatInfoUtil mChatInfoUtil;
    private GroupJoinHelper mGroupJoinHelper = new GroupJoinHelper(this);

    private TextView mTvUnreadNum;
    public String followerId;
    public int mUnreadMsg;

    private boolean mHasGetMasterInfo = false;

    private BaseGroupFragment[] mFragments;

    private View mLayoutPreview;
    private TextView mTextPreviewTitle;
    private GYImageView mImagePreviewPic;
    private TextView mTextPreviewTime;
    private Button mBtnPreviewTCPay;
    private RelativeLayout mLayoutPreviewPaySuccess;
    private TextView mTextPreviewSuccessTip;
    private TextView mTextPreviewIntro;
    private Button mBtnShare;

    private DocUploadPresenterImpl mDocUploadPresenter;
    private View mTvPPT;

    private ViceConferenceDialog mViceConferenceDialog;
    private String mRedirectUrl;
    /**
     * Only when true does a bugly_version event dismiss mCheckUpdateDialog and report that no
     * update exists.
     */
    private boolean shouldShowUpdate = false;
    private ShopBean mModelProduct;
    private PlayerAuthView mPlayerAuthView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tc_pay:
                //加入群
                if (model.liveAuth == 16 || model.liveAuth == 2 || model.liveAuth == 1 || model.liveAuth == 8) {
                    GroupJoinHelper.GroupBundle bundle = mGroupJoinHelper.getGroupBundle(model, 0, followerId);
                    mGroupJoinHelper.doSort(bundle);
                    mGroupJoinHelper.setCallback(callback);
                    // 付费
                } else if (model.liveAuth == 4) {
                    doLivePay(5);
                } else if (model.liveAuth == 20) {
                    mShowVipAndPayListener.onClick(v);
                }
                break;
            case R.id.btn_conference:
                // Non-members are offered the join flow instead, and the method returns before any
                // permission prompt.
                if(!isGroupMember()){
                    new ConfirmDialog(this)
                            .setTitle("加入社群才能申请连麦")
                            .setTwoButtonListener("取消", null, "加入社群", new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View button) {
                                    dialog.dismiss();
                                    GroupJoinHelper.GroupBundle bundle = mGroupJoinHelper.getGroupBundle(model, followerId);
                                    mGroupJoinHelper.doSort(bundle);
                                    mGroupJoinHelper.setCallback(callback);
                                }
                            }).show();
                    return;
                }
                // liveType 2 asks for the microphone only (code 148) and liveType 1 for camera and
                // microphone (code 147); other types skip the permission check. A refused check
                // ends the click here.
                if (model.liveType == 2) {
                    if (!checkAVPermission(148)) {
                        return;
                    }
                } else if (model.liveType == 1) {
                    if (!checkAVPermission(147)) {
                        return;
                    }
                }
                if (hasRtcAuth(model)) {
                    getRTCRoomDetail();
                }
                break;
            case R.id.image_invite:
                startActivity(new Intent(GroupDetail.this, OutWeb.class)
                        .putExtra("extra_url", mRedirectUrl)
                        .putExtra("isshowshare", false));
                break;
            case R.id.btn_upload_doc:
                // The gallery opens only when setServiceKey accepts the live id, group id and
                // title.
                if (mDocUploadPresenter.setServiceKey(model.liveId + "", model.id, model.liveTitle)) {
                    mDocUploadPresenter.getDataGallery();
                }
                break;
            case R.id.tv_doc_edit:
                if (mDocUploadPresenter.isCanDocEdit()) {
                    mDocUploadPresenter.startActivityDocEdit(GroupDetail.this, model.liveId + "", model.id);
                }
                break;
            case R.id.preview_btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                ShareUtil.shareCircle(this, model, followerId);
                break;
            case R.id.preview_btn_share:
            case R.id.mBtnShare:
                LiveBean sLive = new LiveBean();
                sLive.id = model.liveId;
                sLive.title = model.liveTitle;
                sLive.intro = model.liveIntro;
                sLive.time = model.liveTime;
                sLive.pic = model.livePic;
                sLive.bizId = model.id;
                sLive.bizName = model.name;
                sLive.liveState = model.liveState;
                sLive.shareUrl = model.shareUrl;
                sLive.liveSource = model.liveSource;
                ShareUtil.shareLive(this, sLive, followerId);
                break;
            case R.id.preview_btn_relay:
            case R.id.btn_relay:
                // The format resource must take three arguments in this order: user id, group id,
                // live id.
                String URL = String.format("https://m.card.example/" + getString(R.string.relay_rule_url), UserUtil.getId(), model.id, model.liveId);
                startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", URL).putExtra("isshowshare", false));
                break;
            case R.id.layout_preview:
                if (LiveBean.isPreview(model.liveState)) {
                    // Opens the preview detail with request code 108, only while the live is in
                    // preview state.
                    mCon.startActivityForResult(new Intent(mCon.getApplicationContext(), LivePreviewDetail.class)
                            .putExtra("extra_model", model.getLive())
                            .putExtra("extra_number", model.userType)
                            .putExtra("CircleBean", model)
                            .putExtra("extra_type", model.relay)
                            .putExtra("appDocAuth", model.appDocAuth), 108);
                }
                break;
            case R.id.preview_btn_close:
                // liveState is set to 0 before resetHeader and hidePreview run, so the header is
                // rebuilt from the closed state.
                model.liveState = 0;
                resetHeader();
                hidePreview();
                break;
            case R.id.layout_live_types:
                String tag = GroupTypeSelectDialog.class.getSimpleName();
                if (mTypeDialog == null) {
                    mTypeDialog = new GroupTypeSelectDialog();
                }
                // Both guards stop a second copy of the dialog on quick repeated taps.
                // showAllowingStateLoss lets it open after state is saved, and any failure is only
                // logged.
                if (mTypeDialog.isAdded()) {
                    return;
                }
                try {
                    if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                        mTypeDialog.setTypes(mTypes);
                        mTypeDialog.showAllowingStateLoss(getSupportFragmentManager(), tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPlay:
                startPlay(true);
                break;
            case R.id.btn_pause:
                pauseLive();
                break;
            case R.id.btn_close:
                switchToWindow(1);
                endLiveAndReset();
                if (mFragments[0] != null) {
                    ((LiveList) mFragments[0]).notifySelectedChanged(0);
                }
                // Closing the player also ends any conference state.
                if (mConferenceState != 0) {
                    mConferenceState = 0;
                }

                break;
            case R.id.btn_fullscreen:
                switchWindow(1);
                break;
            case R.id.mBtnLeftLive:
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_manage:
                // Managers go to the manager screen keyed by mId; everyone else goes to settings
                // keyed by model.id.
                if (GroupManager.isManager(model.userType)) {
                    GroupManagerActivity.start(mContext, mId);
                } else {
                    GroupSettingActivity.start(this, model.id);
                }
                break;
            case R.id.tab_chat:
            case R.id.tab_topic:
            case R.id.tab_article:
            case R.id.tab_live:
            case R.id.tab_member:
            case R.id.tab_more:
                // Each tab view carries its page index as the R.id.position tag; the tag is turned
                // into text and parsed, so a tab without that tag throws NumberFormatException
                // here.
                mPager.setCurrentItem(Integer.parseInt(v.getTag(R.id.position)+""));
                break;
            case R.id.red_packet_layout:
                // The reward dialog is not opened while streaming.
                if (StreamingUtils.isStreaming()) {
                    return;
                }
                RedPacketBean mRedPacketBean = new RedPacketBean();
                mRedPacketBean.toActivity = RewardDialog.TO_GROUPDETAIL;
                // liveId is attached only when both liveState and liveId are positive.
                if (model.liveState > 0 && model.liveId > 0) {
                    mRedPacketBean.liveId = model.liveId;
                }
                mRedPacketBean.circleId = mId;
                mRedPacketBean.groupName = model.name;
                mRedPacketBean.groupLogo = model.image;
                mRedPacketBean.userId = Constant.getUid();
                mRedPacketBean.followerId = followerId;
                RewardDialog mRewardDialog = new RewardDialog(this, mRedPacketBean);
                mRewardDialog.show();
                break;
            case R.id.layout_banner:
                // Banner action 1 opens the detail URL unless streaming; action 2 shows the big
                // banner; other actions and a null product are ignored.
                if (mModelProduct == null) return;
                if (mModelProduct.action == 1) {
                    if (StreamingUtils.isStreaming()) {
                        return;
                    }
                    startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", mModelProduct.detailUrl).putExtra("isshowshare", true));
                } else if (mModelProduct.action == 2) {
                    showBigBanner();
                }
                break;
            case R.id.layout_live_detail:
                showLiveDetail();
                break;
            case R.id.layout_minivideo:
                MiniVideoUploadActivity.intoUpload(this, mId);
                break;
            case R.id.btn_push:
                LiveManager.pushNotification(this, model.id, model.liveId);
                break;
            default:
                break;
        }
    }

    /**
     * Codes 145 and 146 request the same permission sets as 147 and 148. Any other code returns
     * true without checking anything.
     */
    private boolean checkAVPermission(int permissionCode) {
        switch (permissionCode) {
            case 148:
            case 146:
                return PermissionUtil.check(GroupDetail.this, new String[]{
                        Manifest.permission.RECORD_AUDIO
                }, permissionCode);
            case 147:
            case 145:
                return PermissionUtil.check(GroupDetail.this, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                }, permissionCode);
        }
        return true;
    }


    private void setPreviewInfo() {
        // Runs only while the preview layout is visible; otherwise nothing is filled in.
        if (mLayoutPreview == null || mLayoutPreview.getVisibility() != View.VISIBLE) {
            return;
        }
        mTextPreviewTitle.setText(model.liveTitle);
        if (model.liveType == 2) {
            mImagePreviewPic.setPlaceholderImage(R.drawable.def_audio_live);
        } else {
            mImagePreviewPic.setPlaceholderImage(R.drawable.def_video_live);
        }
        // HTTP picture URLs get size suffix 12 appended; other values are passed through
        // unchanged.
        if(StringUtil.isHttp(model.livePic)){
            mImagePreviewPic.setImage(BitmapUrls.addSuffix(model.livePic,12));
        }else{
            mImagePreviewPic.setImage(model.livePic);
        }
        // liveTime is read as epoch milliseconds and shown as "yyyy-MM-dd HH:mm" in the device
        // locale and time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(model.liveTime));
        mTextPreviewTime.setText(time);

        // userType 0 or 1, and the live's creator, never see the join or pay button.
        if (model.userType == 0 || model.userType == 1 || UserUtil.getId().equals(model.getLive().creator)) {
            mBtnPreviewTCPay.setVisibility(View.GONE);
            mLayoutPreviewPaySuccess.setVisibility(View.GONE);
        } else {
            // The button text follows liveAuth: 1, 2 or 8 for userType 3 asks to join; 16 without
            // VIP asks for VIP; 4 unpaid shows the price; 20 when neither paid nor VIP offers paid
            // booking.
            if (model.userType == 3 && (model.liveAuth == 1 || model.liveAuth == 2 || model.liveAuth == 8)) {
                mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                mBtnPreviewTCPay.setText(R.string.group_preview_join);
                mLayoutPreviewPaySuccess.setVisibility(View.GONE);
            } else if (model.mVip== 0 && model.liveAuth == 16) {
                mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                mBtnPreviewTCPay.setText(R.string.group_preview_vip);
                mLayoutPreviewPaySuccess.setVisibility(View.GONE);
            } else if (model.liveAuth == 4) {
                if (model.hasPay == 0) {
                    mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                    mBtnPreviewTCPay.setText(model.authData + getString(R.string.group_preview_pay));
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                } else if (model.hasPay == 1) {
                    mBtnPreviewTCPay.setVisibility(View.GONE);
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                    mTextPreviewSuccessTip.setText(model.authData + "元 已付费");
                } else {
                    mBtnPreviewTCPay.setVisibility(View.GONE);
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                }
            } else if (model.liveAuth == 20) {
                if (model.hasPay == 0 && model.mVip == 0) {
                    mBtnPreviewTCPay.setVisibility(View.VISIBLE);
                    mBtnPreviewTCPay.setText("付费提前预约直播");
                } else {
                    mBtnPreviewTCPay.setVisibility(View.GONE);
                    mLayoutPreviewPaySuccess.setVisibility(View.GONE);
                }
            }
        }

        // With the button visible the intro gets one line, otherwise three.
        if (mBtnPreviewTCPay.getVisibility() == View.VISIBLE) {
            mTextPreviewIntro.setMaxLines(1);
        } else {
            mTextPreviewIntro.setMaxLines(3);
        }
        if (StringUtil.isNotBlank(model.liveIntro)) {
            // HTML is stripped from the intro before character replacement.
            String introString = "简介：" + HtmlUtil.removeHtml(model.liveIntro);
            introString = HtmlUtil.replaceCharacter(introString);
            mTextPreviewIntro.setText(introString);
        } else {
            mTextPreviewIntro.setVisibility(View.GONE);
        }

        if (LiveManager.hasPPT(model.liveBar)) {
            ViewUtil.show(mTvPPT);
        } else {
            ViewUtil.hide(mTvPPT);
        }
    }

    private void displayFunctions() {
        // The join button shows only for non-members.
        if (isGroupMember()) {
            mBtnJoinGroup.setVisibility(View.GONE);
        } else {
            mBtnJoinGroup.setVisibility(View.VISIBLE);
        }
    }

    private void initUnreadMsg() {
        if (null == model || null == mTvUnreadNum) {
            return;
        }

        // On the chat tab the count resets to 0; otherwise each call adds one unread message.
        if (isChatTab) {
            mUnreadMsg = 0;
        } else {
            mUnreadMsg++;
        }

        // The badge shows the exact count for 1 to 98 and "99+" from 99 up, for example 99 becomes
        // "99+". Users with userType 3 get no visible update, though the count still grows.
        if (mUnreadMsg == 0) {
            mTvUnreadNum.setVisibility(View.GONE);
        } else if (mUnreadMsg > 0 && mUnreadMsg < 99 && model.userType != 3) {
            mTvUnreadNum.setVisibility(View.VISIBLE);
            mTvUnreadNum.setText("" + mUnreadMsg);
        } else if (mUnreadMsg >= 99 && model.userType != 3) {
            mTvUnreadNum.setVisibility(View.VISIBLE);
            mTvUnreadNum.setText("99+");
        }
    }

    private void getMasterInfo() {
        if (mHasGetMasterInfo) {
            return;
        }
        // The flag is set before the request goes out, so the creator lookup runs once per screen
        // even if it returns nothing.
        mHasGetMasterInfo = true;
        mChatInfoUtil = new ChatInfoUtil(this.getApplicationContext());
        mChatInfoUtil.getByIds(model.creator, new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {
            @Override
            public void onSuccess(Map<String, UserBean> result, boolean isCache) {
                // The result may come from cache; the creator's name is copied into
                // model.creatorName as well as masterName.
                if (result != null && result.get(model.creator) != null) {
                    UserBean masterInfo = result.get(model.creator);
                    masterName = masterInfo.name;
                    model.creatorName = masterName;
                    masterLogo = masterInfo.headimg;
                }
            }
        });
    }

    public String masterLogo;
    public String masterName;

    public CircleBean model;

    /**
     * 当前是否在聊天tab页
     */
    private boolean isChatTab = false;


    private String mAnchorId;
    private String mAnchorLogo;
    private String mAnchorName;
    private int mRoomId;

    private View mBtnJoinGroup;

    /**
     * 连麦状态，0 - 没在连麦
     */
    public int mConferenceState = 0;
    private LoadingDialog mCheckUpdateDialog;
    private SendSmsDialog mDialogCheckMobile;
    private GroupTypeSelectDialog mTypeDialog;

    private void addRxBusVersion() {
        // The subscription follows this activity's lifecycle and is delivered on the main thread,
        // so the dialogs can be touched directly.
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<com.teldetor.businesscard.common.utils.rxbus.Event>() {
                    @Override
                    public void accept(com.teldetor.businesscard.common.utils.rxbus.Event event) throws Exception {
                        if (StringUtil.equals(event.code, "com.teldetor.businesscard.third.bugly_version")) {
                            // The loading dialog is dismissed and the "no version" dialog shown
                            // only while shouldShowUpdate is true, and the flag is cleared so one
                            // event produces at most one dialog.
                            if (shouldShowUpdate && mCheckUpdateDialog != null) {
                                mCheckUpdateDialog.dismiss();
                            }
                            // The event payload is cast to Boolean; only the "no update" case is
                            // handled here.
                            boolean hasUpdate = (Boolean) event.data;
                            if (!hasUpdate && shouldShowUpdate) {
                                shouldShowUpdate = false;
                                ConfirmDialog dialogNoUpdate = new ConfirmDialog(GroupDetail.this);
                                dialogNoUpdate.setTitle(getString(R.string.bugly_no_version));
                                dialogNoUpdate.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View button) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogNoUpdate.show();
                            }
                        }
                    }
                });
    }

    /**
     * 手机号验证弹窗，验证通过后隐藏播放授权视图
     */
    private void showCheckMobileDialog(String phone, final int liveId) {
        // The dialog and its listener are created on first use and reused by later calls.
        if (mDialogCheckMobile == null) {
            mDialogCheckMobile = new SendSmsDialog(this, phone);
            mDialogCheckMobile.setOnCheckPhoneNumListener(new SendSmsDialog.OnCheckPhoneNumListener() {
                @Override
                public void onPassed() {
                    // On a passed check the auth view is hidden and the live id recorded as
                    // checked.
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

    private void getRTCRoomDetail() {
        final ReqViceRoom reqViceRoom = new ReqViceRoom();
        final LoadingDialog dialog = new LoadingDialog(this).setMessage("请稍后...").show();
        // The loading dialog and response holder go to the wrapper along with HTTP_TAG.
        StreamingUtils.getViceRoomData(model.id, model.liveId, new NetCallbackWrapper(dialog, reqViceRoom) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // Only response code 0 opens the conference dialog; any other code resets
                // mConferenceState to 0.
                if (((ReqViceRoom) reqViceRoom).code == 0) {
                    // Logo, name and creator must all be non-blank before the anchor fields are
                    // stored and the dialog is built.
                    if (StringUtil.areAllNotBlank(reqViceRoom.logo, reqViceRoom.name, reqViceRoom.creator, reqViceRoom.roomId + "")) {
                        mAnchorLogo = reqViceRoom.logo;
                        mAnchorName = reqViceRoom.name;
                        mAnchorId = reqViceRoom.creator;
                        mRoomId = reqViceRoom.roomId;
                        mViceConferenceDialog = ViceConferenceDialog.newInstance(isFullscreen(), mConferenceState, mRoomId, model.liveId, model.id, mAnchorId, mAnchorLogo, mAnchorName);
                        mViceConferenceDialog.setOnRequestListener(mOnRequestListener);
                        mViceConferenceDialog.showAllowingStateLoss(getSupportFragmentManager(), null);
                    } else {
                        ToastUtil.showMessage("无法获取房间信息，请稍后重试");
                    }
                } else {
                    mConferenceState = 0;
                }
            }
        }, HTTP_TAG);
    }

}
