/*
 * Shows one post with its author header, text or attachment, like list and a paged comment list,
 * and lets the user like, comment, reply, delete, share or report it. onCreate reads the extras
 * and builds the views, then getBossDetailData draws any model it already has and requests fresh
 * data. On success it redraws the header, caches the model and starts getCommentData, whose pages
 * fill commentlist for TopicApplyListAdapter. Click handlers and network callbacks share fields
 * such as bossDetailmodel, commentlist, commentCount, clickedComment and isClicked, and the write
 * calls all parse through mReq. On leaving, hideChatOrFinish broadcasts the updated like and
 * comment state once a post has been shown.
 */
package com.teldetor.businesscard.boss.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.base.widget.KeyboardMonitorLayout;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.bean.CommentBean;
import com.teldetor.businesscard.boss.provider.req.ReqBoss;
import com.teldetor.businesscard.boss.provider.req.ReqComment;
import com.teldetor.businesscard.boss.utils.BossDialog;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.OnUserClickListener;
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
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.ui.LaudList;
import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.businesscard.widget.BossClickSpan;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BossDetail extends SimpleActivity {

    private RelativeLayout.LayoutParams layoutParams;
    private TextView tv_comment, tv_suppportnum;
    int commentCount;
    /**
     * Author profiles keyed by user id. onCreate seeds it with the current user, and
     * getCommentData merges in each map that ChatInfoUtil returns for a page of comment creators,
     * then refreshes the adapter.
     */
    private Map<String, UserBean> users = new HashMap<String, UserBean>();
    private MenuDialog mMenu;
    private FlowLayout ly_support_container;
    private XListView xlv_reply;
    private List<CommentBean> commentlist;
    private TopicApplyListAdapter topicApplyListAdapter;
    private Button bt_mBtnRight;
    private ImageView iv_commentpoint, btn_support;
    private Activity context;
    private View xlv_header;
    /**
     * Extras pile up here during the visit ("pos" is set in getIntents). hideChatOrFinish sends
     * them as a broadcast, and setResult is called without this intent.
     */
    Intent data;// 评论列表返回intent
    private RelativeLayout ly_bottom, rv_listspace;
    private RelativeLayout rv_commentpoint, rl_support;
    private String circleId;
    private ShareAttachment.OnAttachmentClickListener mAttachmentClickListener;
    /**
     * True until a post is on screen, either passed in the extras or loaded from the network. It
     * becomes true again when the detail request reports the not-found code. While it is true,
     * back simply finishes without a broadcast, and dispatchTouchEvent skips the hide-input check.
     */
    private boolean flagNoResult = true;
    private RelativeLayout rl_activityRoot;
    private BossBean mModelboss;
    /**
     * isLoadDone turns true after the first successful comment response and is reported back on
     * exit. isClicked blocks repeated like taps until the onComplete of the like, unlike or delete
     * request clears it.
     */
    boolean isLoadDone = false, isClicked = false;
    /**
     * Set from bossDetailmodel.state != 1 in getBossDetailData. When false, initHeadView hides the
     * menu and like row and bans chat input. Share, like, comment and the like list then do
     * nothing, and no detail request is made.
     */
    boolean isPublicDone = true;
    /**
     * getCommentData reads this request's parsed data list. That list is cleared after a non-empty
     * page is consumed, so the next page starts empty.
     */
    ReqComment reqCommentlist = new ReqComment();// 评论
    /**
     * pos is the caller's list position and is echoed back in the broadcast as a string.
     * shareCount is read from the extras with -1 as the default.
     */
    int pos, shareCount;
    boolean isZan;
    private ChatEditView mChat;
    KeyboardMonitorLayout mKeyboardMonitorLayout;

    /**
     * The next comment page to request. It starts at 1 and advances only when a page returns rows,
     * so a retry after an error asks for the same page again. Page 1 replaces commentlist instead
     * of appending to it.
     */
    private int mCommentPageNo = 1;

    /**
     * Null means a new top-level comment. It is set from the "commentIdSave" extra or by tapping
     * another user's comment, and cleared after a successful post or by the comment button.
     */
    private CommentBean clickedComment;// 当前被回复评论对象
    private String commentcontent, htid;
    private boolean mStartShowInput;//是否弹出输入

    private boolean isreply;
    /**
     * Row count of the last non-empty comment page, reset to 0 after an empty page. The adapter
     * uses it to decide whether the last row ends the list.
     */
    private int reqcomment = 0;
    private BossBean bossDetailmodel;
    private RelativeLayout boss_noResult;
    private View mInputSwitchLayout, mInputSwitchView, bossdetail_laud_line, commentError, commentErrorProgress;
    private TextView commentErrorMsg;
    /**
     * The comment chosen for deletion in the adapter's click handler. The success branch of
     * deletemessage searches commentlist and the reply lists for it.
     */
    private CommentBean deleComment;
    /**
     * True only when the current uid equals the post's non-empty creator. showMenu uses it to
     * choose between the delete menu and the report menu.
     */
    boolean isself;
    // 点赞动画
    private Animation animation;

    // 通用Req对象,用于请求点赞、取消赞、发布评论、举报、删除
    final BaseRequest<Object> mReq = new BaseRequest<Object>() {
        // Shared by the comment post, comment delete, like, unlike and post delete calls. A
        // missing "code" defaults to 1 and so counts as FAILURE. Only code 0 succeeds, and it
        // stores the integer "result", which putmessage turns into the new comment's id. A blank
        // body or unparsable JSON returns ERROR.
        @Override
        public int parseJson(String json) throws JSONException {
            if (StringUtil.isNotBlank(json)) {
                Log.e(json);
                try {
                    JSONObject obj = new JSONObject(json);
                    int code = obj.optInt("code", 1);
                    if (code == 0) {
                        // optInt yields 0 when "result" is absent, so a success without it still
                        // stores 0. For example, {"code":0,"result":57} stores 57, and the local
                        // comment gets the id "57".
                        setT(obj.optInt("result"));
                        return ARequest.SUCCESS;
                    } else {
                        return ARequest.FAILURE;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return ARequest.ERROR;
                }
            } else {
                return ARequest.ERROR;
            }
        }
    };

    /**
     * The order matters. data must exist before getIntents writes "pos" into it. initView must
     * create every view before getBossDetailData can call initHeadView. startShowInput needs both
     * mChat and the model, so it runs last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bossdetail);
        data = new Intent();
        context = this;
        chatInfoUtil = new ChatInfoUtil(this);
        getIntents();
        UserBean user = UserUtil.getUser();
        users.put(user.userid, user);
        initView();
        getBossDetailData();
        startShowInput();
    }

    /**
     * "model" lets the page draw before the network answers. "commentSave" and "commentIdSave"
     * restore a pending comment text and its reply target. "showInput" opens the editor on entry.
     * getExtras() is dereferenced directly, so the launching intent is expected to carry extras.
     */
    private void getIntents() {
        pos = getIntent().getIntExtra("pos", 0);
        data.putExtra("pos", pos + "");
        shareCount = getIntent().getIntExtra("shareCount", -1);
        htid = getIntent().getStringExtra("id");
        commentcontent = getIntent().getStringExtra("commentSave");
        clickedComment = getIntent().getExtras().getParcelable("commentIdSave");

        bossDetailmodel = getIntent().getExtras().getParcelable("model");
        mStartShowInput = getIntent().getBooleanExtra("showInput", false);

    }

    /**
     * Builds the list with the post header as its first row, the bottom action bar, the chat
     * editor and the keyboard listener. Pull-to-refresh is never enabled here, and load-more
     * starts off until getCommentData receives a full page.
     */
    private void initView() {
        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        bt_mBtnRight = (Button) findViewById(R.id.mBtnRight);
        bt_mBtnRight.setOnClickListener(this);

        commentError = findViewById(R.id.no_reply);
        commentErrorProgress = commentError.findViewById(com.teldetor.library.zm.R.id.progress);
        commentErrorMsg = (TextView) commentError.findViewById(R.id.error_msg);
        boss_noResult = (RelativeLayout) findViewById(R.id.boss_noResult);
        rl_activityRoot = (RelativeLayout) findViewById(R.id.rl_activityRoot);
        xlv_reply = (XListView) findViewById(R.id.xlv_reply);
        xlv_header = LayoutInflater.from(context).inflate(R.layout.bossdetail_header, null);
        xlv_reply.setPullRefreshEnable(false);
        xlv_reply.setPullLoadEnable(false, true);
        // The header is added before setAdapter, because older ListView versions accept header
        // views only before an adapter is set.
        xlv_reply.addHeaderView(xlv_header);
        xlv_reply.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Loads the page in mCommentPageNo, which already points past the last page
                // received.
                getCommentData();
            }

            @Override
            public void onPullRefreshTime() {
            }
        });
        findViewById(R.id.btn_share_main).setOnClickListener(BossDetail.this);// 分享
        tv_comment = (TextView) findViewById(R.id.tv_comment_main);//评论数量
        findViewById(R.id.btn_comment_main).setOnClickListener(BossDetail.this);//评论按钮
        btn_support = (ImageView) findViewById(R.id.btn_support_main);//点赞
        btn_support.setOnClickListener(BossDetail.this);

        mInputSwitchView = findViewById(R.id.img_tv_input);
        mInputSwitchLayout = findViewById(R.id.layout_switch);
        mInputSwitchView.setOnClickListener(this);

        commentlist = new ArrayList<CommentBean>();
        topicApplyListAdapter = new TopicApplyListAdapter();
        xlv_reply.setAdapter(topicApplyListAdapter);

        mChat = (ChatEditView) findViewById(R.id.mChat);
        mChat.cfgActivity((SimpleActivity) context, false);
        mChat.setEditModHint("评论");
        mChat.setOnEditListener(new ChatEditView.OnEditAdapter() {
            @Override
            public boolean onPreSend(String text) {
                // Returning false cancels the send. A user without a bound phone gets the bind
                // dialog instead of posting.
                if (!UserUtil.checkPhone()) {
                    new BindPhoneDialog(mCon).show();
                    return false;
                }
                return true;
            }

            @Override
            public void onSendText(CharSequence content) {
                commentcontent = content.toString();
                // Whitespace-only text is dropped without posting and leaves the editor open.
                if (StringUtil.isBlank(commentcontent)) {
                    return;
                }
                // Posts as a reply when clickedComment is set, otherwise as a top-level comment,
                // then collapses the editor.
                comementmap(clickedComment, commentcontent,
                        isreply);
                hideKeyboard();
            }
        });

        mKeyboardMonitorLayout = (KeyboardMonitorLayout) findViewById(R.id.
                mKeyboardMonitorLayout);
        mKeyboardMonitorLayout.setOnkbdStateListener(new KeyboardMonitorLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(final int state) {
                // A hidden keyboard collapses the whole chat bar back to the input switch unless
                // the emoji list is open. A shown keyboard forces the bar visible, so the bar
                // follows keyboard changes made by the system.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {// 放到消息队列稍后执行,避免与其它对上层布局的修改冲突
                        if (state == -2) {// 键盘隐藏
                            if (mChat.mLayoutBQList.getVisibility() != View.VISIBLE) {
                                hideKeyboard();// 手动从键盘切换到表情列表后会出现屏幕遮挡,此处修复
                            }
                        } else if (state == -3) {// 键盘显示
                            showKeyboard();
                        }
                    }
                }, 100);
            }
        });

        // Loaded once and restarted on the like button for each new like.
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan_anim);
    }

    /**
     * Every dereference after the first check assumes bossDetailmodel is non-null. Callers reach
     * this only after a model was passed in, read from the database or received from the server.
     * isself keeps its previous value when the creator field is empty.
     */
    private void initHeadView() {
        if (bossDetailmodel != null && bossDetailmodel.creator != null
                && !bossDetailmodel.creator.equals(""))
            isself = Constant.getUid().equals(bossDetailmodel.creator);
        LinearLayout bossdetail_layout = (LinearLayout) xlv_header
                .findViewById(R.id.bossdetail_layout);
        TextView position = (TextView) bossdetail_layout
                .findViewById(R.id.topdetail_tv_position);

        TextView company = (TextView) bossdetail_layout
                .findViewById(R.id.topdetail_tv_company);
        TextView time = (TextView) bossdetail_layout
                .findViewById(R.id.topdetail_tv_time);
        time.setText(HelperChatMsg
                .parseTimeList(bossDetailmodel.createTime));

        TextView topdetail_tv_delete = (TextView) bossdetail_layout
                .findViewById(R.id.topdetail_tv_delete);
        // 用户信息
        OnUserClickListener mUserCLickLiser = new OnUserClickListener(
                context, bossDetailmodel.creator, null);
        TextView topdetail_tv_title = (TextView) bossdetail_layout
                .findViewById(R.id.topdetail_tv_title);

        GYImageView iv_head = (GYImageView) bossdetail_layout
                .findViewById(R.id.iv_head);

        // 用户认证标识
        ImageView iv_verifystate = (ImageView) bossdetail_layout.findViewById(R.id.iv_verfity);
        bossdetail_laud_line = bossdetail_layout.findViewById(R.id.bossdetail_laud_line);

        // 名字
        topdetail_tv_title.setText(bossDetailmodel.creatorName);
        // The verified badge is shown only for authState 3 and is hidden for every other value.
        if (bossDetailmodel.getAuthState() == 3) {
            iv_verifystate.setVisibility(View.VISIBLE);
        } else {
            iv_verifystate.setVisibility(View.GONE);
        }
        // The position is shown with a leading "/" only when it is non-blank, so an empty position
        // leaves no stray slash.
        if (StringUtil.isNotBlank(bossDetailmodel.creatorPosition))
            position.setText("/" + bossDetailmodel.creatorPosition);
        company.setText(bossDetailmodel.creatorCompany);
        // 头像
        if (bossDetailmodel.creatorLogo != null)
            iv_head.setImage(30, bossDetailmodel.creatorLogo, BossDetail.this);
        topdetail_tv_title.setOnClickListener(mUserCLickLiser);
        iv_head.setOnClickListener(mUserCLickLiser);

        rv_commentpoint = (RelativeLayout) bossdetail_layout
                .findViewById(R.id.rv_commentpoint);


        FrameLayout fl_shareRoot = ((FrameLayout) bossdetail_layout.findViewById(R.id.detail_share));

        TextView tv_content = (TextView) bossdetail_layout.findViewById(R.id.tv_content);

        // The inline delete link appears only for the viewer's own post and only while it is
        // published.
        if (Constant.getUid().equals(bossDetailmodel.creator)
                && isPublicDone) {// 是否为自己发的
            topdetail_tv_delete.setVisibility(View.VISIBLE);
            topdetail_tv_delete.setOnClickListener(BossDetail.this);
        }
        // The text block is built only when there is content or a tag. For example, tag "T" with
        // content "hello" becomes "【T】hello". HTML tags are stripped and the result goes through
        // TwitterHandyFilter, then the "【T】" span is restyled.
        if ((bossDetailmodel.content != null && !bossDetailmodel.content.equals(""))
                || (bossDetailmodel.tagName != null && !bossDetailmodel.tagName.equals(""))) {

            tv_content.setMovementMethod(LinkMovementNotClickMethod.getInstance());
            StringBuilder sb = new StringBuilder();
            String strTag = "";
            if (bossDetailmodel.tagName != null && !bossDetailmodel.tagName.equals("")) {
                strTag = "【" + bossDetailmodel.tagName + "】";
                sb.append(strTag);
            }
            sb.append(bossDetailmodel.content);
            String delHTMLTag = HTMLSpirit.delHTMLTag(sb.toString());
            tv_content.setText(TwitterHandyFilter.parse(mCon, delHTMLTag, mCon));
            SpannableString ss = new SpannableString(tv_content.getText());
            // Pattern.quote makes the bracket characters match literally. With no tag, strTag is
            // empty, and setKeyworkClickable skips the empty matches, so no span is added.
            Pattern pattern = Pattern.compile(Pattern.quote(strTag));
            setKeyworkClickable(tv_content, ss, pattern, new BossClickSpan(new OnTextviewClickListener() {
                @Override
                public void setStyle(TextPaint textPaint) {
                    textPaint.setColor(Color.parseColor("#0980dd"));
                    textPaint.setUnderlineText(false);
                }

                @Override
                public void clickTextView() {

                }
            }));
            // A long press offers to copy the raw content. Returning true consumes the press so no
            // click follows it.
            tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (bossDetailmodel.content != null && bossDetailmodel.content.endsWith("")) {
                        showDialog(bossDetailmodel.content, BossDetail.this);
                    }
                    return true;
                }
            });
        } else {
            // A post with only an attachment hides the text row and its divider, so the attachment
            // sits directly under the author.
            if (bossDetailmodel.hasAttach) {
                ((RelativeLayout) bossdetail_layout.findViewById(R.id.rv_div)).setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
            }

        }
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 分享
        ShareAttachment bossdetail_share = (ShareAttachment) bossdetail_layout.findViewById(R.id.bossdetail_share);

        // 图片
        ImageDisplayNumers mPicList = (ImageDisplayNumers) bossdetail_layout.findViewById(R.id.ly_piccontainer);

        // An attachment shows as an image grid when picUrl has entries, using the large URLs and
        // the reported width and height. Otherwise it shows as a share card built from type,
        // picture, title and description.
        if (bossDetailmodel.hasAttach) {
            if (bossDetailmodel.picUrl != null
                    && bossDetailmodel.picUrl.length > 0) {
                // 显示图片
                fl_shareRoot.setVisibility(View.VISIBLE);
                mPicList.removeAllViews();
                mPicList.setVisibility(View.VISIBLE);
                mPicList.setImages(bossDetailmodel.picUrl,
                        bossDetailmodel.picLargeUrl, bossDetailmodel.width, bossDetailmodel.height);
            } else {// 显示一个条
                fl_shareRoot.setVisibility(View.VISIBLE);
                bossdetail_share.setVisibility(View.VISIBLE);
                bossdetail_share.setData(bossDetailmodel.type, bossDetailmodel.attachPic,
                        bossDetailmodel.attachTitle, bossDetailmodel.attachDesc);
                bossdetail_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click listener is created on first tap and reused afterwards.
                        if (mAttachmentClickListener == null) {
                            mAttachmentClickListener = new ShareAttachment.OnAttachmentClickListener(BossDetail.this);
                        }
                        // For a card attachment the listener also receives the post author's
                        // profile. It is reset to null after performClick, so a later click on
                        // another type does not reuse it.
                        if (bossDetailmodel.type == 14) {// 名片
                            UserBean bean = new UserBean();
                            bean.userid = bossDetailmodel.creator;
                            bean.name = bossDetailmodel.creatorName;
                            bean.headimg = bossDetailmodel.creatorLogo;
                            bean.zhiwei = bossDetailmodel.creatorPosition;
                            bean.company = bossDetailmodel.creatorCompany;
                            mAttachmentClickListener.setUserInfo(bean);
                        }
                        mAttachmentClickListener.performClick(v, bossDetailmodel.type,
                                bossDetailmodel.attachId, bossDetailmodel.attachTitle,
                                bossDetailmodel.attachDesc, bossDetailmodel.attachPic,
                                bossDetailmodel.attachUrl, bossDetailmodel.attachExtType, bossDetailmodel.attachCircleId,
                                bossDetailmodel.creator, bossDetailmodel.attachFollowerId);
                        mAttachmentClickListener.setUserInfo(null);
                    }
                });
            }
        }

        rl_support = (RelativeLayout) bossdetail_layout
                .findViewById(R.id.rl_support);

        rl_support.setOnClickListener(BossDetail.this);

        ly_support_container = (FlowLayout) bossdetail_layout.findViewById(R.id.ly_support_container);
        ly_support_container.setMaxLines(1);

        tv_suppportnum = (TextView) bossdetail_layout
                .findViewById(R.id.tv_suppportnum);
        // An unpublished post stops here, so comment count, like list and like state are never
        // drawn for it.
        if (!isPublicDone) {
            bt_mBtnRight.setVisibility(View.GONE);
            rl_support.setVisibility(View.GONE);
            mChat.bannedQZ();
            mChat.mEditMod.setHint("");
            return;
        }
        // For example, 0 comments leaves the badge INVISIBLE, which keeps its space, and 5 shows
        // "5".
        commentCount = bossDetailmodel.commentNum;
        if (commentCount > 0) {
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setText(commentCount + "");
        } else {
            tv_comment.setText("");
            tv_comment.setVisibility(View.INVISIBLE);
        }
        notifyLaudList();
        // isZan mirrors the server's like flag so the exit broadcast reports it even if the user
        // never taps.
        if (bossDetailmodel.isLauded) {
            isZan = true;
            btn_support.setSelected(true);
        } else {
            isZan = false;
            btn_support.setSelected(false);
        }
    }

    /**
     * Used when the caller asked for the editor on entry. The chat target joins the post id and
     * the reply comment id, for example "12" and "34" give "1234", or just "12" without a reply.
     * The tag hands mChat the post and the reply target together.
     */
    private void startShowInput() {
        if (mStartShowInput && bossDetailmodel != null) {
            mChat.setTarget(bossDetailmodel.id + "" + (clickedComment == null ? "" : clickedComment.id));
            mChat.setTag(new Object[]{bossDetailmodel, clickedComment});
            if (clickedComment != null) {
                mChat.setEditModHint("回复" + clickedComment.creatorName + "：");
            } else {
                mChat.setEditModHint("评论");
            }
            showKeyboard();
        }
    }

    @Override
    public void onBackPressed() {
        hideChatOrFinish();
    }

    /**
     * Without a shown post it just finishes. Otherwise it sends "intent_filter_boss_refresh" with
     * the post id, like state, counts as strings and the current comment and like lists, so the
     * list screen can update its row without reloading.
     */
    private void hideChatOrFinish() {
        if (flagNoResult) {
            finish();
        } else {
            if (mChat.getVisibility() == View.VISIBLE) {
                hideKeyboard();
            }
            data.putExtra("htid", bossDetailmodel.id);
            data.putExtra("isZan", isZan);// 是否赞
            data.putExtra("isLoadDone", isLoadDone);
            data.putExtra("commentNum", commentCount + "");
            data.putExtra("shareNum", bossDetailmodel.shareNum + "");
            // The casts require commentlist and laudList to be ArrayList instances. commentlist is
            // always built as one, and laud() creates laudList as one when it is null.
            data.putParcelableArrayListExtra("commentlist", (ArrayList<? extends Parcelable>) commentlist);
            data.putParcelableArrayListExtra("laudList", (ArrayList<? extends Parcelable>) bossDetailmodel.laudList);
            data.setAction("intent_filter_boss_refresh");
            sendBroadcast(data);
            mCon.setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * Returns true when the touch falls outside mChat's on-screen box, whose top edge is raised by
     * deviation. For example, with the bar at y=1500, height 120 and deviation 30, the box spans
     * 1470 to 1620, so a touch at y=1460 hides the input. The comparisons are strict, so edge
     * pixels count as outside.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        int[] leftTop = {0, 0};
        // 获取输入框当前的location位置
        mChat.getLocationInWindow(leftTop);

        // deviation is computed once, as 10dp, on the first touch that is checked.
        if (deviation == 0) {
            deviation = DensityUtil.dp2px(10);
        }
        leftTop[1] -= deviation;

        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + mChat.getHeight();
        int right = left + mChat.getWidth();

        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }

    /**
     * Builds one liker's name as a 14sp label with a 15px right gap. Tapping it opens that user
     * through OnUserClickListener.
     */
    private TextView createLaudedUserTextView(String name, String uid) {
        TextView view = new TextView(context);
        view.setTextSize(14);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 15, 0);
        view.setLayoutParams(params);
        view.setText(name);
        view.setTextColor(context.getResources().getColor(
                R.color.boss_click_text));
        view.setOnClickListener(new OnUserClickListener(context, uid, name));
        return view;
    }

    /**
     * deleType 1 deletes commentModel and 2 deletes bossBean after confirmation. Any other value
     * just dismisses the dialog.
     */
    private void showdialog(String dialogtext,
                            final CommentBean commentModel, final BossBean bossBean,
                            final int deleType) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(dialogtext).setTwoButtonListener("取消", null, "确定",
                new ConfirmDialog.OnConfirmDialogClickListener() {

                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        switch (deleType) {
                            case 1:
                                deletecomment(commentModel);
                                break;
                            case 2:
                                delete_BossDetail(bossBean);
                                break;
                            default:
                                break;
                        }
                    }


                }).show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_main:// 分享
                if (isPublicDone) {
                    ShareUtil.shareBoss(this, bossDetailmodel, null);
                }
                break;
            case R.id.btn_comment_main:// 评论
            case R.id.img_tv_input:
                onClickComment();
                break;
            // The like toggle updates the UI at once, sends the request, then flips isLauded.
            // isClicked ignores further taps until the request's onComplete clears it.
            case R.id.btn_support_main:// 点赞
                if (isPublicDone) {
                    if (!isClicked) {
                        isClicked = true;
                        if (bossDetailmodel.isLauded) {// 取消赞
                            isZan = false;
                            cancelLaud();
                            combinemap(false);
                        } else {// 赞
                            isZan = true;
                            laud();
                            combinemap(true);
                        }
                        bossDetailmodel.isLauded = !bossDetailmodel.isLauded;
                    }
                }
                break;
            case R.id.mBtnLeft:// 后退
                hideChatOrFinish();
                break;
            case R.id.mBtnRight:// 菜单
                showMenu(v, isself);
                break;
            case R.id.rl_top:
                GroupDetailActivity.start(BossDetail.this, circleId);
                break;
            // Opens the full liker list with the post id, its like count and type 2.
            case R.id.rl_support:
                // 跳转到赞列表
                Intent ln = new Intent(context, LaudList.class);
                ln.putExtra("topicId", bossDetailmodel.id);
                ln.putExtra("laudNum", bossDetailmodel.laudNum);
                ln.putExtra("type", 2);
                startActivity(ln);
                break;
        }

    }

    /**
     * Resets the reply target so the editor posts a top-level comment. The target is then just the
     * post id.
     */
    private void onClickComment() {
        if (isPublicDone) {
            clickedComment = null;
            isreply = false;
            mChat.setTarget(bossDetailmodel.id + "" + (clickedComment == null ? "" : clickedComment.id));
            mChat.setTag(new Object[]{bossDetailmodel, clickedComment});
            mChat.setEditModHint("评论");
            showKeyboard();
        }
    }

    /**
     * Closes the emoji panel and the soft keyboard, hides the chat bar and brings back the input
     * switch. showKeyboard is its inverse.
     */
    private void hideKeyboard() {
        mChat.mLayoutBQList.setVisibility(View.GONE);
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mChat.getWindowToken(), 0);
        }
        mChat.setVisibility(View.GONE);
        mInputSwitchLayout.setVisibility(View.VISIBLE);
    }

    private void showKeyboard() {
        mChat.showSoftInputFromWindow();
        mChat.setVisibility(View.VISIBLE);
        mInputSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * Inserts the current user at the front of the like list, creating the list if needed, and
     * redraws it. laudNum is not changed here.
     */
    private void laud() {// 点赞
        btn_support.startAnimation(animation);// 点赞动画
        btn_support.setSelected(true);

        LaudBean laudBean = new LaudBean();
        laudBean.id = Constant.getUid();
        laudBean.name = Constant.getUName();
        if (bossDetailmodel.laudList == null)
            bossDetailmodel.laudList = new ArrayList<LaudBean>();
        bossDetailmodel.laudList.add(0, laudBean);
        notifyLaudList();
    }

    /**
     * Removes only the first entry whose id equals the current uid. When the list is null nothing
     * is redrawn.
     */
    private void cancelLaud() {
        btn_support.setSelected(false);
        if (bossDetailmodel.laudList != null) {
            for (int i = 0; i < bossDetailmodel.laudList.size(); i++) {
                if (bossDetailmodel.laudList.get(i).id
                        .equals(Constant.getUid())) {
                    bossDetailmodel.laudList.remove(i);
                    break;
                }
            }
            notifyLaudList();
        }

    }

    /**
     * Rebuilds the liker row from laudList. The first name is plain and later names get a "、"
     * prefix, so A, B, C show as "A", "、B", "、C". The "等N人" text is set only when laudNum exceeds
     * 4. An empty list hides the like row, and also the whole section when there are no comments.
     */
    private void notifyLaudList() {
        if (!isPublicDone) {
            return;
        }
        if (bossDetailmodel != null && bossDetailmodel.laudList != null
                && bossDetailmodel.laudList.size() > 0) {
            if (bossDetailmodel.laudNum > 4)
                tv_suppportnum.setText("等" + bossDetailmodel.laudNum + "人");
            ly_support_container.removeAllViews();
            for (int i = 0; i < bossDetailmodel.laudList.size(); i++) {
                if (i == 0) {
                    ly_support_container.addView(createLaudedUserTextView(
                            bossDetailmodel.laudList.get(i).name, bossDetailmodel.laudList.get(i).id));
                } else {
                    ly_support_container.addView(createLaudedUserTextView(
                            "、" + bossDetailmodel.laudList.get(i).name, bossDetailmodel.laudList.get(i).id));
                }
            }
            rv_commentpoint.setVisibility(View.VISIBLE);
            rl_support.setVisibility(View.VISIBLE);
        } else {
            if (commentlist.size() <= 0) {
                rv_commentpoint.setVisibility(View.GONE);
            }
            rl_support.setVisibility(View.GONE);
        }

    }

    /**
     * Quietly drops the post when BossDialog reports the user is limited. A reply adds commentId
     * and commentAuthor. The request is a PUT to comment/, and putmessage adds the result to the
     * list locally.
     */
    private void comementmap(CommentBean bean, String content,
                             boolean isReply) {
        if (BossDialog.getBossLimitComment(mCon)) {// 验证是否被屏蔽评论
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        if (bean != null) {
            map.put("commentId", bean.id);
            map.put("commentAuthor", bean.creator);
        }
        map.put("bId", htid);
        map.put("type", "1");
        map.put("content", content);
        map.put("bType", "22");
        map.put("author", bossDetailmodel.creator);
        putmessage(map, bean, Constant.url_base_api_w + "comment/", 0);

    }

    /**
     * Sends a DELETE to comment/ with tag 0. Its success handler removes deleComment, so that
     * field must already be set by the adapter's click.
     */
    private void deletecomment(CommentBean bean) {// 删除评论
        Map<String, String> map = new HashMap<String, String>();
        NetHelper.parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("bId", htid);
        map.put("type", "1");
        map.put("style", "1");
        map.put("commentId", bean.id);
        deletemessage(map, mReq, Constant.url_base_api_w + "comment/", 0);

    }

    /**
     * On success it broadcasts "intent_filter_boss_detail_delete" with the post id so other
     * screens can drop the post, then closes this page.
     */
    private void delete_BossDetail(BossBean bossBean) {// 删除
        NetHelper.deleteBoss(htid, mReq, new NetCallback() {
            @Override
            public void onGetSucc() {
                // 删除成功后广播通知其它页面
                ToastUtil.showMessage("删除成功");
                Intent intent = new Intent();
                intent.putExtra("dele_BossDtail", htid);
                intent.setAction("intent_filter_boss_detail_delete");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("删除失败，请稍候重试..");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
            }

            @Override
            public void onComplete() {
                isClicked = false;
            }
        });
    }

    /**
     * A like is a PUT to laud/, and an unlike is a DELETE to the same path with tag 1, using the
     * same targetId, bType, type and author fields.
     */
    private void combinemap(boolean islaud) { // 赞 或 取消赞
        Map<String, String> map = new HashMap<String, String>();
        map.put("targetId", bossDetailmodel.id);
        map.put("bType", "22");
        map.put("type", "2");
        map.put("author", bossDetailmodel.creator);
        if (islaud) {
            laudTopic(map, mReq, Constant.url_base_api_w + "laud/");
        } else {
            deletemessage(map, mReq, Constant.url_base_api_w + "laud/", 1);
        }
    }

    /**
     * Shared DELETE call. Tag 0 is a comment delete and tag 1 is an unlike. Only tag 0 changes
     * local state on success, and both tags clear isClicked on completion.
     */
    private void deletemessage(final Map<String, String> map, Object req, String url, final int tag) {

        NetAsynTask.connectByDelete(url, map, new NetCallback() {
            @Override
            public void onGetSucc() {
                if (tag == 0) {
                    // The top-level list is checked first, then each comment's reply list. Each
                    // loop breaks right after removing, because continuing a for-each over a list
                    // it just changed would throw ConcurrentModificationException.
                    for (CommentBean bean : commentlist) {
                        if (bean.id.equals(deleComment.id)) {
                            commentlist.remove(deleComment);
                            break;
                        }
                        for (CommentBean bea : bean.replys) {
                            if (bea.id.equals(deleComment.id)) {
                                bean.replys.remove(deleComment);
                                break;
                            }
                        }
                    }
                    commentCount--;
                    ToastUtil.showMessage("删除成功");
                    topicApplyListAdapter.notifydata();
                }

            }

            @Override
            public void onGetFaild() {
                if (tag == 0) {
                    ToastUtil.showMessage("删除评论失败，请稍候重试..");
                } else if (tag == 1) {
                    ToastUtil.showMessage("取消赞失败，请稍候重试..");
                }
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
            }

            @Override
            public void onComplete() {
                isClicked = false;
            }
        }, mReq);
    }

    /**
     * On success it builds the new comment locally instead of reloading. The text comes from the
     * request map, the author from the current user and the id from mReq's result. A reply is
     * stored at level 2 with the replied author, and a top-level comment at level 1. The comment
     * goes to the top of the list and commentCount rises by one.
     */
    private void putmessage(final Map<String, String> map, final CommentBean comment_relay, String url,
                            final int tag) {
        NetAsynTask.connectByPut(url, map, new NetCallback() {
            @Override
            public void onGetSucc() {
                commentError.setVisibility(View.GONE);
                CommentBean mm = new CommentBean();
                mm.id = mReq.getData() != null ? (mReq.getData() + "") : "";
                mm.content = map.get("content");
                mm.creatorLogo = UserUtil.getUser().getHeadimg();
                // createTime must be a numeric millisecond string, because getView parses it with
                // Long.parseLong.
                mm.createTime = System.currentTimeMillis() + "";
                mm.creator = Constant.getUid();
                mm.creatorName = Constant.getUName();
                // Replies are stored at level 2, carrying the replied comment author's id and
                // name; top-level comments are level 1.
                if (comment_relay != null) {
                    mm.beReplyedUserId = comment_relay.creator;
                    mm.beReplyedUserName = comment_relay.creatorName;
                    mm.level = 2;
                } else {
                    mm.level = 1;
                }
                commentCount++;
                commentlist.add(0, mm);
                ToastUtil.showMessage("评论成功");
                topicApplyListAdapter.notifydata();

                // Clearing the reply target makes the next send a top-level comment, and the hint
                // returns to "评论".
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

    // 赞
    private void laudTopic(Map<String, String> params, Object t, String url) {
        // Only onComplete is overridden, and it clears isClicked so the like button accepts taps
        // again.
        NetAsynTask.connectByPut(url, params, new NetCallbackAdapter(null) {
            @Override
            public void onComplete() {
                isClicked = false;
            }
        }, mReq);
    }

    /**
     * Created in onCreate and used by getCommentData to look up the authors of each comment page.
     */
    private ChatInfoUtil chatInfoUtil;

    /**
     * 获取评论信息
     */
    public void getCommentData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicId", htid);
        params.put("bId", htid);
        params.put("type", "1");
        params.put("style", "1");
        params.put("pageNo", mCommentPageNo + "");
        params.put("pageSize", Constant.PAGE_SIZE + "");
        NetAsynTask.connectByGet(Constant.url_base_api + "comment/list", params, new NetCallback() {
            @Override
            public void onGetSucc() {
                isLoadDone = true;
                if (reqCommentlist.data != null
                        && reqCommentlist.data.size() > 0) {
                    bossdetail_laud_line.setVisibility(View.VISIBLE);
                    rv_commentpoint.setVisibility(View.VISIBLE);
                    if (mCommentPageNo == 1) {
                        commentlist.clear();
                    }
                    mCommentPageNo++;
                    reqcomment = reqCommentlist.data.size();
                    commentlist.addAll(reqCommentlist.data);

                    // Joins the page's creator ids. For example, creators u1, u1, u2 build
                    // ",u1,u1,u2", then the leading comma is dropped to give "u1,u1,u2".
                    // Duplicates are kept.
                    StringBuilder sb = new StringBuilder();
                    for (CommentBean bean : reqCommentlist.data) {
                        sb.append("," + bean.creator);
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(0);
                        chatInfoUtil.getByIds(sb.toString(),
                                new ChatInfoUtil.OnGetUserInfoSuccessAdapter() {
                                    @Override
                                    public void onSuccess(Map<String, UserBean> resultMap, boolean isSync) {
                                        if (resultMap != null && !resultMap.isEmpty()) {
                                            users.putAll(resultMap);
                                            topicApplyListAdapter.notifydata();
                                        }
                                    }
                                });
                    }

                    // A short page means the end was reached, so load-more is switched off. A full
                    // page leaves it on for the next onLoadMore.
                    if (reqCommentlist.data.size() < Constant.PAGE_SIZE) {// 控制没有更多评论
                        xlv_reply.setPullLoadEnable(false, true);
                    } else {
                        xlv_reply.setPullLoadEnable(true, false);
                    }

                    topicApplyListAdapter.notifydata();
                    reqCommentlist.data.clear();

                    commentError.setVisibility(View.GONE);
                } else {
                    reqcomment = 0;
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
                // Both failure kinds show a retry message, and tapping it reloads the same page.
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
     * Parses the post-detail response. The callbacks read its model on success and its code on
     * failure and completion.
     */
    final ReqBoss reqlaudlist = new ReqBoss();

    /**
     * isPublicDone is taken only from a passed-in model. Without one, the post is read from the
     * local database by htid. Only a passed-in model clears flagNoResult, so a database copy is
     * drawn now and drawn again in full when the server answers. With nothing to show, the loading
     * view appears. An unpublished post returns before any request.
     */
    private void getBossDetailData() {
        if (bossDetailmodel != null)
            isPublicDone = bossDetailmodel.state != 1;
        if (bossDetailmodel == null) {
            if (StringUtil.isNotBlank(htid)) {
                bossDetailmodel = App.getAppLike().getDB()
                        .findById(htid, BossBean.class);
            }
        } else {
            // 有借鉴之前的对象所以为false
            flagNoResult = false;
        }
        if (bossDetailmodel == null) {
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            showLoading();
        } else {
            htid = bossDetailmodel.id;
            initHeadView();
            if (!isPublicDone) {
                commentErrorProgress.setVisibility(View.GONE);
                return;
            }
        }

        Map<String, String> params = new HashMap<String, String>();// 参数map
        NetHelper.parseParam(params);
        params.put("userId", Constant.getUid());
        params.put("id", htid);
        NetAsynTask.connectByGet(Constant.url_base_api + "boss", params, new NetCallback() {
            @Override
            public void onGetSucc() {
                if (reqlaudlist.model != null) {
                    bossDetailmodel = reqlaudlist.model;
                    // Each picture URL is rewritten through BitmapUrls.getChangeUrl. A single
                    // picture uses arguments 1,1, and every picture in a multi-picture post uses
                    // 1,2.
                    if (bossDetailmodel.picUrl != null && bossDetailmodel.picUrl.length > 0) {
                        for (int i = 0; i < bossDetailmodel.picUrl.length; i++) {
                            if (bossDetailmodel.picUrl.length == 1) {
                                bossDetailmodel.picUrl[0] = BitmapUrls.getChangeUrl(bossDetailmodel.picUrl[0], 1, 1);
                            } else {
                                bossDetailmodel.picUrl[i] = BitmapUrls.getChangeUrl(bossDetailmodel.picUrl[i], 1, 2);
                            }
                        }
                    }
                    // The first display builds the whole header. After that only the like row is
                    // redrawn, so the other header fields keep the passed-in values. The fresh
                    // model is then cached, comments are loaded and the chat target is pointed at
                    // the post.
                    if (flagNoResult) {
                        initHeadView();
                    } else {
                        notifyLaudList();
                    }
                    flagNoResult = false;
                    DBUtil.saveOrUpdate(bossDetailmodel.id, bossDetailmodel);
                    getCommentData();// 获取评论
                    if (bossDetailmodel != null && StringUtil.isNotBlank(bossDetailmodel.id)) {
                        mChat.setTarget(bossDetailmodel.id + "" + (clickedComment == null ? "" : clickedComment.id));
                        mChat.setTag(new Object[]{bossDetailmodel, clickedComment});
                    }
                }
            }

            @Override
            public void onGetFaild() {
                // Replaces the page with the not-found view and sets flagNoResult, so back simply
                // finishes and no refresh broadcast is sent.
                if (38002 == reqlaudlist.code && mModelboss == null) {// 38002表面页面不存在
                    flagNoResult = true;
                    rl_activityRoot.setVisibility(View.GONE);
                    boss_noResult.setVisibility(View.VISIBLE);
                    bt_mBtnRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGetError() {
                showWarn("加载失败，请检查您的网络设置..");
            }

            @Override
            public void onComplete() {
                if (38002 == reqlaudlist.code) {// 38002表面页面不存在
                    showCommentNoResult();
                }
                // Runs after every outcome, so the loading view never stays on screen.
                showLoadingDone();
            }
        }, reqlaudlist);
    }

    private void showCommentLoading() {// 加载评论正在加载
        commentErrorProgress.setVisibility(View.VISIBLE);
        commentErrorMsg.setVisibility(View.GONE);
    }

    /**
     * The message becomes a retry button that shows the spinner and asks for the same comment page
     * again.
     */
    private void showCommonLoadError(String msg) {// 加载评论错误提示
        commentErrorProgress.setVisibility(View.GONE);
        commentErrorMsg.setText(msg);
        commentErrorMsg.setVisibility(View.VISIBLE);
        commentErrorMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentLoading();
                getCommentData();
            }
        });
    }

    /**
     * Shows an empty message with no click action, so the no-comment state cannot trigger a retry.
     */
    private void showCommentNoResult() {// 评论加载完毕无数据
        commentErrorProgress.setVisibility(View.GONE);
        commentErrorMsg.setText("");
        commentErrorMsg.setVisibility(View.VISIBLE);
        commentErrorMsg.setOnClickListener(null);
    }

    // 菜单
    private void showMenu(View v, boolean isMine) {
        if (isMine) {// 是自己的时候有删除
            if (mMenu == null) {
                mMenu = new MenuDialog(this);
                mMenu.addItem(getString(R.string.share),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NetworkUtil.isNetworkValidate(BossDetail.this)) {
                                    ToastUtil.showMessage("请检查您的网络连接后重试..");
                                    mMenu.dismiss();
                                    return;
                                }
                                mMenu.dismiss();
                                if (bossDetailmodel.state == 1
                                        || bossDetailmodel.state == 2) {
                                    return;
                                }
                                ShareUtil.shareBoss(BossDetail.this, bossDetailmodel, null);
                            }
                        });
                mMenu.addItem("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil
                                .isNetworkValidate(BossDetail.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            mMenu.dismiss();
                            return;
                        }
                        mMenu.dismiss();

                        showdialog("确定要删除吗？", null, bossDetailmodel, 2);

                    }

                });
            }
        } else {// not mine时没有删除功能
            if (mMenu == null) {
                mMenu = new MenuDialog(this);
                mMenu.addItem(getString(R.string.share),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NetworkUtil
                                        .isNetworkValidate(BossDetail.this)) {
                                    ToastUtil.showMessage("请检查您的网络连接后重试..");
                                    mMenu.dismiss();
                                    return;
                                }
                                mMenu.dismiss();
                                if (bossDetailmodel.state == 1
                                        || bossDetailmodel.state == 2) {
                                    return;
                                }
                                ShareUtil.shareBoss(BossDetail.this, bossDetailmodel, null);
                            }
                        });
                mMenu.addItem("举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetworkValidate(BossDetail.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            mMenu.dismiss();
                            return;
                        }
                        mMenu.dismiss();
                        ContentReporter.reportBoss(BossDetail.this, htid, bossDetailmodel.content, bossDetailmodel.creatorName, null);
                    }

                });
            }
        }

        mMenu.showAsDropDown(v);
    }

    /**
     * Sends a PUT to reportcontent/ with the post id and author, and toasts according to the
     * callback that fires.
     */
    private void reportBossDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("contentId", htid);
        params.put("author", bossDetailmodel.creator);
        params.put("bType", "22");
        NetAsynTask.connectByPut(Constant.url_base_api_w + "reportcontent/", params, new NetCallbackAdapter() {
            @Override
            public void onComplete() {
                ToastUtil.showMessage("举报成功");
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("举报失败，请稍候重试..");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
            }
        }, mReq);
    }


    /**
     * Draws commentlist rows. getItem and getItemId both return the position instead of the bean.
     */
    class TopicApplyListAdapter extends BaseAdapter {

        public TopicApplyListAdapter() {
        }

        /**
         * Refresh entry point for every change to commentlist. It returns early if the views are
         * not bound yet. An empty list shows the no-comment state, hides the divider and count,
         * and hides the section only when there are also no likes. A non-empty list shows the
         * section and the commentCount badge.
         */
        public void notifydata() {

            if (tv_comment == null || commentError == null) {
                return;
            }
            if (commentlist.size() <= 0) {
                showCommentNoResult();
                bossdetail_laud_line.setVisibility(View.GONE);
                if (bossDetailmodel.laudList == null || bossDetailmodel.laudList.size() <= 0) {
                    rv_commentpoint.setVisibility(View.GONE);
                }
                tv_comment.setText("");
                tv_comment.setVisibility(View.INVISIBLE);

            } else {
                bossdetail_laud_line.setVisibility(View.VISIBLE);
                rv_commentpoint.setVisibility(View.VISIBLE);
                commentError.setVisibility(View.GONE);
                if (commentCount > 0) {
                    tv_comment.setText(commentCount + "");
                    tv_comment.setVisibility(View.VISIBLE);
                } else {
                    tv_comment.setText("");
                    tv_comment.setVisibility(View.INVISIBLE);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return commentlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private long lastClickSpan;

        /**
         * Row views are reused through a ViewHolder stored as the view's tag, so each branch below
         * must reset every visibility and listener it sets.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            final CommentBean commentModel = commentlist.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.bossdetail_list_item, null);
                holder.rl_top = (LinearLayout) convertView.findViewById(R.id.rl_top);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_head = (GYImageView) convertView.findViewById(R.id.iv_head);
                holder.commentline = convertView.findViewById(R.id.ve_commentline);
                holder.ve_commentspace = convertView.findViewById(R.id.ve_commentspace);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The last row of a short final page gets end spacing instead of a divider. For
            // example, with PAGE_SIZE 20, a last page of 7 rows sets reqcomment to 7, so the final
            // row shows the spacer. After an exactly full page the divider stays, since more rows
            // may follow.
            if (reqcomment < Constant.PAGE_SIZE && position == commentlist.size() - 1) {
                holder.commentline.setVisibility(View.GONE);
                holder.ve_commentspace.setVisibility(View.VISIBLE);
            } else {
                holder.commentline.setVisibility(View.VISIBLE);
                holder.ve_commentspace.setVisibility(View.GONE);
            }

            holder.tv_name.setText(commentModel.creatorName);
            // Replies show "回复name:" before the text, and the name becomes a blue span that opens
            // the replied user's card. setKeyworkClickable always puts the span on the first
            // occurrence of the name, which is the prefix.
            if (commentModel.beReplyedUserId != null && !commentModel.beReplyedUserId.equals("") && commentModel.beReplyedUserName != null && !commentModel.beReplyedUserName.equals("")) {
                String replyPrefix = "回复" + commentModel.beReplyedUserName + ":";
                String content = commentModel.content;
                holder.tv_content.setText(TwitterHandyFilter.parse(replyPrefix + content));
                SpannableString ss = new SpannableString(holder.tv_content.getText());
                Pattern pattern = Pattern.compile(Pattern.quote(commentModel.beReplyedUserName));
                setKeyworkClickable(holder.tv_content, ss, pattern, new BossClickSpan(new OnTextviewClickListener() {
                    @Override
                    public void setStyle(TextPaint ds) {
                        ds.setColor(Color.parseColor("#5a8cdc"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void clickTextView() {
                        CardDetailsActivity.intoCardDetail(context, commentModel.beReplyedUserId, null);
                    }
                }));
            } else {
                holder.tv_content.setText(TwitterHandyFilter.parse(commentModel.content == null ? "" : commentModel.content));
            }

            holder.tv_time.setText(HelperChatMsg
                    .parseTimeList(Long.parseLong(commentModel.createTime)));


            holder.iv_head.setImage(30, commentModel.creatorLogo, context);
            holder.iv_head.setOnClickListener(new OnUserClickListener(context, commentModel.creator, commentModel.creatorName));
            holder.tv_name.setOnClickListener(new OnUserClickListener(context, commentModel.creator, commentModel.creatorName));
            // Maps the touch point to a character offset, after removing padding and adding
            // scroll. The touch is consumed only when the text starts with "回复" and a span lies
            // under the finger. The span fires on ACTION_UP, and consuming both DOWN and UP keeps
            // the row's reply or delete click from also firing. Other touches return false and
            // reach that click listener.
            holder.tv_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean ret = false;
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

                        ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
                        int i = stext.toString().indexOf("回复");
                        if (link.length != 0 && i == 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(widget);
                            }
                            ret = true;
                        }
                    }
                    return ret;
                }
            });

            // Tapping your own comment asks to delete it. Tapping anyone else's opens the editor
            // in reply mode, with the target set to the post id plus that comment's id.
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.getUid().equals(
                            commentModel.creator)) {
                        deleComment = commentlist.get(position);

                        showdialog("确认删除评论吗？", commentModel, null, 1);

                    } else {// 回复评论
                        clickedComment = commentlist.get(position);
                        showKeyboard();
                        mChat.setTarget(bossDetailmodel.id + "" + (clickedComment == null ? "" : clickedComment.id));
                        mChat.setTag(new Object[]{bossDetailmodel, clickedComment});
                        mChat.setEditModHint("回复" + commentModel.creatorName);
                        isreply = true;
                    }


                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout rl_top;

            TextView tv_name;
            TextView tv_time;
            TextView tv_content;

            GYImageView iv_head;

            View commentline;
            View ve_commentspace;
        }
    }

    /**
     * For each non-empty match, the span is placed at indexOf(key), the first occurrence of the
     * text, not at the match position. So a name that appears twice puts the span on the first
     * occurrence both times. For example, "回复Li:hi Li" with key "Li" spans positions 2 to 4 twice.
     */
    private void setKeyworkClickable(TextView tv, SpannableString d, Pattern pattern, ClickableSpan link) {
        Matcher m = pattern.matcher(d.toString());
        int mLength = 0;
        while (m.find()) {
            String key = m.group();
            if ("".equals(key)) {
                continue;
            }
            mLength = key.length();
            int mStart = d.toString().indexOf(key);
            int mEnd = mStart + mLength;
            setClickTextView(tv, d, mStart, mEnd, link);
        }
    }

    /**
     * The same span object is set again on each call, which moves it rather than adding a copy.
     * The text is reassigned so the view shows the updated spans.
     */
    private void setClickTextView(TextView tv, SpannableString d, int mStart, int mEnd, ClickableSpan link) {
        d.setSpan(link, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(d);
    }

    // 输入框点击区域的纵向偏移量
    private int deviation;

    /**
     * Without a shown post this is the default dispatch. A touch-down outside the chat box
     * collapses the input and then dispatches normally. Other actions go to the window first and
     * fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (flagNoResult) {
            return super.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (mChat != null && isShouldHideInput(event)) {
                hideKeyboard();
            }
            return super.dispatchTouchEvent(event);
        }

        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Closes the soft keyboard, then offers a single "复制" item that puts content on the clipboard
     * and confirms with a toast.
     */
    public void showDialog(final String content, final Activity activity) {
        Utils.hideSoftInput(activity, activity.getWindow().getDecorView());
        final SelectDialog dialog = new SelectDialog(activity);
        dialog.addItem("复制", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.setClipBoard(content);
                ToastUtil.showMessage("已复制");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callbacks given to BossClickSpan. The implementations here set the span's color and
     * underline in setStyle and hold the tap action in clickTextView.
     */
    public interface OnTextviewClickListener {
        void setStyle(TextPaint ds);

        void clickTextView();
    }

    @Override
    public void onDestroy() {
        // Releases TwitterHandyFilter before the base class teardown.
        TwitterHandyFilter.release();
        super.onDestroy();
    }
}
