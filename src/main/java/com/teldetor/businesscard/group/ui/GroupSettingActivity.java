/*
 * Loads a group's profile on create and again after some sub-pages return, and fills the settings
 * screen from it in bindGroup, hiding rows by the user's role. The server-side switches (cards,
 * mute all) go through GroupSettingPresenterImpl, which answers through the GroupSettingView
 * callbacks at the end. The two chat switches stay local: one is stored in SharedPreferences and
 * one is sent to the IM TeamService. mBinding is raised whenever code sets a switch, so the
 * listeners react only to the user. ButterKnife.bind runs in onCreate, and its Unbinder is
 * released in onDestroy.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.presenter.impl.GroupSettingPresenterImpl;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.view.GroupSettingView;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.item.PlaneCheckableItem;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 群管理 / 群设置: join rule and content visibility (managers), members seeing each other's cards,
 * muting everyone, the live watermark, group data and announcement (managers), my nickname in the
 * group, sticking the group chat on top and muting its notifications, and leaving the group (a
 * creator dissolves it instead).
 */
public class GroupSettingActivity extends BaseActivity implements GroupSettingView {

    /** setCardOrMsg types: members see each other's cards / everyone muted */
    private static final int TYPE_CARD = 1;
    /**
     * Shares the value 2 with TYPE_NICKNAME; the two go to different presenter calls, so they
     * never get mixed up.
     */
    private static final int TYPE_MUTE_ALL = 2;
    /** editGroupName type for one's own nickname in the group */
    private static final int TYPE_NICKNAME = 2;

    /**
     * Request codes for the pages whose return may change what is shown; onActivityResult tells
     * them apart.
     */
    private static final int REQUEST_JOIN_AUTH = 201;
    private static final int REQUEST_CONTENT_AUTH = 202;
    private static final int REQUEST_EDIT_GROUP = 203;

    /**
     * Stick-on-top is stored only in local preferences, under "top_" plus the group id, e.g.
     * "top_42".
     */
    private static final String PREF_NAME = "group_setting";
    private static final String PREF_TOP = "top_";

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    CommonActionBar mActionBar;
    PlaneTextItem mJionGroupAuth;
    PlaneTextItem mVisitGroupContent;
    PlaneCheckableItem mVisitCardEachother;
    TextView mTvTip;
    PlaneCheckableItem mBannedMsg;
    TextView mTvTipBanned;
    PlaneCheckableItem mTopGroupMsg;
    PlaneCheckableItem mAbandonMsg;
    TextView mTvOutLiveaccount;
    PlaneTextItem mLayoutWatermark;
    LinearItemLayout mLayoutGroupName;
    LinearItemLayout mLayoutEditGroup;
    LinearItemLayout mLayoutEditNotice;
    View mViewTopGroupMsg;

    private Unbinder mUnbinder;
    private GroupSettingPresenterImpl mPresenter;
    private String mGroupId;
    /**
     * Last profile loaded; null until the first answer, and several click handlers fall back to
     * defaults while it is null.
     */
    private GroupProfileBean mGroup;
    /**
     * My nickname as last shown; the dialog writes the new name here before the server answers,
     * and editGroupName then displays it.
     */
    private String mNickname;
    /** set while a switch is put back by code, so its listener does not send it again */
    private boolean mBinding;

    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, GroupSettingActivity.class).putExtra("extra_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_setting_activity);
        mUnbinder = ButterKnife.bind(this);
        mGroupId = getIntent().getStringExtra("extra_id");
        mPresenter = new GroupSettingPresenterImpl();
        mPresenter.bindView(this);
        // The listeners are attached before any data arrives; mBinding keeps the setChecked calls
        // in bindGroup from triggering them.
        initSwitches();
        loadGroup();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the views are unbound.
        mPresenter.release();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    private void initSwitches() {
        // Each server switch sends its new state right away; the answer either records it
        // (setCardOrMsgSuccess) or flips the switch back (setCardOrMsgFailure).
        mVisitCardEachother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mBinding) {
                    mPresenter.setCardOrMsg(mGroupId, isChecked ? "1" : "0", TYPE_CARD);
                }
            }
        });
        mBannedMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mBinding) {
                    mPresenter.setCardOrMsg(mGroupId, isChecked ? "1" : "0", TYPE_MUTE_ALL);
                }
            }
        });
        mTopGroupMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mBinding) {
                    // Stored per group id; nothing is sent to a server.
                    prefs().edit().putBoolean(PREF_TOP + mGroupId, isChecked).apply();
                }
            }
        });
        mAbandonMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignored until the profile with its IM team id has loaded; Mute silences the
                // team's notifications, and All turns them back on.
                if (!mBinding && mGroup != null && mGroup.basic != null) {
                    NIMClient.getService(TeamService.class).muteTeam(String.valueOf(mGroup.basic.tid),
                            isChecked ? TeamMessageNotifyTypeEnum.Mute : TeamMessageNotifyTypeEnum.All);
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    }

    private void loadGroup() {
        // A failure shows the server's message and leaves the screen as it was.
        new GroupProviderImpl().getGroupProfile(mGroupId).bind(this)
                .subscribe(new ResponseObserver<Result<GroupProfileBean>>() {
                    @Override
                    public void onSuccess(Result<GroupProfileBean> result) {
                        super.onSuccess(result);
                        // A success without data changes nothing.
                        if (result.data != null) {
                            mGroup = result.data;
                            bindGroup();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    private void bindGroup() {
        // Without basic the role is taken as 3, which then goes through the same isManager,
        // isMember and isCreator checks as a real role.
        int role = mGroup.basic == null ? 3 : mGroup.basic.role;
        boolean manager = GroupManager.isManager(role);
        // One visibility value for every manager-only row, so a non-manager sees none of them.
        int managerOnly = manager ? View.VISIBLE : View.GONE;
        mJionGroupAuth.setVisibility(managerOnly);
        mVisitGroupContent.setVisibility(managerOnly);
        mBannedMsg.setVisibility(managerOnly);
        mTvTipBanned.setVisibility(managerOnly);
        mLayoutWatermark.setVisibility(managerOnly);
        mLayoutEditGroup.setVisibility(managerOnly);
        mLayoutEditNotice.setVisibility(managerOnly);
        mVisitCardEachother.setVisibility(managerOnly);
        mTvTip.setVisibility(managerOnly);

        mJionGroupAuth.setText(joinMethodText(mGroup.joinMethod));
        // contentViewAuth 1 reads as members only; any other value reads as public.
        mVisitGroupContent.setText(mGroup.contentViewAuth == 1 ? "加入社群可见" : "全部公开");
        // my nickname in the group is my member nickname in its IM team
        mNickname = mGroup.basic == null ? null
                : TeamDataCache.getInstance().getTeamNick(String.valueOf(mGroup.basic.tid), Constant.getUid());
        // A null or blank nickname sets the text to "", so no old text is left behind.
        mLayoutGroupName.setCenterText(StringUtil.isBlank(mNickname) ? "" : mNickname);
        mLayoutEditNotice.setCenterText(StringUtil.isBlank(mGroup.notice) ? "" : mGroup.notice);
        // A creator is offered dissolving and everyone else leaving; confirmLeave makes the same
        // split from basic.role.
        mTvOutLiveaccount.setText(GroupManager.isCreator(role) ? "解散社群" : "退出社群");

        // Raised around every programmatic setChecked; without it, each call would fire its
        // listener and resend a state the server already has.
        mBinding = true;
        mVisitCardEachother.setChecked(mGroup.p2pChatState == 1);
        mBannedMsg.setChecked(mGroup.allMuteState == 1);
        // Off when nothing has been stored for this group.
        mTopGroupMsg.setChecked(prefs().getBoolean(PREF_TOP + mGroupId, false));
        boolean muted = false;
        if (mGroup.basic != null) {
            // A null team counts as not muted.
            com.netease.nimlib.sdk.team.model.Team team = NIMClient.getService(TeamService.class)
                    .queryTeamBlock(String.valueOf(mGroup.basic.tid));
            muted = team != null && team.mute();
        }
        mAbandonMsg.setChecked(muted);
        mBinding = false;
        // the chat switches only mean something to members
        int memberOnly = GroupManager.isMember(role) ? View.VISIBLE : View.GONE;
        // These hide when the role is not a member, even after the switches above were set.
        mTopGroupMsg.setVisibility(memberOnly);
        mViewTopGroupMsg.setVisibility(memberOnly);
        mAbandonMsg.setVisibility(memberOnly);
        mLayoutGroupName.setVisibility(memberOnly);
        mTvOutLiveaccount.setVisibility(memberOnly);
    }

    /**
     * Maps the server's joinMethod 0 to 3 to its label; any other value shows blank.
     */
    private String joinMethodText(int joinMethod) {
        switch (joinMethod) {
            case 0:
                return "扫码加入";
            case 1:
                return "输码加入";
            case 2:
                return "审核加入";
            case 3:
                return "购买服务";
            default:
                return "";
        }
    }

    /** Click target of every clickable row (see the ViewBinding). */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                finish();
                break;
            case R.id.jion_group_auth:
                // The result arrives in onActivityResult, which reloads the whole profile.
                startActivityForResult(new Intent(this, SetAuthorityActivity.class).putExtra("extra_id", mGroupId),
                        REQUEST_JOIN_AUTH);
                break;
            case R.id.visit_group_content:
                // The current visibility is passed so the page opens on it; 0 is passed while the
                // profile is not loaded.
                CentreAuthorityActivity.start(this, mGroupId, mGroup == null ? 0 : mGroup.contentViewAuth,
                        REQUEST_CONTENT_AUTH);
                break;
            case R.id.banned_msg:
                if (mGroup != null) {
                    // Tapping the row flips the switch and its listener sends the change; before
                    // the profile loads, the tap is ignored.
                    mBannedMsg.setChecked(!mBannedMsg.isChecked());
                }
                break;
            case R.id.layout_watermark:
                // circleCode and circleName are added only once the profile is known; a null basic
                // sends an empty name.
                Intent watermark = new Intent(this, WatermarkSettingActivity.class).putExtra("circleId", mGroupId);
                if (mGroup != null) {
                    watermark.putExtra("circleCode", mGroup.code);
                    watermark.putExtra("circleName", mGroup.basic == null ? "" : mGroup.basic.name);
                }
                startActivity(watermark);
                break;
            case R.id.layout_group_name:
                showNicknameDialog();
                break;
            case R.id.layout_edit_group:
                // Its return always reloads the profile, whatever the result code (see
                // onActivityResult).
                EditGroupDataActivity.start(this, mGroupId, REQUEST_EDIT_GROUP);
                break;
            case R.id.layout_edit_notice:
                // Started without a request code, so an edited notice shows up only when the
                // profile is next loaded.
                CircleNoticeActivity.start(this, mGroupId, mGroup == null ? "" : mGroup.notice);
                break;
            case R.id.tv_out_liveaccount:
                confirmLeave();
                break;
            default:
        }
    }

    private void showNicknameDialog() {
        final EditText editText = new EditText(this);
        // At most 20 characters can be typed.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setText(mNickname);
        new AlertDialog.Builder(this)
                .setTitle("我在本群的昵称")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The text is trimmed, so input made only of spaces counts as empty; the
                    // dialog still closes without saving.
                    String name = editText.getText().toString().trim();
                    if (StringUtil.isBlank(name)) {
                        ToastUtil.showMessage("昵称不能为空");
                        return;
                    }
                    mNickname = name;
                    // The user's own uid with TYPE_NICKNAME makes this a member nickname change,
                    // not a group rename.
                    mPresenter.editGroupName(mGroupId, Constant.getUid(), TYPE_NICKNAME, name);
                })
                .show();
    }

    private void confirmLeave() {
        if (mGroup == null) {
            return;
        }
        // Without basic the user is treated as not the creator and is asked to leave.
        final boolean creator = mGroup.basic != null && GroupManager.isCreator(mGroup.basic.role);
        new AlertDialog.Builder(this)
                .setMessage(creator ? "解散后社群成员和内容将被清空，确定解散社群？" : "确定退出社群？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (creator) {
                        mPresenter.abolishGroup(mGroupId);
                    } else {
                        mPresenter.quitGroup(mGroupId);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other pages count only when they return RESULT_OK, but the group data page triggers a
        // reload even when cancelled.
        if (resultCode != Activity.RESULT_OK && requestCode != REQUEST_EDIT_GROUP) {
            return;
        }
        // The content page returns its label in "extra_string", and "1" in "extra_type" maps to
        // contentViewAuth 1; the label is shown and the cached value updated without a reload. A
        // content result without data falls through to a reload.
        if (requestCode == REQUEST_CONTENT_AUTH && data != null) {
            mVisitGroupContent.setText(data.getStringExtra("extra_string"));
            if (mGroup != null) {
                mGroup.contentViewAuth = "1".equals(data.getStringExtra("extra_type")) ? 1 : 0;
            }
        } else {
            // join rule or group data changed elsewhere: read the group again
            loadGroup();
        }
    }

    @Override
    public void getVipTypes(List<VipBean> vipBeans) {
    }

    @Override
    public void editGroupName() {
        ToastUtil.showMessage("修改成功");
        // Shows the name the dialog stored in mNickname.
        mLayoutGroupName.setCenterText(mNickname);
    }

    @Override
    public void quitGroup() {
        ToastUtil.showMessage("已退出社群");
        // Announces the exit for this group id through GroupEventUtil, then closes the screen.
        GroupEventUtil.exitGroupEvent(mGroupId);
        finish();
    }

    @Override
    public void abolishGroup() {
        ToastUtil.showMessage("社群已解散");
        GroupEventUtil.abolishGroupEvent();
        finish();
    }

    @Override
    public void setCardOrMsgFailure(int type) {
        // put the switch back to what the server still has
        mBinding = true;
        // Flips the switch back under mBinding so the undo is not sent again; for example, if the
        // user turned cards on and the request failed, the switch returns to off.
        if (type == TYPE_CARD) {
            mVisitCardEachother.setChecked(!mVisitCardEachother.isChecked());
        } else if (type == TYPE_MUTE_ALL) {
            mBannedMsg.setChecked(!mBannedMsg.isChecked());
        }
        mBinding = false;
    }

    @Override
    public void setCardOrMsgSuccess(int type) {
        if (mGroup == null) {
            return;
        }
        if (type == TYPE_CARD) {
            // Cards on stores 1 and off stores 2; bindGroup treats only 1 as on.
            mGroup.p2pChatState = mVisitCardEachother.isChecked() ? 1 : 2;
        } else if (type == TYPE_MUTE_ALL) {
            // Mute all stores 1 when on and 0 when off, the same values bindGroup reads.
            mGroup.allMuteState = mBannedMsg.isChecked() ? 1 : 0;
        }
    }
}
