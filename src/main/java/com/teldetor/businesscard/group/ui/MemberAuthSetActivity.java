/*
 * Shows one group member's card and lets the viewer change that member's rights in the group
 * through toggles and actions. onCreate reads the member and group id from the intent, loads the
 * group through GroupDao, sets which rows show from the group's flags and the viewer's role, then
 * asks MemberAuthPresenter for the member's current rights. When getMember answers, it builds a
 * MemberAuth from both sides' rights, and every later change goes through that object. A toggle
 * tap records the action in mAction and the prior state in isChecked and opens a warning dialog.
 * onSureClicked or onCancleClicked then applies or reverts the switch, and the MemberAuth callback
 * posts an RxBus event on success or redraws from mTargetUser on failure.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.provider.impl.GetMemberAuthProviderImpl;
import com.teldetor.businesscard.group.utils.MemberAuth;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.signin.presenter.MemberAuthPresenter;
import com.teldetor.businesscard.signin.presenter.impl.MemberAuthPresenterImpl;
import com.teldetor.businesscard.signin.view.MemberAuthView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

/**
 * Serves as the MemberAuthView the presenter reports to through getMember, and answers the
 * inherited warning dialog through onSureClicked and onCancleClicked.
 */
public class MemberAuthSetActivity extends BaseActivity implements MemberAuthView {


    @BindView(com.zhihu.matisse.R.id.title)
    CommonActionBar title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.lay_auth_top)
    LinearDividerLayout layAuthTop;

    @BindView(R.id.lay_account)
    RelativeLayout layAccount;
    /**
     * Divider area around the wallet row; updateView hides it whenever layAccount is gone.
     */
    @BindView(R.id.lay_account_mid)
    LinearDividerLayout layAccountMid;
    @BindView(R.id.tb_account)
    ToggleButton tbAccount;
    @BindView(R.id.lay_manage)
    RelativeLayout layManage;
    @BindView(R.id.tb_manage)
    ToggleButton tbManage;
    /**
     * Container for the admin and mute rows; updateView hides it once both rows are gone and never
     * shows it again here.
     */
    @BindView(R.id.lay_manage_speek)
    LinearDividerLayout layManageSpeek;
    @BindView(R.id.lay_speek)
    RelativeLayout laySpeek;
    @BindView(R.id.tb_speek)
    ToggleButton tbSpeek;
    @BindView(R.id.tv_add_black)
    TextView tvAddBlack;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.lay_pic)
    RelativeLayout layPic;
    @BindView(R.id.lay_audio)
    RelativeLayout layAudio;
    @BindView(R.id.tb_pic)
    ToggleButton tbPic;
    @BindView(R.id.tb_audio)
    ToggleButton tbAudio;
    @BindView(R.id.lay_video)
    RelativeLayout layVideo;
    @BindView(R.id.tb_video)
    ToggleButton tbVideo;
    @BindView(R.id.tb_min_video)
    ToggleButton tbMinVideo;
    @BindView(R.id.iv_userImage)
    GYImageView ivUserImage;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_send_msg)
    TextView tvSendMsg;
    @BindView(R.id.lay_set)
    ScrollView laySet;
    @BindView(R.id.top_lay)
    ConstraintLayout topLay;
    @BindView(R.id.lay_min_video)
    RelativeLayout layMinVideo;

    /**
     * The two extra keys written here are the ones onCreate and the profile-card click read back,
     * so renaming one side breaks the other.
     */
    public static void goMemberAuthActivity(Context context, UserCircleRelBean userCircleRelBean, String groupId) {
        Intent intent = new Intent(context, MemberAuthSetActivity.class);
        intent.putExtra("userCircleBean", userCircleRelBean);
        intent.putExtra("extra_circle_id", groupId);
        context.startActivity(intent);
    }

    /**
     * The member as returned by the presenter; used to redraw the toggles when a MemberAuth
     * request fails.
     */
    private UserCircleRelBean mTargetUser;
    /**
     * The member passed in the intent; it fills the header and the first updateView before the
     * presenter answers.
     */
    private UserCircleRelBean mUserBean;
    private GroupDao mGroupDao;
    private GroupProfileBean mCircleBean;
    private MemberAuthPresenter memberAuthPresenter;
    /**
     * Stays null until getMember succeeds, so the send-message click checks it before use.
     */
    private MemberAuth memberAuth;
    private String mTitle;
    private String mMsg;
    /**
     * MemberAuth operation code handed to memberAuth.manage; set per action in onSureClicked.
     */
    int type;
    /**
     * Shared by the toggle listener and both dialog callbacks: it holds the switch's state before
     * the tap until the dialog is answered.
     */
    private boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_auth_set);
        mGroupDao = new GroupDaoImpl();
        mUserBean = (UserCircleRelBean) getIntent().getParcelableExtra("userCircleBean");
        String groupId = getIntent().getStringExtra("extra_circle_id");
        // mCircleBean must be loaded before showLiveAuthView and updateView run, since both return
        // early when it is null.
        mCircleBean = mGroupDao.findGroupById(groupId);
        showLiveAuthView();
        updateView(mUserBean);
        GetMemberAuthProviderImpl getMemberAuthProvider = new GetMemberAuthProviderImpl();
        memberAuthPresenter = new MemberAuthPresenterImpl(getMemberAuthProvider);
        memberAuthPresenter.bindView(this);
        // Without a group record no fetch starts, so getMember never runs and memberAuth stays
        // null.
        if (mCircleBean != null) {
            showProgress();
            memberAuthPresenter.getMemberAuth(mUserBean.getUserId(), mCircleBean.getId());
        }
        // A plain click listener is used rather than a checked-change listener, so the
        // programmatic setChecked calls in updateView and the dialog callbacks do not reopen the
        // dialog.
        tbAudio.setOnClickListener(onClickListener);
        tbAccount.setOnClickListener(onClickListener);
        tbManage.setOnClickListener(onClickListener);
        tbMinVideo.setOnClickListener(onClickListener);
        tbPic.setOnClickListener(onClickListener);
        tbVideo.setOnClickListener(onClickListener);
        tbSpeek.setOnClickListener(onClickListener);
        ivUserImage.setImage(mUserBean.image);
        name.setText(mUserBean.name);
        tvPosition.setText(mUserBean.position);
        tvCompany.setText(mUserBean.enterprise);
    }

    /**
     * 显示是否开通各项直播权限
     */
    private void showLiveAuthView() {
        if (mCircleBean == null) {
            return;
        }
        // authMemberLive is read as bit flags: bit value 2 shows the audio row and bit value 1 the
        // video row, so 3 shows both and 2 shows only audio.
        if ((mCircleBean.auth.authMemberLive & 2) == 2) {
            layAudio.setVisibility(View.VISIBLE);
        } else {
            layAudio.setVisibility(View.GONE);
        }
        if ((mCircleBean.auth.authMemberLive & 1) == 1) {
            layVideo.setVisibility(View.VISIBLE);
            // The doc-video and mini-video rows are only decided inside the video branch; when bit
            // 1 is clear their visibility is left untouched.
            if (LiveManager.hasDocVideoAuth(mCircleBean.auth.liveAuth)) {
                layPic.setVisibility(View.VISIBLE);
            } else {
                layPic.setVisibility(View.GONE);
            }
            if (LiveManager.hasMiniVideoAuth(mCircleBean.auth.liveAuth)) {
                layMinVideo.setVisibility(View.VISIBLE);
            } else {
                layMinVideo.setVisibility(View.GONE);
            }
        } else {
            layVideo.setVisibility(View.GONE);
        }
        // The wallet row is offered only when the viewer's role is 0 and the group has isBill set
        // to 1; getMember computes the same test for myAuthWallet.
        boolean opentAccount = mCircleBean.basic.role == 0
                && mCircleBean.auth.isBill == 1;

        if (opentAccount) {
            layAccount.setVisibility(View.VISIBLE);
        } else {
            layAccount.setVisibility(View.GONE);
        }
        //非创建者、管理员且 p2pChatState 为 1 时隐藏发消息
        boolean enableSendMsg =  mCircleBean != null && mCircleBean.basic.role != 0 && mCircleBean.basic.role!= 1 && mCircleBean.p2pChatState == 1;
        // Only ever hides the button; it is never set visible here, so the layout's default
        // applies otherwise.
        if(enableSendMsg){
            tvSendMsg.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.left_button, R.id.top_lay, R.id.tv_add_black, R.id.tv_remove, R.id.tv_send_msg, R.id.iv_userImage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // left_button is not one of the fields bound above; it is presumably inside the
            // CommonActionBar layout.
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.top_lay:
                CardDetailsActivity.intoCardDetail(this, mUserBean.getUserId(), getIntent().getStringExtra("extra_circle_id"));
                break;
            case R.id.tv_add_black:
                // Blacklist and remove only record the action here; the operation code is chosen
                // in onSureClicked after the user confirms.
                mAction = Action.BLACK;
                mTitle = getString(R.string.member_auth_black_list_title);
                mMsg = getString(R.string.member_auth_black_list_message);
                showWarnDialog(mTitle, mMsg, getString(R.string.cancel), getString(R.string.sure));
                break;
            case R.id.tv_remove:
                mAction = Action.REMOVE;
                type = MemberAuth.REMOVE_MEMBER;
                mTitle = getString(R.string.member_auth_remove_title);
                mMsg = getString(R.string.member_auth_remove_message);
                showWarnDialog(mTitle, mMsg, getString(R.string.cancel), getString(R.string.sure));
                break;

            case R.id.tv_send_msg:
                // This value is not read on this path; chat() on MemberAuth does the work
                // directly.
                type = 10;
                if (memberAuth != null) {
                    memberAuth.chat();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A ToggleButton has already flipped its checked state when onClick runs, so negating
            // it recovers the state before the tap. Example: a switch that was off is tapped, now
            // reads checked, and isChecked becomes false, so the grant texts rather than the
            // cancel texts are shown.
            isChecked = !((ToggleButton) v).isChecked();
            switch (v.getId()){
                case R.id.tb_audio:
                    mAction = Action.AUDIO;
                    mTitle = isChecked ? getString(R.string.member_auth_cancel_audio_title) : getString(R.string.member_auth_audio_title);
                    mMsg = isChecked ? getString(R.string.member_auth_cancel_audio_message) : getString(R.string.member_auth_audio_message);
                    break;
                case R.id.tb_video:
                    mAction = Action.VIDEO;
                    mTitle = isChecked ? getString(R.string.member_auth_cancel_video_title) : getString(R.string.member_auth_video_title);
                    mMsg = isChecked ? getString(R.string.member_auth_cancel_video_message) : getString(R.string.member_auth_video_message);
                    break;
                case R.id.tb_pic:
                    mAction = Action.PIC;
                    mTitle = isChecked ? getString(R.string.member_auth_cancel_doc_video_title) : getString(R.string.member_auth_doc_video_title);
                    mMsg = isChecked ? getString(R.string.member_auth_cancel_doc_video_message) : getString(R.string.member_auth_doc_video_message);
                    break;
                case R.id.tb_speek:
                    mAction = Action.SPEAK;
                    mTitle = isChecked?getString(R.string.member_auth_cancel_mute_title):getString(R.string.member_auth_mute_title);
                    mMsg = isChecked?getString(R.string.member_auth_cancel_mute_message):getString(R.string.member_auth_mute_message);
                    break;
                case R.id.tb_manage:
                    mAction = Action.MANAGE;
                    mTitle = isChecked?getString(R.string.member_auth_cancel_admin_title):getString(R.string.member_auth_set_admin_title);
                    mMsg = isChecked?getString(R.string.member_auth_cancel_admin_message):getString(R.string.member_auth_set_admin_message);
                    break;
                case R.id.tb_account:
                    mAction = Action.ACCOUNT;
                    mTitle = isChecked?getString(R.string.member_auth_cancel_wallet_title):getString(R.string.member_auth_wallet_title);
                    mMsg = isChecked?getString(R.string.member_auth_cancel_wallet_message):getString(R.string.member_auth_wallet_message);
                    break;
                case R.id.tb_min_video:
                    mAction = Action.MIN_VIDEO;
                    mTitle = isChecked ? getString(R.string.member_auth_cancel_mini_video_title) : getString(R.string.member_auth_mini_video_title);
                    mMsg = isChecked?getString(R.string.member_auth_cancel_mini_video_message):getString(R.string.member_auth_mini_video_message);
                    break;
            }
            // Every toggle goes through the same confirmation dialog; the switch's visible state
            // is corrected only in onSureClicked or onCancleClicked.
            showWarnDialog(mTitle, mMsg,getString(R.string.cancel),getString(R.string.sure));
        }
    };

    enum Action {AUDIO, VIDEO,PIC,MIN_VIDEO, MANAGE, SPEAK, ACCOUNT, BLACK, REMOVE};
    private Action mAction;

    @Override
    public void onSureClicked() {//确认按钮点击
        super.onSureClicked();
        // Flipping the pre-tap state gives the state the user asked for. Continuing the example,
        // false becomes true, the switch is set checked and AUDIO_LIVE_AUTH is sent.
        isChecked = !isChecked;
        switch (mAction){
            case AUDIO:
                tbAudio.setChecked(isChecked);
                type = isChecked?MemberAuth.AUDIO_LIVE_AUTH:MemberAuth.CANCEL_AUDIO_LIVE_AUTH;
                break;
            case VIDEO:
                tbVideo.setChecked(isChecked);
                type = isChecked?MemberAuth.VIDEO_LIVE_AUTH:MemberAuth.CANCEL_VIDEO_LIVE_AUTH;
                break;
            case PIC:
                type = isChecked?MemberAuth.DOC_VIDEO_AUTH:MemberAuth.CANCEL_DOC_VIDEO_AUTH;
                tbPic.setChecked(isChecked);
                break;
            case SPEAK:
                tbSpeek.setChecked(isChecked);
                type = isChecked?MemberAuth.MUTE:MemberAuth.CANCEL_MUTE;
                break;
            case MANAGE:
                // Setting the admin switch first lets isManage read its new state and hide or show
                // the top rights block.
                tbManage.setChecked(isChecked);
                type = isChecked?MemberAuth.SET_ADMIN:MemberAuth.CANCEL_ADMIN;
                isManage();
                break;
            case ACCOUNT:
                tbAccount.setChecked(isChecked);
                type = isChecked?MemberAuth.WALLET_AUTH:MemberAuth.CANCEL_WALLET_AUTH;
                break;
            case BLACK:
                type = MemberAuth.ADD_BACK_LIST;
                break;
            case REMOVE:
                type = MemberAuth.REMOVE_MEMBER;
                break;
            case MIN_VIDEO:
                tbMinVideo.setChecked(isChecked);
                type = isChecked?MemberAuth.MINI_VIDEO_AUTH:MemberAuth.CANCEL_MINI_VIDEO_AUTH;
                break;
        }
        // The switch is already moved before the request is sent; if the request fails, the
        // MemberAuth callback calls updateView(mTargetUser) to put the switches back.
        memberAuth.manage(type);

    }

    @Override
    public void onCancleClicked() {//取消按钮点击
        super.onCancleClicked();
        // isChecked still holds the pre-tap state, so writing it back undoes the automatic flip.
        // BLACK and REMOVE have no switch and need no case.
        switch (mAction){
            case AUDIO:
                tbAudio.setChecked(isChecked);
                break;
            case VIDEO:
                tbVideo.setChecked(isChecked);
                break;
            case PIC:
                tbPic.setChecked(isChecked);
                break;
            case SPEAK:
                tbSpeek.setChecked(isChecked);
                break;
            case MANAGE:
                tbManage.setChecked(isChecked);
                break;
            case ACCOUNT:
                tbAccount.setChecked(isChecked);
                break;
            case MIN_VIDEO:
                tbMinVideo.setChecked(isChecked);
                break;
        }
    }

    @Override
    public void getMember(final UserCircleRelBean userCircleRelBean) {
        hideProgress();
        // A null member leaves the progress hidden and memberAuth unset, so later confirmations
        // have nothing to act on.
        if (userCircleRelBean != null) {
            mTargetUser = userCircleRelBean;
            updateView(userCircleRelBean);
            MemberAuth.AuthParams authParams = new MemberAuth.AuthParams();
            authParams.targetUserId = userCircleRelBean.userId;
            authParams.groupId = userCircleRelBean.circleId;
            // Calls reach this point only when onCreate found mCircleBean, so these reads rely on
            // that.
            authParams.myUserType = mCircleBean.basic.role;
            authParams.myAuthLive = mCircleBean.auth.authMemberLive;
            authParams.myAuthWallet = mCircleBean.basic.role == 0 && mCircleBean.auth.isBill == 1 ? 1 : 0;
            authParams.groupLiveAuthority = mCircleBean.auth.liveAuth;
            authParams.targetUserType = userCircleRelBean.userType;
            authParams.targetMute = userCircleRelBean.state;
            authParams.targetLiveAuth = userCircleRelBean.liveAuth;
            authParams.targetAudioLiveAuth = userCircleRelBean.audioLiveAuth;
            authParams.targetWalletAuth = userCircleRelBean.walletAuth;
            authParams.targetMiniVideoAuth = userCircleRelBean.miniVideoAuth;
            authParams.targetDocVideoAuth = userCircleRelBean.docVideoAuth;
            memberAuth = new MemberAuth(mCon, authParams);
            // The same condition that hides the send-message button in showLiveAuthView; here it
            // also disables chat inside MemberAuth.
            boolean sendMsg = mCircleBean != null && mCircleBean.basic.role != 0 && mCircleBean.basic.role!= 1 && mCircleBean.p2pChatState == 1;
            if(sendMsg){//非创建者、管理员时禁用聊天
                memberAuth.setChatEnabled(false);
            }
            memberAuth.setModelUserCircleRel(userCircleRelBean);
            memberAuth.setCallback(new com.teldetor.businesscard.common.callback.Callback<MemberAuth.AuthResponse>() {
                @Override
                public void execute(MemberAuth.AuthResponse data) {
                    // A response code of 0 is treated as success; removal posts key_action 1 and
                    // blacklisting key_action 2, and both then close the screen. Any other
                    // successful change carries the member bean as key_data.
                    if(data.responseCode == 0){
                        Event event = new Event("com.teldetor.businesscard.member.auth");
                        event.put("key_group_id",userCircleRelBean.circleId);
                        event.put("key_user_id",userCircleRelBean.userId);
                        if (data.type == MemberAuth.REMOVE_MEMBER){
                            event.put("key_action", 1);
                            finish();
                        }else if (data.type == MemberAuth.ADD_BACK_LIST){
                            event.put("key_action",2);
                            finish();
                        }else {
                            event.put("key_data", userCircleRelBean);
                        }

                        RxBus.getDefault().post(event);
                    }else {
                        // Redrawing from the fetched member resets every switch, undoing the
                        // change that onSureClicked showed in advance.
                        updateView(mTargetUser);
                    }
                }
            });
        }
    }

    public void updateView(UserCircleRelBean userCircleRelBean) {
        // Called twice: first with the intent's member in onCreate, then with the fetched member
        // in getMember.
        if (userCircleRelBean == null || mCircleBean == null) {
            return;
        }
        // Only a viewer with role 0 sees the admin row, and only for targets of userType 1 or 2.
        if ((mCircleBean.basic.role == 0 && (userCircleRelBean.userType == 1 || userCircleRelBean.userType == 2))) {
            layManage.setVisibility(View.VISIBLE);
        } else {
            layManage.setVisibility(View.GONE);
        }
        // Mute, blacklist and remove share one rule: a viewer of role 0 or 1 may act on a userType
        // 2 target, and a role 0 viewer also on a userType 1 target. Example: a role 1 viewer
        // looking at a userType 1 member sees none of the three.
        if ((isAdmin() && userCircleRelBean.userType == 2) || (mCircleBean.basic.role == 0 && userCircleRelBean.userType == 1)) {
            laySpeek.setVisibility(View.VISIBLE);
        } else {
            laySpeek.setVisibility(View.GONE);
        }
        if ((isAdmin() && userCircleRelBean.userType == 2) || (mCircleBean.basic.role == 0 && userCircleRelBean.userType == 1)) {
            tvAddBlack.setVisibility(View.VISIBLE);
        } else {
            tvAddBlack.setVisibility(View.GONE);
        }
        if ((isAdmin() && userCircleRelBean.userType == 2) || (mCircleBean.basic.role == 0 && userCircleRelBean.userType == 1)) {
            tvRemove.setVisibility(View.VISIBLE);
        } else {
            tvRemove.setVisibility(View.GONE);
        }
        if (layManage.getVisibility() == View.GONE && laySpeek.getVisibility() == View.GONE) {
            layManageSpeek.setVisibility(View.GONE);
        }

        if (layAccount.getVisibility() == View.GONE) {
            layAccountMid.setVisibility(View.GONE);
        }

        boolean audioAuth = userCircleRelBean.getAudioLiveAuth() == 1;
        boolean videoAuth = userCircleRelBean.getLiveAuth() == 1;
        boolean picAuth = userCircleRelBean.getDocVideoAuth() == 1;
        boolean minVideoAuth = userCircleRelBean.getMiniVideoAuth() == 1;
        // The wallet switch reads getBillAuth, while getMember passes the target's walletAuth
        // field to MemberAuth.
        boolean accountAuth = userCircleRelBean.getBillAuth() == 1;
        boolean manageAuth = userCircleRelBean.getUserType() == 1;
        //state 为 2 表示已禁言
        boolean disableVoice = userCircleRelBean.getState() == 2;
        tbAudio.setChecked(audioAuth);
        tbVideo.setChecked(videoAuth);
        tbPic.setChecked(picAuth);
        tbMinVideo.setChecked(minVideoAuth);
        tbAccount.setChecked(accountAuth);
        tbManage.setChecked(manageAuth);
        tbSpeek.setChecked(disableVoice);
        // Runs after the admin switch is set, so layAuthTop follows the fetched admin state.
        isManage();
        // Placed after isManage so that this hiding wins over the visibility isManage just set.
        if (mCircleBean.basic.role == 1 && (userCircleRelBean.userType == 0 || userCircleRelBean.userType == 1)) {
            //1管理员 0创建者：管理员查看创建者或管理员时隐藏权限设置
            layAuthTop.setVisibility(View.GONE);
            layAccountMid.setVisibility(View.GONE);
            layManageSpeek.setVisibility(View.GONE);
        }
    }

    /**
     * While the target is marked admin, the top rights block is hidden; clearing the switch shows
     * it again.
     */
    public void isManage() {
        if (tbManage.isChecked()) {
            layAuthTop.setVisibility(View.GONE);
        } else {
            layAuthTop.setVisibility(View.VISIBLE);
        }
    }


    private boolean isAdmin() {//判断我是不是管理员 or 创建者
        // Role 0 or 1 counts as true; any other role value gives false.
        boolean isAdminOrOwner = mCircleBean.basic.role == 0 || mCircleBean.basic.role == 1 ? true : false;
        return isAdminOrOwner;
    }

}
