/*
 * Shows the portrait overlay for a video player fragment that extends ZMVideoPlayerFragment, and
 * rebuilds it each time the media changes. For a live stream, a two-page HackyViewPager holds a
 * clean-screen page at index 0 and the action overlay at index 1, and an embedded chat fragment is
 * used. For a replay, the same overlay view goes straight into relayVerticalShow, with a bottom
 * bar for posting a message. setMediaBean runs initDataForVerticalScreen, which uses mediaBeanOld
 * to detach the previous overlay before attaching the new one; setPlayerScreenModel then picks the
 * visible container. initDataBase must run first, because it inflates both page views and creates
 * the page list and adapter. Keyboard state is shared: isInputShow tracks the chat input,
 * ZMIPanelHeightTarget places the message bar, and closeKeyBorde closes whichever one is open.
 */
package com.teldetor.businesscard.player_v2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.photoview.HackyViewPager;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.imageloader.ImagePipeline;
import com.teldetor.businesscard.common.imageloader.listener.BitmapListener;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.gesture.OnGestureSlideListener;
import com.teldetor.businesscard.common.utils.gesture.OnGestureTouchListener;
import com.teldetor.businesscard.common.utils.keyboardutil.IPanelHeightTarget;
import com.teldetor.businesscard.common.utils.keyboardutil.KeyboardUtil;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.im.ui.SimpleTeamChatFragment;
import com.teldetor.businesscard.leaving.bean.LeavingBean;
import com.teldetor.businesscard.leaving.presenter.LeavingPresenter;
import com.teldetor.businesscard.leaving.presenter.impl.LeavingPresenterImpl;
import com.teldetor.businesscard.leaving.ui.view.LeavingView;
import com.teldetor.businesscard.live.main.ui.widget.LiveDrawable;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live_v2.utils.ShowInfoUtils;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.utils.SpeedUtils;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.sina.weibo.sdk.utils.UIUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Relies on inherited state such as mMediaBean, mEventListener, mFollowerId, mRtcHelper and
 * mBtnLeave, and overrides several base hooks so the portrait controls follow the base player's
 * screen model and lifecycle.
 */
public class ZMVerticalVideoPlayerFragment extends ZMVideoPlayerFragment {
    private ImageView imageDian;
    private ImageView imageConference;
    private ImageView imageZhuan;
    private ImageView imageScreenBack;
    private PopupWindow mPopWindow;
    private ImageView imageRedPacktes;
    private ImageView imageGroupInivte;
    /**
     * Team id handed to chatFragment.initData along with the group's bizId. setTid must run before
     * a live portrait overlay is built, or the chat is initialised with null.
     */
    private String mTid;
    private ImageView imageCleanScreen;
    private View screenOneView;
    private View screenTwoView;
    private RelativeLayout relayTop;
    private RelativeLayout relayActionArea;
    private GYImageView gyGroupHead;  //直播群头像
    private TextView textLiveName; //直播名称
    private ImageView borderState;
    private TextView liveGroupName; //直播群组名称
    private ImageView imageMessage; // 留言
    private ImageView imageSpeed;//速度
    private ImageView  imageShare ;
    private ImageView  imageEdit;
    /**
     * Created in initDataBase; its pages are exactly the entries of views, so views must be
     * changed only together with notifyDataSetChanged.
     */
    private PagerAdapter adapter;
    /**
     * Looked up by container id in initDataBase and may be null, so every use is null-checked.
     */
    private SimpleTeamChatFragment chatFragment;
    private View layoutNumber;
    private TextView tvNumber;
    /**
     * The media whose overlay is currently attached. The next initDataForVerticalScreen call reads
     * its live state to know which container to empty.
     */
    private MediaBean mediaBeanOld;
    private LinearLayout linearChat;
    /**
     * Handle of the one-shot drag-hint timer, kept so onDestroy can cancel a timer that has not
     * fired yet.
     */
    private Disposable disposable;



    /**
     * Only stores the id; it takes effect the next time the live overlay is built.
     */
    public void setTid(String mTid) {
        this.mTid = mTid;
    }

    /**
     * Page order is fixed: index 0 is screenOneView (clean screen) and index 1 is screenTwoView
     * (overlay), which the setCurrentItem(0) and setCurrentItem(1) calls depend on.
     */
    private List<View> views;//横屏切换竖屏，显示容器

    /**
     * After the base call, mMediaBean may still be null, in which case the old overlay is left as
     * it was.
     */
    @Override
    public void setMediaBean(MediaBean mediaBean, boolean onlyPlay) {
        super.setMediaBean(mediaBean, onlyPlay);
        // Closes an open chat input or message bar first, so input for the previous media does not
        // stay over the new one.
        closeKeyBorde();
        if(mMediaBean!=null){
            initDataForVerticalScreen();

            // Applies the new media's screen model after the overlay is rebuilt, because
            // setPlayerScreenModel decides visibility between the containers that the rebuild has
            // just filled.
            setPlayerScreenModel(mMediaBean.liveBean.getVideoScreenModel());

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zm_vertical_video_player;
    }

    /**
     * Swiping this pager to index 0 hides the overlay; closeDrag locks it while the chat input is
     * open.
     */
    @BindView(R.id.viewpager_screen_clean)
    HackyViewPager viewPagerCleanScreen;//平移竖屏背景

    @BindView(R.id.et_content)
    EditText etContent; //留言编辑
    @BindView(R.id.tv_commit_bottom)
    BorderView tvCommitBottom; //发布留言
    @BindView(R.id.image_leave_vertical)
    ImageView imageLeaveVertical;//点击返回
    @BindView(R.id.layout_leaving_bottom)
    RelativeLayout layoutLeavingBottom;
    @BindView(R.id.relay_vertical_show)
    RelativeLayout relayVerticalShow; //竖直界面
    @BindView(R.id.info_drag_view)
    View dragInfoView;//拖动提示View
    private LeavingPresenter mLeavingPresenter;
    private LoadingDialog loadingDialog;





    /**
     * Runs after view binding. Both page views are inflated before anything else, because
     * initViewTwo assigns the overlay fields (including linearChat) that initDataForVerticalScreen
     * later uses.
     */
    @Override
    protected void initDataBase() {
        loadingDialog=new LoadingDialog(getActivity());
        screenTwoView = initViewTwo();
        screenOneView = initViewOne();

        // Keeps the commit button's selected state equal to "text is non-empty". For example,
        // typing one character selects it and deleting it clears the selection. The isSelected
        // checks avoid repeated setSelected calls on every keystroke.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (!tvCommitBottom.isSelected()) {
                        tvCommitBottom.setSelected(true);
                    }
                } else {
                    if (tvCommitBottom.isSelected()) {
                        tvCommitBottom.setSelected(false);
                    }
                }
            }
        });

        // Back handling in priority order: a visible auth view is hidden and the play button
        // shown; otherwise a visible completion layout is hidden along with the next-item layout;
        // only when neither is showing does the activity receive back.
        imageLeaveVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerAuthView.isVisible()) {
                    mPlayerAuthView.setVisibility(View.GONE);
                    ViewUtil.show(mBtnPlay);
                    return;
                }
                if (mLayoutComplete.getVisibility() == View.VISIBLE) {
                    hideNextLayout();
                    mLayoutComplete.setVisibility(View.GONE);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        // Only showMsg and onPostContentSuccess act on presenter results. Both dismiss the loading
        // dialog shown by the commit button, so a post that ends any other way leaves that dialog
        // open.
        mLeavingPresenter = new LeavingPresenterImpl();
        mLeavingPresenter.bindView(new LeavingView() {
            @Override
            public void onRequestListSuccess(List<LeavingBean> leavingBeanList, boolean isAdd, boolean hasMore) {
            }

            @Override
            public void onRequestListFailure(boolean isAdd, int mCurrentPage, String msg) {
            }

            @Override
            public void showProgress() {
            }

            @Override
            public void showProgress(String msg) {
            }

            @Override
            public void hideProgress() {
            }

            // The dialog is dismissed even when msg is empty; a toast appears only for a non-empty
            // message.
            @Override
            public void showMsg(String msg) {
                loadingDialog.dismiss();
                if (StringUtil.isNotEmpty(msg)) {
                    ToastUtil.showMessage(msg);
                }
            }

            // On success the input is cleared, the keyboard is hidden and the message bar is
            // removed, so the next tap on the message button starts from an empty bar.
            @Override
            public void onPostContentSuccess(String success) {
                loadingDialog.dismiss();
                etContent.setText(null);
                Utils.hideSoftInput(getActivity(),etContent);
                ToastUtil.showMessage("留言成功，请等待回复");
                layoutLeavingBottom.setVisibility(View.GONE);


            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
                return null;
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
                return null;
            }
        });


        // Text is trimmed before the emptiness check, so input of only spaces counts as empty and
        // shows the prompt toast instead of posting. The local named tid holds the message text,
        // which is posted against the group's bizId.
        tvCommitBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotEmpty(etContent.getText().toString().trim())) {
                       String tid=etContent.getText().toString().trim();
                       loadingDialog.show();
                       mLeavingPresenter.postLeaving(mMediaBean.liveBean.bizId,tid);

                } else {
                    ToastUtil.showMessage("请输入留言内容！");
                }

            }
        });
        views = new ArrayList<>();
        // instantiateItem adds the very view instance held in views, so a view can sit in only one
        // page at a time.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes the pager discard and recreate every page on
            // notifyDataSetChanged. This is needed because views is cleared and refilled with the
            // same two view objects whenever the media changes.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPagerCleanScreen.setAdapter(adapter);
        // Found through getFragmentManager by the chat container id; it stays null if no fragment
        // is registered there.
        chatFragment = (SimpleTeamChatFragment) getFragmentManager().findFragmentById(R.id.live_chat_area);


        // If setMediaBean ran before binding, its initDataForVerticalScreen call returned early on
        // a null etContent, so the overlay for that media is built here.
        if (mMediaBean != null) {
            initDataForVerticalScreen();
            // The drag hint is scheduled only while the portrait hint has not been recorded as
            // shown, the stream is live, and StreamingUtils.parseVideoSize returns false for the
            // video size.
            if (!ShowInfoUtils.isPortraitShowed()) {
                if (MediaBean.isPlaying(mMediaBean.liveBean.liveState) && !StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize())) {
                    startTimer();

                }
            }
        }

    }


    /**
     * Fires once, 10000 ms after subscription, on the main thread. It records the hint as shown
     * before displaying it, so a later initDataBase will not schedule it again.
     */
    private void startTimer() {
        disposable = Observable.timer(10000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ShowInfoUtils.savePortraitDragShowed();
                        showDragInfoView();
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The gesture detector is attached only when the base class supplied a gesture listener.
        // Without one, the pager handles touches alone and taps are not forwarded.
        if (mPlayerGestureListener != null) {
            GestureDetector mGestureDetector = new GestureDetector(getContext(), new OnSlideListener(getContext()));
            viewPagerCleanScreen.setOnTouchListener(new OnGestureTouchListener(mGestureDetector));
        }
    }

    /**
     * Turns taps and vertical slides on the pager into calls on mPlayerGestureListener; horizontal
     * movement is left to the pager's page swipe.
     */
    private class OnSlideListener extends OnGestureSlideListener {
        OnSlideListener(Context context) {
            super(context);
            setScrollOrFling(true);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mPlayerGestureListener.onSingleClick();
            return super.onSingleTapUp(e);
        }

        /**
         * Slides in both directions pass the start and end Y as they are, for example 400 then 250
         * for an upward slide, so onVerticalSlip receives the direction only through the order of
         * the two values.
         */
        @Override
        public boolean onSlideUp(MotionEvent firstEvent, MotionEvent lastEvent) {
            return mPlayerGestureListener.onVerticalSlip(firstEvent.getY(), lastEvent.getY());
        }

        @Override
        public boolean onSlideDown(MotionEvent firstEvent, MotionEvent lastEvent) {
            return mPlayerGestureListener.onVerticalSlip(firstEvent.getY(), lastEvent.getY());
        }
    }


    /**
     * 初始化竖屏
     */
    private void initDataForVerticalScreen() {
        // A null etContent means the views are not yet bound. The call then does nothing and does
        // not update mediaBeanOld; initDataBase repeats the build later.
        if(etContent==null){
            return ;
        }
        // All three containers are hidden first, so a media in neither the live nor the replay
        // state ends with none of them visible.
        linearChat.setVisibility(View.GONE); //初始化view
        relayVerticalShow.setVisibility(View.GONE);
        viewPagerCleanScreen.setVisibility(View.GONE);
        if (mediaBeanOld != null) {
            if (MediaBean.isPlaying(mediaBeanOld.liveBean.liveState)) { //如果之前是直播，那么就清空之前的竖直视图列表。
                // screenTwoView must be detached from its previous parent before it is added
                // again. For a previous live stream, the page list is emptied and the pager's
                // children removed.
                views.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    viewPagerCleanScreen.removeAllViews();
                }


            } else if (MediaBean.isReplay(mediaBeanOld.liveBean.liveState)) {//回播 ，清空竖直回播视图
                // For a previous replay, screenTwoView was a direct child of relayVerticalShow, so
                // removing all children there frees it.
                relayVerticalShow.removeAllViews();
            }

        }
        if (mMediaBean != null) {
            if (MediaBean.isReplay(mMediaBean.liveBean.liveState)) {
                viewPagerCleanScreen.setVisibility(View.GONE);
                // A replay bypasses the pager: the overlay view becomes a direct child of
                // relayVerticalShow, and initViewTwoData is called with isrelay true.
                relayVerticalShow.addView(screenTwoView);
                initViewTwoData(true);
                relayVerticalShow.setVisibility(View.VISIBLE);
            } else if (MediaBean.isPlaying(mMediaBean.liveBean.liveState)) {
              linearChat.setVisibility(View.VISIBLE);
                // Pages are added in the order views expects: the clean screen first, then the
                // overlay.
                views.add(screenOneView);
                views.add(screenTwoView);
                initViewTwoData(false);
                adapter.notifyDataSetChanged();
                // Opens on index 1 so the overlay is visible first; index 0 is the clean screen.
                viewPagerCleanScreen.setCurrentItem(1);
                viewPagerCleanScreen.setVisibility(View.VISIBLE);
                if (MediaBean.isPlaying(mMediaBean.liveBean.getLiveState())) {
                    // The chat is sized and initialised only when the screen model is 1, the model
                    // in which setPlayerScreenModel shows the portrait back button. Its width is
                    // 70% of the screen width, for example 756 px on a 1080 px screen, and its
                    // height is 250 dp.
                    if (1 == mMediaBean.liveBean.getVideoScreenModel()) {
                        if (chatFragment != null) {
                            chatFragment.setListWidth((int) (Mobile.SCREEN_WIDTH*.7));
                            chatFragment.setListHeight(DensityUtil.dp2px(250f));
                            chatFragment.initData(mTid, mMediaBean.liveBean.bizId);
                            // While the chat input is shown, the pager is locked and the action
                            // area hidden. The listener also keeps isInputShow in step, which the
                            // message button and closeKeyBorde read.
                            chatFragment.setInputVisibilityListener(new SimpleTeamChatFragment.InputVisibilityListener() {
                                @Override
                                public void onVisibility(boolean isVisible) {
                                   isInputShow=isVisible;
                                    if(isVisible){
                                        closeDrag();
                                        relayActionArea.setVisibility(View.GONE);

                                    }else {
                                        openDrag();
                                        relayActionArea.setVisibility(View.VISIBLE);

                                    }


                                }
                            });

                        }

                    }
                }

            }



            // Saved only when mMediaBean is non-null, so the next call tears down exactly what
            // this call attached.
            mediaBeanOld = mMediaBean;
        }


    }

    /**
     * 显示时头部滚动tip
     */
    private void showDragInfoView() {
        // Skipped when the view is missing or the activity is finishing. A tap on the hint hides
        // it again.
        if (dragInfoView != null) {
            if (!getActivity().isFinishing()) {
                dragInfoView.setVisibility(View.VISIBLE);
                dragInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dragInfoView.setVisibility(View.GONE);
                    }
                });

            }

        }

    }


    /**
     * Runs the base logic first. It returns early when the views are not bound, which is the case
     * when setMediaBean is called before initDataBase.
     */
    @Override
    public void setPlayerScreenModel(int screenModel) {
        super.setPlayerScreenModel(screenModel);
        if(imageLeaveVertical==null){
            return;
        }
        // Model 1 swaps the base leave button and top bars for the portrait back button, then
        // shows the pager for a live stream and relayVerticalShow for any other state.
        if (screenModel == 1) {
            ViewUtil.hide(mBtnLeave);
            ViewUtil.hide(mLayoutTopShow, mLayoutTopHidden);
            ViewUtil.show(imageLeaveVertical);
            if (MediaBean.isPlaying(mMediaBean.liveBean.getLiveState())) {
                viewPagerCleanScreen.setVisibility(View.VISIBLE);
                relayVerticalShow.setVisibility(View.GONE);
            } else {
                viewPagerCleanScreen.setVisibility(View.GONE);
                relayVerticalShow.setVisibility(View.VISIBLE);
            }

        } else {

            // Any other model restores the base controls and hides only the container that the
            // current state uses, leaving the other container's visibility unchanged.
            ViewUtil.hide(imageLeaveVertical);

            ViewUtil.show(mBtnLeave);
            ViewUtil.show(mLayoutTopShow, mLayoutTopHidden);
            if (MediaBean.isReplay(mMediaBean.liveBean.liveState)) {
                relayVerticalShow.setVisibility(View.GONE);
            } else if (MediaBean.isPlaying(mMediaBean.liveBean.liveState)) {
                viewPagerCleanScreen.setVisibility(View.GONE);

            }

        }


    }

    /**
     * Inflated with no parent so the pager can attach it. The local imageScreenBack is separate
     * from the field of the same name; its click returns the pager to the overlay page.
     */
    private View initViewOne() {
        View viewOne = LayoutInflater.from(getContext()).inflate(R.layout.layout_vertical_screen_one, null);
        ImageView imageScreenBack = (ImageView) viewOne.findViewById(R.id.image_screen_clean_back);
        imageScreenBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerCleanScreen.setCurrentItem(1);

            }
        });
        return viewOne;
    }




    /**
     * Binds every overlay control to a field. Until initDataBase calls this, all these fields are
     * null, which is why methods such as initGroupInvite and closeDrag check them.
     */
    private View initViewTwo() {
        View viewTwo = LayoutInflater.from(getContext()).inflate(R.layout.layout_vertical_screen_two, null);
        relayTop = (RelativeLayout) viewTwo.findViewById(R.id.relay_top);
        relayActionArea = (RelativeLayout) viewTwo.findViewById(R.id.relay_action_area);
        gyGroupHead = viewTwo.findViewById(R.id.gy_group_head);
        textLiveName = viewTwo.findViewById(R.id.text_live_name);
        borderState = viewTwo.findViewById(R.id.border_state);
        liveGroupName = viewTwo.findViewById(R.id.text_live_group_name);
        imageMessage = viewTwo.findViewById(R.id.image_message);
        imageSpeed = viewTwo.findViewById(R.id.image_speed);
        imageConference = viewTwo.findViewById(R.id.image_conference);
        imageZhuan = viewTwo.findViewById(R.id.image_zhuan);
        imageCleanScreen = viewTwo.findViewById(R.id.image_clean_screen);
        imageScreenBack = viewTwo.findViewById(R.id.image_screen_back);
        imageShare = viewTwo.findViewById(R.id.image_share);
        imageEdit = viewTwo.findViewById(R.id.image_edit);
        imageDian = viewTwo.findViewById(R.id.image_dian);
        imageRedPacktes = viewTwo.findViewById(R.id.image_red_packtes);
        imageGroupInivte = viewTwo.findViewById(R.id.image_group_inivte);
        layoutNumber = viewTwo.findViewById(R.id.layout_number);
        tvNumber = (TextView) viewTwo.findViewById(R.id.tv_number);
        linearChat=(LinearLayout)viewTwo.findViewById(R.id.linear_chat);


        return viewTwo;
    }

    /**
     * isrelay is true when called from the replay branch and false from the live branch. The nine
     * optional buttons are hidden first so that visibility from the previous media never carries
     * over, then each is re-shown by state and role below.
     */
    private void initViewTwoData(boolean isrelay) {
        ViewUtil.hide(imageMessage, imageSpeed, imageConference, imageZhuan, imageCleanScreen, imageScreenBack,imageShare,imageEdit,imageDian);
        if (screenTwoView == null) {
            return;
        }
        if (mMediaBean == null) {
            return;
        }
        if (mMediaBean != null) {
            //开始处理
            if (StringUtil.isNotEmpty(mMediaBean.liveBean.getBizPic())) {
                // The circular group head at 50 dp square is loaded only when the media has a
                // group picture; otherwise the view keeps its previous image.
                gyGroupHead.setRoundAsCircle(true);
                gyGroupHead.setPlaceholderImage(R.drawable.def_head_qz);
                if (StringUtil.isNotEmpty(mMediaBean.liveBean.getBizPic())) {
                    gyGroupHead.setImage(mMediaBean.liveBean.getBizPic(), UIUtils.dip2px(50, (getContext())), UIUtils.dip2px(50, (getContext())));
                }
            }


            textLiveName.setText(mMediaBean.liveBean.title);
            //初始化速度
            chageSpeedImg(SpeedUtils.getLastSpeedType(),imageSpeed);
            // Tapping the top bar opens the detail page of the group that owns the live stream.
            relayTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupDetailActivity.start(getActivity(), mMediaBean.liveBean.bizId,mFollowerId,null);

                }
            });
            liveGroupName.setText(mMediaBean.liveBean.bizName);

            // Non-members get the join dialog instead; in a replay that dialog carries a hint
            // text, while in a live stream the empty hint keeps the layout's own text.
            imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GroupManager.isMember(mMediaBean.userType)) {
                        if (!isrelay) {
                            if (chatFragment != null) {
                                // For a live stream, the same button toggles the chat input, using
                                // isInputShow from the chat fragment's visibility callback.
                                if(isInputShow){
                                    chatFragment.onBackPressed();
                                }else {
                                    chatFragment.doShowInput();
                                }

                            }
                        } else {

                            if (isrelay) {
                                // For a replay, a visible message bar is hidden. Otherwise only
                                // the keyboard is opened, and the bar is made visible once
                                // ZMIPanelHeightTarget hears that the keyboard is showing.
                                if (layoutLeavingBottom.getVisibility() == View.VISIBLE) {
                                    layoutLeavingBottom.setVisibility(View.GONE);
                                } else {
                                    KeyboardUtil.showKeyboard(etContent);

                                    // The keyboard listener is attached to the activity only once
                                    // per fragment, on the first use of the replay message bar.
                                    if (iPanelHeightTarget == null) {
                                        iPanelHeightTarget = new ZMIPanelHeightTarget();
                                        KeyboardUtil.attach(getActivity(), iPanelHeightTarget);
                                    }

                                }

                            }


                        }

                    }else {
                        String hintText = "";
                        if (isrelay) {
                            hintText = "点击加入社群就可以留言哦～";
                        }
                        showAddGroupDialog(hintText);

                    }

                }
            });


            imageSpeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSpeedDialog(imageSpeed);
                }
            });
            // The conference button needs all of the following: isZMEyesLiving is false, RTC
            // rights, the live state, and a liveSource other than 9.
            if (!isZMEyesLiving()) {

                if (hasRtcAuth() && MediaBean.isPlaying(mMediaBean.liveBean.liveState) && mMediaBean.liveBean.liveSource != 9) { //直播流 有rtc 权限
                    imageConference.setVisibility(View.VISIBLE);

                }
            }
            // Does nothing when mRtcHelper is null. Members are first asked for RTC permission,
            // using the live type to tell video from audio; if that check returns false, no room
            // is requested.
            imageConference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRtcHelper != null) {
                        if (GroupManager.isMember(mMediaBean.userType)) {
                            //确保有权限
                            if (!mRtcHelper.checkRtcPermission(MediaBean.isVideo(mMediaBean.liveBean.liveType))) {
                                // Returning here stops the room request while the permission check
                                // is still pending or was refused.
                                return;
                            }
                            mRtcHelper.getRTCRoomAndShow(getRTCPlayerType(), mMediaBean);

                        } else {
                            mRtcHelper.showRtcOnlyForMember();
                        }


                    }


                }
            });
            imageZhuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The format string comes from a resource, and the user id, group bizId and
                    // live id fill its placeholders in that order.
                    String toUrl=  String.format("https://m.app.example/"+getContext().getString(R.string.relay_rule_url), UserUtil.getId(), mMediaBean.liveBean.bizId,mMediaBean.liveBean.id);
                    OutWeb.start(getActivity(), toUrl, false);


                }
            });
            imageCleanScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps to the clean-screen page; screenOneView's back image returns to page
                    // 1.
                    viewPagerCleanScreen.setCurrentItem(0);
                }
            });
            imageScreenBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Direction 3 goes through changePlayerContainerDirection, so the keyboard is
                    // closed and the window switched before the non-portrait branch of
                    // setPlayerScreenModel hides the portrait controls.
                    changePlayerContainerDirection(3);
                }
            });
            imageShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMediaBean != null) {
                        if (mMediaBean.liveBean != null) {
                            ShareUtil.shareLive(getActivity(), mMediaBean.liveBean,mFollowerId);
                        }
                    }
                }
            });

            imageEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventListener!=null){
                        // The edit page is keyed by the live id of the media current at click
                        // time, read through getMediaBean.
                        mEventListener.showEdit(getMediaBean().liveBean.id);

                    }
                }
            });

            imageDian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMorePop(v);

                }
            });

            // Builds the reward request from the current live stream, its group and the signed-in
            // user, and routes its result to the group detail page.
            imageRedPacktes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RedPacketBean detailBean = new RedPacketBean();
                    detailBean.toActivity = RewardDialog.TO_GROUPDETAIL;
                    detailBean.liveId = mMediaBean.liveBean.getId();
                    detailBean.circleId = mMediaBean.liveBean.getBizId();
                    detailBean.groupName = mMediaBean.liveBean.getBizName();
                    detailBean.groupLogo = mMediaBean.liveBean.bizPic;
                    detailBean.userId = UserUtil.getId();
                    detailBean.followerId=mFollowerId;
                    RewardDialog redPackDialog = new RewardDialog(getActivity(),detailBean);
                    redPackDialog.show();



                }
            });



            // The replay badge is shown unless liveSource is 8 or 6, in which case the badge is
            // hidden.
            if (isrelay) {
                if (mMediaBean.liveBean.liveSource != 8 && mMediaBean.liveBean.liveSource != 6) {
                    borderState.setVisibility(View.VISIBLE);
                    borderState.setImageDrawable(LiveDrawable.replay());
                }else {
                    borderState.setVisibility(View.GONE);
                }
                // 留言权限

                if (GroupManager.hasLeavingAuth(mMediaBean.leaveMessageManagerUrl)) {

                    // In a replay, the message button is shown only when the media's leave-message
                    // manager URL grants leaving rights.
                    imageMessage.setVisibility(View.VISIBLE);

                }
                if (!isZMEyesLiving()) {
                    // This check runs for every role, so in a replay imageZhuan depends only on
                    // relay rights and isZMEyesLiving.
                    if (MediaBean.canRelayOut(mMediaBean.liveBean.relay)) {
                        imageZhuan.setVisibility(View.VISIBLE);
                    }

                }

                // 是否有后退键
                imageScreenBack.setVisibility(View.VISIBLE);

                //速度
                imageSpeed.setVisibility(View.GONE);
                if (GroupManager.isManager(mMediaBean.userType) ) {
                    // Managers get the more button, whose popup holds edit, notice and relay
                    // entries.
                    imageDian.setVisibility(View.VISIBLE);
                } else {
                    if (!isZMEyesLiving()) {
                        if (MediaBean.canRelayOut(mMediaBean.liveBean.relay)) {
                            imageZhuan.setVisibility(View.VISIBLE);
                        }

                    }

                }
                imageShare.setVisibility(View.VISIBLE);
            } else {
                // A live stream always shows the streaming badge and the message button; whether
                // tapping it opens chat or the join dialog is decided in the click handler.
                borderState.setVisibility(View.VISIBLE);
                borderState.setImageDrawable(LiveDrawable.streaming());
                imageMessage.setVisibility(View.VISIBLE);
                // rtc 权限
                if (hasRtcAuth() && MediaBean.isPlaying(mMediaBean.liveBean.liveState) && mMediaBean.liveBean.liveSource != 9 && !isZMEyesLiving()) {
                    // Same conference rule as the check made before the branch.
                    imageConference.setVisibility(View.VISIBLE);
                }
                // 后退键
                imageScreenBack.setVisibility(View.VISIBLE);

                // 点
                if( GroupManager.isManager(mMediaBean.userType)){
                    // In a live stream, managers see imageDian but not imageZhuan; they reach
                    // relay through the text_zhuan entry of the more popup.
                    imageDian.setVisibility(View.VISIBLE);
                }else {
                    if (!isZMEyesLiving()) {
                        if (MediaBean.canRelayOut(mMediaBean.liveBean.relay)) {
                            imageZhuan.setVisibility(View.VISIBLE);
                        }

                    }

                }

                imageShare.setVisibility(View.VISIBLE);
            }

            // A state of 1 shows the visit count and 0 hides it; any other value leaves the count
            // row as it was for the previous media.
            if (mMediaBean.visitCountState == 1) {
                layoutNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(String.valueOf(mMediaBean.visitCount));
            } else if (mMediaBean.visitCountState == 0) {
                layoutNumber.setVisibility(View.GONE);

            }

        }


    }

    /**
     * Shows a bottom sheet 150 dp high and the full screen width. The window layout, animation and
     * gravity are set after show(), once the dialog window exists, and the content view is set
     * after that.
     */
    private void showAddGroupDialog(String hintText) {
        final  int dialogHeight=UIUtils.dip2px(150,getContext());
          final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.teldetor.base.R.style.AppBaseDialogTheme);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_addgroup_bottom, null);
        TextView textMessage =  view.findViewById(R.id.text_message);
        if(StringUtil.isNotEmpty(hintText)){
            textMessage.setText(hintText);

        }
        final AlertDialog alertDialog = builder.setCancelable(true).create();
        alertDialog.show();
        Window dialogWindow =alertDialog.getWindow();
        if (dialogWindow != null) {
            //设置dialog 的宽高
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    dialogHeight);
            dialogWindow.setWindowAnimations(R.style.base_share_window);    //添加动画
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //设置dialog padding。
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        }
        alertDialog.setContentView(view);

        ImageView image_close=(ImageView)view.findViewById(R.id.image_close);
        BorderView border_add=(BorderView)view.findViewById(R.id.border_add);
        // The dialog is dismissed before joining. The join helper is created on first use and
        // reused for later joins.
        border_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               alertDialog.dismiss();
                if (mJoinHelper == null) {
                    mJoinHelper = new JoinGroupHelper(getActivity());
                }
                mJoinHelper.join(mMediaBean.liveBean.bizId,mFollowerId);
            }
        });

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }


    /**
     * 点击更多按钮
     *
     */
    private void showMorePop(final View view) {
        // A plain tap toggles the popup: a second tap while it is showing only dismisses it.
        showMorePop(view,false);


    }
    /**
     * The popup and its entries are built only on the first call. Whether the notice and relay
     * entries are visible is therefore fixed by the media and role at that moment and is not
     * recalculated for later media.
     */
    private void showMorePop(final View view,boolean isShow) {
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setFocusable(true);
            // A background drawable is set so that, together with outside touch, tapping outside
            // the popup dismisses it.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setTouchable(true);
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.pop_live_more, null);
            TextView text_edit_live = view1.findViewById(R.id.text_edit_live); //编辑直播
            text_edit_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        mEventListener.showEdit(getMediaBean().liveBean.id);

                    }
                    mPopWindow.dismiss();
                }
            });
            final TextView text_notice = view1.findViewById(R.id.text_notice);// 群公告
            text_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A push notice is sent only for a positive live id; the popup closes either
                    // way.
                    int liveId = mMediaBean.liveBean.id;
                    if (liveId > 0) {
                        LiveManager.pushNotification(getActivity(), mMediaBean.liveBean.bizId, liveId);

                    }
                    mPopWindow.dismiss();
                }
            });
            // The group notice entry is offered only to managers while the stream is live.
            if (MediaBean.isPlaying(mMediaBean.liveBean.liveState) && GroupManager.isManager(mMediaBean.userType)) {
                text_notice.setVisibility(View.VISIBLE);
            } else {
                text_notice.setVisibility(View.GONE);
            }

            final TextView text_zhuan = view1.findViewById(R.id.text_zhuan);  //转播
            if (!isZMEyesLiving()) {
                if (MediaBean.canRelayOut(mMediaBean.liveBean.relay)) {
                    text_zhuan.setVisibility(View.VISIBLE);
                } else {
                    text_zhuan.setVisibility(View.GONE);
                }
            } else {
                text_zhuan.setVisibility(View.GONE);
            }

            text_zhuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The relay rules are checked again at click time, because they may have
                    // changed since the popup was built.
                    if (!isZMEyesLiving()) {
                        if (MediaBean.canRelayOut(mMediaBean.liveBean.relay)) {
                            String toUrl=  String.format("https://m.app.example/"+getContext().getString(R.string.relay_rule_url), UserUtil.getId(), mMediaBean.liveBean.bizId,mMediaBean.liveBean.id);
                            OutWeb.start(getActivity(), toUrl, false);

                        }
                    }

                    mPopWindow.dismiss();
                }
            });


            mPopWindow.setContentView(view1);

        }
        // With isShow true, a showing popup is closed and reopened at a newly computed position,
        // which moves it to follow its anchor. With isShow false, it is just closed.
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            if(isShow){
                int[] popPos = ViewUtil.calculatePopWindowPos(view, mPopWindow.getContentView());
                mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, popPos[0], popPos[1]);
            }

        } else {
            int[] popPos = ViewUtil.calculatePopWindowPos(view, mPopWindow.getContentView());
            mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, popPos[0], popPos[1]);
        }

    }

    @Override
    protected void onMediaControlHidden() {
        // 100 ms after the media controls hide, a popup still on screen is shown again at a
        // position recomputed from imageDian.
        imageDian.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mPopWindow!=null&&mPopWindow.isShowing()){
                    showMorePop(imageDian,true);

                }
            }
        },100);

    }


    public void initGroupInvite(boolean isShow, final String uri) {
        // Does nothing until the overlay is inflated, so a call made before initDataBase is lost.
        if(imageGroupInivte==null){
            return;
        }
       if(isShow){
            imageGroupInivte.setVisibility(View.VISIBLE);
            imageGroupInivte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OutWeb.start(getActivity(), uri, false);
                }
            });

       }else {
           imageGroupInivte.setVisibility(View.GONE);
       }
    }

    @Override
    public void changePlayerContainerDirection(int direction) {
        // The keyboard is closed before the window switch, and setPlayerScreenModel runs last so
        // the portrait controls match the new direction.
        closeKeyBorde();
        mEventListener.switchWindow(direction);
        setPlayerScreenModel(direction);
    }


    /**
     * Set only by the chat fragment's input visibility callback.
     */
    private  boolean isInputShow; // 点击留言弹出输入框
    /**
     * Created and attached to the activity on the first replay message tap, then reused.
     */
    private ZMIPanelHeightTarget iPanelHeightTarget = null;

    /**
     * Receives keyboard height and visibility from KeyboardUtil and, for replays only, positions
     * the message bar directly above the keyboard.
     */
    class ZMIPanelHeightTarget implements IPanelHeightTarget {

        private boolean isSetData = false;
        private int heightDifferenceBig;

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public void refreshHeight(int height) {
            // Stores the latest keyboard height, which onKeyboardShowing uses when the keyboard
            // next appears.
            heightDifferenceBig = height;

        }

        public void setSetData(boolean setData) {
            isSetData = setData;
        }

        public boolean isSetData() {
            return isSetData;
        }

        @Override
        public void onKeyboardShowing(boolean showing) {
            if (MediaBean.isReplay(mMediaBean.liveBean.getLiveState())) {
                if (showing) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutLeavingBottom.getLayoutParams();


                    // The bar's top margin places its bottom edge at the keyboard's top: screen
                    // height minus keyboard height minus bar height. For example, 1920 − 700 − 120
                    // gives a margin of 1100.
                    layoutParams.topMargin = Mobile.SCREEN_HEIGHT - heightDifferenceBig - layoutLeavingBottom.getHeight();//  距离topMargin
                    layoutLeavingBottom.setLayoutParams(layoutParams);

                    // The bar is made visible 50 ms later, after the new margin has been applied,
                    // so it does not appear at its old position first.
                    layoutLeavingBottom.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutLeavingBottom.setVisibility(View.VISIBLE);
                        }
                    }, 50);


                } else {

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutLeavingBottom.getLayoutParams();
                    // When the keyboard hides, the margin is reset to 0 and the bar hidden, so a
                    // later show always computes its position again.
                    layoutParams.topMargin = 0;
                    layoutLeavingBottom.setLayoutParams(layoutParams);
                    layoutLeavingBottom.setVisibility(View.GONE);

                }
            }


        }
    }


    /**
     * Shows a 250 × 350 dp dialog with the QR image. Saving takes the bitmap from the image cache,
     * names the file after the current milliseconds plus ".jpg", and closes the dialog only on
     * success; a null bitmap keeps it open with a failure toast.
     */
    private void showQRAlert(final String qrcode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.group_dialog_leaving_qrcode, null);
        final AlertDialog dialog = builder.setView(view).setCancelable(true).create();
        final GYImageView imageQr = (GYImageView) view.findViewById(R.id.image_qr);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvSaveQR = (TextView) view.findViewById(R.id.tv_save_qr);
        tvSaveQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePipeline.fetchFromCache(qrcode, new BitmapListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            ImageUtil.saveImageToGallery(getActivity(), bitmap, ImageUtil.PATH_IMAGE, System.currentTimeMillis() + ".jpg");
                            ToastUtil.showMessage("保存成功");
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        } else {
                            ToastUtil.showMessage("保存失败");
                        }
                    }
                });
            }
        });
        imageQr.setImage(qrcode);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(DensityUtil.dp2px(250), DensityUtil.dp2px(350));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending drag-hint timer so it cannot call showDragInfoView, which uses
        // getActivity, after the fragment is destroyed.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
            disposable=null;
        }
        // The popup is dismissed before the base teardown so its window does not outlive the
        // fragment.
        if(mPopWindow!=null&&mPopWindow.isShowing()){
            mPopWindow.dismiss();

        }

        super.onDestroy();
    }

    @Override
    public boolean closeKeyBorde() {
        // Returns true when it closed something, and closes at most one thing per call. The chat
        // input comes first; otherwise a visible message bar is closed by hiding the keyboard,
        // which makes ZMIPanelHeightTarget hide the bar.
        if(isInputShow&&chatFragment!=null){
            chatFragment.onBackPressed();
            return true;
        }
        if(layoutLeavingBottom!=null&&layoutLeavingBottom.getVisibility()==View.VISIBLE){
            KeyboardUtil.hideKeyboard(etContent);
            return true;
        }
            return false;
    }

    @Override
    public void setBackBtnEnable(boolean backBtnEnable) {
        mBackBtnEnable = backBtnEnable;
        // 如果是竖屏 模式
        if(mMediaBean!=null&&mMediaBean.liveBean.getVideoScreenModel()==1&&imageLeaveVertical != null){
            // In portrait model 1 the flag controls the portrait back button and the base leave
            // button stays hidden; any other model does the reverse.
            imageLeaveVertical.setVisibility(mBackBtnEnable ? View.VISIBLE : View.GONE);
            mBtnLeave.setVisibility(View.GONE);
        }else {
            if (mBtnLeave != null) {
                mBtnLeave.setVisibility(mBackBtnEnable ? View.VISIBLE : View.GONE);
                imageLeaveVertical.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called while the chat input is open: it locks the pager so the overlay cannot be swiped away
     * and hides the clean-screen button. openDrag undoes both.
     */
    private void closeDrag(){
        if(viewPagerCleanScreen!=null){
            viewPagerCleanScreen.setLocked(true);

        }
        if(imageCleanScreen!=null){
            imageCleanScreen.setVisibility(View.GONE);
        }

    }
    private void openDrag(){
        if(viewPagerCleanScreen!=null){
          viewPagerCleanScreen.setLocked(false);
        }
        if(imageCleanScreen!=null){
            imageCleanScreen.setVisibility(View.VISIBLE);
        }


    }


    @Override
    protected void showOnCompleteActual() {
        // A popup still showing is dismissed before the base class shows the completion state.
        if(mPopWindow!=null&&mPopWindow.isShowing()){
            mPopWindow.dismiss();
        }
         super.showOnCompleteActual();
    }



}
