/*
 * Overlay fragment for a live-streaming screen: it binds a panel of control buttons, hosts a child
 * team-chat fragment and a full-size gesture view, and forwards user actions to listeners the host
 * sets. onActivityCreated reads the newInstance arguments, adjusts button visibility, adds the
 * gesture view, attaches or reuses the chat fragment, then fires one beauty callback. The chat
 * fragment's input-visibility callback drives shared state: the isInputShow flag, the drag pager
 * lock, and the clear-info and input-hint visibility.
 */
package com.teldetor.businesscard.live_v2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.widget.photoview.HackyViewPager;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.im.ui.SimpleTeamChatFragment;
import com.teldetor.businesscard.live_v2.consts.StreamingType;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.mobilecard.R;

public class StreamingDragRightFragment extends BaseFragment {
    @BindView(R.id.chat_container)
    View chatContainer;
    /**
     * Opened in onActivityCreated and committed once by initChatFragment; it is not used again
     * after that commit.
     */
    FragmentTransaction transaction;
    String tid;
    private String groupId;
    private SimpleTeamChatFragment mSimpleChatFragment;

    boolean isContinue;
    StreamingType streamingType;
    ActionsClickListener actionsClickListener;
    ActionDocListener actionDocListener;
    ActionRtcListener actionRtcListener;


    /**
     * Pager supplied by the host through setDragViewPager; closeDrag and openDrag lock and unlock
     * it, and both skip it while it is null.
     */
    HackyViewPager dragViewPager;

    @BindView(R.id.streaming_close)
    Button mStreamingClose;
    @BindView(R.id.btn_change_orientation)
    Button mBtnChangeOrientation;
    @BindView(R.id.btn_clear_info)
    Button mClearInfo;
    @BindView(R.id.select_doc)
    Button mSelectDoc;
    @BindView(R.id.streaming_fullscreen)
    Button mStreamingFullscreen;
    @BindView(R.id.camera_switch)
    Button mCameraSwitch;
    @BindView(R.id.streaming_beauty)
    Button mStreamingBeauty;
    @BindView(R.id.btn_conference)
    ImageView mBtnConference;
    @BindView(R.id.badge_conference)
    BadgeView mBadgeConference;
    @BindView(R.id.layout_conference)
    RelativeLayout mLayoutConference;
    @BindView(R.id.chat_content)
    FrameLayout mChatContent;
    @BindView(R.id.streaming_push)
    Button mStreamingPush;
    @BindView(R.id.streaming_share)
    Button mStreamingShare;
    @BindView(R.id.layout_btn)
    View mLayoutBtn;
    @BindView(R.id.tv_change_info_view)
    TextView tvChangeInfo;
    @BindView(R.id.scale_obtain_lay)
    FrameLayout obtainScaleLay;

    /**
     * While true, the input hint mTvInput keeps whatever visibility it has; once set false through
     * setPreview, it is shown only while the chat input is hidden.
     */
    private boolean isPreview = true; //默认预览窗口

    @BindView(R.id.tv_input)
    TextView mTvInput;
    /**
     * Mirrors the last value reported by the chat fragment's input-visibility callback;
     * isShowInput returns it.
     */
    boolean isInputShow; //默认隐藏

    /**
     * Taken from the "portrait" argument and used only for the first chat sizing in
     * initChatFragment.
     */
    private boolean mIsPortrait;

    private ScaleObtainView scaleObtainView;
    SimpleTeamChatFragment.InputVisibilityListener inputVisibilityListener;
    /**
     * Host gesture listener; the internal ScaleObtainView listener delegates to it and returns
     * false while it is null.
     */
    ScaleObtainView.Listener listener;

    public void setInputVisibilityListener(SimpleTeamChatFragment.InputVisibilityListener listener) {
        inputVisibilityListener = listener;
    }

    public void setListener(ScaleObtainView.Listener listener) {
        this.listener = listener;
    }

    /**
     * Stores arguments under the keys tid, groupId, type, continue and portrait; onActivityCreated
     * reads them back by the same strings, so renaming a key means changing both places.
     */
    public static StreamingDragRightFragment newInstance(String tid, String groupId, StreamingType type, boolean isContinue, boolean portrait) {
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        bundle.putString("groupId", groupId);
        bundle.putSerializable("type", type);
        bundle.putBoolean("continue", isContinue);
        bundle.putBoolean("portrait", portrait);
        StreamingDragRightFragment rightFragment = new StreamingDragRightFragment();
        rightFragment.setArguments(bundle);
        return rightFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.streaming_drag_right_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initChatFragment adds the chat fragment to this transaction when none exists yet, then
        // commits it.
        transaction = getChildFragmentManager().beginTransaction();
        tid = getArguments().getString("tid");
        groupId = getArguments().getString("groupId");
        streamingType = (StreamingType) getArguments().getSerializable("type");
        isContinue = getArguments().getBoolean("continue", false);
        // A missing "continue" argument counts as false, and a missing "portrait" counts as true.
        mIsPortrait = getArguments().getBoolean("portrait", true);
        mStreamingBeauty.setBackgroundResource(R.drawable.live_beauty_on);
        // The orientation switch is made visible only for non-VIDEO_DOC streams that are not a
        // continuation; otherwise its layout visibility is left as it is.
        if (streamingType != StreamingType.VIDEO_DOC && !isContinue) {
            mBtnChangeOrientation.setVisibility(View.VISIBLE);
        }

        if (streamingType == StreamingType.VIDEO_DOC) {
            mSelectDoc.setVisibility(View.VISIBLE);
        }
        // The hint label follows the button: it is shown whenever the button is visible at this
        // point.
        if (mBtnChangeOrientation.getVisibility() == View.VISIBLE) {
            tvChangeInfo.setVisibility(View.VISIBLE);
        }
        // initChatFragment assigns mSimpleChatFragment, which refreshChat, hideInput and showInput
        // depend on.
        initScale();
        initChatFragment();
        initSteps();
    }

    private void initSteps() {
        // Sends one streamingBeauty callback at start-up; it reaches the host only if
        // actionsClickListener was set before onActivityCreated ran.
        beautyClicked();
    }


    /**
     * If the fragment is not attached yet, it retries once after 200 ms on the calling thread's
     * looper, and the retry does not check isAdded again.
     */
    public void changeOrientation(final boolean portrait) {
        if (isAdded()) {
            refreshChat(portrait);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshChat(portrait);
                }
            }, 200);
        }
    }

    /**
     * Does nothing until chatContainer is bound; otherwise it resizes the chat list for the given
     * orientation and lets the container wrap it.
     */
    private void refreshChat(final boolean portrait) {
        if (chatContainer != null) {
            ViewGroup.LayoutParams params = chatContainer.getLayoutParams();
            int dp_h_18_port = DensityUtil.dp2px(220);
            int dp_h_18_land = DensityUtil.dp2px(250);
            int dp_w_18_port = DensityUtil.dp2px(255);
            int dp_w_18_land = DensityUtil.dp2px(250);
            // Portrait gives width dp_h_18_port (220dp) and height dp_w_18_land (250dp); landscape
            // gives width dp_w_18_port (255dp) and height dp_h_18_land (250dp).
            int htW = !portrait ? dp_w_18_port : dp_h_18_port;
            int htH = portrait ? dp_w_18_land : dp_h_18_land;
            mSimpleChatFragment.setListWidth(htW);  //横竖屏更换宽度
            mSimpleChatFragment.setListHeight(htH); // 重置高度
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the container's height follows the
            // resized list.
            params.height = -2;
            chatContainer.setLayoutParams(params);
        }
    }

    /**
     * Fills obtainScaleLay with a match-parent ScaleObtainView whose gesture callbacks are passed
     * on to listener.
     */
    private void initScale() {
        scaleObtainView = new ScaleObtainView(getActivity());
        scaleObtainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scaleObtainView.setListener(new ScaleObtainView.Listener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Every single tap closes the chat input before the host sees the event, even when
                // no host listener is set.
                hideInput(); // 关闭输入框
                if (listener != null) {
                    return listener.onSingleTapUp(e);
                }
                return false;
            }

            @Override
            public boolean onZoomValueChanged(float factor) {
                if (listener != null) {
                    return listener.onZoomValueChanged(factor);
                }
                return false;
            }

        });
        obtainScaleLay.addView(scaleObtainView);
    }

    /**
     * Pairs with hideChatFragment; the input-visibility callback locks or unlocks dragging only
     * while this container is VISIBLE.
     */
    public void showChatFragment() {
        mChatContent.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses a chat fragment already in chat_content, such as one the FragmentManager restored,
     * instead of adding a second one. Only a newly created fragment gets the 260dp starting width,
     * but the input listener is attached in both cases.
     */
    private void initChatFragment() {
        if (mSimpleChatFragment == null) {
            mSimpleChatFragment = (SimpleTeamChatFragment) getChildFragmentManager().findFragmentById(R.id.chat_content);
            if (mSimpleChatFragment == null) {
                mSimpleChatFragment = SimpleTeamChatFragment.newInstance(tid, groupId);
                mSimpleChatFragment.setListWidth(DensityUtil.dp2px(260));
                transaction.add(R.id.chat_content, mSimpleChatFragment);
            }
            mSimpleChatFragment.setInputVisibilityListener(new SimpleTeamChatFragment.InputVisibilityListener() {
                @Override
                public void onVisibility(boolean isShow) {
                    isInputShow = isShow;
                    if (inputVisibilityListener != null) {
                        inputVisibilityListener.onVisibility(isShow);
                    }
                    // While the chat panel is visible, an open input locks the pager and hides
                    // clear-info, and a closed input undoes both; while the panel is hidden,
                    // neither changes.
                    if (mChatContent.getVisibility() == View.VISIBLE) {
                        if (isShow) {
                            closeDrag();
                        } else {
                            openDrag();
                        }
                    }
                    if (!isPreview) {
                        mTvInput.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
        // Commits with state loss allowed, then refreshChat replaces the 260dp starting width with
        // the width for the current orientation.
        transaction.show(mSimpleChatFragment).commitAllowingStateLoss();
        refreshChat(mIsPortrait);
    }

    /**
     * INVISIBLE keeps the panel's layout space, unlike GONE.
     */
    public void hideChatFragment() {
        mChatContent.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.btn_conference, R.id.streaming_close, R.id.btn_change_orientation, R.id.btn_clear_info, R.id.select_doc, R.id.streaming_fullscreen, R.id.camera_switch, R.id.streaming_beauty, R.id.badge_conference, R.id.layout_conference, R.id.streaming_push, R.id.streaming_share, R.id.layout_btn, R.id.tv_input, R.id.chat_content})
    public void onViewClicked(View view) {
        // Every click is ignored while actionsClickListener is null, including select_doc and
        // conference, which report to other listeners.
        if (actionsClickListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.streaming_close:
                actionsClickListener.streamingClose();
                break;
            case R.id.btn_change_orientation:
                actionsClickListener.changeOrientation();
                break;
            case R.id.btn_clear_info:
                if (actionsClickListener != null) {
                    actionsClickListener.clearInfo();
                }
                break;
            case R.id.select_doc:
                if (actionDocListener != null) {
                    actionDocListener.selectDoc();
                }
                break;
            case R.id.camera_switch:
                if (actionsClickListener != null) {
                    actionsClickListener.cameraSwitch();
                }
                break;
            case R.id.streaming_beauty:
                beautyClicked();
                break;
            case R.id.btn_conference:
                if (actionRtcListener != null) {
                    actionRtcListener.conference();
                }
                break;
            case R.id.streaming_push:
                if (actionsClickListener != null) {
                    actionsClickListener.streamingPush();
                }
                break;
            case R.id.streaming_share:
                if (actionsClickListener != null) {
                    actionsClickListener.streamingShare();
                }
                break;
            // tv_input opens the chat input, and a tap on chat_content closes it.
            case R.id.tv_input:
                showInput();
                break;
            case R.id.chat_content:
                hideInput();
                break;
        }
    }

    private void beautyClicked() {
        if (actionsClickListener != null) {
            actionsClickListener.streamingBeauty();
        }
    }

    public void streamingCloseGone(boolean isHide) {
        if (mStreamingClose != null) {
            mStreamingClose.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Toggles the orientation button and its label together; the label is changed only when the
     * button is bound.
     */
    public void streamingOritationGone(boolean isHide) {
        if (mBtnChangeOrientation != null) {
            mBtnChangeOrientation.setVisibility(isHide ? View.GONE : View.VISIBLE);
            tvChangeInfo.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    public void setActionRtcListener(ActionRtcListener actionRtcListener) {
        this.actionRtcListener = actionRtcListener;
    }

    public void setActionDocListener(ActionDocListener actionDocListener) {
        this.actionDocListener = actionDocListener;
    }

    public void setActionsClickListener(ActionsClickListener actionsClickListener) {
        this.actionsClickListener = actionsClickListener;
    }

    public Button getmStreamingClose() {
        return mStreamingClose;
    }

    public Button getmBtnChangeOrientation() {
        return mBtnChangeOrientation;
    }

    public Button getmSelectDoc() {
        return mSelectDoc;
    }

    public Button getmStreamingFullscreen() {
        return mStreamingFullscreen;
    }

    public Button getmCameraSwitch() {
        return mCameraSwitch;
    }

    public Button getmStreamingBeauty() {
        return mStreamingBeauty;
    }

    public ImageView getmBtnConference() {
        return mBtnConference;
    }

    public BadgeView getmBadgeConference() {
        return mBadgeConference;
    }

    public RelativeLayout getmLayoutConference() {
        return mLayoutConference;
    }

    public Button getmStreamingPush() {
        return mStreamingPush;
    }

    public Button getmStreamingShare() {
        return mStreamingShare;
    }

    public View getmLayoutBtn() {
        return mLayoutBtn;
    }

    public FrameLayout getmChatContent() {
        return mChatContent;
    }

    public TextView getTvChangeInfo() {
        return tvChangeInfo;
    }

    public TextView getmTvInput() {
        return mTvInput;
    }

    public boolean isShowInput() {
        return isInputShow;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public Button getmClearInfo() {
        return mClearInfo;
    }

    public void setDragViewPager(HackyViewPager viewPager) {
        dragViewPager = viewPager;
    }

    /**
     * Closes the input through the chat fragment's back handling and ignores whether it handled
     * anything.
     */
    public void hideInput() {
        if (mSimpleChatFragment != null) {
            mSimpleChatFragment.onBackPressed(); // 隐藏输入框
        }
    }

    private void showInput() {
        if (mSimpleChatFragment != null) {
            mSimpleChatFragment.doShowInput();
        }
    }

    /**
     * Runs when the chat input opens: it stops pager swipes and hides clear-info; openDrag
     * reverses both when the input closes.
     */
    private void closeDrag() {
        if (dragViewPager != null) {
            dragViewPager.setLocked(true); //滑动锁定
        }
        mClearInfo.setVisibility(View.GONE);
    }

    private void openDrag() {
        if (dragViewPager != null) {
            dragViewPager.setLocked(false);
        }
        mClearInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The chat fragment gets the first chance to handle back; the activity's back runs only when
     * the fragment returns false or does not exist.
     */
    public void backPressed() {
        if (mSimpleChatFragment != null) {
            if (!mSimpleChatFragment.onBackPressed()) {
                getActivity().onBackPressed();
            }
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * The host implements this to pick a document; select_doc is its only caller here.
     */
    public interface ActionDocListener {
        void selectDoc();
    }

    //会议
    public interface ActionRtcListener {
        void conference();
    }

    /**
     * Main action callbacks; streamingBeauty also fires once from onActivityCreated, not only on a
     * button press.
     */
    public interface ActionsClickListener {
        void streamingClose();

        void changeOrientation();

        void clearInfo();

        void cameraSwitch();

        //美颜
        void streamingBeauty();

        void streamingPush();

        void streamingShare();
    }


}
