/*
 * Shows one topic post with its author header, images, like list and a paged comment list, and
 * lets the user like, share, comment, reply, delete, copy or report it. A topic passed in the
 * intent draws the header at once; a network fetch by id then replaces it, saves it locally, loads
 * the circle info and starts comment paging. Every write request (comment, like, unlike, delete)
 * goes through the shared mReq parser, and each callback updates the in-memory topic, the comment
 * list and the counters. Those counters and the like flag go back to the caller as the activity
 * result. Actions that need membership check the circle role first and offer a join flow through
 * the group profile presenter.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.bean.CommentBean;
import com.teldetor.businesscard.boss.provider.req.ReqComment;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.report.ContentReporter;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.HTMLSpirit;
import com.teldetor.businesscard.common.utils.LinkMovementNotClickMethod;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.provider.req.ReqTopicDetaillist;
import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.businesscard.widget.BossClickSpan;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity implements GroupProfileView {
    /**
     * Same instance as this activity, held as an Activity so views, dialogs and system services
     * can be built from it.
     */
    private Activity context;
    /**
     * Set to true when a comment row is tapped for a reply and false when the topic comment button
     * is used; passed along with clickedComment when sending.
     */
    private boolean isreply;
    private TopicApplyListAdapter topicApplyListAdapter;
    private XListView xlv_reply;
    private List<CommentBean> commentlist;
    private TextView topicdetail_tv_delete;
    private FinalBitmap fb;
    private Animation animation;
    private ImageView btn_support;
    private RelativeLayout rv_commentpoint;
    private RelativeLayout rl_support;
    private FlowLayout ly_support_container;
    private TextView tv_suppportnum;
    private TextView tv_support;
    private TextView tv_share;
    private TextView tv_comment;
    private View bossdetail_laud_line;
    /**
     * Text of the comment being sent; putmessage reads it after the request succeeds to build the
     * local comment, so it must not change between send and callback.
     */
    private String commentcontent;
    /**
     * List position from the caller, copied into the result intent so the caller knows which row
     * to update.
     */
    int pos;
    int userType;
    private View xlv_header;
    /**
     * Comment being replied to, or null for a top-level comment; it decides whether comementmap
     * adds reply fields and whether the new local comment is level 2.
     */
    private CommentBean clickedComment;
    /**
     * Topic id used by every topic and comment request; it comes from the intent and is replaced
     * by the loaded topic's id when the intent carries the topic.
     */
    private String htid;
    private ChatInfoUtil chatInfoUtil;
    /**
     * Basic circle data with the user's role; until it loads, sending, liking and tapping comments
     * do nothing.
     */
    private GroupBean mCircleBean;
    private ChatEditView mChat;
    /**
     * User info by user id, seeded with the current user and merged with the commenters fetched
     * for each comment page.
     */
    private Map<String, UserBean> users = new HashMap<>();
    private TextView tv_commentnum;
    private ImageView iv_commentpoint;
    private RelativeLayout.LayoutParams layoutParams;
    private BossBean mModelboss;
    private String mTopicContent;
    private String circleId;
    private TextView mTvGroupName;
    /**
     * Read from the intent; only when true does showCircleInfo reveal the circle name row in the
     * header.
     */
    private boolean isShowCircle = false;
    private GroupProfileBean mGroupProfile;
    private GroupProfilePresenter mGroupProfilePresenter;
    private GroupDao mGroupDao;
    /**
     * True while a group profile request was started by the join flow, so onRequestGroupSuccess
     * joins instead of only showing circle info.
     */
    private boolean mFromJoin;
    private JoinGroupHelper mJoinGroupHelper;
    /**
     * Comment and share counts start from the intent, then follow the loaded topic and local
     * changes, and are returned to the caller on exit.
     */
    int commentCount;
    int shareCount;
    /**
     * Result intent, created in onCreate with pos and filled with isZan and the counts just before
     * finishing.
     */
    Intent data;

    private Button bt_mBtnRight;
    private RelativeLayout boss_noResult;
    private RelativeLayout rl_activityRoot;
    MenuDialog mMenu;
    private TopicBean mTopicBean;
    /**
     * Topic exactly as passed in the intent (may be null); it decides whether the header can be
     * drawn before the fetch and whether a server failure shows the no-result page.
     */
    private TopicBean topicList;
    /**
     * Comment chosen for deletion; deletemessage with tag 0 removes this object from the list, so
     * it must be set before the delete dialog is confirmed.
     */
    private CommentBean deleComment;
    private View commentError;
    private View commentErrorProgress;
    private TextView commentErrorMsg;

    boolean isLoadDone = false;
    /**
     * Starts true and stays true until a topic header has been drawn; while true, back just
     * finishes without a result and the touch handling skips the keyboard logic.
     */
    private boolean flagNoResult = true;
    /**
     * True when the current user created the topic; it picks the menu items the first time the
     * menu is built.
     */
    boolean isself;
    /**
     * Like state reported to the caller; it is set before the like request and put back if the
     * request fails.
     */
    boolean isZan;
    /**
     * Blocks a second like tap while a like or unlike request is in flight; each request's
     * onComplete clears it.
     */
    boolean isClicked = false;

    /**
     * Opens the screen with only a topic id, so the topic is taken from the local database or
     * loaded from the network.
     */
    public static void start(Context context, String htid) {
        context.startActivity(new Intent(context, TopicDetailActivity.class)
                .putExtra("htid", htid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView inflates the list header that initHeadView fills, and
        // isShowCircle must be read before the topic fetch whose callback may show the circle row.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topicdetailactivity);
        data = new Intent();
        context = this;
        // Missing extras fall back to -1 for pos and the counts and to 2 for userType.
        pos = getIntent().getIntExtra("pos", -1);
        userType = getIntent().getIntExtra("userType", 2);
        data.putExtra("pos", pos);
        commentCount = getIntent().getIntExtra("commentCount", -1);
        shareCount = getIntent().getIntExtra("shareCount", -1);
        // Image loader for commenter avatars; the same placeholder is used for loading and for
        // failure, and fade animation is off.
        fb = FinalBitmap.create(context, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configLoadingImage(R.drawable.def_load_img_3_2);
        fb.configIsUseAnim(false);
        chatInfoUtil = new ChatInfoUtil(TopicDetailActivity.this);
        circleId = getIntent().getStringExtra("circle_id");
        mGroupDao = new GroupDaoImpl();
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        // The presenter reports back through onRequestGroupSuccess and onRequestGroupFailure on
        // this activity.
        mGroupProfilePresenter.bindView(this);
        UserBean user = UserUtil.getUser();
        // Seeds the user map so the current user's own comments have data without a lookup.
        if (user != null) {
            users.put(user.userid, user);
        }
        initView();
        isShowCircle = getIntent().getBooleanExtra("isshowcircle", false);
        getTopicDetailData();
        registerEvent();
    }


    /**
     * Wires the title buttons, the comment list with its inflated header and the chat input;
     * header contents are filled later by initHeadView.
     */
    private void initView() {
        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        bt_mBtnRight = ((Button) findViewById(R.id.mBtnRight));
        bt_mBtnRight.setOnClickListener(this);
        commentError = findViewById(R.id.no_reply);
        commentErrorProgress = commentError.findViewById(com.teldetor.library.zm.R.id.progress);
        commentErrorMsg = (TextView) commentError.findViewById(R.id.error_msg);
        boss_noResult = ((RelativeLayout) findViewById(R.id.boss_noResult));
        rl_activityRoot = ((RelativeLayout) findViewById(R.id.rl_activityRoot));
        xlv_reply = (XListView) findViewById(R.id.xlv_reply);
        // Pull to refresh is off; loading more is turned on by getCommentData only after a full
        // page arrives.
        xlv_reply.setPullRefreshEnable(false);
        xlv_reply.setPullLoadEnable(false, true);
        xlv_header = LayoutInflater.from(context).inflate(R.layout.topicdetail_header, null);
        xlv_reply.addHeaderView(xlv_header);
        xlv_reply.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onPullRefreshTime() {

            }

            // Each load-more asks for the next page, because mCommentPageNo was advanced by the
            // previous success.
            @Override
            public void onLoadMore() {
                getCommentData();
            }
        });
        commentlist = new ArrayList<CommentBean>();
        topicApplyListAdapter = new TopicApplyListAdapter();
        xlv_reply.setAdapter(topicApplyListAdapter);
        mChat = ((ChatEditView) findViewById(R.id.mChat));
        mChat.cfgActivity((SimpleActivity) context, false);
        mChat.setEditModHint("评论");
        mChat.setOnEditListener(new ChatEditView.OnEditAdapter() {
            @Override
            public void onSendText(CharSequence text) {
                // Nothing is sent until the circle data has loaded, since the role and mute checks
                // need it.
                if (mCircleBean == null) {
                    return;
                }
                // Role 3 gets the join prompt instead of sending; a muted member gets a warning;
                // otherwise non-blank text is posted as a comment or a reply to clickedComment.
                if (mCircleBean.role == 3) {
                    headerShowDialog();
                    Utils.hideSoftInputAlways(mCon, mChat);
                } else if (MemberMuteHelper.get().isMute(circleId)) {
                    new ToastDialog(TopicDetailActivity.this).showWarn(getString(R.string.toast_group_slience));
                    Utils.hideSoftInputAlways(mCon, mChat);
                } else {
                    commentcontent = text.toString();
                    if (StringUtil.isBlank(commentcontent)) {
                        return;
                    }
                    comementmap(clickedComment, commentcontent, isreply);
                    Utils.hideSoftInputAlways(mCon, mChat);
                }
            }

            @Override
            public boolean onPreSend(String id) {
                // Sending stops and the bind-phone dialog opens when UserUtil.checkPhone reports
                // false.
                if (!UserUtil.checkPhone()) {
                    BindPhoneDialog dialog = new BindPhoneDialog(mCon);
                    dialog.show();
                    return false;
                }
                return true;
            }
        });
        // Animation played on the like button by laud.
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan_anim);
    }

    /**
     * Fills the list header from mTopicBean; it can run twice, once for the intent topic and again
     * after the fetch, so every view is looked up and set again each time.
     */
    private void initHeadView() {
        // isself is only updated when a creator is present, but the delete button check below runs
        // even without one.
        if (mTopicBean.creator != null && !mTopicBean.creator.equals("")) {
            isself = Constant.getUid().equals(mTopicBean.creator);
        }
        topicdetail_tv_delete = (TextView) xlv_header.findViewById(R.id.topicdetail_tv_delete);
        if (Constant.getUid().equals(mTopicBean.creator)) {
            topicdetail_tv_delete.setVisibility(View.VISIBLE);
            topicdetail_tv_delete.setOnClickListener(this);

        }
        TextView tv_time = (TextView) xlv_header.findViewById(R.id.topdetail_tv_time);
        // createTime is kept as a millisecond string; a value that is not a number throws here.
        tv_time.setText(HelperChatMsg.parseTimeList(Long.parseLong(mTopicBean.createTime)));
        TextView tv_title = (TextView) xlv_header.findViewById(R.id.topdetail_tv_title);
        bossdetail_laud_line = xlv_header.findViewById(R.id.bossdetail_laud_line);
        rv_commentpoint = (RelativeLayout) xlv_header.findViewById(R.id.rv_commentpoint);
        final TextView tv_postion = (TextView) xlv_header.findViewById(R.id.topdetail_tv_position);
        final TextView tv_company = (TextView) xlv_header.findViewById(R.id.topdetail_tv_company);
        // One listener for both the author name and the avatar, opening the author's card in this
        // circle.
        OnUserClickListener onUserClickListener = new OnUserClickListener(context, mTopicBean.creator, circleId);
        tv_title.setOnClickListener(onUserClickListener);
        final TextView title = (TextView) xlv_header.findViewById(R.id.topdetail_tv_title);
        final GYImageView img = (GYImageView) xlv_header.findViewById(R.id.iv_head);
        final ImageView iv_verfity = (ImageView) xlv_header.findViewById(R.id.iv_verfity);
        if (mTopicBean.authState == 3) {
            iv_verfity.setVisibility(View.VISIBLE);
        } else {
            iv_verfity.setVisibility(View.GONE);
        }
        img.setOnClickListener(onUserClickListener);
        // Name, position, company and avatar are filled when the user lookup returns; the name is
        // also written into the topic so later reply hints and shares have it.
        chatInfoUtil.getByIds(mTopicBean.creator, new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {
            @Override
            public void onSuccess(Map<String, UserBean> users, boolean remote) {
                UserBean userone = users.get(mTopicBean.creator);
                if (userone != null) {
                    title.setText(userone.name);
                    tv_postion.setText(userone.zhiwei);
                    tv_company.setText(userone.company);
                    mTopicBean.creatorName = userone.name;
                    img.setImage(30, userone.headimg);
                }
            }
        });

        final TextView tv_content = (TextView) xlv_header.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(LinkMovementNotClickMethod.getInstance());
        // Carriage returns become newlines and HTML tags are stripped before TwitterHandyFilter
        // turns the text into the displayed spans; a blank topic shows no text.
        tv_content.setText(StringUtil.isNotBlank(mTopicBean.topicContent) ? TwitterHandyFilter.parse(mCon, HTMLSpirit.simpleDelHTMLTag(mTopicBean.topicContent.replace("\r", "\n")), mCon) : null);
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {// 长按显示复制

            @Override
            public boolean onLongClick(View arg0) {
                // The copy menu opens only for non-empty content, but the long press is always
                // consumed.
                if (mTopicBean.topicContent != null && !mTopicBean.topicContent.equals("")) {
                    showDialog(mTopicBean.topicContent, TopicDetailActivity.this);
                }
                return true;
            }
        });

        ImageDisplayNumers imageDisplayNumers = (ImageDisplayNumers) xlv_header.findViewById(R.id.imageDisplayNumers);
        imageDisplayNumers.setImages(mTopicBean.picUrl, mTopicBean.picLargeUrl);// 添加图片


        rl_support = (RelativeLayout) xlv_header.findViewById(R.id.rl_support);
        rl_support.setOnClickListener(this);
        ly_support_container = (FlowLayout) xlv_header.findViewById(R.id.ly_support_container);
        // Liker names are kept to one line of the flow layout.
        ly_support_container.setMaxLines(1);
        tv_suppportnum = (TextView) xlv_header.findViewById(R.id.tv_suppportnum);
        tv_share = (TextView) xlv_header.findViewById(R.id.tv_share);
        xlv_header.findViewById(R.id.ll_share).setOnClickListener(this);
        tv_comment = (TextView) xlv_header.findViewById(R.id.tv_comment);
        xlv_header.findViewById(R.id.ll_comment).setOnClickListener(this);
        btn_support = (ImageView) xlv_header.findViewById(R.id.btn_support);
        tv_support = (TextView) xlv_header.findViewById(R.id.tv_support);
        xlv_header.findViewById(R.id.ll_support).setOnClickListener(this);
        // Zero or negative counts show an empty label instead of a number, the same rule the
        // comment and share counts follow below.
        if (mTopicBean.laudNum <= 0) {
            tv_support.setText("");
        } else {
            tv_support.setText(mTopicBean.laudNum + "");
        }
        commentCount = mTopicBean.commentNum;
        if (mTopicBean.commentNum <= 0) {
            tv_comment.setText("");
        } else {
            tv_comment.setText(commentCount + "");
        }
        shareCount = mTopicBean.shareNum;
        if (mTopicBean.shareNum <= 0) {
            tv_share.setText("");
        } else {
            tv_share.setText(shareCount + "");
        }

        // The button state and isZan follow the server's like flag each time the header is drawn.
        if (mTopicBean.isLauded) {
            isZan = true;
            btn_support.setSelected(true);
        } else {
            isZan = false;
            btn_support.setSelected(false);
        }
        // Draws the liker names from reqlaudlist, which is filled by the topic fetch.
        notifyLaudList();
    }

    @Override
    public void onBackPressed() {
        hideChatOrFinish();
    }

    /**
     * Used by back, the back key and the left title button.
     */
    private void hideChatOrFinish() {
        // With no topic shown there is nothing to report, so the screen finishes without a result.
        if (flagNoResult) {
            finish();
        } else {
            // The emoji panel and keyboard are hidden along with the chat bar before leaving.
            if (mChat.getVisibility() == View.VISIBLE) {
                mChat.mLayoutBQList.setVisibility(View.GONE);
                Utils.hideSoftInputAlways(mCon, mChat);
                mChat.setVisibility(View.GONE);
            }
            data.putExtra("isZan", isZan);
            data.putExtra("commentCount", commentCount);
            data.putExtra("shareCount", shareCount);
            // Result code 1 carries pos, isZan, commentCount and shareCount so the caller can
            // update its row.
            setResult(1, data);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：与 onBackPressed 相同处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled here in full, so super.onKeyDown does not run for it.
            hideChatOrFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the soft keyboard, asks it to show for the chat view and then makes the chat bar
     * visible.
     */
    private void showKeyboard() {
        InputMethodManager inptManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inptManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inptManager.showSoftInput(mChat, InputMethodManager.SHOW_IMPLICIT);
        mChat.setVisibility(View.VISIBLE);
    }


    /**
     * Builds one clickable liker name: 13sp text, 15px right margin, color 0xff4c7092, opening
     * that user's card in this circle.
     */
    private TextView createLaudedUserTextView(String name, final String creatorId) {
        TextView tv = new TextView(context);
        tv.setTextSize(13);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(0, 0, 15, 0);
        tv.setLayoutParams(marginLayoutParams);
        tv.setText(name);
        tv.setTextColor(0xff4c7092);
        tv.setOnClickListener(new OnUserClickListener(context, creatorId, circleId));
        return tv;
    }

    /**
     * Confirmation dialog whose confirm button runs deletecomment for deleType 1 or deletetopic
     * for deleType 2; any other value only closes it.
     */
    private void showdialog(String txt, final CommentBean commentModel, final TopicBean topicModel, final int deleType) {
        final Dialog dg = new Dialog(TopicDetailActivity.this);
        dg.setBackgroud2(0);
        View v_dialog = View.inflate(TopicDetailActivity.this, R.layout.dialog_exit3, null);
        TextView txtT = (TextView) v_dialog.findViewById(R.id.txt);
        txtT.setText(txt);
        Button btn1 = (Button) v_dialog.findViewById(R.id.btnQX);
        Button btn2 = (Button) v_dialog.findViewById(R.id.btnQD);
        btn1.setText("取消");
        btn2.setText("确定");
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the delete request starts.
                dg.dismiss();
                switch (deleType) {
                    case 1:
                        deletecomment(commentModel);
                        break;
                    case 2:
                        deletetopic(topicModel);
                        break;
                    default:
                        break;
                }


            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dg.dismiss();
            }
        });
        dg.setView(v_dialog);
        dg.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnRight:
                // The menu items depend on whether the user created the topic.
                showMenu(v, isself);
                break;

            case R.id.ll_support:
                // Liking needs the circle role, so taps before the circle loads are ignored.
                if (mCircleBean == null) return;
                if (mCircleBean.role == 3) {
                    headerShowDialog();
                    break;
                }
                // The like flag is flipped at once and the request is sent; if the request fails
                // its callback flips the flag back, and isClicked drops taps until onComplete.
                if (!isClicked) {
                    isClicked = true;
                    if (mTopicBean.isLauded) {
                        isZan = false;
                        combinemap(false);
                    } else {
                        isZan = true;
                        combinemap(true);
                    }
                    mTopicBean.isLauded = !mTopicBean.isLauded;
                }
                break;
            case R.id.rl_support:
                // Opens the full liker list for this topic and circle.
                Intent intent = new Intent(context, LaudList.class);
                intent.putExtra("topicId", mTopicBean.id);
                intent.putExtra("laudNum", mTopicBean.laudNum);
                intent.putExtra("groupId", circleId);
                startActivity(intent);
                break;
            case R.id.ll_comment:
                // Clears any reply target so the chat sends a top-level comment; the target key is
                // then just the topic id.
                clickedComment = null;
                isreply = false;
                mChat.setTarget(mTopicBean.id + "" + (clickedComment == null ? "" : clickedComment.id));
                mChat.setTag(new Object[]{mTopicBean, clickedComment});
                mChat.setEditModHint("评论");
                showKeyboard();
                break;
            case R.id.ll_share:
                shareTopic();
                break;
            case R.id.mBtnLeft:
                hideChatOrFinish();
                break;
            case R.id.topicdetail_tv_delete:
                // Same confirm dialog as the menu's delete item, in topic mode.
                showdialog("确定要删除吗？", null, mTopicBean, 2);
                break;

            // The circle name row is only clickable after showCircleInfo has set it up.
            case R.id.tv_group_name:
                GroupDetailActivity.start(mCon, circleId);
                break;
            default:
                break;
        }
    }

    /**
     * ShareUtil performs the share; only a reported success bumps the share count.
     */
    private void shareTopic() {
        ShareUtil.shareTopic(this, mTopicBean, new NetHelper.shareCallBack() {

            @Override
            public void onSuccess(Boolean isSuccessed) {
                if (isSuccessed) {
                    // A zero or negative count becomes 1, otherwise it goes up by one: 0 gives 1,
                    // 3 gives 4.
                    mTopicBean.shareNum = mTopicBean.shareNum > 0 ? mTopicBean.shareNum + 1 : 1;
                    shareCount = mTopicBean.shareNum;
                    tv_share.setText(shareCount + "");
                }
            }
        });
    }

    /**
     * Runs after a successful like request: animates, adds one to the count and puts the current
     * user first in the liker list.
     */
    private void laud() {
        btn_support.startAnimation(animation);
        btn_support.setSelected(true);
        mTopicBean.laudNum = mTopicBean.laudNum + 1;
        tv_support.setText(mTopicBean.laudNum + "");
        LaudBean laudBean = new LaudBean();
        laudBean.id = Constant.getUid();
        laudBean.name = Constant.getUName();
        // The liker list may be null when the topic had no likes, so it is created before adding.
        if (reqlaudlist.data == null) {
            reqlaudlist.data = new ArrayList<LaudBean>();
        }
        reqlaudlist.data.add(0, laudBean);
        notifyLaudList();
    }

    /**
     * Runs after a successful unlike: the count goes down by one but never below zero, for example
     * 1 becomes 0 and shows an empty label.
     */
    private void cancelLaud() {
        btn_support.setSelected(false);
        mTopicBean.laudNum = mTopicBean.laudNum - 1 <= 0 ? 0 : mTopicBean.laudNum - 1;
        if (mTopicBean.laudNum == 0) {
            tv_support.setText("");
        } else {
            tv_support.setText(mTopicBean.laudNum + "");
        }
        if (reqlaudlist.data != null) {
            // Walks backwards so removing entries does not skip the next index; every entry with
            // the current user's id is removed.
            for (int i = reqlaudlist.data.size() - 1; i >= 0; i--) {
                if (reqlaudlist.data.get(i).id.equals(Constant.getUid())) {
                    reqlaudlist.data.remove(i);
                }
            }
            notifyLaudList();
        }
    }

    /**
     * Rebuilds the liker row from reqlaudlist and shows or hides the like and comment header
     * sections.
     */
    private void notifyLaudList() {
        if (reqlaudlist.data != null && reqlaudlist.data.size() > 0) {
            // The total is appended only above four likes: laudNum 5 shows "等5人", laudNum 4 shows
            // nothing extra.
            if (mTopicBean.laudNum > 4) {
                tv_suppportnum.setText("等" + mTopicBean.laudNum + "人");
            } else {
                tv_suppportnum.setText("");
            }
            ly_support_container.removeAllViews();// 重新设置内容前先要清除已有内容
            for (int i = 0; i < reqlaudlist.data.size(); i++) {
                if (i == 0) {
                    ly_support_container.addView(createLaudedUserTextView(reqlaudlist.data.get(i).name, reqlaudlist.data.get(i).id));
                } else {
                    // Every name after the first gets a "、" prefix so names read as a list.
                    ly_support_container.addView(createLaudedUserTextView("、" + reqlaudlist.data.get(i).name, reqlaudlist.data.get(i).id));
                }
            }
            rv_commentpoint.setVisibility(View.VISIBLE);
            rl_support.setVisibility(View.VISIBLE);

        } else {
            // The shared section header is hidden only when there are no comments either.
            if (commentlist.size() <= 0) {
                rv_commentpoint.setVisibility(View.GONE);
            }
            rl_support.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the post parameters for a new comment; with a target comment, its id and author are
     * added so the server stores a reply.
     */
    private void comementmap(CommentBean commentModel, String content, boolean isreply) {
        Map<String, String> paramsMap = new HashMap<String, String>();// 评论参数
        if (commentModel != null) { // 回复
            paramsMap.put("commentId", commentModel.id);
            paramsMap.put("commentAuthor", commentModel.creator);
        }
        paramsMap.put("bId", htid);
        paramsMap.put("type", "1");
        paramsMap.put("content", content);
        paramsMap.put("bType", "21");
        paramsMap.put("author", mTopicBean.creator);
        // Tag 0 is passed but putmessage does not branch on it; the result is handled in its
        // success callback.
        putmessage(paramsMap, commentModel, Constant.url_base_api_w + "comment/", 0);// 评论网络

    }

    /**
     * 删除话题
     */
    private void deletetopic(TopicBean topicModel) {
        // Deletes the whole topic; tag 2 makes the success callback broadcast the deletion and
        // close the screen.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", Constant.getUid());
        paramsMap.put("id", topicModel.id);
        paramsMap.put("circleId", topicModel.circleid);
        NetHelper.parseParam(paramsMap);
        deletemessage(paramsMap, mReq, Constant.url_base_api_w + "circle/topic/", 2);// 网络删除
    }

    /**
     * 删除评论
     */
    private void deletecomment(CommentBean commentModel) {
        // Deletes one comment; tag 0 makes the success callback remove deleComment from the list.
        Map<String, String> paramsMap = new HashMap<String, String>();// 评论参数
        NetHelper.parseParam(paramsMap);
        paramsMap.put("userId", Constant.getUid());
        paramsMap.put("bId", htid);
        paramsMap.put("type", "1");
        paramsMap.put("style", "1");
        paramsMap.put("commentId", commentModel.id);

        deletemessage(paramsMap, mReq, Constant.url_base_api_w + "comment/", 0);// 网络删除
    }

    /**
     * Likes with a PUT or unlikes with a DELETE on the same endpoint; the circle id is sent only
     * when liking.
     */
    private void combinemap(boolean isZan) {
        Map<String, String> param_laud = new HashMap<String, String>();
        param_laud.put("targetId", mTopicBean.id);
        param_laud.put("type", "2");
        param_laud.put("bType", "21");
        param_laud.put("author", mTopicBean.creator);
        if (isZan) {
            param_laud.put("circleId", circleId);
        }
        if (isZan) {
            laudTopic(param_laud, mReq, Constant.url_base_api_w + "laud/");// 点赞网络操作
        } else {
            deletemessage(param_laud, mReq, Constant.url_base_api_w + "laud/", 1);// 取消点赞
        }


    }

    /**
     * Sends a DELETE and dispatches on tag: 0 removes a comment, 1 undoes a like, 2 deletes the
     * topic. The data argument is not used; mReq parses every reply.
     */
    private void deletemessage(Map<String, String> params, Object data,
                               String url, final int tag) {

        NetAsynTask.connectByDelete(url, params, new NetCallback() {

            @Override
            public void onGetSucc() {
                if (tag == 0) {
                    // A deleted comment is looked for among top-level comments first and then
                    // among each one's replies; the loop stops after a top-level match, and a
                    // reply match only ends the inner loop.
                    for (CommentBean bean : commentlist) {
                        if (bean.id.equals(deleComment.id)) {
                            commentlist.remove(deleComment);
                            break;
                        } else {
                            for (CommentBean bean2 : bean.replys) {
                                if (bean2.id.equals(deleComment.id)) {
                                    bean.replys.remove(deleComment);
                                    break;
                                }
                            }
                        }
                    }
                    // The count goes down and notifydata redraws the list and the comment label.
                    commentCount--;
                    topicApplyListAdapter.notifydata();
                } else if (tag == 1) {
                    cancelLaud();
                } else if (tag == 2) {
                    Intent intent = new Intent();
                    intent.setAction("intent_filter_delete");
                    // The deleted topic rides on the broadcast so listeners can drop it before
                    // this screen closes.
                    intent.putExtra("model_topic", mTopicBean);
                    sendBroadcast(intent);
                    finish();
                }

            }

            @Override
            public void onGetFaild() {
                // For an unlike failure the flags go back to liked, because onClick had already
                // flipped them.
                if (tag == 0)
                    ToastUtil.showMessage("删除评论失败，请稍候重试..");
                else if (tag == 1) {
                    ToastUtil.showMessage("取消赞失败，请稍候重试..");
                    mTopicBean.isLauded = true;
                    isZan = true;
                }
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
                // A network error also reverts the optimistic unlike.
                if (tag == 1) {
                    mTopicBean.isLauded = true;
                    isZan = true;
                }

            }

            @Override
            public void onComplete() {
                // Allows the next like tap once the request ends, whatever the outcome.
                isClicked = false;
            }
        }, mReq);
    }

    /**
     * 提交评论
     */
    private void putmessage(Map<String, String> params, final CommentBean comment_relay,
                            String url, int tag_Adapter) {

        // Sends a PUT with the comment and, on success, inserts a local copy at the top of the
        // list instead of reloading.
        NetAsynTask.connectByPut(url, params, new NetCallback() {

            @Override
            public void onGetSucc() {
                commentError.setVisibility(View.GONE);
                CommentBean model = new CommentBean();
                // The new comment id is the server result parsed by mReq; for example
                // {"code":0,"result":123} gives id "123", and a null result gives an empty id.
                model.id = mReq.getData() != null ? mReq.getData() + "" : "";
                model.content = commentcontent;
                model.creatorLogo = UserUtil.getUser().getHeadimg();
                model.createTime = System.currentTimeMillis() + "";
                model.creator = Constant.getUid();
                model.creatorName = Constant.getUName();

                // A reply records who was replied to and is level 2; a top-level comment is level
                // 1.
                if (comment_relay != null) {
                    model.beReplyedUserId = comment_relay.creator;
                    model.beReplyedUserName = comment_relay.creatorName;
                    model.level = 2;
                } else {
                    model.level = 1;
                }
                commentCount++;
                commentlist.add(0, model);
                ToastUtil.showMessage("评论成功");
                topicApplyListAdapter.notifydata();// 更新评论列表
                // The draft and reply target are reset so the next send is a top-level comment
                // again.
                commentcontent = "";
                clickedComment = null;
                mChat.setEditModHint("评论");
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("发布失败，请稍候重试..");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
            }

            @Override
            public void onComplete() {

            }
        }, mReq);
    }

    /**
     * Sends the like as a PUT; the count and liker list change only on success, and failure or
     * error clears the optimistic like flag.
     */
    private void laudTopic(Map<String, String> params, Object data, String url) {
        NetAsynTask.connectByPut(url, params, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                laud();
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                mTopicBean.isLauded = false;
                isZan = false;
            }

            @Override
            public void onGetError() {
                super.onGetError();
                mTopicBean.isLauded = false;
                isZan = false;
            }

            @Override
            public void onComplete() {
                isClicked = false;
            }
        }, mReq);
    }

    /**
     * Shared parser for all write requests: a blank body is ERROR, code 0 is SUCCESS and stores
     * the integer result, any other code (or no code, which counts as 1) is FAILURE, and bad JSON
     * is ERROR.
     */
    final BaseRequest<Object> mReq = new BaseRequest<Object>() {

        @Override
        public int parseJson(String json) throws JSONException {
            if (!StringUtil.isNotBlank(json)) {
                return ERROR;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optInt("code", 1) == 0) {// code为0，获取成功
                    setT(jsonObject.optInt("result"));
                    return SUCCESS;
                } else {
                    return FAILURE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return ERROR;
            }
        }
    };

    /**
     * Result holder for comment pages; its data list is cleared after each page is copied out.
     */
    ReqComment reqCommentlist = new ReqComment();

    /**
     * Next page to request, starting at 1 and advanced only after a non-empty page.
     */
    private int mCommentPageNo = 1;
    /**
     * Size of the last page received, or 0 after an empty one; getView uses it to style the last
     * row.
     */
    private int reqcomment = 0;

    /**
     * Loads one page of 15 comments for htid and appends it to commentlist, clearing the list
     * first when it is page 1.
     */
    public void getCommentData() {
        Map<String, String> param_reply = new HashMap<String, String>();
        param_reply.put("bId", htid);
        param_reply.put("type", "1");
        param_reply.put("style", "1");
        param_reply.put("pageNo", mCommentPageNo + "");
        param_reply.put("pageSize", "15");

        NetAsynTask.connectByGet(Constant.url_base_api + "comment/list", param_reply, new NetCallback() {

            @Override
            public void onGetSucc() {
                isLoadDone = true;// 评论加载完成
                // A non-empty page shows the comment section, appends rows and looks up the
                // commenters' names in one batch.
                if (reqCommentlist.data != null && reqCommentlist.data.size() > 0) {
                    bossdetail_laud_line.setVisibility(View.VISIBLE);
                    rv_commentpoint.setVisibility(View.VISIBLE);// 显示评论标题
                    if (mCommentPageNo == 1) { // 首次加载需要清空
                        commentlist.clear();
                    }
                    mCommentPageNo++;
                    reqcomment = reqCommentlist.data.size();
                    commentlist.addAll(reqCommentlist.data);
                    StringBuilder sb = new StringBuilder();
                    for (CommentBean commentBean : reqCommentlist.data) {
                        // Ids are joined with a leading comma that is removed below, so ids a, b,
                        // c become "a,b,c".
                        sb.append("," + commentBean.creator);
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(0);
                        chatInfoUtil.getByIds(sb.toString(), new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {
                            @Override
                            public void onSuccess(Map<String, UserBean> users_temp, boolean remote) {
                                if (users_temp != null && !users_temp.isEmpty()) {
                                    users.putAll(users_temp);
                                    topicApplyListAdapter.notifydata();// 获取完成更新数据
                                }
                            }
                        });
                    }
                    // A short page means the end: 15 rows leave load-more on and the page goes 1
                    // to 2, while 7 rows turn load-more off.
                    if (reqCommentlist.data.size() < 15) {
                        xlv_reply.setPullLoadEnable(false, true);
                    } else {
                        xlv_reply.setPullLoadEnable(true, false);
                    }
                    topicApplyListAdapter.notifydata();
                    // The holder's list is cleared after copying so the next page starts empty.
                    reqCommentlist.data.clear();
                    commentError.setVisibility(View.GONE);
                } else {
                    // 无更多评论，停止加载
                    reqcomment = 0;
                    // An empty first page shows the empty state; an empty later page turns
                    // load-more off and tells the user there are no more comments.
                    if (mCommentPageNo == 1) {
                        showCommentNoResult();
                    } else {
                        xlv_reply.setPullLoadEnable(false, true);
                        ToastUtil.showMessage("没有更多评论了");
                    }
                }
            }

            @Override
            public void onGetFaild() {
                // Failure and error show a retry message that asks for the same page again.
                showCommonLoadError("获取失败，请稍候再试..");
            }

            @Override
            public void onGetError() {
                showCommonLoadError("加载失败，请检查您的网络设置..");
            }

            @Override
            public void onComplete() {

            }

        }, reqCommentlist);
    }

    /**
     * Result holder for the topic fetch; it supplies the fetched topic, the response code and the
     * liker list read by notifyLaudList.
     */
    final ReqTopicDetaillist reqlaudlist = new ReqTopicDetaillist();

    /**
     * Chooses the first topic to show (intent, then local database) and then always fetches the
     * latest copy by htid.
     */
    private void getTopicDetailData() {
        htid = getIntent().getStringExtra("htid");
        mTopicBean = (TopicBean) getIntent().getExtras().getSerializable("mTopicBean");
        if (mTopicBean == null && htid != null && !htid.equals("")) {
            // With no topic in the intent, a stored copy is looked up by id.
            mTopicBean = App.getAppLike().getDB().findById(htid, TopicBean.class);
        }
        topicList = (TopicBean) getIntent().getExtras().getSerializable("mTopicBean");
        // The header is drawn before the fetch only when the intent carried the topic; a topic
        // found only in the database still waits for the network behind the loading view.
        if (mTopicBean != null && topicList != null) {
            htid = mTopicBean.id;
            initHeadView();
            flagNoResult = false;
        } else {
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            showLoading();
        }
        Map<String, String> param_detail = new HashMap<String, String>();
        param_detail.put("id", htid);
        NetAsynTask.connectByGet(Constant.url_base_api + "circle/topic", param_detail, new NetCallback() {

            @Override
            public void onGetSucc() {
                // The fetched topic replaces the shown one; when it is null nothing else happens.
                mTopicBean = reqlaudlist.mTopicBean;
                // The circle id comes from the intent, or from the fetched topic when the intent
                // had none.
                if (StringUtil.isBlank(circleId) && mTopicBean != null) {
                    circleId = mTopicBean.circleid;
                }
                if (mTopicBean != null) {
                    initHeadView();
                    flagNoResult = false;
                    // 修改或插入
                    DBUtil.saveOrUpdate(mTopicBean.id, mTopicBean);
                    // The stored copy is refreshed before the circle and comment loads start.
                    if (StringUtil.isBlank(circleId)) {
                        circleId = reqlaudlist.mTopicBean == null ? "" : reqlaudlist.mTopicBean.circleid;
                    }
                    // Circle data must load before comments can be posted, because sending checks
                    // mCircleBean.
                    getCircleDetailData();
                    requestComment();
                }

            }


            @Override
            public void onGetFaild() {
                // The no-result page replaces the screen only for response code 17002 when no
                // topic came in the intent; other failures only show a warning.
                if (17002 == reqlaudlist.code && topicList == null) {
                    // 动态已被删除，显示无结果页
                    flagNoResult = true;
                    // flagNoResult is true here, so back finishes without a result.
                    rl_activityRoot.setVisibility(View.GONE);
                    boss_noResult.setVisibility(View.VISIBLE);
                    bt_mBtnRight.setVisibility(View.GONE);

                } else {
                    showWarn("获取失败，请稍候再试..");
                }
            }

            @Override
            public void onGetError() {
                showWarn("加载失败，请检查您的网络设置..");
            }

            @Override
            public void onComplete() {
                // The loading view is hidden on every outcome.
                showLoadingDone();
            }

            // Sets the chat target to the topic id and the tag to the topic and reply target, then
            // loads the first comment page.
            private void requestComment() {
                if (mTopicBean != null && StringUtil.isNotBlank(mTopicBean.id)) {
                    mChat.setTarget(mTopicBean.id + "" + (clickedComment == null ? "" : clickedComment.id));
                    mChat.setTag(new Object[]{mTopicBean, clickedComment});
                }
                getCommentData(); // 请求加载评论data
            }

        }, reqlaudlist);
    }

    /**
     * Uses the circle stored locally when there is one, otherwise asks the presenter, whose
     * callback fills mCircleBean.
     */
    private void getCircleDetailData() {
        if (StringUtil.isBlank(circleId)) {
            return;
        }
        mCircleBean = mGroupDao.findBasicById(circleId);
        if (mCircleBean != null) {
            mTopicBean.circleName = mCircleBean.name;
            showCircleInfo();
        } else {
            mGroupProfilePresenter.requestRemoteData(circleId);
        }
    }

    /**
     * Shows the circle name when the intent asked for it, and shows the delete button for role 0
     * if it is still hidden.
     */
    private void showCircleInfo() {
        if (isShowCircle) {
            // The name view is looked up and its click set only once; later calls only update the
            // text.
            if (mTvGroupName == null) {
                View groupContainer = xlv_header.findViewById(R.id.lt_group);
                groupContainer.setVisibility(View.VISIBLE);
                mTvGroupName = (TextView) groupContainer.findViewById(R.id.tv_group_name);
                mTvGroupName.setOnClickListener(this);
            }
            mTvGroupName.setText(mCircleBean.name);
        }
        // Expects initHeadView to have run, since it reads topicdetail_tv_delete.
        if (mCircleBean.role == 0 && topicdetail_tv_delete.getVisibility() == View.GONE) {
            topicdetail_tv_delete.setVisibility(View.VISIBLE);
            topicdetail_tv_delete.setOnClickListener(this);
        }
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean data, boolean remote) {
        if (data == null) {
            return;
        }
        mGroupProfile = data;
        // When the request came from the join flow, the profile is used to join and mCircleBean is
        // not changed.
        if (mFromJoin) {
            joinGroup();
        } else {
            mCircleBean = data.basic;
            mTopicBean.circleName = mCircleBean.name;
            showCircleInfo();
        }
        // Clears the flag so later profile loads only update the display.
        mFromJoin = false;
    }

    @Override
    public void onRequestGroupFailure(int code, String msg, GroupProfileBean local) {
        mFromJoin = false;
    }

    /**
     * Shows a message in the comment area that reloads the current page when tapped.
     */
    private void showCommonLoadError(String msg) {
        commentErrorProgress.setVisibility(View.GONE);
        commentErrorMsg.setText(msg);
        commentErrorMsg.setVisibility(View.VISIBLE);
        commentErrorMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCommentData();
            }
        });
    }

    /**
     * Empty state for the comment area: no spinner, an empty message and no retry.
     */
    private void showCommentNoResult() {
        commentErrorProgress.setVisibility(View.GONE);
        commentErrorMsg.setText("");
        commentErrorMsg.setVisibility(View.VISIBLE);
        commentErrorMsg.setOnClickListener(null);
    }

    /**
     * Opens a user's card in this circle; it holds only ids and a context, so it can be shared
     * between views.
     */
    private static class OnUserClickListener implements View.OnClickListener {

        private Context mContext;
        private String mUserId;
        private String mGroupId;

        OnUserClickListener(Context context, String userId, String groupId) {
            mContext = context;
            mUserId = userId;
            mGroupId = groupId;
        }

        @Override
        public void onClick(View v) {
            CardDetailsActivity.intoCardDetail(mContext, mUserId, mGroupId);
        }
    }

    /**
     * 给指定文字对象设置多个关键词可点击，及对应处理的Span
     *
     * @param tvDesc   要操作的文本显示对象
     * @param spStr    要操作的SpannableString 对象
     * @param pattern  正则表达式
     * @param clickSpn ClickableSpan监听对象
     */
    private void setKeyworkClickable(TextView tvDesc, SpannableString spStr,
                                     Pattern pattern, ClickableSpan clickSpn) {
        // Each match is located again with indexOf on the whole text, so its span is set at the
        // first occurrence of that text; empty matches are skipped.
        Matcher matcher = pattern.matcher(spStr.toString());
        while (matcher.find()) {
            String group = matcher.group();
            if (!"".equals(group)) {
                int keyworkStart = spStr.toString().indexOf(group);// 关键词起初位置
                int keyworkEnd = keyworkStart + group.length();
                setClickTextView(tvDesc, spStr, keyworkStart, keyworkEnd,
                        clickSpn);
            }
        }
    }

    /**
     * 描述 :设置TextView中某段文字可点击，及点击后的相应处理
     */
    private void setClickTextView(TextView tvDesc, SpannableString msp,
                                  int clickStart, int clickEnd,
                                  ClickableSpan cspS) {
        // The span is attached and the text view is given the updated spannable after each
        // keyword.
        msp.setSpan(cspS, clickStart, clickEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(msp);
    }

    /**
     * Builds comment rows from commentlist; new comments go to index 0 and deletions remove them
     * from it.
     */
    private class TopicApplyListAdapter extends BaseAdapter {
        /**
         * Declared but not read in the adapter.
         */
        private long lastClickSpan;

        @Override
        public int getCount() {
            return commentlist.size();
        }

        @Override
        public Object getItem(int paramInt) {
            // Returns the position itself; rows read their comment from commentlist directly.
            return paramInt;
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        /**
         * Refreshes the comment label and section visibility and then redraws the rows; all list
         * changes call this instead of notifyDataSetChanged.
         */
        void notifydata() {
            // Does nothing before initHeadView has set tv_comment.
            if (tv_comment == null || commentError == null) {
                return;
            }
            if (commentlist.size() <= 0) {
                showCommentNoResult();
                bossdetail_laud_line.setVisibility(View.GONE);
                // With no comments the section header is hidden only if there are also no likes.
                if (mTopicBean.laudNum <= 0) {
                    rv_commentpoint.setVisibility(View.GONE);
                }
                tv_comment.setText("");
            } else {
                bossdetail_laud_line.setVisibility(View.VISIBLE);
                rv_commentpoint.setVisibility(View.VISIBLE);
                commentError.setVisibility(View.GONE);
                // A count of zero or below shows an empty label even when rows exist.
                if (commentCount > 0) {
                    tv_comment.setText(commentCount + "");
                } else {
                    tv_comment.setText("");
                }
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            LinearLayout rl_top;
            TextView tv_content;
            TextView tv_time;
            TextView tv_name;
            ImageView iv_head;
            View commentline;
            View ve_commentspace;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            final CommentBean commentModel = commentlist.get(pos);
            // Standard view holder: views are looked up once per recycled row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TopicDetailActivity.this.context).inflate(R.layout.bossdetail_list_item, null);
                holder.rl_top = (LinearLayout) convertView.findViewById(R.id.rl_top);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.commentline = convertView.findViewById(R.id.ve_commentline);
                holder.ve_commentspace = convertView.findViewById(R.id.ve_commentspace);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The last row gets a spacer instead of a divider only when the last page was short:
            // after a 7-row page it does, after a full 15-row page it does not.
            if (TopicDetailActivity.this.reqcomment < 15 && pos == commentlist.size() - 1) {
                holder.commentline.setVisibility(View.GONE);
                holder.ve_commentspace.setVisibility(View.VISIBLE);
            } else {
                holder.commentline.setVisibility(View.VISIBLE);
                holder.ve_commentspace.setVisibility(View.GONE);
            }
            // 评论人
            holder.tv_name.setText(commentModel.creatorName);


            // A reply needs both the id and name of the person replied to; otherwise the plain
            // content is shown.
            if (commentModel.beReplyedUserId != null && !commentModel.beReplyedUserId.equals("") && commentModel.beReplyedUserName != null && !commentModel.beReplyedUserName.equals("")) { // 回复
                // 被回复人
                String reply_p = "回复" + commentModel.beReplyedUserName + ":";
                // Shown as "回复" + name + ":" + content, and then the replied user's name is made
                // clickable.
                String content_reply = commentModel.content;
                holder.tv_content.setText(TwitterHandyFilter.parse(reply_p + content_reply));
                SpannableString spanString = new SpannableString(holder.tv_content.getText());
                // The name is quoted so characters in it are matched literally, not as regex
                // syntax.
                setKeyworkClickable(holder.tv_content, spanString, Pattern.compile(Pattern.quote(commentModel.beReplyedUserName)), new BossClickSpan(new BossDetail.OnTextviewClickListener() {

                    @Override
                    public void setStyle(TextPaint ds) {
                        // Link color matches the liker names, with no underline.
                        ds.setColor(Color.parseColor("#4c7092"));
                        ds.setUnderlineText(false); // 设置超链接下划线
                    }

                    @Override
                    public void clickTextView() {
                        CardDetailsActivity.intoCardDetail(TopicDetailActivity.this.context, commentModel.beReplyedUserId, circleId);
                    }
                }));

            } else {// 评论内容
                // A null content is shown as an empty string.
                holder.tv_content.setText(TwitterHandyFilter.parse(commentModel.content == null ? "" : commentModel.content));
            }
            // 时间
            holder.tv_time.setText(HelperChatMsg.parseTimeList(Long.parseLong(commentModel.createTime)));
            // Requests a 30-size avatar URL through BitmapUrls.addSuffix.
            fb.display(holder.iv_head, BitmapUrls.addSuffix(commentModel.creatorLogo, 30));// 评论人头像
            // 评论人-跳转资料
            holder.iv_head.setOnClickListener(new OnUserClickListener(TopicDetailActivity.this.context, commentModel.creator, circleId));
            // Tapping the avatar or the name opens the commenter's card.
            holder.tv_name.setOnClickListener(new OnUserClickListener(TopicDetailActivity.this.context, commentModel.creator, circleId));
            // 拦截点击事件：只在"回复"开头的内容中处理被回复人链接的点击
            holder.tv_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Finds the span under the finger by converting the touch point to a character
                    // offset, adjusted for padding and scroll.
                    TextView widget = (TextView) v;
                    CharSequence text = widget.getText();
                    Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        x += widget.getScrollX();
                        y += widget.getScrollY();
                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        // Only reply text with a span under the touch is consumed; other touches
                        // return false so the row click below handles them.
                        ClickableSpan[] spans = stext.getSpans(off, off, ClickableSpan.class);
                        int startPos = stext.toString().indexOf("回复");
                        if (spans.length == 0 || startPos != 0) {
                            return false;
                        }
                        // The span fires on UP only; DOWN is still consumed so the click listener
                        // does not run as well.
                        if (action == MotionEvent.ACTION_UP) {
                            spans[0].onClick(widget);
                        }

                        return true;
                    }
                    return false;
                }
            });
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Actions on a comment wait for the circle data.
                    if (mCircleBean == null) {
                        return;
                    }
                    // Non-members get the join prompt; the author of a comment gets the delete
                    // dialog; muted members get a warning; everyone else enters reply mode for
                    // this comment.
                    if (mCircleBean.role == 3) {
                        headerShowDialog();
                    } else if (Constant.getUid().equals(commentModel.creator)) {
                        // deleComment is set before the dialog, since the delete callback removes
                        // exactly this object.
                        deleComment = commentlist.get(pos);
                        showdialog("确认删除评论吗？", commentModel, null, 1);
                    } else if (MemberMuteHelper.get().isMute(circleId)) {
                        new ToastDialog(TopicDetailActivity.this).showWarn(getString(R.string.toast_group_slience));
                    } else {
                        clickedComment = commentlist.get(pos);
                        showKeyboard();
                        // The chat target joins topic id and comment id: topic "88" and comment
                        // "5" give "885".
                        mChat.setTarget(mTopicBean.id + "" + (clickedComment == null ? "" : clickedComment.id));
                        mChat.setTag(new Object[]{mTopicBean, clickedComment});
                        mChat.setEditModHint("回复" + commentModel.creatorName);
                        isreply = true;
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Hides the keyboard and offers a single copy item that puts the given text on the clipboard.
     */
    public void showDialog(String nt, Activity activity) {
        final String msg = nt;
        Utils.hideSoftInput(activity, activity.getWindow().getDecorView());
        final SelectDialog dialog = new SelectDialog(activity);

        dialog.addItem("复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setClipBoard(msg);
                ToastUtil.showMessage("已复制");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示菜单
     */
    private void showMenu(View anchor, boolean isself) {
        // The menu is built once; isself at the first call decides whether it offers delete or
        // report, and later calls reuse it.
        if (isself) {
            if (mMenu == null) {
                mMenu = new MenuDialog(this);
                mMenu.addItem(getString(R.string.share), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetworkValidate(TopicDetailActivity.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            mMenu.dismiss();
                            return;
                        } else {
                            mMenu.dismiss();
                            // Sharing is skipped for topic states 1 and 2.
                            if (mTopicBean.state == 1 || mTopicBean.state == 2) {
                                return;
                            } else {
                                shareTopic();
                            }
                        }
                    }
                });
                mMenu.addItem("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetworkValidate(TopicDetailActivity.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            mMenu.dismiss();
                            return;
                        } else {
                            mMenu.dismiss();
                            showdialog("确定要删除吗？", null, mTopicBean, 2);
                        }
                    }
                });
            }
        } else {
            if (mMenu == null) {
                mMenu = new MenuDialog(this);
                mMenu.addItem(getString(R.string.share), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetworkValidate(TopicDetailActivity.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            mMenu.dismiss();
                            return;
                        } else {
                            mMenu.dismiss();
                            if (mTopicBean.state == 1 || mTopicBean.state == 2) {
                                return;
                            } else {
                                shareTopic();
                            }
                        }
                    }
                });
                mMenu.addItem("举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetworkValidate(TopicDetailActivity.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            mMenu.dismiss();
                            return;
                        } else {
                            mMenu.dismiss();
                            reportTopicDetail();
                        }
                    }
                });
            }
        }
        // Shown as a drop-down under the title button.
        mMenu.showAsDropDown(anchor);
    }

    /**
     * 举报动态
     */
    private void reportTopicDetail() {
        // Reports the topic by htid with its content and creator.
        ContentReporter.reportDynamic(this, htid, mTopicBean.topicContent, mTopicBean.creator, null);
    }

    /**
     * On a touch down outside the chat bar, closes the emoji panel if it is open, otherwise hides
     * the keyboard; the event is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no topic shown, touches pass through untouched.
        if (flagNoResult) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mChat != null) {
                if (isShouldHideInput(ev)) {
                    if (mChat.mLayoutBQList != null && mChat.mLayoutBQList.getVisibility() == View.VISIBLE) {
                        mChat.mLayoutBQList.setVisibility(View.GONE);
                    } else {
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(mChat.getWindowToken(), 0);
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Non-down events go to the window first and fall back to onTouchEvent, matching the
        // platform's normal Activity dispatch.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Offset in px above the chat bar that still counts as inside it; computed once from 10dp.
     */
    private int deviation;

    /**
     * Returns true when the touch is outside the chat bar's area, widened 10dp upward.
     */
    public boolean isShouldHideInput(MotionEvent ev) {
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        mChat.getLocationInWindow(leftTop);
        if (deviation == 0) {
            deviation = DensityUtil.dp2px(10);
        }
        // For a chat bar at y 800 with height 120 and a deviation of 30px, the box runs from 770
        // to 890, and a touch at y 780 counts as inside.
        int top = leftTop[1] - deviation;
        int bottom = top + mChat.getHeight();
        int left = leftTop[0];
        int right = left + mChat.getWidth();
        // Edges are exclusive, so a touch exactly on a border counts as outside.
        return !(ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom);
    }

    /**
     * Join prompt for role 3 users; confirming starts the join flow and "暂不" only closes it.
     */
    protected void headerShowDialog() {
        new ConfirmDialog(this).setTitle("加入社群才能进行操作，现在加入？")
                .setTwoButtonListener("暂不", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog d, View v) {
                        requestGroupAndJoin();
                        d.dismiss();
                    }
                }).show();
    }

    /**
     * Joins right away if the group profile is cached, otherwise loads it with mFromJoin set so
     * onRequestGroupSuccess finishes the join.
     */
    public void requestGroupAndJoin() {
        if (mGroupProfile != null) {
            joinGroup();
            return;
        }
        mFromJoin = true;
        mGroupProfilePresenter.requestRemoteData(circleId);
    }

    /**
     * The helper is created on first use and reused.
     */
    private void joinGroup() {
        if (mJoinGroupHelper == null) {
            mJoinGroupHelper = new JoinGroupHelper(this);
        }
        mJoinGroupHelper.join(mGroupProfile, null);
    }

    @Override
    public void onDestroy() {
        // Releases TwitterHandyFilter before the activity tears down.
        TwitterHandyFilter.release();
        super.onDestroy();
    }

    /**
     * Follows role changes for this circle from the event bus, bound to this activity's lifecycle.
     */
    private void registerEvent() {
        Consumer<Event> notify = new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                String code = event.code;
                if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(code)) {
                    String circleId = event.getString("key_group_id");
                    // Events for other circles are ignored, as are events before the circle data
                    // has loaded.
                    if (TopicDetailActivity.this.circleId == null || !TopicDetailActivity.this.circleId.equals(circleId)) {
                        return;
                    }
                    if (mCircleBean == null) {
                        return;
                    }
                    // key_type 1 sets role 2 and key_type 3 sets role 3; other values leave the
                    // role unchanged.
                    int change = event.getInt("key_type");
                    if (change == 1) {
                        mCircleBean.role = 2;
                    } else if (change == 3) {
                        mCircleBean.role = 3;
                    }
                }
            }
        };
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(notify);
    }
}
