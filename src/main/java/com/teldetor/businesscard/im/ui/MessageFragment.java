/*
 * Runs one chat session screen: it reads the peer or team id, session type and optional
 * customization from the fragment arguments, builds a Container shared by a message list panel and
 * an input panel, and acts as their ModuleProxy. Sends from the input panel come back through
 * sendMessage or sendLocalMessage, which check isAllowSendMessage, hand the message to the IM
 * SDK's MsgService and then add it to the list. Incoming messages reach the list through an
 * observer that is registered in parseIntent and removed in onDestroy. Mention tracking and draft
 * caching are wired onto the input panel as text watchers. The host must call the listener setters
 * before onActivityCreated, because parseIntent reads them there.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.common.utils.DraftManager;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.actions.ImageAction;
import com.teldetor.businesscard.im.actions.VideoAction;
import com.teldetor.businesscard.im.ait.utils.AitManager;
import com.teldetor.businesscard.im.session.module.input.InputPanel;
import com.teldetor.businesscard.im.session.module.list.MessageListPanel;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.listview.MessageListView;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.emoji.InputPanelStateListener;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.list.IncomingMsgPrompt;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageFragment extends TFragment implements ModuleProxy {

    /**
     * Set in onCreateView, which the fragment lifecycle runs before onActivityCreated, so it is
     * non-null when parseIntent passes it to both panels.
     */
    private View rootView; // 根布局

    // modules
    // 显示消息列表的模块
    protected MessageListPanel messageListPanel;

    // 底部文本编辑，语音等模块
    public InputPanel inputPanel;

    // 个人、群
    protected SessionTypeEnum sessionType;

    // 聊天对象（个人id或者群id）
    protected String sessionId;

    // modules
    protected AitManager aitManager;
    /**
     * Rebuilt on each parseIntent, keyed by "chat" and sessionId; the draft is restored in
     * onResume and persisted in onDestroy.
     */
    private DraftManager draftManager;

    // 标识符，是否来自相册操作的回调
    private boolean isResult = false;
    /**
     * True only between onResume and onPause; simpleAitMember ignores picks while this is false.
     */
    private boolean isFront = false;

    protected Map<String, TeamMember> selectedMembers;

    private SessionCustomization customization;

    /**
     * Handed to the list panel at the end of parseIntent, so it must be set before
     * onActivityCreated to take effect.
     */
    private List<MessageListPanel.LongClickItemEvent> mLongClickItemEvents;
    private Container mContainer;
    /**
     * Only P2P messages are checked, so team messages always pass. A P2P message is refused, with
     * a toast, only when a listener is set and returns false; with no listener every message
     * passes.
     */
    protected boolean isAllowSendMessage(final IMMessage message) {
        if(message.getSessionType()==SessionTypeEnum.P2P){
            if(bannedListener!=null&&!bannedListener.allowSendMessage()){
                Toast.makeText(getActivity(),"因对方设置了隐私，暂不允许给TA发掌信",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * ***************************************** life cycle *******************************************
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseIntent();
        // Defaults to false, so without the stored preference onPreInput never checks for a bound
        // phone.
        mChatBindPhone = PreferencesUtils.getBoolean(getContext(), "chat_bind_message", false);
    }

    private boolean mChatBindPhone;
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // 设置当前会话窗口
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
        // Before this, the SDK is told that no session is on screen, so it stops treating this one
        // as the conversation being viewed.
        inputPanel.onPause();
        messageListPanel.onPause();
        isFront = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        messageListPanel.onResume();
        // 设置当前会话窗口
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        // While this activity is shown, the hardware volume keys adjust the voice-call stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 设置音量大小监听为通话音量

        // onActivityResult sets isResult before this runs. The cached-draft restore is then
        // skipped once so it doesn't overwrite text the result put in. The flag is cleared so the
        // next ordinary resume restores the draft again.
        if (isResult) {
            isResult = false;
        } else {
            inputPanel.setMessageText(draftManager.getCacheDraft(sessionId));
        }
        isFront = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        messageListPanel.onDestroy();
        // Passing false removes the same observer instance that parseIntent registered.
        registerObservers(false);
        draftManager.saveDraftToDB();
        // Carries sessionId as "extra_id" so receivers know which contact's info to refresh.
        getActivity().sendBroadcast(new Intent("com.teldetor.user.info_updated").putExtra("extra_id",sessionId));
    }

    public boolean onBackPressed() {
        // If collapsing the input panel closed something, the back press is consumed; otherwise
        // the list panel decides.
        if (inputPanel.collapse(true))
            return true;
        return messageListPanel.onBackPressed();
    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    public void reloadMessage() {
        // Reuses the Container built in parseIntent rather than making a new one.
        messageListPanel.reload(mContainer, null);
    }

    /**
     * 通知消息发送
     *
     * @param message
     */
    public void onMsgSend(final IMMessage message) {
        // Guards calls made before parseIntent has created the panel, and null messages.
        if (messageListPanel == null || message == null) {
            return;
        }
        messageListPanel.onMsgSend(message);
    }

    /**
     * ***************************************** deal with intent ********************************************
     */
    private void parseIntent() {
        // The arguments must exist and carry "account" and a SessionTypeEnum under "type";
        // "customization" may be absent.
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        customization = (SessionCustomization) getArguments().getSerializable("customization");
        mContainer = new Container(getActivity(), sessionId, sessionType, this);
        // The panels are built only once. A later parseIntent reloads them with the new Container
        // and keeps their views.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(mContainer, rootView,false, false);
        } else {
            messageListPanel.reload(mContainer, null);
        }
        messageListPanel.setNewMessageTip(mNewMessageTipListener);
        if (inputPanel == null) {
            inputPanel = new InputPanel(mContainer, rootView, getActionList());
            inputPanel.setCustomization(customization);
            // Applied only when the panel is created, so a listener set after the first
            // parseIntent never reaches it.
            if(mInputPanelState!=null){
                inputPanel.setInputPanelStateListener(mInputPanelState);
            }
            inputPanel.setOnInputListener(new InputPanel.OnInputListener() {
                @Override
                public boolean onPreInput() {
                    // With the flag on and no phone bound, a bind-phone dialog is shown and false
                    // blocks the input; in every other case input goes ahead.
                    if (mChatBindPhone) {
                        if(!UserUtil.checkPhone()){
                            // 这里绑定手机号.
                            BindPhoneDialog dialog = new BindPhoneDialog(getActivity());
                            dialog.show();
                            return false;
                        }
                    }
                    return true;
                }
            });
        } else {
            inputPanel.reload(mContainer, customization);
        }

        // 设置聊天对象
        aitManager = new AitManager(getContext(), sessionType == SessionTypeEnum.Team ? sessionId : null, true);

        // Two-way link: the panel feeds text edits to the AitManager, and the AitManager pushes
        // its edits back to the panel and reports to the DraftManager whether a draft is valid.
        inputPanel.addAitTextWatcher(aitManager);
        aitManager.setTextChangeListener(inputPanel);
        draftManager = new DraftManager("chat",sessionId);
        inputPanel.addDraftTextWatcher(draftManager);
        aitManager.setValidDraftListener(draftManager);
        // Registers once per parseIntent call; onDestroy unregisters once.
        registerObservers(true);

        // A background is applied only when a customization was supplied.
        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        messageListPanel.setLongClickItemEvent(mLongClickItemEvents);
    }
    AllowSendMessageListener bannedListener;

    public interface AllowSendMessageListener{
        boolean allowSendMessage();
    }

    public void setonAllowSendMessageListener(AllowSendMessageListener listener){
        this.bannedListener = listener;
    }

    InputPanelStateListener mInputPanelState;

    public void setInputPanelState(InputPanelStateListener listener){
        mInputPanelState = listener;
    }

    IncomingMsgPrompt.NewMessageTipListener mNewMessageTipListener;

    public void setNewMessageTip(IncomingMsgPrompt.NewMessageTipListener listener){
        mNewMessageTipListener = listener;
    }

    /**
     * ************************* 消息收发 **********************************
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // A null or empty batch is dropped before it reaches the list.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            messageListPanel.onIncomingMessage(messages);
        }
    };


    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // If the check fails, nothing reaches the SDK or the list and false tells the input panel
        // the send did not happen.
        if (!isAllowSendMessage(message)) {
            return false;
        }
        // The false flag marks this as a first send rather than a resend; the message is then
        // shown in the list at once.
        NIMClient.getService(MsgService.class)
                .sendMessage(message, false);
        messageListPanel.onMsgSend(message);
        return true;
    }

    @Override
    public boolean sendLocalMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        // Stores the message locally without sending it, then shows it in the list like a sent
        // one.
        NIMClient.getService(MsgService.class)
                .saveMessageToLocal(message, false);
        messageListPanel.onMsgSend(message);
        return true;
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
        // Long-press on messages is off while voice recording is in progress.
        return ! inputPanel.isRecording();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before delegating so that the onResume that follows skips the draft restore.
        isResult = true;
        aitManager.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    public void simpleAitMember(Intent data){
        // The member from the "data" extra is inserted at the input cursor position, and only
        // while the fragment is in the foreground.
        if (data != null && isFront) {
            TeamMember result = (TeamMember)data.getSerializableExtra("data");
            aitManager.insertAitMember(result, inputPanel.getEditSelectionStart());
        }
    }

    protected List<BaseAction> getActionList() {
        // The image and video actions always come first, followed by any customization actions in
        // their own order.
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new VideoAction());
        if (this.customization != null && this.customization.actions != null)
            actions.addAll(this.customization.actions);
        return actions;
    }

    public void setLongClickItemEvent(List<MessageListPanel.LongClickItemEvent> events){
        mLongClickItemEvents = events;
    }

    public MessageListView getMessageListView(){
        return messageListPanel.getMessageListView();
    }
}
