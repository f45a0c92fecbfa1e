/*
 * A team chat screen built as a fragment that binds the UI kit's message list and input panel to
 * one team session. The session id, session type, customization and a mode flag come from the
 * fragment arguments. In embedded mode (flag false), tapping the input opens a second instance in
 * overlay mode in the coverfragment container. Overlay mode shows the keyboard and pops itself off
 * the back stack when the cover is tapped. The draft text goes into the overlay through
 * setDefaultInputText and comes back through the onChatFinish callback when the overlay pauses.
 * Incoming messages arrive through an SDK observer, and app broadcasts reload or refresh the list.
 */
package com.teldetor.businesscard.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.discovery.member.ReqGroupMemberManage;
import com.teldetor.businesscard.group.ui.BaseGroupFragment;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.im.utils.ExtensionParser;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.session.actions.VideoAction;
import com.netease.nim.uikit.session.emoji.InputPanelStateListener;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nim.uikit.session.module.list.IncomingMsgPrompt;
import com.netease.nim.uikit.session.module.list.MessageListPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the ModuleProxy to Container in parseIntent; the overridden send, expand, collapse and
 * long-click methods below are its side of that interface.
 */
public class GroupChatFragmentV2 extends BaseGroupFragment implements ModuleProxy {
	private View rootView; // 根布局

	// modules
	protected InputPanel inputPanel;
	protected MessageListPanel messageListPanel;

	protected SessionTypeEnum sessionType;

	protected static final String TAG = "MessageActivity";

	// 聊天对象
	protected String sessionId;

	private SessionCustomization customization;

	private List<MessageListPanel.LongClickItemEvent> mLongClickItemEvents;

	private Container mContainer;

	private CharSequence mDefaultMessageText;

	/**
	 * True selects overlay mode: the chatting account is left untouched, the keyboard opens at
	 * once and a cover tap closes the fragment. It is read from "extra_boolean", which defaults to
	 * true.
	 */
	private boolean mFlag=false;

	private ChatReceiver mReceiver;

	/**
	 * Set by the embedded instance on the overlay it creates; called in onPause with the current
	 * input text.
	 */
	private Callback<CharSequence> mOnChatFinish;

	private Team team;

	/**
	 * Builds an overlay-mode instance for an account; the input click listener in parseIntent uses
	 * it to open the overlay.
	 */
	public static GroupChatFragmentV2 newInstance(String account){
		Bundle bundle=new Bundle();
		bundle.putString("account",account);
		bundle.putSerializable("customization", SessionHelper.getTeamCustomization());
		bundle.putSerializable("type",SessionTypeEnum.Team);
		bundle.putBoolean("extra_boolean", true);

		GroupChatFragmentV2 fragment=new GroupChatFragmentV2();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Builds an embedded-mode instance; the numeric id is stored as a string account, so 42
	 * becomes "42".
	 */
	public static GroupChatFragmentV2 newInstance(int index, int currentId){
		Bundle bundle=new Bundle();
		bundle.putInt("index",index);
		bundle.putString("account",currentId+"");
		bundle.putSerializable("customization", SessionHelper.getTeamCustomization());
		bundle.putSerializable("type",SessionTypeEnum.Team);
		bundle.putBoolean("extra_boolean", false);

		GroupChatFragmentV2 fragment=new GroupChatFragmentV2();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.group_chat_fragment, container, false);
		// Must run after inflation, because both panels are built on rootView.
		parseIntent();

		if(mFlag ){

			// Collapsing first hides the keyboard or picker; popping the back stack removes this
			// overlay, which was added with addToBackStack.
			rootView.findViewById(R.id.layout_cover).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputPanel.collapse(true);
					getActivity().getSupportFragmentManager().popBackStack();
				}
			});
			rootView.setBackgroundResource(R.color.color_message_transparent_bg);

		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached for isBanned; it may be null if the team cache has not loaded yet, in which case
		// isBanned looks it up again.
		team=TeamDataCache.getInstance().getTeamById(sessionId);
		getServerData();

		mReceiver = new ChatReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.teldetor.im.message_reload");
		intentFilter.addAction("com.teldetor.user.info_updated");
		intentFilter.addAction("com.teldetor.im.message_share");
		// Registered here and unregistered in onDestroy, so every activity creation is paired with
		// one unregister.
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	private class ChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.teldetor.user.info_updated".equals(intent.getAction())){// 数据更新接收器
				refreshMessageList();
			}else if("com.teldetor.im.message_reload".equals(intent.getAction())){
				if(messageListPanel != null && mContainer != null){
					messageListPanel.reload(mContainer, null);
				}
			}else if("com.teldetor.im.message_share".equals(intent.getAction())){
				IMMessage msg = (IMMessage) intent.getSerializableExtra("extra_model");
				// Shared messages are shown only when they belong to this same team session; all
				// others are ignored.
				if(msg != null && msg.getSessionType() == SessionTypeEnum.Team && StringUtil.equals(msg.getSessionId(), sessionId)){
					if(messageListPanel != null){
						messageListPanel.onMsgSend(msg);
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the embedded instance sets or clears the SDK chatting account, so opening or
		// closing an overlay does not change the active session.
		if(!mFlag){
			NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
		}
		inputPanel.onPause();
		messageListPanel.onPause();

		// When the overlay pauses, its draft goes back to the host, which restores the text and
		// reloads its list so messages sent in the overlay appear.
		if(mOnChatFinish != null){
			mOnChatFinish.execute(inputPanel.getMessageText());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		messageListPanel.onResume();
		if(!mFlag){
			NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
		}
		getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		messageListPanel.onDestroy();
		// Passing false removes the observer that parseIntent registered with true.
		registerObservers(false);
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	// 是否允许返回
	public boolean onBackPressed() {
		// Back is consumed if the input panel collapsed something; only otherwise does the list
		// get the chance to handle it, because of the short-circuit.
		return inputPanel.collapse(true) || messageListPanel.onBackPressed();
	}

	public void refreshMessageList() {
		messageListPanel.refreshMessageList();
	}

	private void parseIntent() {
		sessionId=getArguments().getString("account");
		sessionType=(SessionTypeEnum) getArguments().getSerializable("type");
		mFlag=getArguments().getBoolean("extra_boolean",true);
		customization = (SessionCustomization) getArguments().getSerializable("customization");

		// The container is rebuilt on every call, but existing panels are reloaded with it rather
		// than recreated when the view is inflated again.
		mContainer = new Container(getActivity(),this,sessionId,sessionType,this);
		if (messageListPanel == null) {
			messageListPanel = new MessageListPanel(mContainer, rootView,false,false);
		} else {
			messageListPanel.reload(mContainer, null);
		}

		if (inputPanel == null) {
			inputPanel = new InputPanel(mContainer, rootView, getActionList(),mFlag);
			inputPanel.setCustomization(customization);
			// The default text is applied only when the panel is first created, so
			// setDefaultInputText must be called before the view is built, as the click listener
			// does right after newInstance.
			inputPanel.setMessageText(mDefaultMessageText); 
			inputPanel.setInputPanelStateListener(new InputPanelStateListener() {
				@Override
				public void pickerViewState(boolean isShow) {
					// Picker visibility is forwarded only when the host activity is a GroupDetail.
					if(GroupChatFragmentV2.this.getActivity() instanceof GroupDetail){
						((GroupDetail)getActivity()).showInputPanel(isShow);
					}
				}
			});
			if(!mFlag){
				// 设置输入框点击监听
				inputPanel.setInputPanelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FragmentManager manager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = manager.beginTransaction();
						// The overlay opens on the same session and starts with the current draft.
						GroupChatFragmentV2 fragment = GroupChatFragmentV2.newInstance(sessionId);
						fragment.setDefaultInputText(inputPanel.getMessageText());
						fragment.setOnChatFinish(new Callback<CharSequence>() {
							@Override
							public void execute(CharSequence text) {
								inputPanel.setMessageText(text);
								messageListPanel.reload(mContainer, null);
							}
						});
						fragmentTransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
						fragmentTransaction.add(R.id.coverfragment, fragment, "coverfragment");
						fragmentTransaction.addToBackStack("coverfragment");
						// Unlike commit, this does not throw if the activity state is already
						// saved, but the transaction can then be lost on restore.
						fragmentTransaction.commitAllowingStateLoss();
					}
				});
			}else{
				inputPanel.showKeyboard();
			}
		} else {
			inputPanel.reload(mContainer, customization);
		}

		// Runs on every parseIntent call, that is, every time the view is created.
		registerObservers(true);

		if (customization != null) {
			messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
		}

		messageListPanel.setLongClickItemEvent(mLongClickItemEvents);

		// 设置最新消息tip提示文字
		setNewMsgTipListener();
	}

	/**
	 * 注册/注销同步观察者
	 */
	private void registerObservers(boolean register) {
		MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
		service.observeReceiveMessage(incomingMessageObserver, register);
	}

	/**
	 * 消息接收观察者
	 */
	Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> messages) {
			// Empty or null batches are dropped before reaching the list.
			if (messages == null || messages.isEmpty()) {
				return;
			}

			messageListPanel.onIncomingMessage(messages);
		}
	};

	/** 发送消息后，更新本地消息列表 */
	@Override
	public boolean sendMessage(IMMessage msg) {
		// A banned user gets a toast and the message is neither sent nor added to the list; the
		// false argument marks it as a first send, not a resend.
		if (!isAllowSendMessage(msg)) {
			return false;
		}

		NIMClient.getService(MsgService.class).sendMessage(msg, false);
		messageListPanel.onMsgSend(msg);
		return true;
	}

	@Override
	public boolean sendLocalMessage(IMMessage msg) {
		if (!isAllowSendMessage(msg)) {
			return false;
		}

		// Stores the message only in the local database without sending it, yet still appends it
		// to the list.
		NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
		messageListPanel.onMsgSend(msg);
		return true;
	}

	@Override
	public void setDefaultSelection() {
		if(messageListPanel!=null){
			messageListPanel.scrollToBottom();
		}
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
		// Long-click on messages is disabled while a voice recording is in progress.
		return !inputPanel.isRecording();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		inputPanel.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ****************************** 输入交互 ***************************************
	 */

	protected List<BaseAction> getActionList() {

		// Image and video actions always come first; customization actions are appended after them
		// in their own order.
		List<BaseAction> actions = new ArrayList<BaseAction>();
		actions.add(new ImageAction());
		actions.add(new VideoAction());
		if (customization != null && customization.actions != null) {
			actions.addAll(customization.actions);
		}
		return actions;
	}

	/***
	 * 是否允许发送消息
	 * 
	 * @param message
	 *            待发送的消息
	 * @return 允许发送返回true，否则返回false
	 */
	public boolean isAllowSendMessage(final IMMessage message) {
		// The ban check is currently the only condition.
		boolean result = true;
		//禁言
		if (isBanned()){
			Toast.makeText(getActivity(), "被禁言", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	/** 设置消息长按行为 */
	public void setLongClickItemEvent(List<MessageListPanel.LongClickItemEvent> longClickItemEvent) {
		this.mLongClickItemEvents = longClickItemEvent;
	}

	@Override
	protected String getNoPermissionTips() {
		return "加入社群后可以群聊";
	}

	@Override
	protected AbsListView.OnScrollListener getOnScrollListener() {
		return null;
	}

	@Override
	protected int getPlaceholderHeaderIndex() {
		return 1;
	}

	@Override
	protected void getServerData() {
		// User types 0, 1 and 2 may chat; any other type gets the no-permission tip from
		// getNoPermissionTips. Member relations are fetched only for types 0 and 1, and at most
		// once per instance because of mRelLoaded.
		if(mParent.model.userType==0 || mParent.model.userType==1 || mParent.model.userType==2){
			showLoadingProgressDone();
			if(!mRelLoaded && mParent.model != null && (mParent.model.userType == 0 || mParent.model.userType == 1)){
				mRelLoaded = true;
				GroupManager.getGroupMemberRels(mParent.model.id, new ReqGroupMemberManage(mParent.model.id, null), null);
			}
		}else {
			showNoPermission();
		}
	}

	@Override
	protected ListView getListView() {
		// Returns null until parseIntent has created the panel.
		return messageListPanel == null ? null : messageListPanel.getMessageListView();
	}

	public void setOnChatFinish(Callback<CharSequence> callback) {
		this.mOnChatFinish = callback;
	}

	private boolean mRelLoaded = false;

	private boolean isBanned() {
		boolean b=false;
		// Retries the cache lookup in case the team was not loaded in onActivityCreated.
		if (team==null){
			team=TeamDataCache.getInstance().getTeamById(sessionId);
		}
		if(team!=null){
			GroupBean modelCircle= ExtensionParser.toTeam(team);
			if (modelCircle!=null){
				// The ban flag is a preference boolean keyed by the group id, with a fallback key
				// when the id is blank. It reads false when it is absent or the team cannot be
				// resolved.
				String key=StringUtil.isNotBlank(modelCircle.getId())?modelCircle.getId():"";
				b= PreferencesUtils.getBoolean(getActivity(),key, false);
			}
		}
		return b;
	}

	public void setDefaultInputText(CharSequence name) {
		this.mDefaultMessageText = name;
	}

	private void setNewMsgTipListener(){
		if(messageListPanel != null){
			messageListPanel.setNewMessageTip(new IncomingMsgPrompt.NewMessageTipListener() {
				@Override
				public String getNewMssageTip(IMMessage newMessage) {
					// The tip text for a new message comes from MessageHelper.
					return MessageHelper.getNewMsgTip(newMessage);
				}
			});
		}
	}
}
