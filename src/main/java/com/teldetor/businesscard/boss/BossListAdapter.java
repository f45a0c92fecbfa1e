/*
 * Binds a list of ModelBoss posts to list rows: author header, post text with an optional coloured
 * tag prefix and a line-count based "more" control, an image grid or a share attachment, status
 * views, and like and comment panels. getView loads the row's ViewHolder and model into the shared
 * fields mHolder and mModel, and the init helpers it calls read those fields, so the helpers are
 * only valid during getView, before mModel is reset to null. Taps reach either the adapter's own
 * onClick, which finds the post from an Integer position tag and the view id, or small listener
 * classes that capture a post or a position. Likes, comments, shares and deletes change the items
 * in mData in place and then call notifyDataSetChanged so the rows are bound again. Sending a
 * comment goes through one shared ChatEditView whose tag carries the target post and the comment
 * being answered.
 */
package com.teldetor.businesscard.boss;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.OnUserClickListener;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.contacts.circle.fahuati.UploadBossTopicService;
import com.teldetor.businesscard.discovery.topic.ImageDisplayNumers;
import com.teldetor.businesscard.topic.ui.LaudList;
import com.teldetor.businesscard.discovery.topic.LaudModel;
import com.teldetor.businesscard.handinfo.detail.ChatEditView;
import com.teldetor.businesscard.handinfo.detail.ChatEditView.OnEditAdapter;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.manyviews.OtherActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.CommentSpanBuilder;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.util.ShareUtil;
import com.teldetor.businesscard.util.TwitterHandyFilter;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.util.image.ImageSize;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ConfirmDialog.OnConfirmDialogClickListener;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.businesscard.widget.ShareAttachment.OnAttachmentClickListener;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is itself the click listener for every view passed to setOnClick, so one onClick
 * serves several row views and tells them apart by view id.
 */
public class BossListAdapter extends BaseAdapter implements OnClickListener{

    /**
     * When a post's text is estimated at more than CONTENT_MAX_LINES lines and is also longer than
     * this many characters, it is cut to five lines and its link opens the detail screen; shorter
     * text gets an in-place expand and collapse toggle instead.
     */
    private final static int CONTENT_MAX_LENGTH = 200;
    private final static int CONTENT_MAX_LINES = 5;

    /**
     * Only this many comments are drawn inline under a post, taken from the front of its comment
     * list.
     */
    private final static int COMMENT_MAX_SIZE = 5;

    private Activity mContext;
    private LayoutInflater mInflater;
    private List<ModelBoss> mData;
    /**
     * mHolder and mModel are scratch state for the row currently being bound. They are overwritten
     * on every getView call, so click handlers that run later must not rely on them.
     */
    private ViewHolder mHolder;
    private ModelBoss mModel;
    /**
     * Expand state of each post, keyed by post id, where true means fully expanded. Because it
     * lives outside the views, it survives row recycling, and a post with no entry counts as
     * collapsed.
     */
    private Map<String, Boolean> mContentStatus = new HashMap<String, Boolean>();
    /**
     * Used by OnCommentListener to queue the chat box setup as a later message, after the click
     * handling and onPreSend have returned.
     */
    private Handler mHandler = new Handler();

    private ShareAttachment.OnAttachmentClickListener mAttachmentClickListener;
    /**
     * One chat input shared by every row. Its tag is an Object[] of {post, comment or null} that
     * OnCommentListener sets and the send callback reads.
     */
    private ChatEditView mChat;
    private Callback<Object> mOnPreSend;

    private RelativeLayout.LayoutParams mLaudLayoutParams;
    private ForegroundColorSpan mTagSpan;
    private CommentSpanBuilder mCommentSpanBuilder;
    private Animation mLaudAnim;
    /**
     * Usable text width in pixels, used to estimate how many lines the post text wraps to.
     */
    private int mContentWidth;

    public static final String API_URL = com.teldetor.businesscard.Constant.url_base;
    private ConfirmDialog mDeleteCommentDialog;

    /**
     * Called with the remaining item count after a server-side post delete succeeds, and only
     * while fewer than 10 items remain.
     */
    private Callback<Integer> mOnDataChangeListener;
    /**
     * When false, the time, the share, like and comment counters and the whole like and comment
     * panel stay hidden, and initLaud and initComment do nothing.
     */
    boolean isNeedComment = false;
    /**
     * Passed to TextView.setTextSize(float), which reads the value in scaled pixels.
     */
    private int mLaudFontSize = 14;

    /**
     * The adapter keeps the caller's list reference and does not copy it, so its removals and
     * edits are visible to the caller. onPostSend is wired into the chat box at once, and
     * onPreSend runs before the chat box opens.
     */
    public BossListAdapter(Activity context, List<ModelBoss> data, ChatEditView chatView, Callback<Object> onPreSend, Callback<Object> onPostSend, boolean isNeedComment) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mChat = chatView;
        mOnPreSend = onPreSend;
        this.isNeedComment = isNeedComment;
        setChatEditListener(onPostSend);
        mTagSpan = new ForegroundColorSpan(0xFF0980DD);

        mCommentSpanBuilder = new CommentSpanBuilder(context);
        mCommentSpanBuilder.setClickFontColor(context.getResources().getColor(R.color.boss_click_text));
        // A single Animation instance is shared by every like icon.
        mLaudAnim = AnimationUtils.loadAnimation(context, R.anim.dianzan_anim);

        // For example, on a 1080 px wide screen at density 3, 68 dp is 204 px, which leaves 876 px
        // per line.
        mContentWidth = Mobile.SCREEN_WIDTH - DensityUtil.dp2px(68.0F);
    }

    public void setOnDataChangeListener(Callback<Integer> l) {
        mOnDataChangeListener = l;
    }

    public void isStopLoadImg(boolean isStopLoad) {  }

    /**
     * Does nothing without a chat view. onPostSend fires on every send, including blank input,
     * before blank text is dropped.
     */
    private void setChatEditListener(final Callback<?> onPostSend) {
        if(mChat != null) {
            mChat.setOnEditListener(new OnEditAdapter() {
                @Override
                public void onSendText(CharSequence s) {
                    if(onPostSend != null) onPostSend.execute(null);
                    if(StringUtil.isNotBlank(s.toString())) {
                        // This relies on OnCommentListener having set the chat tag to {post,
                        // comment}. A null second element means a top-level comment, so the reply
                        // id, name and creator stay null.
                        Object[] obj = (Object[])mChat.getTag();
                        ModelBoss modelBoss = (ModelBoss)obj[0];
                        String commentId=null, commentName=null, commentCreator=null;
                        if(obj[1] != null) {
                            ModelComment model = (ModelComment)obj[1];
                            commentId = model.id;
                            commentName = model.creatorName;
                            commentCreator = model.creator;
                        }
                        comment(modelBoss.id, modelBoss.creator, commentId, commentName, s.toString(), commentCreator);
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when earlier items are removed.
        return position;
    }

    /**
     * Also forgets every post's expand state. It does not call notifyDataSetChanged, so the caller
     * has to refresh the list.
     */
    public void clear() {
        mData.clear();
        mContentStatus.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Its views are looked up once
        // and kept in a ViewHolder stored as the view's tag.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.boss_list_item, parent, false);
            mHolder = new ViewHolder();

            mHolder.ivCreatorImage = (GYImageView)convertView.findViewById(R.id.iv_image);
            mHolder.tvCreatorName = (TextView)convertView.findViewById(R.id.tv_name);
            mHolder.tvCreatorPosition = (TextView)convertView.findViewById(R.id.tv_position);
            mHolder.tvCreatorCompany = (TextView)convertView.findViewById(R.id.tv_company);
            mHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
            mHolder.ivTop = (TextView)convertView.findViewById(R.id.iv_top);
            mHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            mHolder.tvShareNum = (TextView)convertView.findViewById(R.id.tv_share_num);
            mHolder.tvLikeNum = (TextView)convertView.findViewById(R.id.tv_like_num);
            mHolder.tvCommentNum = (TextView)convertView.findViewById(R.id.tv_comment_num);
            mHolder.ltImages = (ImageDisplayNumers)convertView.findViewById(R.id.lt_images);
            mHolder.tvMoreContent = (TextView)convertView.findViewById(R.id.tv_more_content);
            mHolder.vDelete = convertView.findViewById(R.id.tv_delete);
            mHolder.ltShareNum = convertView.findViewById(R.id.lt_share_num);
            mHolder.ltLikeNum = convertView.findViewById(R.id.lt_like_num);
            mHolder.ltCommentNum = convertView.findViewById(R.id.lt_comment_num);
            mHolder.ivLikeIcon = (ImageView)convertView.findViewById(R.id.iv_icon_like);

            mHolder.vHairing = convertView.findViewById(R.id.mHairing);
            mHolder.tvHairNext = (TextView) convertView.findViewById(R.id.mTxNextHair);

            // At this point vLike and the lt_like lookup refer to the ViewStub. initLaud later
            // replaces vLike with the inflated layout.
            mHolder.vLike = convertView.findViewById(R.id.lt_like);
            mHolder.vCommentArrow = convertView.findViewById(R.id.iv_comment_arrow);
            mHolder.ltLikeAndComment = convertView.findViewById(R.id.lt_like_and_comment);
            // The divider is looked up inside the like and comment panel. It is hidden whenever
            // only one of likes and comments has content.
            mHolder.vLine = mHolder.ltLikeAndComment.findViewById(R.id.line);
            mHolder.space = convertView.findViewById(R.id.space);

            mHolder.ivApply = convertView.findViewById(R.id.iv_apply);
            mHolder.iv_verfity = convertView.findViewById(R.id.iv_verfity);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        // Recycled rows keep whatever visibility they were last given, so both branches set every
        // affected view explicitly.
        if (isNeedComment){
            mHolder.tvTime.setVisibility(View.VISIBLE);
            mHolder.ltCommentNum.setVisibility(View.VISIBLE);
            mHolder.ltLikeNum.setVisibility(View.VISIBLE);
            mHolder.ltShareNum.setVisibility(View.VISIBLE);
            mHolder.ltLikeAndComment.setVisibility(View.VISIBLE);
            mHolder.space.setVisibility(View.GONE);
        }else {
            mHolder.tvTime.setVisibility(View.GONE);
            mHolder.ltCommentNum.setVisibility(View.GONE);
            mHolder.ltLikeNum.setVisibility(View.GONE);
            mHolder.ltShareNum.setVisibility(View.GONE);
            mHolder.ltLikeAndComment.setVisibility(View.GONE);
            mHolder.space.setVisibility(View.VISIBLE);
        }
        // Whatever the branch above chose, the time view ends up INVISIBLE here, so it still takes
        // up its space in the layout.
        mHolder.tvTime.setVisibility(View.INVISIBLE);

        // Every init helper called below reads mModel and mHolder, so they depend on this
        // assignment.
        mModel = mData.get(position);
        mHolder.ivCreatorImage.setImage(mModel.creatorLogo);
        mHolder.tvCreatorName.setText(mModel.creatorName);
        mHolder.tvCreatorPosition.setText(mModel.creatorPosition);
        mHolder.tvCreatorCompany.setText(mModel.creatorCompany);

        // The top tag shows only when topTagName is not blank. top above 1 uses the first badge
        // drawable and top equal to 1 uses the second. For example, top = 2 with a blank name
        // falls through to the else branch.
        if(mModel.top > 1 && StringUtil.isNotBlank(mModel.topTagName)) {
            mHolder.ivTop.setBackgroundResource(R.drawable.boss_top);
            mHolder.ivTop.setText(mModel.topTagName);
            mHolder.ivTop.setVisibility(View.VISIBLE);
            mHolder.ivApply.setVisibility(View.GONE);
            mHolder.ivApply.setOnClickListener(null);
        } else if(mModel.top == 1 && StringUtil.isNotBlank(mModel.topTagName)) {
            mHolder.ivTop.setBackgroundResource(R.drawable.boss_top_second);
            mHolder.ivTop.setText(mModel.topTagName);
            mHolder.ivTop.setVisibility(View.VISIBLE);
            mHolder.ivApply.setVisibility(View.GONE);
            mHolder.ivApply.setOnClickListener(null);
        } else {
            // In that branch the apply button appears only on the current user's own post in state
            // 0. Other rows clear the button's listener, because a recycled row could still hold
            // one from an earlier post.
            mHolder.ivTop.setVisibility(View.GONE);
            // 话题创建者显示推荐按钮
            if (mModel.creator.equals(Constant.getUid()) && mModel.state == 0) {
                mHolder.ivApply.setVisibility(View.VISIBLE);
                mHolder.ivApply.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The post is read from mData when the tap happens, not from the post that
                        // was bound, which is the same item unless the list has changed since.
                        ModelBoss model = mData.get(position);
                        // The page URL is built from API_URL plus the current user id and post id,
                        // and the extras ask for a title bar and no share button.
                        mContext.startActivity(new Intent(mContext, OutWeb.class).putExtra(OutWeb.extra_url, API_URL + "zm/boss/recommend/to-apply-page?userId="
                                + Constant.getUid() + "&id=" + model.id).putExtra("type", 3).putExtra("isshowtitle", true).putExtra("isshowshare", false));
                    }
                });
            }else {
                mHolder.ivApply.setVisibility(View.GONE);
                mHolder.ivApply.setOnClickListener(null);
            }
        }

        // The verify mark is shown only for auth state 3.
        if (mModel.getAuthState() == 3) {
            mHolder.iv_verfity.setVisibility(View.VISIBLE);
        }else {
            mHolder.iv_verfity.setVisibility(View.GONE);
        }

        // A share count of zero or below hides the number instead of showing "0".
        if(mModel.shareNum > 0) {
            mHolder.tvShareNum.setText(""+mModel.shareNum);
            mHolder.tvShareNum.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvShareNum.setVisibility(View.GONE);
        }

        // The tag prefix, wrapped in the brackets from getTagName, is coloured by mTagSpan over
        // its own length only. For example, a tag name of "News" gives "【News】", so the span
        // covers characters 0 to 6 and the smiley-parsed content follows uncoloured.
        if(mModel.tagId > 0 && StringUtil.isNotBlank(mModel.tagName)) {
            String tag = getTagName();
            SpannableStringBuilder content = new SpannableStringBuilder(tag);
            content.append(TwitterHandyFilter.parseSmiley(mModel.content));
            content.setSpan(mTagSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.tvContent.setText(content);
            mHolder.tvContent.setVisibility(View.VISIBLE);
        } else {
            if(StringUtil.isNotBlank(mModel.content)) {
                mHolder.tvContent.setText(TwitterHandyFilter.parseSmiley(mModel.content));
                mHolder.tvContent.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvContent.setVisibility(View.GONE);
            }
        }
        // The long-press copy dialog gets the raw content, without the tag prefix and without
        // smiley parsing.
        final String textContent = mModel.content;
        mHolder.tvContent.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                showDialog(textContent,mContext);
                return true;
            }
        });
        mHolder.tvContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ModelBoss model = mData.get(position);
                // Posts in state 2 do not open detail. Others start BossDetail for a result with
                // request code 1100 and pass the position along with the post.
                if(model.state != 2) {
                    mContext.startActivityForResult(new Intent(mContext.getApplicationContext(), BossDetail.class)
                            .putExtra("id", model.id)
                            .putExtra("model", model)
                            .putExtra("pos", position), 1100);
                }
            }
        });


        // initContentMore measures using the text view's paint, and the next helpers read mModel,
        // so all of them must run before mModel is cleared further down.
        initContentMore(position, mModel, mHolder.tvContent, mHolder.tvMoreContent);
        mHolder.tvTime.setText(HelperChatMsg.parseTimeList(mModel.createTime));
        initAttach(position, convertView);
        initLaud(position, mModel, mHolder);
        initComment(position, mHolder);
        initBossStatus(position);

        // Delete shows only on the current user's own post, only when the post is not in state 1,
        // and only in comment mode.
        if(User.getId().equals(mModel.creator) && mModel.state != 1 && isNeedComment) {
            mHolder.vDelete.setVisibility(View.VISIBLE);
        } else {
            mHolder.vDelete.setVisibility(View.GONE);
        }

        // setOnClick tags these views with the position so that the adapter's onClick can find the
        // post again.
        setOnClick(position, mHolder.tvCreatorName);

        setOnClick(position, mHolder.vDelete);
        // New listener objects are made on every bind. The share and comment listeners hold the
        // post object, the like listener holds the position and this row's holder, and a null
        // comment means a top-level comment.
        mHolder.ltShareNum.setOnClickListener(new OnShareListener(mModel));
        mHolder.ltLikeNum.setOnClickListener(new OnLaudListener(position, mHolder));
        mHolder.ltCommentNum.setOnClickListener(new OnCommentListener(mModel, null));

        mHolder.ivCreatorImage.setOnClickListener(new OnUserClickListener(mContext,mData.get(position).creator,mData.get(position).creatorName));
        mHolder.ivCreatorImage.setOnLongClickListener(new OnUserLongClickListener(mModel.creator));

        // Any helper that read mModel after this point would get null.
        mModel = null;
        return convertView;
    }

    /**
     * Reads mModel, so it only works while getView is binding a row. The brackets are U+3010 and
     * U+3011.
     */
    private String getTagName() {
        return "\u3010" + mModel.tagName + "\u3011";
    }

    /**
     * Estimates line count by splitting the tagged text on newlines and adding (int)width /
     * mContentWidth + 1 for each segment, using integer division. For example, with mContentWidth
     * 876 and segments measuring 2000 and 100 px, the estimate is (2 + 1) + (0 + 1) = 4, which is
     * not over five, so the "more" control is hidden. String.split drops trailing empty segments,
     * so trailing blank lines add nothing.
     */
    private void initContentMore(final int position, final ModelBoss model, final TextView tvContent, final TextView tvMore) {
        if(StringUtil.isBlank(model.content)) {
            mHolder.tvMoreContent.setVisibility(View.GONE);
        } else {
            String content;
            if(model.tagId > 0 && StringUtil.isNotBlank(model.tagName)) {
                content = getTagName() + model.content;
            } else {
                content = model.content;
            }
            String[] array = content.split("\n");
            int lineNum = 0;
            for(int i=0; i<array.length; i++) {
                lineNum += (int)mHolder.tvContent.getPaint().measureText(array[i]) / mContentWidth + 1;
            }
            // Text long in both lines and characters gets a fixed five-line cut and a "全文" link
            // that opens detail with startActivity, not for a result. Text that is long only in
            // lines gets an expand and collapse toggle.
            if(lineNum > CONTENT_MAX_LINES) {
                mHolder.tvMoreContent.setVisibility(View.VISIBLE);
                if(content.length() > CONTENT_MAX_LENGTH) {
                    mHolder.tvContent.setMaxLines(CONTENT_MAX_LINES);
                    mHolder.tvMoreContent.setText("全文");
                    mHolder.tvMoreContent.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The state is rechecked from mData at tap time, while the post passed
                            // to detail is the one captured at bind time.
                            if(mData.get(position).state != 2) {
                                mContext.startActivity(new Intent(mContext.getApplicationContext(), BossDetail.class)
                                        .putExtra("id", model.id)
                                        .putExtra("model", model)
                                        .putExtra("pos", position));
                            }
                        }
                    });
                } else {
                    // Restores the saved expand state for a recycled row. A post with no entry
                    // starts collapsed.
                    Boolean isShowing = mContentStatus.get(model.id);
                    showAllContent(isShowing==null ? false : isShowing, mHolder.tvContent, mHolder.tvMoreContent);
                    mHolder.tvMoreContent.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The click handler uses the captured tvContent and tvMore, not
                            // mHolder, because by the time of the tap mHolder may point to a
                            // different row. With no entry yet, the first tap stores true and
                            // expands the text.
                            Boolean isShowing = mContentStatus.get(model.id);
                            boolean show = isShowing == null ? true : !isShowing;
                            mContentStatus.put(model.id, show);
                            showAllContent(show, tvContent, tvMore);
                        }
                    });
                }
            } else {
                // Short text still resets the line cap, because a recycled row may have been left
                // expanded with no limit.
                mHolder.tvContent.setMaxLines(CONTENT_MAX_LINES);
                mHolder.tvMoreContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An expanded post has no line limit, and the same control's label switches between "收起" and
     * "展开".
     */
    private void showAllContent(boolean isShowAll, TextView tvContent, TextView tvMore) {
        if(isShowAll) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvMore.setText("收起");
        } else {
            tvContent.setMaxLines(CONTENT_MAX_LINES);
            tvMore.setText("展开");
        }
    }

    /**
     * Posts with attachments and a non-empty picUrl show the image grid. Other posts with
     * attachments show the share attachment. Posts without attachments hide both. This reads and
     * writes mModel, so it is only valid inside getView.
     */
    private void initAttach(int position, View convertView) {
        if(mModel.hasAttach) {
            if(mModel.picUrl!=null && mModel.picUrl.length>0){
                // URLs are rewritten only when the first small URL starts with "http" and ends in
                // jpg or png. A single image uses getChangeUrl(url, 1, 1), each of several uses
                // getChangeUrl(url, 1, 2), and every large URL goes through getUrlByProcessed. The
                // arrays are changed in place on the model.
                if(mModel.picUrl[0].startsWith("http")) {
                    if(mModel.picUrl[0].endsWith("jpg")||mModel.picUrl[0].endsWith("png")) {
                        for(int i=0; i<mModel.picUrl.length; i++) {
                            if(mModel.picUrl.length == 1) {
                                mModel.picUrl[0] = BitmapUrls.getChangeUrl(mModel.picUrl[0] , 1,1);
                                break;
                            }
                            mModel.picUrl[i] = BitmapUrls.getChangeUrl(mModel.picUrl[i], 1,2);
                        }
                        // This loop assumes picLargeUrl is non-null whenever picUrl has entries.
                        for(int i=0; i<mModel.picLargeUrl.length; i++) {
                            if(mModel.picLargeUrl.length == 1) {
                                mModel.picLargeUrl[0] = BitmapUrls.getUrlByProcessed(mModel.picLargeUrl[0]);
                                break;
                            }
                            mModel.picLargeUrl[i] = BitmapUrls.getUrlByProcessed(mModel.picLargeUrl[i]);
                        }
                    }
                }

                // A single large image with a local path is sized from its file.
                // inJustDecodeBounds makes decodeFile fill in only outWidth and outHeight, without
                // a bitmap, and then the size is fitted with bounds of 240 and 600 and passed
                // through getSuitable.
                if(mModel.picLargeUrl.length == 1 && !mModel.picLargeUrl[0].startsWith("http")) {
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mModel.picLargeUrl[0], newOpts);
                    int degreen = ZmImageCore.readPictureDegree(mModel.picLargeUrl[0]);
                    ImageSize imageSize = ZmImageCore.calcScaleSize(newOpts.outWidth, newOpts.outHeight, 240, 240, 600, 600);
                    imageSize = ZmImageCore.getSuitable(imageSize.getWidth(), imageSize.getHeight());
                    // swap width and height for rotated pictures on these device models
                    if(degreen == 90 && (Build.MODEL.contains("SM")
                            || Build.MODEL.contains("SCH")
                            || Build.MODEL.contains("GT"))) {
                        mModel.mWidth = imageSize.getHeight();
                        mModel.mHeight = imageSize.getWidth();
                    } else {
                        mModel.mWidth = imageSize.getWidth();
                        mModel.mHeight = imageSize.getHeight();
                    }
                }
                mData.get(position).picUrl = mModel.picUrl;
                // The width and height passed here are whatever the model holds. Only the
                // single-local-image branch above sets them.
                mHolder.ltImages.setImages(mModel.picUrl, mModel.picLargeUrl, mModel.mWidth, mModel.mHeight);
                mHolder.ltImages.setVisibility(View.VISIBLE);
                if(mHolder.vAttachment != null)
                    mHolder.vAttachment.setVisibility(View.GONE);
            } else {
                // The attachment stub is inflated at most once per holder. Later binds reuse
                // holder.vAttachment and only refresh its data and visibility.
                if(mHolder.vAttachment == null) {
                    ViewStub stub = (ViewStub)convertView.findViewById(R.id.vs_attachment);
                    stub.setLayoutResource(R.layout.stub_share_attachment);
                    mHolder.vAttachment = (ShareAttachment)stub.inflate();
                }
                mHolder.vAttachment.setData(mModel.type, mModel.attachPic, mModel.attachTitle, mModel.attachDesc);
                // Taps on the attachment go to onClick, which picks its branch by the tapped
                // view's id.
                setOnClick(position, mHolder.vAttachment);
                mHolder.vAttachment.setVisibility(View.VISIBLE);

                mHolder.ltImages.setVisibility(View.GONE);
            }
        } else {
            // Removes old image children so a recycled row shows no images from an earlier post.
            mHolder.ltImages.removeAllViews();
            mHolder.ltImages.setVisibility(View.GONE);

            if(mHolder.vAttachment != null)
                mHolder.vAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * State 1 shows vHairing, state 2 shows the tvHairNext control, and state 0 hides both. Any
     * other value leaves both views as the recycled row had them.
     */
    private void initBossStatus(final int position) {
        if(mModel.state == 1) {
            mHolder.vHairing.setVisibility(View.VISIBLE);
            mHolder.tvHairNext.setVisibility(View.GONE);
        } else if(mModel.state == 2) {
            mHolder.vHairing.setVisibility(View.GONE);
            mHolder.tvHairNext.setVisibility(View.VISIBLE);
            mHolder.tvHairNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting state 1 before starting UploadBossTopicService means a second tap,
                    // before or after the refresh, does not start the service again for the same
                    // post.
                    if(mData.get(position).state != 1) {
                        mData.get(position).state = 1;
                        notifyDataSetChanged();
                        Intent intent = new Intent(mContext, UploadBossTopicService.class);
                        intent.putExtra("id", mData.get(position).id);
                        mContext.startService(intent);
                    }
                }
            });
        } else if(mModel.state == 0) {
            mHolder.vHairing.setVisibility(View.GONE);
            mHolder.tvHairNext.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the like icon, the count and the lazily inflated row of liker names. When there are no
     * likes it returns early, after settling the shared panel's visibility together with the
     * comment state. initComment runs after this and applies the same rules, so it can show the
     * panel again.
     */
    private void initLaud(final int position, final ModelBoss model, final ViewHolder holder) {
        if (isNeedComment){
            if(model.isLauded)
                holder.ivLikeIcon.setImageResource(R.drawable.icon_liked);
            else
                holder.ivLikeIcon.setImageResource(R.drawable.icon_like);

            if(model.laudNum > 0) {
                holder.tvLikeNum.setText(""+model.laudNum);
                holder.tvLikeNum.setVisibility(View.VISIBLE);
            } else {
                holder.tvLikeNum.setVisibility(View.GONE);
            }

            if(model.laudList==null || model.laudList.isEmpty()) {
                // A null ltLikeMember means the lt_like stub has not been inflated for this holder
                // yet, so there is nothing to hide.
                if(holder.ltLikeMember != null) {
                    holder.vLike.setVisibility(View.GONE);
                    holder.ltLikeMember.removeAllViews();
                }
                if(model.comments==null || model.comments.isEmpty()) {
                    holder.vCommentArrow.setVisibility(View.GONE);
                    holder.ltLikeAndComment.setVisibility(View.GONE);
                } else {
                    holder.vLine.setVisibility(View.GONE);
                }
                return;
            }

            // The first bind that has likes inflates the stub, replaces vLike with the real
            // layout, and caps the FlowLayout at one line.
            if(holder.ltLikeMember == null) {
                holder.vLike = ((ViewStub)holder.ltLikeAndComment.findViewById(R.id.lt_like)).inflate();
                holder.ltLikeMember = (FlowLayout)holder.vLike.findViewById(R.id.lt_like_member);
                holder.ltLikeMember.setMaxLines(1);
                holder.tvCommentLikeNum = (TextView)holder.vLike.findViewById(R.id.tv_like_total);
            }
            holder.ltLikeMember.removeAllViews();

            // Names after the first are prefixed with the U+3001 separator. The click handler
            // still gets the bare name.
            for(int i=0; i<model.laudList.size(); i++) {
                LaudModel m = model.laudList.get(i);
                if(i == 0)
                    holder.ltLikeMember.addView(buildUserTextView(m.id, m.name, m.name));
                else
                    holder.ltLikeMember.addView(buildUserTextView(m.id, m.name, "\u3001"+m.name));
            }
            // With more than three names, the check waits for a posted runnable so that FlowLayout
            // has laid out and getViewCountInLine(0) reports how many names fit on the line. If
            // fewer fit than laudNum, the total text is shown and wired to onClick's tv_like_total
            // case. For example, 10 likes with 4 names fitting shows the total.
            if(holder.ltLikeMember.getChildCount() > 3) {
                holder.ltLikeMember.post(new Runnable() {
                    @Override
                    public void run() {
                        if(holder.ltLikeMember.getViewCountInLine(0) < model.laudNum) {
                            holder.tvCommentLikeNum.setText("等"+model.laudNum+"人");
                            holder.tvCommentLikeNum.setVisibility(View.VISIBLE);
                            setOnClick(position, holder.tvCommentLikeNum);
                        } else {
                            holder.tvCommentLikeNum.setVisibility(View.INVISIBLE);
                            holder.tvCommentLikeNum.setOnClickListener(null);
                        }
                    }
                });
            } else {
                holder.tvCommentLikeNum.setVisibility(View.INVISIBLE);
                holder.tvCommentLikeNum.setOnClickListener(null);
            }

            holder.vLike.setVisibility(View.VISIBLE);
            holder.vCommentArrow.setVisibility(View.VISIBLE);
            holder.ltLikeAndComment.setVisibility(View.VISIBLE);
            if(model.comments==null || model.comments.isEmpty()) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * One LayoutParams object is created lazily and shared by every name view. -2 is WRAP_CONTENT
     * for both dimensions.
     */
    private TextView buildUserTextView(String userId, String name, String displayName) {
        if(mLaudLayoutParams == null)
            mLaudLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(mLaudLayoutParams);
        tv.setTextColor(mContext.getResources().getColor(R.color.boss_click_text));
        tv.setTextSize(mLaudFontSize);
        tv.setText(displayName);
        tv.setOnClickListener(new OnUserClickListener(mContext, userId, name));
        return tv;
    }

    /**
     * Reads the post from mData by position instead of from mModel.
     */
    private void initComment(final int position, final ViewHolder holder) {
        final ModelBoss model = mData.get(position);
        initComment(model, holder);
    }

    /**
     * Shows the comment counter, up to COMMENT_MAX_SIZE comments from the front of the list, and a
     * "see all" line. Tapping your own comment asks to delete it, and tapping anyone else's starts
     * a reply.
     */
    private void initComment(final ModelBoss model, final ViewHolder holder) {
        if (isNeedComment){
            if(model.commentNum > 0) {
                holder.tvCommentNum.setText(""+model.commentNum);
                holder.tvCommentNum.setVisibility(View.VISIBLE);
            } else {
                holder.tvCommentNum.setVisibility(View.GONE);
            }

            if(model.comments==null || model.comments.isEmpty()) {
                // As with likes, a null ltCommentContainer means the lt_comment stub has not been
                // inflated yet.
                if(holder.ltCommentContainer != null) {
                    holder.vComment.setVisibility(View.GONE);
                    holder.ltCommentContainer.removeAllViews();
                }
                if(model.laudList==null || model.laudList.isEmpty()) {
                    holder.vCommentArrow.setVisibility(View.GONE);
                    holder.ltLikeAndComment.setVisibility(View.GONE);
                } else {
                    holder.vLine.setVisibility(View.GONE);
                }
                return;
            }

            if(holder.ltCommentContainer == null) {
                holder.vComment = ((ViewStub)holder.ltLikeAndComment.findViewById(R.id.lt_comment)).inflate();
                holder.ltCommentContainer = (LinearLayout)holder.vComment.findViewById(R.id.lt_comment_container);
                holder.tvCommentMore = (TextView)holder.vComment.findViewById(R.id.tv_comment_more);
            }
            holder.ltCommentContainer.removeAllViews();

            // For example, with 8 comments in the list and commentNum 8, five rows are drawn and
            // the "see all 8" line appears. That line depends on commentNum, not on the list size.
            final int length = model.comments.size() > COMMENT_MAX_SIZE ? COMMENT_MAX_SIZE : model.comments.size();
            for(int i=0; i<length; i++) {
                final ModelComment m = model.comments.get(i);
                final View v;
                // Ownership is decided by comparing User.getId() with the comment's creator.
                if(User.getId().equals(m.creator)) {
                    v = mCommentSpanBuilder.buildSpan(m, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteComment(model.id, m.id, holder);
                        }
                    });
                } else {
                    v = mCommentSpanBuilder.buildSpan(m, new OnCommentListener(model, m));
                }
                holder.ltCommentContainer.addView(v);
            }
            holder.vComment.setVisibility(View.VISIBLE);
            if(model.commentNum > COMMENT_MAX_SIZE) {
                holder.tvCommentMore.setText("查看全部"+model.commentNum+"条评论");
                holder.tvCommentMore.setVisibility(View.VISIBLE);
            } else {
                holder.tvCommentMore.setVisibility(View.GONE);
            }
            holder.vCommentArrow.setVisibility(View.VISIBLE);
            holder.ltLikeAndComment.setVisibility(View.VISIBLE);
            if(model.laudList==null || model.laudList.isEmpty()) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One confirm dialog is built on first use and reused. Each call passes its arguments through
     * the dialog tag as {post id, comment id, holder}, and the tag is cleared on dismiss.
     */
    private void showDeleteComment(String id, String commentId, final ViewHolder holder) {
        if(mDeleteCommentDialog == null) {
            mDeleteCommentDialog = new ConfirmDialog(mContext)
                    .setTitle("确定要删除评论么？")
                    .setTwoButtonListener("取消",	null, "确定", new OnConfirmDialogClickListener() {

                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            // The ids are read from the tag at confirm time, so the listener built
                            // on first use still acts on the latest request. ""+ turns each tag
                            // element into a String.
                            Object[] objs = (Object[])dialog.getTag();
                            String id = ""+objs[0];
                            String commentId = ""+objs[1];
                            // Only the first post with a matching id is changed. If no post
                            // matches, the dialog stays open and no request is sent. If the post
                            // matches but the comment does not, the list is still refreshed and
                            // the delete request still goes out.
                            for (int i = 0, length = mData.size(); i < length; i++) {
                                ModelBoss model = mData.get(i);
                                if (model.id.equals(id)) {
                                    if(mData.get(i).comments == null) {
                                        mData.get(i).comments = new ArrayList<ModelComment>();
                                    }
                                    List<ModelComment> list = mData.get(i).comments;
                                    for(int j=0; j<list.size(); j++) {
                                        ModelComment modelComment = list.get(j);
                                        if(modelComment.id.equals(commentId)) {
                                            mData.get(i).comments.remove(j);
                                            int num = mData.get(i).commentNum;
                                            // The count is decremented but never goes below zero.
                                            // For example, commentNum 1 becomes 0, and 0 also
                                            // stays 0.
                                            if(--num > 0)
                                                mData.get(i).commentNum = num;
                                            else
                                                mData.get(i).commentNum = 0;
                                            break;
                                        }
                                    }
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                    // The local list is updated before the server request, whose
                                    // result here is an empty ReqResult with no callback.
                                    NetHelper.deleteBossComment(id, commentId, 1, new ReqResult(), null);
                                    return;
                                }
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mDeleteCommentDialog.setTag(null);
                        }
                    });
        }
        mDeleteCommentDialog.setTag(new Object[]{id, commentId, holder});
        mDeleteCommentDialog.show();
    }

    /**
     * Stores the position as a boxed Integer in the view's tag, which onClick casts back. Views
     * passed here must not use their tag for anything else.
     */
    private void setOnClick(int position, View v) {
        v.setOnClickListener(BossListAdapter.this);
        v.setTag(position);
    }

    /**
     * The local comment is added only after the server reports success. Its id comes from
     * req.result, its author from User, and its time is the current epoch milliseconds as a
     * string.
     */
    private void comment(final String id, final String creator, final String commentId, final String commentName, final String content, String commentCreator) {
        final ReqResult req = new ReqResult();
        NetHelper.commentBoss(id, creator, commentId, commentName, content, req, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                ModelComment model = new ModelComment();
                model.id = ""+req.result;
                model.bId = id;
                model.content = content;
                model.creator = User.getId();
                model.creatorName = User.getUser().getName();
                model.createTime = System.currentTimeMillis()+"";
                // A blank commentId counts as a top-level comment, the same as null.
                if(StringUtil.isNotBlank(commentId)) {
                    // For a reply, beReplyedUserId holds the replied comment author's id and level is 2;
                    // a top-level comment gets level 1.
                    model.beReplyedUserId = commentCreator;
                    model.beReplyedUserName = commentName;
                    model.level = 2;
                } else {
                    model.level = 1;
                }

                for (int i = 0, length = mData.size(); i < length; i++) {
                    ModelBoss modelBoss = mData.get(i);
                    //只有动态Id相同，才显示评论
                    if (modelBoss.id.equals(id)) {
                        if(modelBoss.comments == null) {
                            modelBoss.comments = new ArrayList<ModelComment>();
                        }
                        // New comments go to the front, so they appear among the first five shown
                        // inline. A count of zero or below is raised to 1 instead of being
                        // incremented.
                        modelBoss.comments.add(0, model);
                        if(modelBoss.commentNum <= 0)
                            mData.get(i).commentNum = 1;
                        else
                            mData.get(i).commentNum++;
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }, commentCreator);
    }

    @Override
    public void onClick(View v) {
        // The tag was set by setOnClick, and the post is looked up by that position when the tap
        // happens.
        int position = (Integer)v.getTag();
        ModelBoss model = mData.get(position);
        switch (v.getId()) {
            case R.id.tv_name:
                OtherCenter.intoOtherCenter(mContext, model.creator, model.creatorName);
                break;

            case R.id.vs_attachment:
                if(mAttachmentClickListener == null) {
                    mAttachmentClickListener = new OnAttachmentClickListener(mContext);
                }
                // Only type 14 passes author details to the attachment listener. They are cleared
                // right after performClick, so later taps of other types do not carry them.
                if(model.type == 14) {
                    UserBean user = new UserBean();
                    user.userid = model.creator;
                    user.name = model.creatorName;
                    user.headimg = model.creatorLogo;
                    user.zhiwei = model.creatorPosition;
                    user.company = model.creatorCompany;
                    mAttachmentClickListener.setUserInfo(user);
                }
                mAttachmentClickListener.performClick(v, model.type, model.attachId, model.attachTitle, model.attachDesc, model.attachPic, model.attachUrl, model.attachExtType, model.attachCircleId, model.creator, model.attachFollowerId);
                mAttachmentClickListener.setUserInfo(null);
                break;

            case R.id.tv_delete:
                showDeleteBoss(mData.get(position).id);
                break;

            case R.id.tv_like_total:
                mContext.startActivity(new Intent(mContext, LaudList.class).putExtra("type", 2).putExtra("topicId", model.id).putExtra("laudNum", model.laudNum));
                break;
        }

    }

    /**
     * A new dialog is built on each call. On confirm, the first post with the id is removed and
     * the list refreshed. State 1 starts UploadBossTopicService with method 2 and deletes the
     * local DB row, and state 2 deletes the local DB row and sends the delete broadcast. Both
     * return without a server call.
     */
    private void showDeleteBoss(final String id) {
        new ConfirmDialog(mContext)
                .setTitle("确定要删除么？")
                .setTwoButtonListener("取消",	null, "确定", new OnConfirmDialogClickListener() {

                    @Override
                    public void onClick(final ConfirmDialog dialog, View v) {
                        // The loop leaves straight after mData.remove, by return or break, so the
                        // for-each iterator never advances over the changed list, which would
                        // throw ConcurrentModificationException.
                        for (ModelBoss model : mData) {
                            if(id.equals(model.id)) {
                                mData.remove(model);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                if(model.state == 1) {
                                    Intent intent = new Intent(mContext, UploadBossTopicService.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("method", 2);
                                    mContext.startService(intent);
                                    App.app.getDB().deleteById(ModelBoss.class, id);
                                    return;
                                } else if(model.state == 2) {
                                    App.app.getDB().deleteById(ModelBoss.class, id);
                                    mContext.sendBroadcast(new Intent().setAction("intent_filter_boss_topic_delete"));
                                    dialog.dismiss();
                                    return;
                                }
                                break;
                            }
                        }
                        // Reached for other states, and also when no post matched the id. The
                        // server is asked to delete the post, and on success the data-change
                        // callback runs only while fewer than 10 posts remain.
                        NetHelper.deleteBoss(id, new ReqResult(), new NetCallbackAdapter(null) {
                            @Override
                            public void onGetSucc() {
                                super.onGetSucc();
                                if(mData.size() < 10 && mOnDataChangeListener != null)
                                    mOnDataChangeListener.execute(mData.size());
                            }
                        });
                    }
                }).show();
    }

    /**
     * Fields that come from ViewStubs (vAttachment, ltLikeMember, tvCommentLikeNum, vComment,
     * ltCommentContainer, tvCommentMore) stay null until first needed, and the bind code uses that
     * null as its "not inflated yet" check.
     */
    private class ViewHolder {
        GYImageView ivCreatorImage;
        TextView tvCreatorName;
        TextView tvCreatorPosition;
        TextView tvCreatorCompany;
        TextView tvContent;
        TextView ivTop;
        TextView tvTime;
        TextView tvShareNum;
        TextView tvLikeNum;
        TextView tvCommentNum;
        ImageDisplayNumers ltImages;
        TextView tvMoreContent;
        View vDelete;
        ShareAttachment vAttachment;
        View ltShareNum;
        View ltLikeNum;
        View ltCommentNum;
        ImageView ivLikeIcon;
        View vHairing;
        TextView tvHairNext;

        View vLike;
        FlowLayout ltLikeMember;
        TextView tvCommentLikeNum;
        View vCommentArrow;
        View ltLikeAndComment;
        View vLine;

        View vComment;
        LinearLayout ltCommentContainer;
        TextView tvCommentMore;
        View space;

        View ivApply;

        View iv_verfity;
    }

    /**
     * Hides the keyboard first, then shows a one-item menu that copies msg to the clipboard and
     * shows a toast.
     */
    public void showDialog(final String msg,Activity act){
        Utils.hideSoftInput(act, act.getWindow().getDecorView());
        final SelectDialog dialog=new SelectDialog(act);
        dialog.addItem("复制", new OnClickListener(){
            @Override
            public void onClick(View paramView) {
                Utils.setClipBoard(msg);
                ToastUtil.showMessage("已复制");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Long-pressing an avatar offers one item, which opens OtherActivity with type 1 for the
     * captured user id.
     */
    private class OnUserLongClickListener implements OnLongClickListener{

        private String mUserId;

        public OnUserLongClickListener(String mUserId) {
            this.mUserId = mUserId;
        }

        @Override
        public boolean onLongClick(View v) {

            final SelectDialog dialog = new SelectDialog(mContext);
            dialog.addItem("查看他的BOSS圈", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.startActivity(
                            new Intent(mContext.getApplicationContext(), OtherActivity.class).putExtra("type", 1).putExtra("userId", mUserId));
                    dialog.dismiss();
                }
            });

            dialog.show();
            return true;
        }
    }

    /**
     * Toggles the current user's like on the post at the captured position. The list and count are
     * changed first, then the server is told, then the rows are refreshed. Posts in state 1 or 2
     * ignore the tap.
     */
    private class OnLaudListener implements OnClickListener {
        private int mPosition;
        private ViewHolder mHolder;

        public OnLaudListener(int position, ViewHolder holder) {
            mPosition = position;
            mHolder = holder;
        }

        @Override
        public void onClick(View v) {
            ModelBoss model = mData.get(mPosition);

            if(model.state == 1 || model.state == 2) {
                return;
            }
            if(model.laudList == null) {
                model.laudList = new ArrayList<LaudModel>();
            }
            List<LaudModel> lauds = model.laudList;
            if(model.isLauded) {
                // Unliking removes only the first entry with the current user's id. The count
                // never drops below zero, so laudNum 1 or 0 becomes 0.
                for(int i=0; i<lauds.size(); i++) {
                    if(User.getId().equals(lauds.get(i).id)) {
                        mData.get(mPosition).laudList.remove(i);
                        break;
                    }
                }
                if(model.laudNum <= 1)
                    mData.get(mPosition).laudNum = 0;
                else
                    mData.get(mPosition).laudNum--;
                mData.get(mPosition).isLauded = false;
                NetHelper.laudBoss(false, model.id, model.creator, null);
            } else {
                LaudModel m = new LaudModel();
                m.id = User.getId();
                m.name = User.getUser().name;
                // Liking puts the current user first in the names and raises a count of zero or
                // below to 1 instead of incrementing it. The animation plays on the icon of the
                // holder captured at bind time.
                mData.get(mPosition).laudList.add(0, m);
                if(model.laudNum > 0)
                    mData.get(mPosition).laudNum++;
                else
                    mData.get(mPosition).laudNum = 1;
                mHolder.ivLikeIcon.startAnimation(mLaudAnim);
                mData.get(mPosition).isLauded = true;
                NetHelper.laudBoss(true, model.id, model.creator, null);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Opens the shared chat box for a comment on mModel, or for a reply when mComment is set.
     * Sending is finished by the listener from setChatEditListener.
     */
    private class OnCommentListener implements OnClickListener {
        private ModelBoss mModel;
        private ModelComment mComment;

        public OnCommentListener(ModelBoss model, ModelComment comment) {
            mModel = model;
            mComment = comment;
        }

        @Override
        public void onClick(View v) {
            // The BossDialog limit check runs first. When it returns true, the tap does nothing
            // else.
            if(BossDialog.getBossLimitComment(mContext)) return;

            if(mModel.state == 1 || mModel.state == 2) {
                return;
            }
            if(mOnPreSend != null) mOnPreSend.execute(null);
            // The chat setup is queued on mHandler, so it runs after this click and onPreSend have
            // returned. The tag set here is the {post, comment} pair that onSendText reads back.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChat.showSoftInputFromWindow();
                    mChat.setVisibility(View.VISIBLE);
                    // The target is the post id followed by the comment id, or the post id alone
                    // for a top-level comment.
                    mChat.setTarget(mModel.id+""+(mComment==null ? "" : mComment.id));
                    mChat.setTag(new Object[]{mModel, mComment});
                    if(mComment != null) {
                        mChat.setEditModHint("回复"+mComment.creatorName+"：");
                    } else {
                        mChat.setEditModHint("评论");
                    }
                }
            });

        }
    }

    /**
     * Shares the captured post, unless it is in state 1 or 2. A successful share raises the share
     * count of the list item with the same id.
     */
    private class OnShareListener implements OnClickListener {
        private ModelBoss mModel;

        public OnShareListener(ModelBoss model) {
            mModel = model;
        }

        @Override
        public void onClick(View v) {
            if(mModel.state == 1 || mModel.state == 2) {
                return;
            }
            ShareUtil.shareBoss(mContext, mModel, new NetHelper.shareCallBack() {

                @Override
                public void onSuccess(Boolean isSucc) {
                    if(isSucc)
                        onShareSuccess();
                }
            });

        }

        private void onShareSuccess() {
            for (int i = 0, length = mData.size(); i < length; i++) {
                if(mData.get(i).id.equals(mModel.id)) {
                    // The new count comes from the captured post, with zero or below becoming 1.
                    // For example, 0 gives 1 and 4 gives 5.
                    int shareNum = mModel.shareNum <= 0 ? 1 : mModel.shareNum + 1;
                    mData.get(i).shareNum = shareNum;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
