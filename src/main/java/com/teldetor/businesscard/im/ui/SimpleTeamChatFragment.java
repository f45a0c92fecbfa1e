/*
 * Shows a cut-down team chat: a message list that keeps only text and ContentAttachment messages,
 * and an input bar that stays hidden until asked for. onCreateView must run first, because
 * onActivityCreated reads the arguments, builds the list and input panels on the inflated root
 * view, attaches the keyboard listener, creates the main-thread handler and registers for incoming
 * messages. Showing and hiding the input is always posted to the handler with a delay. When a hide
 * message is handled, it is skipped if the emoji picker or the keyboard is open at that moment. A
 * placeholder view under the input is sized to the keyboard height while input is shown.
 */
package com.teldetor.businesscard.im.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.keyboardutil.IPanelHeightTarget;
import com.teldetor.businesscard.common.utils.keyboardutil.KeyboardUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.CustomAttachment;
import com.teldetor.businesscard.im.attach.StickerAttachment;
import com.teldetor.businesscard.im.session.module.input.InputPanel;
import com.teldetor.businesscard.im.session.module.list.MessageListPanel;
import com.teldetor.businesscard.im.utils.MessageHelper;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.TeamDataCache;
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
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：群聊信息简化Fragment
 */

public class SimpleTeamChatFragment extends BaseFragment implements ModuleProxy,InputPanelStateListener {


  /**
   * Built lazily by getSessionCustomization and then reused, so settings made there apply for the
   * fragment's whole life.
   */
  private SessionCustomization customization;

  public GroupBean mGroupBean;
  /**
   * Handler message codes: hide input only if neither emoji picker nor keyboard is open; show
   * input only if it is hidden.
   */
  private static final int what_hide_input = 101;
  private static final int what_show_input = 102;
  /**
   * 聊天对象
   */
  public String tid;
  public String groupId;
  public MessageListPanel messageListPanel;
  public InputPanel inputPanel;
  private SessionTypeEnum sessionType;
  private View rootView;

  private MessageListView mMessageListView;
  private boolean showEmoji;

  /**
   * Set by the keyboard listener; checked when a delayed hide message is handled.
   */
  private boolean showKeyboard;
  private Handler mHandler;
  /**
   * Milliseconds to wait before acting on a show or hide request, so keyboard and picker state can
   * settle first.
   */
  private int delayTime = 250;
  private InputVisibilityListener mInputVisibilityListener;

  /**
   * Placeholder view (panel_foot) whose height reserves room for the keyboard below the input bar.
   */
  private View mStanceView;

  private ViewGroup.LayoutParams mLayoutParams;
  /**
   * Requested list size in pixels; zero means unset. Kept so a size given before the fragment is
   * added can be applied in onActivityCreated.
   */
  private int listMsgViewWidth;
  private int listMsgViewHeight;
  private EditText mEditText;
  private int mKeyboardHeight;

  /**
   * ***************************************** 生命周期 ***************************************
   */

  public static SimpleTeamChatFragment newInstance(String tid, String groupId) {
    // The keys "extra_id" and "extra_string" must match the ones getArgument reads back.
    Bundle arguments = new Bundle();
    arguments.putString("extra_id", tid);
    arguments.putString("extra_string", groupId);
    SimpleTeamChatFragment teamChatFragment = new SimpleTeamChatFragment();
    teamChatFragment.setArguments(arguments);
    return teamChatFragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_im_simple, container, false);
    mEditText = (EditText) rootView.findViewById(R.id.editTextMessage);
    mMessageListView = (MessageListView) rootView.findViewById(R.id.messageListView);
    mMessageListView.setVerticalScrollBarEnabled(false);
    mStanceView = rootView.findViewById(R.id.panel_foot);
    return rootView;
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // 有Arguments时从中解析参数
    Bundle bundle = getArguments();
    if (bundle != null) {
      getArgument();
    }

    // initCustomization needs rootView and tid, so it must come after onCreateView and
    // getArgument.
    initCustomization();
    addKeyboardUtil();

    // The handler is created here, before any show, hide or picker call posts to it.
    initHandler();
    registerObservers(true);

    // Applies a width or height set through setListWidth or setListHeight before the fragment was
    // added, when those setters could only store it.
    if (listMsgViewWidth > 0) {
      setListWidth(listMsgViewWidth);
    }
    if (listMsgViewHeight > 0) {
      setListHeight(listMsgViewHeight);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    messageListPanel.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    messageListPanel.onPause();
    if (inputPanel != null) {
      inputPanel.onPause();
      // An open input bar is hidden on pause, unless the emoji picker is showing.
      if (inputPanel.getInputLayoutVisibility() && autoHideInput() && !showEmoji) {
        internalHideInput();
      }
    }
  }

  /**
   * Switches the fragment to another team. The group record is looked up only for a non-empty
   * groupId, and initCustomization then reloads the list for the new tid and builds a new input
   * panel.
   */
  public void initData(String tid, String groupId) {
    this.tid = tid;
    this.groupId = groupId;
    if (StringUtil.isNotEmpty(groupId)) {
      mGroupBean = DBUtil.getDb().findById(groupId, GroupBean.class);
    } else {
      mGroupBean = null;
    }
    initCustomization();
  }

  private void getArgument() {
    tid = getArguments().getString("extra_id");
    groupId = getArguments().getString("extra_string");
    mGroupBean = DBUtil.getDb().findById(groupId, GroupBean.class);
  }

  public int getBackgroundColor() {
    // Eight hex digits are read as alpha, red, green, blue; the alpha here is zero, so the chat
    // background is fully transparent.
    return Color.parseColor("#0000ff00");
  }


  /**
   * ************************* 消息收发 **********************************
   */

  private void initCustomization() {
    sessionType = SessionTypeEnum.Team;
    customization = getSessionCustomization();
    Container container = new Container(getActivity(), tid, sessionType, this);
    // The list panel is created once and later only reloaded with the new container; the input
    // panel is rebuilt on every call.
    if (messageListPanel == null) {
      messageListPanel = new MessageListPanel(container, rootView, false, false, MessageListPanel.MODE_SIMPLE);
    } else {
      messageListPanel.reload(container, null);
    }
    if (customization != null) {
      messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
    }
    // The filter limits the list to message types that mOnMessageFilter accepts.
    messageListPanel.setSimpleMessageFilter(mOnMessageFilter);

    inputPanel = new InputPanel(container, rootView, customization.actions);
    inputPanel.setCustomization(customization);
    inputPanel.setInputPanelStateListener(this);
  }

  private void initHandler() {
    if (mHandler == null) {
      mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case what_hide_input:
              // State is read when the message is handled, not when it was posted. If the keyboard
              // reopened during the delay, the bar stays visible.
              if (!showEmoji && !showKeyboard) {
                internalHideInput();
              }
              break;

            case what_show_input:
              if (!inputPanel.getInputLayoutVisibility()) {

                internalShowInput();
              }
              break;
            default:
              break;
          }
        }
      };
    }
  }


  private void internalHideInput() {
    // Scrolls the list to the bottom, hides the input bar and collapses the placeholder, then
    // tells any listener the input is gone.
    messageListPanel.scrollToBottom();
    inputPanel.showInputLayout(false);
    setStanceViewHeight(0);
    if (mInputVisibilityListener != null) {
      mInputVisibilityListener.onVisibility(false);
    }
  }

  private void internalShowInput() {
    // 占位view高度设为键盘高度
    setStanceViewHeight(KeyboardUtil.getKeyboardHeight(getActivity()));
    inputPanel.showInputLayout(true);
    KeyboardUtil.showKeyboard(mEditText);
    if (mInputVisibilityListener != null) {
      mInputVisibilityListener.onVisibility(true);
    }
  }

  private void setStanceViewHeight(int height) {
    // The layout params are fetched once and then changed in place on each call.
    if (mLayoutParams == null) {
      mLayoutParams = mStanceView.getLayoutParams();
    }
    mLayoutParams.height = height;
    mStanceView.setLayoutParams(mLayoutParams);
  }

  @Override
  public boolean sendMessage(IMMessage message) {
    // A text message that is empty or whitespace is refused before any permission check.
    if (message.getMsgType() == MsgTypeEnum.text && StringUtil.isBlank(message.getContent())) {
      return false;
    }
    // isMemberMute returns true when the user may speak. Only then is the message sent and added
    // to the list; otherwise the user sees a toast and false is returned.
    if (isMemberMute()) {
      NIMClient.getService(MsgService.class).sendMessage(message, false);
      messageListPanel.onMsgSend(message);
      return true;
    }
    return false;
  }

  @Override
  public boolean sendLocalMessage(IMMessage message) {
    NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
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
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the receive observer registered in onActivityCreated so that messages are no
    // longer delivered to this fragment.
    registerObservers(false);

    if (messageListPanel != null) {
      messageListPanel.onDestroy();
    }
  }

  private boolean isMemberMute() {                  // 是否允许发言（未被禁言且未全员禁言）
    // A manager role is exempt only from the team-wide mute, not from a personal mute. For
    // example, a manager who is not personally muted may speak in an all-muted team, but a plain
    // member may not.
    boolean isAdvanceRole = mGroupBean != null && GroupManager.isManager(mGroupBean.getRole()); // 是否高权限成员
    Team mTeam = TeamDataCache.getInstance().getTeamById(tid);
    // The checks run in order and stop at the first that fails: not a team member, personally
    // muted for groupId, then team-wide mute. An uncached team skips the member and all-mute
    // checks.
    if (mTeam != null && !mTeam.isMyTeam()) {
      Toast.makeText(getActivity(), R.string.toast_non_member, Toast.LENGTH_SHORT).show();
      return false;
    } else if (MemberMuteHelper.get().isMute(groupId)) {
      Toast.makeText(getActivity(), R.string.toast_muted_by_group, Toast.LENGTH_SHORT).show();
      return false;
    } else if (!isAdvanceRole && mTeam != null && mTeam.isAllMute()) {
      Toast.makeText(getActivity(), R.string.toast_all_mute, Toast.LENGTH_SHORT).show();
      return false;
    } else {
      return true;
    }
  }

  /**
   * ************************* 观察者 **********************************
   */

  private void registerObservers(boolean register) {
    NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
  }

  Observer<List<IMMessage>> incomingMessageObserver =
      new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
          // Null or empty batches are dropped; everything else goes to the list panel, whose
          // filter decides what is shown.
          if (messages == null || messages.isEmpty()) {
            return;
          }

          messageListPanel.onIncomingMessage(messages);
        }
      };

  /**
   * ************************* 辅助方法 **********************************
   */

  private void setNewMsgTipListener() {
    if (messageListPanel != null) {
      messageListPanel.setNewMessageTip(new IncomingMsgPrompt.NewMessageTipListener() {
        @Override
        public String getNewMssageTip(IMMessage message) {
          return MessageHelper.getNewMsgTip(message);
        }
      });
    }
  }

  private SessionCustomization getSessionCustomization() {
    if (customization == null) {
      customization = new SessionCustomization() {
        @Override
        public MsgAttachment createStickerAttachment(String category, String item) {
          return new StickerAttachment(category, item);
        }
      };
      customization.backgroundColor = getBackgroundColor();//清空背景
      customization.withSticker = false;
      // initShowInput returns false, so the input layout starts hidden.
      customization.inputLayoutEnable = initShowInput();
      customization.actionsEnable = false;//角标按钮隐藏操作
      customization.audioEnable = false;//关闭语音
      customization.emojiEnable = true;//允许添加表情
      customization.sendAlwaysShow = true;//始终显示发送按钮
      customization.localMesage = false;
      ArrayList<BaseAction> actions = new ArrayList<>();
      // An empty action list, so the input panel gets no extra action buttons.
      customization.actions = actions;
    }
    return customization;
  }

  /**
   * 消息过滤器
   */
  private OnMessageFilter mOnMessageFilter = new OnMessageFilter() {
    @Override
    public boolean isValidate(IMMessage message) {
      // Returns true to keep a message. Text is kept; a custom message is kept only if its
      // attachment is a ContentAttachment; every other type is dropped.
      if (message.getMsgType() == MsgTypeEnum.text) {
        return true;
      } else if (message.getMsgType() == MsgTypeEnum.custom) {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        if (attachment instanceof ContentAttachment) {
          return true;
        }
        return false;
      }
      return false;
    }
  };

  /**
   * 是否占位view显示
   */
  @Override
  public void pickerViewState(boolean showEmoji) {
    this.showEmoji = showEmoji;
    // Closing the emoji picker while the bar is visible posts a delayed hide. Opening the picker
    // drops the placeholder to zero, because the picker takes that space.
    if (autoHideInput() && !this.showEmoji && inputPanel.getInputLayoutVisibility()) {
      mHandler.sendEmptyMessageDelayed(what_hide_input, delayTime);
    }
    if (this.showEmoji) {
      setStanceViewHeight(0);
    }
  }


  private void addKeyboardUtil() {
    KeyboardUtil.attach(getActivity(), new IPanelHeightTarget() {
      @Override
      public void refreshHeight(int height) {
        // The keyboard utility reports the measured keyboard height here; getHeight hands it back.
        mKeyboardHeight = height;
      }

      @Override
      public int getHeight() {
        return mKeyboardHeight;
      }


      @Override
      public void onKeyboardShowing(boolean isShowing) {
        showKeyboard = isShowing;
        // When the keyboard closes, a delayed hide is posted. The hide still does not happen if
        // the emoji picker opened in the meantime.
        if (autoHideInput() && !showKeyboard) {
          mHandler.sendEmptyMessageDelayed(what_hide_input, delayTime);
        }
      }
    });
  }

  public boolean onBackPressed() {
    // Back first collapses the input panel; only if that did nothing does the message list get to
    // handle it.
    if (inputPanel.collapse(true)) {
      return true;
    }
    return messageListPanel.onBackPressed();
  }

  public interface OnMessageFilter {
    boolean isValidate(IMMessage message);
  }

  /**
   * Stores the width and applies it at once if the fragment is added; a zero or negative value
   * leaves the layout unchanged.
   */
  public void setListWidth(int listMsgViewRatioWidth) {
    this.listMsgViewWidth = listMsgViewRatioWidth;
    if (isAdded() && this.listMsgViewWidth > 0) {
      if (mMessageListView == null) {
        mMessageListView = (MessageListView) rootView.findViewById(R.id.messageListView);
      }
      ViewGroup.LayoutParams layoutParams = mMessageListView.getLayoutParams();
      layoutParams.width = this.listMsgViewWidth;
      mMessageListView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Same as setListWidth, but for the list height.
   */
  public void setListHeight(int ratio) {
    this.listMsgViewHeight = ratio;
    if (isAdded() && this.listMsgViewHeight > 0) {
      if (mMessageListView == null) {
        mMessageListView = (MessageListView) rootView.findViewById(R.id.messageListView);
      }
      ViewGroup.LayoutParams layoutParams = mMessageListView.getLayoutParams();
      layoutParams.height = this.listMsgViewHeight;
      mMessageListView.setLayoutParams(layoutParams);
    }
  }

  /**
   * 输入控件是否默认显示
   */
  private boolean initShowInput() {
    return false;
  }

  private boolean isShowInput() {
    return inputPanel.getInputLayoutVisibility();
  }

  /**
   * Toggles the input bar. Both directions go through the handler after delayTime, so its checks
   * run on the state at that moment.
   */
  public void doShowInput() {
    if (isShowInput()) {
      mHandler.sendEmptyMessageDelayed(what_hide_input, delayTime);
    } else {
      mHandler.sendEmptyMessageDelayed(what_show_input, delayTime);
    }
  }


  public interface InputVisibilityListener {
    void onVisibility(boolean show);
  }

  /**
   * The listener is told true after internalShowInput and false after internalHideInput.
   */
  public void setInputVisibilityListener(InputVisibilityListener mInputVisibilityListener) {
    this.mInputVisibilityListener = mInputVisibilityListener;
  }

  /**
   * 是否开启自动隐藏输入法
   */
  private boolean autoHideInput() {
    // Always true, so closing the keyboard, closing the emoji picker or pausing can hide the input
    // bar.
    return true;
  }
}
