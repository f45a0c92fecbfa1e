/*
 * Team chat screen built on a Container shared by a message-list panel and an input panel. The
 * arguments carry the team session id, group id, session type, customization and an overlay flag,
 * and parseIntent builds both panels plus the @-mention and draft managers from them. In normal
 * mode, tapping the input (or an "action_at_member" broadcast) opens a second instance of this
 * fragment as an overlay in R.id.coverfragment. That overlay hands its typed text back through the
 * onChatFinish callback on each pause. Lifecycle methods register the message and team-data
 * observers and a broadcast receiver, set the chatting account, and restore or persist drafts.
 * sendMessage checks mute state and adds forced push for @-mentioned members.
 */
package com.teldetor.businesscard.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DraftManager;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberAuth;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.im.actions.ImageAction;
import com.teldetor.businesscard.im.actions.VideoAction;
import com.teldetor.businesscard.im.ait.utils.AitManager;
import com.teldetor.businesscard.im.recent.RecentMsgHelper;
import com.teldetor.businesscard.im.session.module.input.InputPanel;
import com.teldetor.businesscard.im.session.module.list.MessageListPanel;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.helper.TeamNotificationHelper;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.list.IncomingMsgPrompt;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊界面
 */
public class ChatGroupFragment extends BaseFragment implements ModuleProxy {

    private static final String TAG = "ChatGroupFragment";
    /**
     * Read from the "extra_boolean" argument and true if that argument is absent. When true, the
     * view gets a tappable cover, the chatting account is left untouched, and tapping the input
     * does not open another overlay.
     */
    private boolean mFlag = false;//是否为覆盖层聊天
    protected String sessionId; // 聊天对象账号(群ID)
    protected SessionTypeEnum sessionType; // 消息类型


    private SessionCustomization customization; // 定制化消息
    protected InputPanel inputPanel; // 输入面板

    protected MessageListPanel messageListPanel; // 消息列表面板

    /**
     * Recreated on every parseIntent call. When the panels already exist, they are reloaded with
     * the new Container instead of being rebuilt.
     */
    private Container mContainer;//消息

    /**
     * Looked up in onActivityCreated, replaced by teamDataChangedObserver updates, and fetched
     * lazily again by isBanned while it is still null.
     */
    private Team team;

    private View rootView;

    private AitManager aitManager;//@ 消息管理

    private DraftManager draftManager;//草稿管理

    private GroupProfileBean mGroup;//群组信息

    private GroupDao mGroupDao;//群组数据库操作

    private String mGroupId;//群组ID

    private List<MessageListPanel.LongClickItemEvent> mLongClickItemEvents;//长按消息定制

    private ChatReceiver mReceiver;//消息接收

    /**
     * Set in onActivityResult so that an overlay's next onResume does not overwrite the input with
     * the cached draft. That onResume clears it again.
     */
    private boolean isResult = false;

    /**
     * Text copied from the parent's input panel. It is applied only when this instance first
     * creates its input panel.
     */
    private CharSequence mDefaultMessageText;//默认显示文字

    /**
     * Invoked from every onPause, not only when closing, with the current input text. This lets
     * the fragment that opened the overlay take over what was typed.
     */
    private Callback<CharSequence> mOnChatFinish;

    /**
     * Loaded from the "chat_bind_message" preference after parseIntent has installed the click
     * listener. That is enough because the listener reads the field at click time.
     */
    private boolean mChatBindPhone;

    /**
     * Overlay variant: extra_boolean is true, and the optional member is stored under "data" so
     * that simpleAitMember can insert an @-mention for it. The member may be null.
     */
    public static ChatGroupFragment newInstance(String groupId, String sessionId, TeamMember member) {
        Bundle extras = new Bundle();
        extras.putString("extra_circle_id", groupId);
        extras.putString("account", sessionId);
        extras.putSerializable("customization", SessionHelper.getTeamCustomization());
        extras.putSerializable("type", SessionTypeEnum.Team);
        extras.putBoolean("extra_boolean", true);
        extras.putSerializable("data", member);
        ChatGroupFragment fragment = new ChatGroupFragment();
        fragment.setArguments(extras);
        return fragment;
    }


    /**
     * Main-screen variant: the numeric account is turned into the session id string, and
     * extra_boolean is false.
     */
    public static ChatGroupFragment newInstance(String groupId, int account) {
        Bundle extras = new Bundle();
        extras.putString("extra_circle_id", groupId);
        extras.putString("account", "" + account);
        extras.putSerializable("customization", SessionHelper.getTeamCustomization());
        extras.putSerializable("type", SessionTypeEnum.Team);
        extras.putBoolean("extra_boolean", false);
        ChatGroupFragment fragment = new ChatGroupFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is created here because onActivityCreated reads the group profile through it.
        mGroupDao = new GroupDaoImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_fragment_group, container, false);
        // parseIntent runs after inflation because both panels are constructed against rootView.
        parseIntent();
        if (mFlag) {
            // Tapping the transparent cover collapses the input and pops the back stack, closing
            // the overlay. Any exception from popBackStack is only printed.
            rootView.findViewById(R.id.layout_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputPanel.collapse(true);
                    if (getActivity() != null) {
                        try {
                            getActivity().getSupportFragmentManager().popBackStack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            rootView.setBackgroundResource(R.color.color_message_transparent_bg);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        team = TeamDataCache.getInstance().getTeamById(sessionId);
        // Either lookup can yield null. A null mGroup makes showTeamMute a no-op, and a null team
        // skips the initial mute below.
        mGroup = mGroupDao.findProfileById(mGroupId);
        mReceiver = new ChatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldetor.im.message_reload");
        filter.addAction("com.teldetor.user.info_updated");
        filter.addAction("com.teldetor.im.message_share");
        filter.addAction("action_at_member");
        // Only this app's broadcasts reach the receiver: not exported from API 33, and below it
        // the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter, Constant.Broadcast_PERMISSION, null);
        }
        MemberAuth.CACHE.clear();
        registerObservers(true);
        if (team != null) {
            showTeamMute(team.isAllMute());
        }
        mChatBindPhone = PreferencesUtils.getBoolean(getContext(), "chat_bind_message", false);
    }

    /**
     * Only members whose role is not a manager get their input muted. For example, if the team is
     * all-mute and the role is not a manager, inputPanel.setMute(true) is called, while a
     * manager's input is left unchanged.
     */
    private void showTeamMute(boolean isAllMute) {
        if (mGroup == null) return;
        if (!GroupManager.isManager(mGroup.basic.role)) {
            if (inputPanel != null) {
                inputPanel.setMute(isAllMute);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the main instance clears the chatting account, mirroring onResume where only it
        // sets one.
        if (!mFlag)
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
        // The parent's callback receives the current text on every pause. The callback writes that
        // text back into the parent's input and reloads the parent's message list.
        if (mOnChatFinish != null) {
            mOnChatFinish.execute(inputPanel.getMessageText());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        if (!mFlag)
            NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 默认使用听筒播放
        Log.i(TAG, "onResume: mFlag = " + mFlag + ",isResult = " + isResult);
        if (mFlag) {
            if (!isResult) {//从其他界面返回时不恢复草稿
                // Resuming after an activity result keeps whatever the input already holds, such
                // as an inserted @-mention, instead of replacing it with the cached draft.
                inputPanel.setMessageText(draftManager.getCacheDraft(sessionId));
            }
            isResult = false;
        }
        if (!mFlag) {
            // The main instance always restores the cached draft for this session on resume.
            inputPanel.setMessageText(draftManager.getCacheDraft(sessionId));
        }
        simpleAitMember();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The draft is persisted to the database only at destroy time. The broadcast afterwards
        // carries the session id and makes any still-registered ChatReceiver refresh its list.
        messageListPanel.onDestroy();
        registerObservers(false);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        draftManager.saveDraftToDB();
        App.app.sendBroadcast(new Intent("com.teldetor.user.info_updated").putExtra("extra_id", sessionId));
    }

    /**
     * 返回键按钮
     */
    public boolean onBackPressed() {
        // The open input panel is closed first, then the list panel gets a chance. Returning false
        // lets the host activity handle the back press itself.
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    private void parseIntent() {
        // Arguments are expected to be set, as both newInstance methods do.
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        mFlag = getArguments().getBoolean("extra_boolean", true);
        mGroupId = getArguments().getString("extra_circle_id");
        customization = (SessionCustomization) getArguments().getSerializable("customization");

        mContainer = new Container(getActivity(), this, sessionId, sessionType, this);

        // On the first call the panels are built. Later calls reuse them and point them at the new
        // Container.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(mContainer, rootView, false, false);
        } else {
            messageListPanel.reload(mContainer, null);
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(mContainer, rootView, getActionList(), mFlag);
            inputPanel.setCustomization(customization);
            // Text copied from the parent is applied once, right after the input panel is built.
            inputPanel.setMessageText(mDefaultMessageText);
            if (!mFlag) {
                inputPanel.setInputPanelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //聊天绑定手机号
                        if (mChatBindPhone){
                            // When the preference is on and the phone check fails, the bind-phone
                            // dialog is shown and no overlay opens.
                            if (!UserUtil.checkPhone()) {
                                BindPhoneDialog dialog = new BindPhoneDialog(getActivity());
                                dialog.show();
                                return;
                            }
                        }
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // The overlay gets the same group and session, no member, and the current
                        // input text. Its finish callback copies its text back here and reloads
                        // the list so that messages sent from the overlay appear.
                        ChatGroupFragment chatFragment = newInstance(mGroupId, sessionId, null);
                        chatFragment.setDefaultInputText(inputPanel.getMessageText());
                        chatFragment.setOnChatFinish(new Callback<CharSequence>() {
                            @Override
                            public void execute(CharSequence input) {
                                inputPanel.setMessageText(input);
                                messageListPanel.reload(mContainer, null);
                            }
                        });
                        ft.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
                        ft.add(R.id.coverfragment, chatFragment, "coverfragment");
                        ft.addToBackStack("coverfragment");
                        // commitAllowingStateLoss lets the overlay be added even after state has
                        // been saved, at the cost of the transaction not being restored.
                        ft.commitAllowingStateLoss();
                    }
                });
            } else {
                // An overlay instance opens with the keyboard already shown.
                inputPanel.showKeyboard();
            }
        }else {
            inputPanel.reload(mContainer, customization);
        }

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }
        messageListPanel.setLongClickItemEvent(mLongClickItemEvents);
        setNewMsgTipListener();

        //初始化@ 管理和草稿管理
        aitManager = new AitManager(this, sessionType == SessionTypeEnum.Team ? sessionId : null, true);
        inputPanel.addAitTextWatcher(aitManager);
        aitManager.setTextChangeListener(inputPanel);
        // Drafts are kept under the "chat" category keyed by this session id, which onResume reads
        // and onDestroy saves.
        draftManager = new DraftManager("chat", sessionId);
        inputPanel.addDraftTextWatcher(draftManager);
        aitManager.setValidDraftListener(draftManager);
    }

    /**
     * One method both registers and unregisters so that onActivityCreated and onDestroy stay
     * symmetric. Calls must be paired, or the observers outlive the fragment.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        if (register) {
            TeamDataCache.getInstance().registerTeamDataChangedObserver(teamDataChangedObserver);
        } else {
            TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamDataChangedObserver);
        }
    }

    /**
     * **********************发送消息******************
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        // A muted sender gets a toast and false, and the message is neither sent nor added to the
        // list.
        if (!isAllowSendMessage(message)) {
            return false;
        }
        appendTeamMemberPush(message);

        NIMClient.getService(MsgService.class).sendMessage(message, false);
        messageListPanel.onMsgSend(message);
        return true;
    }

    @Override
    public boolean sendLocalMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        // Local-only messages skip the forced-push step but still pass the mute check.
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        messageListPanel.onMsgSend(message);
        return true;
    }

    /**
     * Adds a forced push only for team messages with @-mentions. For example, with two mentioned
     * accounts the push list holds those two accounts and the push content is the message's
     * content.
     */
    private void appendTeamMemberPush(IMMessage message) {
        if (sessionType != SessionTypeEnum.Team) {
            return;
        }

        List<String> ait = aitManager.getAitTeamMember();
        if (ait == null || ait.isEmpty()) {
            return;
        }

        MemberPushOption memberPushOption = new MemberPushOption();
        memberPushOption.setForcePush(true);
        memberPushOption.setForcePushContent(message.getContent());
        memberPushOption.setForcePushList(ait);
        message.setMemberPushOption(memberPushOption);
    }


    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-clicks on messages are disabled while a voice recording is in progress.
        return !inputPanel.isRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before forwarding so that the following onResume knows it is returning from another
        // screen.
        isResult = true;
        aitManager.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }


    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // A null or empty batch is dropped before reaching the list panel.
            messageListPanel.onIncomingMessage(messages);
        }
    };


    TeamDataCache.TeamDataChangedObserver teamDataChangedObserver = new TeamDataCache.TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Without a cached team there is no id to match, so updates are ignored until isBanned
            // fetches one.
            if (team == null) {
                return;
            }

            // The first update with the same id replaces the cached team, and its all-mute state
            // is applied to the input again.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    team = t;
                    showTeamMute(team.isAllMute());
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {

        }
    };

    /**
     * Inserts an @-mention for the member passed to the overlay newInstance, at the current cursor
     * position. The "data" argument is then removed, so only the first onResume inserts it and
     * later ones find null.
     */
    public void simpleAitMember() {
        TeamMember member = (TeamMember) getArguments().getSerializable("data");
        if (member != null) {
            Log.i(TAG, "MessageActivity --simpleAitMember: " + inputPanel.getEditSelectionStart());
            aitManager.insertAitMember(member, inputPanel.getEditSelectionStart());
            getArguments().remove("data");
        }
    }

    private class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A user-info update redraws the list, while a reload request rebuilds it from the
            // Container.
            if ("com.teldetor.user.info_updated".equals(intent.getAction())) {
                refreshMessageList();
            } else if ("com.teldetor.im.message_reload".equals(intent.getAction())) {
                if (messageListPanel != null && mContainer != null)
                    messageListPanel.reload(mContainer, null);
            } else if ("com.teldetor.im.message_share".equals(intent.getAction())) {
                IMMessage model = (IMMessage) intent.getSerializableExtra("extra_model");
                // A shared message is appended only when it is a team message for this same
                // session.
                if (model != null
                        && model.getSessionType() == SessionTypeEnum.Team
                        && StringUtil.equals(model.getSessionId(), sessionId)) {
                    if (messageListPanel != null)
                        messageListPanel.onMsgSend(model);
                }
            } else if (!mFlag && "action_at_member".equals(intent.getAction())) {
                TeamMember member = (TeamMember) intent.getSerializableExtra("data");
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ChatGroupFragment simpleChat =newInstance(mGroupId,sessionId, member);
                simpleChat.setOnChatFinish(new Callback<CharSequence>() {
                    @Override
                    public void execute(CharSequence input) {
                        inputPanel.setMessageText(input);
                        messageListPanel.reload(mContainer, null);
                    }
                });
                ft.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
                ft.add(R.id.coverfragment, simpleChat, "coverfragment");
                ft.addToBackStack("coverfragment");
                ft.commitAllowingStateLoss();
            }
        }
    }


    /**
     * Image and video actions always come first, followed by any actions from the customization.
     */
    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new VideoAction());

        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    public boolean isAllowSendMessage(final IMMessage message) {
        if (isBanned()) {
            Toast.makeText(getActivity(), R.string.toast_muted_by_group, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void setLongClickItemEvent(List<MessageListPanel.LongClickItemEvent> events) {
        mLongClickItemEvents = events;
    }

    public void setOnChatFinish(Callback<CharSequence> callback) {
        mOnChatFinish = callback;
    }

    /**
     * 判断是否被禁言
     */
    private boolean isBanned() {
        // Fetches the team if it is still missing, converts it to a GroupBean, and asks
        // MemberMuteHelper about the bean's id, or an empty string if that id is blank. The result
        // is false when there is no team or bean, or when the activity is null or finishing.
        if (team == null) {
            team = TeamDataCache.getInstance().getTeamById(sessionId);
        }
        if (team != null) {
            GroupBean bean = ExtensionParser.toTeam(team);
            if (bean != null) {
                String memberJid = StringUtil.isNotBlank(bean.getId()) ? bean.getId() : "";
                if (getActivity() != null && !getActivity().isFinishing())
                    return MemberMuteHelper.get().isMute(memberJid);
            }
        }
        return false;
    }

    public void setDefaultInputText(CharSequence input) {
        mDefaultMessageText = input;
    }

    private void setNewMsgTipListener() {
        if (messageListPanel != null) {
            messageListPanel.setNewMessageTip(new IncomingMsgPrompt.NewMessageTipListener() {
                @Override
                public String getNewMssageTip(IMMessage message) {
                    // The digest from MessageHelper is used first. When it is blank, the
                    // team-notification text is used instead, and the result goes to
                    // addNickToDigest together with the attachment, session id and sender.
                    String digest = MessageHelper.getNewMsgTip(message);
                    if (StringUtil.isBlank(digest)) {
                        digest = TeamNotificationHelper.getMsgShowText(message);
                    }

                    MsgAttachment attachment = message.getAttachment();
                    String sender = message.getFromAccount();

                    return RecentMsgHelper.addNickToDigest(attachment, message.getSessionId(), sender, digest);
                }
            });
        }
    }
}
