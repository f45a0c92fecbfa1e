/*
 * Builds and handles the action menu shown for one group member. show() checks the viewer's and
 * target's roles in AuthParams and fills a SelectDialog with live, wallet, admin, mute, @, chat,
 * remove and blacklist items. onClick turns a tapped item into an action code, usually behind a
 * ConfirmDialog, and manage() sends the request through GroupManager. On success the
 * UserCircleRelBean set by setModelUserCircleRel is updated in place, and each server result
 * reaches the optional callback as an AuthResponse. A static Cache holds the member relations of
 * one group at a time.
 */
package com.teldetor.businesscard.group.utils;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;
import java.util.Map;

/**
 * @Description: 群组中人员的权限管理
 */
public class MemberAuth implements View.OnClickListener {

    /**
     * Action code for adding the target to the group blacklist; handled by manage() and returned
     * in AuthResponse.type.
     */
    public static final int ADD_BACK_LIST = 13;

    /**
     * Live action codes run from 100 to 131, with an even grant code and the odd cancel code one
     * above it. isLiveAuth relies on the range and isCancelLiveAuth on the parity, so changing
     * these values breaks both checks.
     */
    public static final int VIDEO_LIVE_AUTH = 100;
    public static final int CANCEL_VIDEO_LIVE_AUTH = 101;
    public static final int AUDIO_LIVE_AUTH = 110;
    public static final int CANCEL_AUDIO_LIVE_AUTH = 111;
    public static final int DOC_VIDEO_AUTH = 120;
    public static final int CANCEL_DOC_VIDEO_AUTH = 121;
    public static final int MINI_VIDEO_AUTH = 130;
    public static final int CANCEL_MINI_VIDEO_AUTH = 131;

    /**
     * Non-live action codes stay below 100, so isLiveAuth never matches them.
     */
    public static final int SET_ADMIN = 5;
    public static final int CANCEL_ADMIN = 6;
    public static final int MUTE = 7;
    public static final int CANCEL_MUTE = 8;
    public static final int REMOVE_MEMBER = 9;
    public static final int CHAT_AT_MEMBER = 10;
    public static final int WALLET_AUTH = 11;
    public static final int CANCEL_WALLET_AUTH = 12;

    private Activity mActivity;
    /**
     * Second-level menu of live permissions, built by showLiveAuthDialog and dismissed by onClick
     * before that item's confirm dialog opens.
     */
    private SelectDialog mLiveAuthDialog;
    /**
     * Main menu, rebuilt on each show() call and dismissed at the end of onClick.
     */
    private SelectDialog mDialog;
    private AuthParams mParams;
    /**
     * Relation record updated in place after a successful request and passed back as
     * AuthResponse.obj; it may be null, and then only the callback carries the result.
     */
    private UserCircleRelBean mUserCircleRel;

    private Callback<AuthResponse> mCallback;
    /**
     * Gates the @ item; it stays false unless setAtUsable(true) is called.
     */
    private boolean isAtUsable;
    /**
     * Gates the live item and the manager branch of the mute item; the viewer-type-0-on-type-1
     * branch of mute ignores it.
     */
    private boolean mMoreEnabled = true;
    private boolean isChatEnabled = true;

    /**
     * Shared by every instance in the process; a put for another group replaces the whole content.
     */
    public static final Cache CACHE = new Cache();

    /**
     * Input state for one menu, filled by the caller before show(). isAdmin counts viewer types 0
     * and 1 as managers, only type 0 may change admin status, and target rules test types 1 and 2;
     * a target of type 3 gets no @ item.
     */
    public static class AuthParams {
        public String groupId;
        public String targetUserId;
        public String fromNick;
        /**
         * Overwritten by manage() with the last action code it ran.
         */
        public int type;
        /**
         * Defaults to 3, which isAdmin does not count, so a viewer left unset gets only the
         * wallet, @ and chat items where their own rules allow.
         */
        public int myUserType = 3;
        public int groupLiveAuthority = 0;
        /**
         * Read as bit flags in showLiveAuthDialog: bit 2 enables the audio item, and bit 1 the
         * video, doc video and mini video items. Any nonzero value shows the live entry.
         */
        public int myAuthLive = 0;//0 无 1.摄像头 2.麦克风权限 3：摄像头麦克风权限
        public int myAuthWallet = 0; //0 无 1 有权限

        public int targetUserType = 3;

        /**
         * Target's current flags, expected to be 0 or 1. They choose the grant or cancel label,
         * and onClick reads the same field to pick the code; other values add no item.
         */
        public int targetWalletAuth;
        public int targetLiveAuth;
        public int targetAudioLiveAuth;
        public int targetDocVideoAuth;
        public int targetMiniVideoAuth;

        /**
         * 2 means muted: the menu then offers unmute, and a successful mute writes state 2 back to
         * the relation record.
         */
        public int targetMute;
        /**
         * Team id used to look the target up in TeamDataCache for the @ action, separate from
         * groupId used for server calls.
         */
        public String tid;
    }

    /**
     * Result given to the callback: the action code, the server code (0 on success) and the
     * updated relation or, for @, the TeamMember.
     */
    public static class AuthResponse {
        public int type;
        public int responseCode;
        public Object obj;
    }

    public static class Cache {
        private Map<String, UserCircleRelBean> mMemberAuth = new ArrayMap<>();
        private String mGroupId;

        /**
         * Replaces the cache when groupId differs from the cached one, otherwise merges by userId,
         * so a later entry for the same user overwrites the earlier one. Empty lists and blank
         * group ids are ignored and leave the cache untouched. Example: put("A", [u1]) then
         * put("B", [u2]) leaves only u2, under group B.
         */
        public void put(String groupId, List<UserCircleRelBean> list) {
            if (ListUtil.isEmpty(list) || StringUtil.isBlank(groupId)) {
                return;
            }
            if (!StringUtil.equals(mGroupId, groupId)) {
                mGroupId = groupId;
                mMemberAuth.clear();
            }
            for (UserCircleRelBean userCircleRelBean : list) {
                mMemberAuth.put(userCircleRelBean.userId, userCircleRelBean);
            }
        }

        /**
         * Returns null for a blank user id or for any group other than the last one put, even if
         * that group was cached earlier.
         */
        public UserCircleRelBean get(String groupId, String userId) {
            if (StringUtil.equals(mGroupId, groupId) && StringUtil.isNotBlank(userId)) {
                return mMemberAuth.get(userId);
            }
            return null;
        }

        public void clear() {
            mGroupId = null;
            mMemberAuth.clear();
        }
    }

    /**
     * Params are kept by reference, so manage() writing type is visible to the caller.
     */
    public MemberAuth(Activity activity, AuthParams params) {
        mActivity = activity;
        mParams = params;
    }

    public void setModelUserCircleRel(UserCircleRelBean mUserCircleRel) {
        this.mUserCircleRel = mUserCircleRel;
    }

    public void setCallback(Callback<AuthResponse> callback) {
        mCallback = callback;
    }

    public void setAtUsable(boolean isAtUsable) {
        this.isAtUsable = isAtUsable;
    }

    /**
     * 设置聊天按钮是否可用
     *
     * @param chatEnabled
     */
    public void setChatEnabled(boolean chatEnabled) {
        isChatEnabled = chatEnabled;
    }

    /**
     * 更多管理是否可用
     *
     * @param moreEnabled
     */
    public void setMoreEnabled(boolean moreEnabled) {
        mMoreEnabled = moreEnabled;
    }

    /**
     * Only viewer type 0 sees this, for targets of type 1 (cancel label) or 2 (set label). onClick
     * applies the same targetUserType test to choose CANCEL_ADMIN or SET_ADMIN, so label and
     * action stay in step.
     */
    private void addAdminItem(SelectDialog dialog) {
        if (mParams.myUserType == 0 && (mParams.targetUserType == 1
                || mParams.targetUserType == 2)) {
            if (mParams.targetUserType == 1) {
                dialog.addItem(R.id.member_auth_admin, R.string.member_auth_cancel_admin, this);
            } else {
                dialog.addItem(R.id.member_auth_admin, R.string.member_auth_set_admin, this);
            }
        }
    }

    /**
     * Adds the entry that opens the live submenu, only when more is enabled, the viewer is a
     * manager, the target is type 2 and the viewer holds any live permission.
     */
    private void addLiveAuthItem(SelectDialog dialog) {
        if (mMoreEnabled && isAdmin() && (mParams.targetUserType == 2)) {
            if (mParams.myAuthLive != 0) {
                dialog.addItem(R.id.member_auth_live, R.string.member_auth_live, this);
            }
        }
    }

    /**
     * Builds a fresh submenu each call. Example: myAuthLive 2 shows only the audio item; 1 shows
     * video, plus doc and mini video where the group allows them; 3 shows all. A target flag other
     * than 0 or 1 adds nothing for that permission, and the submenu is shown even if empty.
     */
    private void showLiveAuthDialog() {
        mLiveAuthDialog = new SelectDialog(mActivity);
        if ((mParams.myAuthLive & 2) == 2) {
            //音频权限
            if (mParams.targetAudioLiveAuth == 0) {
                mLiveAuthDialog.addItem(R.id.member_auth_audio, R.string.member_auth_audio, this);
            } else if (mParams.targetAudioLiveAuth == 1) {
                mLiveAuthDialog.addItem(R.id.member_auth_audio, R.string.member_auth_cancel_audio, this);
            }
        }
        if ((mParams.myAuthLive & 1) == 1) {
            if (mParams.targetLiveAuth == 0) {
                mLiveAuthDialog.addItem(R.id.member_auth_video, R.string.member_auth_video, this);
            } else if (mParams.targetLiveAuth == 1) {
                mLiveAuthDialog.addItem(R.id.member_auth_video, R.string.member_auth_cancel_video, this);
            }

            // Doc video and mini video items also need the group's own live authority, checked
            // through LiveManager.
            if (LiveManager.hasDocVideoAuth(mParams.groupLiveAuthority)) {
                if (mParams.targetDocVideoAuth == 0) {
                    mLiveAuthDialog.addItem(R.id.member_auth_doc_video, R.string.member_auth_doc_video, this);
                } else if (mParams.targetDocVideoAuth == 1) {
                    mLiveAuthDialog.addItem(R.id.member_auth_doc_video, R.string.member_auth_cancel_doc_video, this);
                }
            }

            if (LiveManager.hasMiniVideoAuth(mParams.groupLiveAuthority)) {
                if (mParams.targetMiniVideoAuth == 0) {
                    mLiveAuthDialog.addItem(R.id.member_auth_mini_video, R.string.member_auth_mini_video, this);
                } else if (mParams.targetMiniVideoAuth == 1) {
                    mLiveAuthDialog.addItem(R.id.member_auth_mini_video, R.string.member_auth_cancel_mini_video, this);
                }
            }
        }
        mLiveAuthDialog.show();
    }

    /**
     * A manager may mute a type 2 target when more is enabled; viewer type 0 may always mute a
     * type 1 target.
     */
    private void addMuteItem(SelectDialog dialog) {
        if ((mMoreEnabled && isAdmin() && (mParams.targetUserType == 2))
                || (mParams.myUserType == 0 && (mParams.targetUserType == 1))) {
            if (mParams.targetMute == 2) {
                dialog.addItem(R.id.member_auth_mute, R.string.member_auth_cancel_mute, this);
            } else {
                dialog.addItem(R.id.member_auth_mute, R.string.member_auth_mute, this);
            }
        }
    }

    /**
     * Same rule as remove, and unlike mute it does not depend on mMoreEnabled.
     */
    private void addBlackListItem(SelectDialog dialog) {
        if ((isAdmin() && mParams.targetUserType == 2)
                || (mParams.myUserType == 0 && (mParams.targetUserType == 1))) {
            dialog.addItem(R.id.member_auth_black_list, R.string.member_auth_black_list, this);
        }
    }

    private void addChatItem(SelectDialog dialog) {
        if (isChatEnabled) {
            dialog.addItem(R.id.member_auth_chat, R.string.member_auth_chat, this);
        }
    }

    private void addRemoveItem(SelectDialog dialog) {
        if ((isAdmin() && mParams.targetUserType == 2)
                || (mParams.myUserType == 0 && (mParams.targetUserType == 1))) {
            dialog.addItem(R.id.member_auth_remove, R.string.member_auth_remove, this);
        }
    }

    /**
     * Label is built from fromNick instead of a string resource.
     */
    private void addAtMember(SelectDialog dialog) {
        if (isAtUsable && mParams.targetUserType != 3) {
            dialog.addItem(R.id.member_at_chat, "@" + mParams.fromNick, this);
        }
    }

    /**
     * Depends only on the viewer's wallet flag, not on either user's role.
     */
    private void addWalletAuthItem(SelectDialog dialog) {
        if (mParams.myAuthWallet == 1) {
            if (mParams.targetWalletAuth == 0) {
                dialog.addItem(R.id.member_auth_wallet, R.string.member_auth_wallet, this);
            } else if (mParams.targetWalletAuth == 1) {
                dialog.addItem(R.id.member_auth_wallet, R.string.member_auth_cancel_wallet, this);
            }
        }
    }

    private boolean isAdmin() {
        return mParams.myUserType == 0
                || mParams.myUserType == 1;
    }

    /**
     * No menu is ever built for the current user's own entry. Items are added in this fixed order
     * to a new dialog, which is shown only if at least one rule matched.
     */
    public void show() {
        if (UserUtil.getId().equals(mParams.targetUserId)) {
            return;
        }
        mDialog = new SelectDialog(mActivity);
        addLiveAuthItem(mDialog);
        addWalletAuthItem(mDialog);
        addAdminItem(mDialog);
        addMuteItem(mDialog);
        addAtMember(mDialog);
        addChatItem(mDialog);
        addRemoveItem(mDialog);
        addBlackListItem(mDialog);
        if (mDialog.getItemCount() > 0) {
            mDialog.show();
        }
    }

    /**
     * One listener serves both the main menu and the live submenu, dispatching by view id. Toggle
     * actions pick grant or cancel from the same target field that chose the label.
     */
    @Override
    public void onClick(View v) {
        int type;
        switch (v.getId()) {
            case R.id.member_auth_chat:
                // While streaming, chat() returns true and this returns before the main menu is
                // dismissed, leaving it open.
                if (chat()) return;
                break;
            case R.id.member_at_chat:
                atChat(CHAT_AT_MEMBER);
                break;
            case R.id.member_auth_admin:
                type = mParams.targetUserType == 1 ? CANCEL_ADMIN : SET_ADMIN;
                showConfirmDialog(type, type == CANCEL_ADMIN ? R.string.member_auth_cancel_admin_title
                                : R.string.member_auth_set_admin_title,
                        type == CANCEL_ADMIN ? R.string.member_auth_cancel_admin_message
                                : R.string.member_auth_set_admin_message);
                break;
            case R.id.member_auth_remove:
                showConfirmDialog(REMOVE_MEMBER, R.string.member_auth_remove_title, R.string.member_auth_remove_message);
                break;
            case R.id.member_auth_mute:
                type = mParams.targetMute == 2 ? CANCEL_MUTE : MUTE;
                showConfirmDialog(type, type == CANCEL_MUTE ? R.string.member_auth_cancel_mute_title
                                : R.string.member_auth_mute_title,
                        type == CANCEL_MUTE ? R.string.member_auth_cancel_mute_message
                                : R.string.member_auth_mute_message);
                break;
            case R.id.member_auth_black_list:
                showConfirmDialog(ADD_BACK_LIST, R.string.member_auth_black_list_title,
                        R.string.member_auth_black_list_message);
                break;
            case R.id.member_auth_wallet:
                type = mParams.targetWalletAuth == 0 ? WALLET_AUTH : CANCEL_WALLET_AUTH;
                showConfirmDialog(type, type == WALLET_AUTH ? R.string.member_auth_wallet_title
                                : R.string.member_auth_cancel_wallet_title,
                        type == WALLET_AUTH ? R.string.member_auth_wallet_message
                                : R.string.member_auth_cancel_wallet_message);
                break;
            case R.id.member_auth_live:
                // Opens the submenu; the main menu is still dismissed below.
                showLiveAuthDialog();
                break;
            case R.id.member_auth_audio:
                type = mParams.targetAudioLiveAuth == 0 ? AUDIO_LIVE_AUTH : CANCEL_AUDIO_LIVE_AUTH;
                int titleId = type == AUDIO_LIVE_AUTH ? R.string.member_auth_audio_title
                        : R.string.member_auth_cancel_audio_title;
                int messageId = type == AUDIO_LIVE_AUTH ? R.string.member_auth_audio_message
                        : R.string.member_auth_cancel_audio_message;
                // The submenu is closed before the confirm dialog opens.
                mLiveAuthDialog.dismiss();
                showConfirmDialog(type, titleId, messageId);
                break;
            case R.id.member_auth_video:
                type = mParams.targetLiveAuth == 0 ? VIDEO_LIVE_AUTH : CANCEL_VIDEO_LIVE_AUTH;
                titleId = type == VIDEO_LIVE_AUTH ? R.string.member_auth_video_title
                        : R.string.member_auth_cancel_video_title;
                messageId = type == VIDEO_LIVE_AUTH ? R.string.member_auth_video_message
                        : R.string.member_auth_cancel_video_message;
                mLiveAuthDialog.dismiss();
                showConfirmDialog(type, titleId, messageId);
                break;
            case R.id.member_auth_doc_video:
                type = mParams.targetDocVideoAuth == 0 ? DOC_VIDEO_AUTH : CANCEL_DOC_VIDEO_AUTH;
                titleId = type == DOC_VIDEO_AUTH ? R.string.member_auth_doc_video_title
                        : R.string.member_auth_cancel_doc_video_title;
                messageId = type == DOC_VIDEO_AUTH ? R.string.member_auth_doc_video_message
                        : R.string.member_auth_cancel_doc_video_message;
                mLiveAuthDialog.dismiss();
                showConfirmDialog(type, titleId, messageId);
                break;
            case R.id.member_auth_mini_video:
                type = mParams.targetMiniVideoAuth == 0 ? MINI_VIDEO_AUTH : CANCEL_MINI_VIDEO_AUTH;
                titleId = type == MINI_VIDEO_AUTH ? R.string.member_auth_mini_video_title
                        : R.string.member_auth_cancel_mini_video_title;
                messageId = type == MINI_VIDEO_AUTH ? R.string.member_auth_mini_video_message
                        : R.string.member_auth_cancel_mini_video_message;
                mLiveAuthDialog.dismiss();
                showConfirmDialog(type, titleId, messageId);
                break;
        }
        // Runs for every id, including taps from the submenu, except the chat case during
        // streaming.
        mDialog.dismiss();
    }

    /**
     * Returns true without opening a session while a live stream runs, so the caller can keep its
     * menu; otherwise starts a one-to-one session with the target and returns false.
     */
    public boolean chat() {
        if (StreamingUtils.isStreaming()) {
            return true;
        }
        SessionHelper.startP2PSession(mActivity, mParams.targetUserId);
        return false;
    }

    /**
     * Sends the TeamMember with code 0 when the target is in TeamDataCache under tid; if not
     * found, nothing is reported.
     */
    public void atChat(int type) {
        TeamMember teamMember = TeamDataCache.getInstance().getTeamMember(mParams.tid, mParams.targetUserId);
        if (teamMember != null) {
            executeCallback(type, 0, teamMember);
        }
    }

    /**
     * Only the second button gets a listener; it runs manage(type) and closes the dialog.
     */
    private void showConfirmDialog(final int type, int titleId, int messageId) {
        ConfirmDialog dialog = new ConfirmDialog(mActivity);
        dialog.setTitle(titleId);
        dialog.setMessage(messageId);
        dialog.setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                manage(type);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Public, so callers can run an action without the menus. Each branch calls GroupManager, and
     * its callback treats code 0 as success: it shows a toast (mute shows none) and updates
     * mUserCircleRel, then reports the code to the callback whether or not it succeeded. Unknown
     * codes send no request and report nothing.
     */
    public void manage(final int type) {
        mParams.type = type;
        if (type == SET_ADMIN || type == CANCEL_ADMIN) {
            GroupManager.setAdmin(mActivity, mParams.groupId, mParams.targetUserId, type == SET_ADMIN, new Callback<Integer>() {
                @Override
                public void execute(Integer param) {
                    if (param == 0) {
                        ToastUtil.showMessage(type == SET_ADMIN ? R.string.member_auth_set_admin_success : R.string.member_auth_cancel_admin_success);
                        if (mUserCircleRel != null) {
                            // 1 marks an admin and 2 a plain member, the same values addAdminItem
                            // tests.
                            mUserCircleRel.userType = type == SET_ADMIN ? 1 : 2;
                        }
                    }
                    executeCallback(type, param, mUserCircleRel);
                }
            });
        } else if (isLiveAuth(type)) {
            // Odd live codes cancel: 111 gives auth false, 110 gives true.
            final boolean auth = !isCancelLiveAuth(type);
            GroupManager.liveAuth(mActivity, getLiveType(type), mParams.groupId, mParams.targetUserId, auth, new Callback<Integer>() {
                @Override
                public void execute(Integer code) {
                    if (code == 0) {
                        ToastUtil.showMessage(auth ? R.string.member_auth_success : R.string.member_auth_cancel_success);
                        if (mUserCircleRel != null) {
                            if (type == AUDIO_LIVE_AUTH || type == CANCEL_AUDIO_LIVE_AUTH) {
                                mUserCircleRel.audioLiveAuth = type == AUDIO_LIVE_AUTH ? 1 : 0;
                            } else if (type == VIDEO_LIVE_AUTH || type == CANCEL_VIDEO_LIVE_AUTH) {
                                mUserCircleRel.liveAuth = type == VIDEO_LIVE_AUTH ? 1 : 0;
                            } else if (type == DOC_VIDEO_AUTH || type == CANCEL_DOC_VIDEO_AUTH) {
                                mUserCircleRel.docVideoAuth = type == DOC_VIDEO_AUTH ? 1 : 0;
                            } else if (type == MINI_VIDEO_AUTH || type == CANCEL_MINI_VIDEO_AUTH) {
                                mUserCircleRel.miniVideoAuth = type == MINI_VIDEO_AUTH ? 1 : 0;
                            }
                        }
                    }
                    executeCallback(type, code, mUserCircleRel);
                }
            });
        } else if (type == MUTE || type == CANCEL_MUTE) {
            GroupManager.mute(mActivity, mParams.groupId, mParams.targetUserId, type == MUTE, new Callback<Integer>() {
                @Override
                public void execute(Integer code) {
                    if (code == 0) {
                        if (mUserCircleRel != null) {
                            // 2 matches the targetMute value that makes the menu offer unmute.
                            mUserCircleRel.state = type == MUTE ? 2 : 0;
                        }
                    }
                    executeCallback(type, code, mUserCircleRel);
                }
            });
        } else if (type == REMOVE_MEMBER) {
            GroupManager.removeMember(mActivity, mParams.groupId, mParams.targetUserId, new Callback<Integer>() {
                @Override
                public void execute(Integer param) {
                    if (param == 0) {
                        ToastUtil.showMessage(R.string.member_auth_remove_success);
                        if (mUserCircleRel != null) {
                            // Removed members get type 3, which also hides the @ item.
                            mUserCircleRel.userType = 3;
                        }
                    }
                    executeCallback(type, param, mUserCircleRel);
                }
            });
        } else if (type == ADD_BACK_LIST) {
            GroupManager.blackList(mActivity, mParams.groupId, mParams.targetUserId, true, new Callback<Integer>() {
                @Override
                public void execute(Integer param) {
                    if (param == 0) {
                        ToastUtil.showMessage(R.string.member_auth_black_list_success);
                        if (mUserCircleRel != null) {
                            // Blacklisting gives the same type 3 as removal.
                            mUserCircleRel.userType = 3;
                        }
                    }
                    executeCallback(type, param, mUserCircleRel);
                }
            });
        } else if (type == WALLET_AUTH || type == CANCEL_WALLET_AUTH) {
            GroupManager.walletAuth(mActivity, mParams.groupId, mParams.targetUserId, type == WALLET_AUTH, new Callback<Integer>() {
                @Override
                public void execute(Integer param) {
                    if (param == 0) {
                        ToastUtil.showMessage(type == WALLET_AUTH ? R.string.member_auth_success : R.string.member_auth_cancel_success);
                        if (mUserCircleRel != null) {
                            mUserCircleRel.walletAuth = type == WALLET_AUTH ? 1 : 0;
                        }
                    }
                    executeCallback(type, param, mUserCircleRel);
                }
            });
        }

    }

    /**
     * Maps a live action code to the kind passed to liveAuth; grant and cancel share a kind, so
     * 120 and 121 both give 5. Non-live codes give 0.
     */
    private int getLiveType(int type) {
        if (!isLiveAuth(type)) return 0;
        if (type == AUDIO_LIVE_AUTH || type == CANCEL_AUDIO_LIVE_AUTH) {
            return 2;
        } else if (type == VIDEO_LIVE_AUTH || type == CANCEL_VIDEO_LIVE_AUTH) {
            return 1;
        } else if (type == DOC_VIDEO_AUTH || type == CANCEL_DOC_VIDEO_AUTH) {
            return 5;
        } else if (type == MINI_VIDEO_AUTH || type == CANCEL_MINI_VIDEO_AUTH) {
            return 4;
        }
        return 0;
    }

    /**
     * Does nothing when no callback was set.
     */
    private void executeCallback(int type, int responseCode, Object obj) {
        if (mCallback != null) {
            AuthResponse response = new AuthResponse();
            response.type = type;
            response.responseCode = responseCode;
            response.obj = obj;
            mCallback.execute(response);
        }
    }

    /**
     * True for 100 through 131 inclusive, covering all eight live codes.
     */
    public static boolean isLiveAuth(int type) {
        return type >= VIDEO_LIVE_AUTH && type <= CANCEL_MINI_VIDEO_AUTH;
    }

    /**
     * Parity only, so it is meaningful just for live codes; MUTE (7) is odd too.
     */
    public static boolean isCancelLiveAuth(int type) {
        return type % 2 != 0;
    }

}
