/*
 * Binds a mutable list of BossBean posts to list rows that show the author, the text, images or an
 * attachment card, share/like/comment counts, the liker names, up to five comments and the posting
 * state. getView fills the shared mHolder and mModel fields for the current row and then calls the
 * init helpers, which read those fields, so the helpers only work inside getView before mModel is
 * reset to null. Click handlers either open other screens or change mData in place, call
 * notifyDataSetChanged and send a NetHelper request. Likes and comment deletes update the list at
 * once, and new comments are added once the request succeeds. The expand state of each post is
 * kept in mContentStatus by post id, so it survives row recycling.
 */
package com.teldetor.businesscard.boss.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.widget.BindPhoneDialog;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.bean.CommentBean;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.boss.utils.BossDialog;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.OnUserClickListener;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.CommentSpanBuilder;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.util.image.ImageSize;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.circle.fahuati.UploadBossTopicService;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.ui.LaudList;
import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for views registered through setOnClick, which store the row
 * position in the view tag; onClick reads that position back to find the post.
 */
public class BossFragmentListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Posts longer than this many characters whose estimated line count also passes
     * CONTENT_MAX_LINES open the detail screen instead of expanding in place.
     */
    private static final int CONTENT_MAX_LENGTH = 200;
    /**
     * Line limit for collapsed post text, and also the threshold that the line estimate in
     * initContentMore is compared against.
     */
    private static final int CONTENT_MAX_LINES = 5;
    /**
     * At most this many comments are drawn inline per post; when commentNum is above this, a label
     * with the total count appears.
     */
    private static final int COMMENT_MAX_SIZE = 5;
    private final Activity mContext;
    private final LayoutInflater mInflater;
    private List<BossBean> mData;
    /**
     * Holder of the row currently being bound; getView sets it and initContentMore, initAttach and
     * initBossStatus read it, so its value only means something during a getView call.
     */
    private ViewHolder mHolder;
    /**
     * Post being bound by getView, shared with the helpers it calls; it is reset to null before
     * getView returns.
     */
    private BossBean mModel;
    private ChatEditView mChat;
    /**
     * Created on first use and reused for every comment deletion; the ids to delete travel in its
     * tag.
     */
    private ConfirmDialog mDeleteCommentDialog;
    private Callback<Object> mOnPreSend;
    private ShareAttachment.OnAttachmentClickListener mAttachmentClickListener;
    /**
     * One span instance colors the bracketed tag prefix of every post's text.
     */
    private ForegroundColorSpan mTagSpan;
    private CommentSpanBuilder mCommentSpanBuilder;
    private RelativeLayout.LayoutParams mLaudLayoutParams;
    private Animation mLaudAnim;
    private int mContentWidth;
    public static final String API_URL = Constant.url_base;
    /**
     * Expand state per post id for medium-length text; a missing entry means collapsed. It is
     * emptied together with the data in clear().
     */
    private Map<String, Boolean> mContentStatus = new HashMap<String, Boolean>();
    private Callback<Integer> mOnDataChangeListener;
    private Handler       mHandler       = new Handler();
    /**
     * When false, getView hides the time, the three count buttons and the like/comment box and
     * shows the spacer instead, and initLaud and initComment do nothing.
     */
    boolean isNeedComment =false;

    public BossFragmentListAdapter(Activity context, List<BossBean> data, ChatEditView chat, Callback<Object> onPreSend, Callback<Object> onPostSend, boolean isNeedComment) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mChat = chat;
        mOnPreSend = onPreSend;
        this.isNeedComment = isNeedComment;
        // Opaque ARGB color applied to the tag prefix span.
        mTagSpan = new ForegroundColorSpan(0xFF0980DD);
        mCommentSpanBuilder = new CommentSpanBuilder(context);
        mCommentSpanBuilder.setClickFontColor(context.getResources().getColor(R.color.boss_click_text));
        mLaudAnim = AnimationUtils.loadAnimation(context, R.anim.dianzan_anim);
        // Screen width minus 68dp converted to pixels, used by initContentMore to estimate how
        // many lines the text wraps to. For example, a width of 1080 with a density factor of 3
        // gives 1080 - 204 = 876.
        mContentWidth = Mobile.SCREEN_WIDTH - DensityUtil.dp2px(68);
    }

    /**
     * The listener receives the remaining list size after a server-side post deletion leaves fewer
     * than 10 posts.
     */
    public void setOnDataChangeListener(Callback<Integer> onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }

    /**
     * Hooks the chat input so that sending needs a bound phone and non-blank text is posted as a
     * comment. The chat view's tag must hold an Object[] of the target BossBean and the
     * CommentBean being replied to, or null in the second slot for a top-level comment.
     */
    private void setChatEditListener(final Callback<?> onPostSend) {
        if (mChat != null) {
            mChat.setOnEditListener(new ChatEditView.OnEditAdapter() {

                @Override
                public boolean onPreSend(String content) {
                    // Returning false stops the send when no phone is bound, after the bind dialog
                    // is shown.
                    if (!UserUtil.checkPhone()) {
                        new BindPhoneDialog(mContext).show();
                        return false;
                    }
                    return true;
                }

                @Override
                public void onSendText(CharSequence content) {
                    // The post-send callback runs even for blank text, because it comes before the
                    // content check.
                    if (onPostSend != null) {
                        onPostSend.execute(null);
                    }
                    if (StringUtil.isNotBlank(content.toString())) {
                        Object[] tags = (Object[]) mChat.getTag();
                        BossBean newModel = (BossBean) tags[0];
                        String commentId = null, commentName = null, objectId = null;
                        // A reply takes its id, name and creator from the comment in tags[1]; all
                        // three stay null for a direct comment on the post.
                        if (tags[1] != null) {
                            CommentBean model = (CommentBean) tags[1];
                            commentId = model.id;
                            commentName = model.creatorName;
                            objectId = model.creator;
                        }
                        comment(newModel.id, newModel.creator, commentId, commentName, content.toString(), objectId);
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
        // The id is the position, so it changes when rows are removed or inserted.
        return position;
    }

    /**
     * Empties the backing list itself, which is the same list object the caller passed in, along
     * with the expand states; it does not call notifyDataSetChanged.
     */
    public void clear() {
        mData.clear();
        mContentStatus.clear();
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup arg2) {
        // A new row inflates the layout and caches its views in a ViewHolder kept as the row's
        // tag; a recycled row reuses that holder, including any stubs it already inflated.
        if (contentView == null)
        {
            contentView = mInflater.inflate(R.layout.boss_fragment_list_item, arg2, false);
            mHolder = new ViewHolder();
            mHolder.ivCreatorImage = (GYImageView) contentView.findViewById(R.id.iv_image);
            mHolder.tvCreatorName = (TextView) contentView.findViewById(R.id.tv_name);
            mHolder.tvCreatorPosition = (TextView) contentView.findViewById(R.id.tv_position);
            mHolder.tvCreatorCompany = (TextView) contentView.findViewById(R.id.tv_company);
            mHolder.tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            mHolder.ivTop = (TextView) contentView.findViewById(R.id.iv_top);
            mHolder.tvTime = (TextView) contentView.findViewById(R.id.tv_time);
            mHolder.tvShareNum = (TextView) contentView.findViewById(R.id.tv_share_num);
            mHolder.tvLikeNum = (TextView) contentView.findViewById(R.id.tv_like_num);
            mHolder.tvCommentNum = (TextView) contentView.findViewById(R.id.tv_comment_num);
            mHolder.ltImages = (ImageDisplayNumers) contentView.findViewById(R.id.lt_images);
            mHolder.tvMoreContent = (TextView) contentView.findViewById(R.id.tv_more_content);
            mHolder.vDelete = contentView.findViewById(R.id.tv_delete);
            mHolder.ltShareNum = contentView.findViewById(R.id.lt_share_num);
            mHolder.ltLikeNum = contentView.findViewById(R.id.lt_like_num);
            mHolder.ltCommentNum = contentView.findViewById(R.id.lt_comment_num);
            mHolder.ivLikeIcon = (ImageView) contentView.findViewById(R.id.iv_icon_like);
            mHolder.vHairing = contentView.findViewById(R.id.mHairing);
            mHolder.tvHairNext = (TextView) contentView.findViewById(R.id.mTxNextHair);
            mHolder.vLike = contentView.findViewById(R.id.lt_like);
            mHolder.vCommentArrow = contentView.findViewById(R.id.iv_comment_arrow);
            mHolder.ltLikeAndComment = contentView.findViewById(R.id.lt_like_and_comment);
            mHolder.vLine = mHolder.ltLikeAndComment.findViewById(R.id.line);
            mHolder.space = contentView.findViewById(R.id.space);
            mHolder.iv_verfity = contentView.findViewById(R.id.iv_verfity);
            contentView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) contentView.getTag();
        }
        // Visibility is set on every bind because a recycled row keeps whatever its previous post
        // set.
        if(isNeedComment)
        {
            mHolder.tvTime.setVisibility(View.VISIBLE);
            mHolder.ltCommentNum.setVisibility(View.VISIBLE);
            mHolder.ltLikeNum.setVisibility(View.VISIBLE);
            mHolder.ltShareNum.setVisibility(View.VISIBLE);
            mHolder.ltLikeAndComment.setVisibility(View.VISIBLE);
            mHolder.space.setVisibility(View.GONE);
        } else{
            mHolder.tvTime.setVisibility(View.GONE);
            mHolder.ltCommentNum.setVisibility(View.GONE);
            mHolder.ltLikeNum.setVisibility(View.GONE);
            mHolder.ltShareNum.setVisibility(View.GONE);
            mHolder.ltLikeAndComment.setVisibility(View.GONE);
            mHolder.space.setVisibility(View.VISIBLE);
        }
        mHolder.tvTime.setVisibility(View.INVISIBLE);
        // mModel must be set before the init helpers below, which read it instead of taking the
        // bean as an argument.
        mModel = mData.get(position);
        mHolder.ivCreatorImage.setImage(30, mModel.creatorLogo);
        mHolder.tvCreatorName.setText(mModel.creatorName);
        if (StringUtil.isNotBlank(mModel.creatorPosition)) {
            // The position is shown after a slash so it reads as a suffix to the company line. A
            // blank position clears the text so a recycled row does not keep the previous post's
            // value.
            mHolder.tvCreatorPosition.setText("/" + mModel.creatorPosition);
        } else {
            mHolder.tvCreatorPosition.setText(null);
        }
        mHolder.tvCreatorCompany.setText(mModel.creatorCompany);
        // A top value above 1 uses the first badge background and a value of exactly 1 uses the
        // second. Either case needs a non-blank tag name, and any other case hides the badge.
        if(mModel.top >1 &&  StringUtil.isNotBlank(mModel.topTagName))
        {
            mHolder.ivTop.setBackgroundResource(R.drawable.boss_top);
            mHolder.ivTop.setText(mModel.topTagName);
            mHolder.ivTop.setVisibility(View.VISIBLE);
        }else	if(mModel.top == 1 && StringUtil.isNotBlank(mModel.topTagName)){
            mHolder.ivTop.setBackgroundResource(R.drawable.boss_top_second);
            mHolder.ivTop.setText(mModel.topTagName);
            mHolder.ivTop.setVisibility(View.VISIBLE);
        }else {
            mHolder.ivTop.setVisibility(View.GONE);
        }
        // Only auth state 3 shows the verification mark.
        if(mModel.getAuthState() == 3){
            mHolder.iv_verfity.setVisibility(View.VISIBLE);
        }else{
            mHolder.iv_verfity.setVisibility(View.GONE);
        }
        
        // The share count is shown only when positive; zero or below hides the number.
        if (mModel.shareNum > 0) {
            mHolder.tvShareNum.setText(mModel.shareNum + "");
            mHolder.tvShareNum.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvShareNum.setVisibility(View.GONE);
        }

        // With a tag, the text starts with the bracketed tag name, colored by mTagSpan over its
        // own length, followed by the smiley-parsed content. This branch shows the text even when
        // the content is blank.
        if (mModel.tagId > 0 && StringUtil.isNotBlank(mModel.tagName)) {
            String str = getTagName();
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            ssb.append(TwitterHandyFilter.parseSmiley(mModel.content) );
            ssb.setSpan(mTagSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.tvContent.setText(ssb);
            mHolder.tvContent.setVisibility(View.VISIBLE);
        } else {
            if (StringUtil.isNotBlank(mModel.content)) {
                mHolder.tvContent.setText(TwitterHandyFilter.parseSmiley(mModel.content));
                mHolder.tvContent.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvContent.setVisibility(View.GONE);
            }
        }

        // Captured for the long-press copy dialog, because mModel is cleared before the handler
        // can run.
        final String textContent =  mModel.content;

        mHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(textContent,mContext);
                return true;
            }
        });
        
        mHolder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is read from mData at click time; a post in state 2 does not open the
                // detail screen.
                BossBean model = mData.get(position);
                if (model.state == 2) {
                    return;
                }
                // Started for a result with request code 1100, so the hosting activity's
                // onActivityResult receives it, along with the position passed as pos.
                mContext.startActivityForResult(new Intent(mContext.getApplicationContext(), BossDetail.class)
                                .putExtra("id", model.id)
                                .putExtra("model", model)
                                .putExtra("pos", position),
                        1100);
            }
        });

        // Order matters here: these helpers read mHolder and mModel, which are only valid until
        // mModel is set to null below.
        initContentMore(position, mModel, mHolder.tvContent, mHolder.tvMoreContent);
        mHolder.tvTime.setText(HelperChatMsg.parseTimeList(mModel.createTime));
        initAttach(position, contentView);
        initLaud(position, mModel, mHolder);
        initComment(position, mHolder);
        initBossStatus(position);
        // The delete button appears only on the current user's own posts, outside state 1, and
        // only in the comment-enabled layout.
        if (UserUtil.getId().equals(mModel.creator)&& mModel.state != 1 && isNeedComment){
            mHolder.vDelete.setVisibility(View.VISIBLE);
        }else {
            mHolder.vDelete.setVisibility(View.GONE);
        }
        // These views go through the shared onClick with the position in their tag, while the
        // count buttons get dedicated listeners bound to this row's bean and holder.
        setOnClick(position, mHolder.tvCreatorName);
        setOnClick(position, mHolder.vDelete);
        mHolder.ltShareNum.setOnClickListener(new OnShareListener(mModel));
        mHolder.ltLikeNum.setOnClickListener(new OnLaudListener(position, mHolder));
        mHolder.ltCommentNum.setOnClickListener(new OnCommentListener(mModel, null));
        mHolder.ivCreatorImage.setOnClickListener(new OnUserClickListener(mContext, mData.get(position).creator,
                mData.get(position).creatorName));
        mHolder.ivCreatorImage.setOnLongClickListener(new OnUserLongClickListener(mModel.creator));
        // Cleared so that nothing outside getView reads a stale post.
        mModel = null;
        return contentView;
    }

    /**
     * Wraps the current post's tag name in 【】 brackets; tag "News" gives a 6-character prefix that
     * the span in getView covers from 0 to 6. It reads mModel, so it is only valid during getView.
     */
    private String getTagName() {
        String name = "";
        name += "【" + mModel.tagName + "】";
        return name;
    }

    /**
     * Chooses between no toggle, a link to the detail screen, or an in-place expand/collapse
     * toggle. The choice rests on a line count estimated from text width, not on the TextView's
     * own line count.
     */
    private void initContentMore(final int pos, final BossBean model, final TextView tvContent, final TextView tvMore) {
        if (StringUtil.isBlank(model.content)) {
            mHolder.tvMoreContent.setVisibility(View.GONE);
            return;
        }
        // The estimate includes the tag prefix when getView shows one, so it measures the same
        // text that is displayed.
        String content = model.tagId > 0 && StringUtil.isNotBlank(model.tagName) ? getTagName() + model.content : model.content;
        String[] strArray = content.split("\n");
        Paint paint = mHolder.tvContent.getPaint();
        int counts = 0;
        // estimated number of lines the content takes at the available width
        for (int i = 0; i < strArray.length; i++) {
            // The cast applies to measureText before the integer division, so each paragraph
            // counts its whole widths plus one. With a width of 876, a 2000px paragraph counts
            // 2000/876 + 1 = 3 lines, and an empty paragraph counts 1.
            counts += (int) paint.measureText(strArray[i]) / mContentWidth + 1;
        }
        if (counts > CONTENT_MAX_LINES) {
            mHolder.tvMoreContent.setVisibility(View.VISIBLE);
            // Text over 200 characters stays clamped at five lines and the label opens the detail
            // screen; shorter text that still wraps past five lines toggles in place.
            if (content.length() > CONTENT_MAX_LENGTH) {
                mHolder.tvContent.setMaxLines(CONTENT_MAX_LINES);
                mHolder.tvMoreContent.setText("全文");
                mHolder.tvMoreContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mData.get(pos).state == 2) {
                            return;
                        }
                        // Unlike the content click, this uses startActivity, so no result comes
                        // back to the host.
                        mContext.startActivity(new Intent(mContext.getApplicationContext(), BossDetail.class)
                                .putExtra("id", model.id)
                                .putExtra("model", model)
                                .putExtra("pos", pos));
                    }
                });
            } else {
                Boolean isExpand = mContentStatus.get(model.id);
                // Restores the saved state so a recycled row shows this post the way the user left
                // it.
                showAllContent(isExpand != null ? isExpand : false, mHolder.tvContent, mHolder.tvMoreContent);
                mHolder.tvMoreContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The state is re-read at click time and flipped, with null treated as
                        // collapsed, so the first click expands. The captured tvContent and tvMore
                        // are used because by then mHolder points at whichever row was bound last.
                        Boolean isExpand = mContentStatus.get(model.id);
                        isExpand = isExpand == null || !isExpand;
                        mContentStatus.put(model.id, isExpand);
                        showAllContent(isExpand, tvContent, tvMore);
                    }
                });
            }
        } else {
            // Fitting text still gets the five-line limit reset, because a recycled row may carry
            // the unlimited value from an expanded post.
            mHolder.tvContent.setMaxLines(CONTENT_MAX_LINES);
            mHolder.tvMoreContent.setVisibility(View.GONE);
        }
    }

    /**
     * Expanded removes the line limit and sets the collapse label; collapsed restores the
     * five-line limit and the expand label.
     */
    private void showAllContent(boolean isExpand, TextView tvContent, TextView tvMore) {
        if (isExpand) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvMore.setText("收起");
        } else {
            tvContent.setMaxLines(CONTENT_MAX_LINES);
            tvMore.setText("展开");
        }
    }

    private void initAttach(int position, View contentView) {
        // Three layouts: an image grid when picUrl has entries, otherwise an attachment card from
        // a lazily inflated stub, and neither when hasAttach is false.
        if (mModel.hasAttach) {
            if (mModel.picUrl != null && mModel.picUrl.length > 0) {
                // Remote jpg/png URLs are rewritten through BitmapUrls: a single image uses
                // getChangeUrl with 1, 1, several images use 1, 2, and every large URL goes
                // through getUrlByProcessed. The results are written back into the bean's own
                // arrays.
                if (mModel.picUrl[0].startsWith("http") && (mModel.picUrl[0].endsWith("jpg") || mModel.picUrl[0].endsWith("png"))) {
                    for (int i = 0; i < mModel.picUrl.length; i++) {
                        if (mModel.picUrl.length == 1) {
                            mModel.picUrl[0] = BitmapUrls.getChangeUrl(mModel.picUrl[0], 1, 1);
                            break;
                        }
                        mModel.picUrl[i] = BitmapUrls.getChangeUrl(mModel.picUrl[i], 1, 2);
                    }
                    for (int i = 0; i < mModel.picLargeUrl.length; i++) {
                        if (mModel.picLargeUrl.length == 1) {
                            mModel.picLargeUrl[0] = BitmapUrls.getUrlByProcessed(mModel.picLargeUrl[0]);
                            break;
                        }
                        mModel.picLargeUrl[i] = BitmapUrls.getUrlByProcessed(mModel.picLargeUrl[i]);
                    }
                }
                // A single large image with a non-http path is read as a local file.
                // inJustDecodeBounds fetches only its dimensions, which are scaled within the 240
                // to 600 bounds and then passed through getSuitable to give the display width and
                // height.
                if (mModel.picLargeUrl.length == 1 && !mModel.picLargeUrl[0].startsWith("http")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mModel.picLargeUrl[0], options);
                    ImageSize imageSize = ZmImageCore.calcScaleSize(options.outWidth, options.outHeight, 240, 240, 600, 600);
                    ImageSize scaleImageSize = ZmImageCore.getSuitable(imageSize.getWidth(), imageSize.getHeight());
                    int degree = ZmImageCore.readPictureDegree(mModel.picLargeUrl[0]);
                    // For a reported rotation of 90 degrees on device models whose name contains
                    // SM, SCH or GT, width and height are swapped so the frame matches the rotated
                    // picture.
                    if (degree == 90 && (Build.MODEL.contains("SM") || Build.MODEL.contains("SCH") || Build.MODEL.contains("GT"))) {
                        mModel.width = scaleImageSize.getHeight();
                        mModel.height = scaleImageSize.getWidth();
                    } else {
                        mModel.width = scaleImageSize.getWidth();
                        mModel.height = scaleImageSize.getHeight();
                    }
                }
                mData.get(position).picUrl = mModel.picUrl;
                mHolder.ltImages.setImages(mModel.picUrl, mModel.picLargeUrl, mModel.width, mModel.height);
                mHolder.ltImages.setVisibility(View.VISIBLE);
                if (mHolder.vAttachment != null) {
                    mHolder.vAttachment.setVisibility(View.GONE);
                }
            } else {
                // A ViewStub can be inflated only once, so the inflated card is kept in the holder
                // and reused for later posts bound to this row.
                if (mHolder.vAttachment == null) {
                    ViewStub ivs_attachment = (ViewStub) contentView.findViewById(R.id.vs_attachment);
                    ivs_attachment.setLayoutResource(R.layout.stub_share_attachment);
                    mHolder.vAttachment = (ShareAttachment) ivs_attachment.inflate();
                }
                mHolder.vAttachment.setData(mModel.type, mModel.attachPic, mModel.attachTitle, mModel.attachDesc);
                // The card's click goes to the shared onClick, which opens the attachment
                // according to the post's type.
                setOnClick(position, mHolder.vAttachment);
                mHolder.vAttachment.setVisibility(View.VISIBLE);
                mHolder.ltImages.setVisibility(View.GONE);
            }

        } else {
            // Clears the image views so a recycled row does not keep the previous post's pictures.
            mHolder.ltImages.removeAllViews();
            mHolder.ltImages.setVisibility(View.GONE);
            if (mHolder.vAttachment != null) {
                mHolder.vAttachment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads mModel and mHolder, so it runs only from getView; state 2 also installs a retry
     * listener on tvHairNext.
     */
    private void initBossStatus(final int position) {
        // Only states 0, 1 and 2 are handled. For state 1 tvHairNext is hidden and vHairing is
        // shown.
        if (mModel.state == 1) {
            mHolder.vHairing.setVisibility(View.VISIBLE);
            mHolder.tvHairNext.setVisibility(View.GONE);
        } else if (mModel.state == 2) {
            mHolder.vHairing.setVisibility(View.GONE);
            mHolder.tvHairNext.setVisibility(View.VISIBLE);
            mHolder.tvHairNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry re-checks the live state, so a second tap after retrying does
                    // nothing. Code 1005 only shows a toast; otherwise the post is marked state 1,
                    // the list refreshes to show the in-progress view, and UploadBossTopicService
                    // is started with the post id.
                    if (mData.get(position).state != 1) {
                        if (mData.get(position).code == 1005) {
                            ToastUtil.showMessage("内容中含有敏感词，不能发布");
                        } else {
                            mData.get(position).state = 1;
                            notifyDataSetChanged();
                            Intent service = new Intent(mContext, UploadBossTopicService.class);
                            service.putExtra("id", mData.get(position).id);
                            mContext.startService(service);
                        }
                    }
                }
            });
        } else if (mModel.state == 0) {
            mHolder.vHairing.setVisibility(View.GONE);
            mHolder.tvHairNext.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the like icon and count, then the one-line list of liker names in the lazily inflated
     * like stub, and adjusts the shared like/comment box. initComment runs after it in getView and
     * can override the box, arrow and divider visibility set here.
     */
    private void initLaud(final int position, final BossBean model, final ViewHolder holder) {
        if(isNeedComment) {
        if (model.isLauded) {
            holder.ivLikeIcon.setSelected(true);
            holder.tvLikeNum.setTextColor(Color.parseColor("#ff4137"));
        } else {
            holder.ivLikeIcon.setSelected(false);
            holder.tvLikeNum.setTextColor(ContextCompat.getColor(mContext, R.color.action_bar_item_text_disabled));
        }
        // A count of zero or below shows no number.
        if (model.laudNum > 0) {
            holder.tvLikeNum.setText(model.laudNum + "");
        } else {
            holder.tvLikeNum.setText(null);
        }
        if (model.laudList != null && !model.laudList.isEmpty()) {
            // A null ltLikeMember marks a row whose like stub has not been inflated yet; vLike
            // then switches from the stub to the inflated view.
            if (holder.ltLikeMember == null) {
                holder.vLike = ((ViewStub) holder.ltLikeAndComment.findViewById(R.id.lt_like)).inflate();
                holder.ltLikeMember = (FlowLayout) holder.vLike.findViewById(R.id.lt_like_member);
                holder.ltLikeMember.setMaxLines(1);
                holder.tvCommentLikeNum = (TextView) holder.vLike.findViewById(R.id.tv_like_total);
            }
            holder.ltLikeMember.removeAllViews();
            for (int i = 0; i < model.laudList.size(); i++) {
                LaudBean user = model.laudList.get(i);
                // Names after the first get a leading enumeration comma, so the row reads as a
                // joined list.
                if (i == 0) {
                    holder.ltLikeMember.addView(buildUserTextView(user.id, user.name, user.name));
                } else {
                    holder.ltLikeMember.addView(buildUserTextView(user.id, user.name, "、" + user.name));
                }
            }
            // With more than three names, the number that fit on the first line is only known
            // after layout, so the check is posted to the view. If fewer fit than laudNum (for
            // example 3 visible out of 10 likes), a total label with 10 appears and opens the like
            // list; otherwise the label is hidden but keeps its space.
            if (holder.ltLikeMember.getChildCount() > 3) {
                holder.ltLikeMember.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.ltLikeMember.getViewCountInLine(0) < model.laudNum) {
                            holder.tvCommentLikeNum.setText("等" + model.laudNum + "人");
                            holder.tvCommentLikeNum.setVisibility(View.VISIBLE);
                            setOnClick(position, holder.tvCommentLikeNum);
                        } else {
                            holder.tvCommentLikeNum.setVisibility(View.INVISIBLE);
                            holder.tvCommentLikeNum.setOnClickListener(null);
                        }
                    }
                });
            } else {
                // Three names or fewer skip the total label.
                holder.tvCommentLikeNum.setVisibility(View.INVISIBLE);
                holder.tvCommentLikeNum.setOnClickListener(null);
            }
            holder.vLike.setVisibility(View.VISIBLE);
            holder.vCommentArrow.setVisibility(View.VISIBLE);
            holder.ltLikeAndComment.setVisibility(View.VISIBLE);

            // The divider between likes and comments appears only when both exist.
            if (model.comments == null || model.comments.isEmpty()) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
        } else {
            // Without likes, the like view is hidden and emptied if it was inflated, and the whole
            // box is hidden only when there are no comments either.
            if (holder.ltLikeMember != null) {
                holder.vLike.setVisibility(View.GONE);
                holder.ltLikeMember.removeAllViews();
            }
            if (model.comments == null || model.comments.isEmpty()) {
                holder.vCommentArrow.setVisibility(View.GONE);
                holder.ltLikeAndComment.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.GONE);
            }
        }
    }
    }

    /**
     * Builds one clickable liker name that opens that user's profile; all names share one lazily
     * created wrap-content params object.
     */
    private TextView buildUserTextView(String userId, String userName, String text) {
        if (mLaudLayoutParams == null) {
            mLaudLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(mLaudLayoutParams);
        textView.setTextColor(mContext.getResources().getColor(R.color.boss_click_text));
        textView.setTextSize(13);
        textView.setText(text);
        textView.setOnClickListener(new OnUserClickListener(mContext, userId, userName));
        return textView;
    }

    private void initComment(final int pos, final ViewHolder holder) {
        initComment(mData.get(pos), holder);
    }

    /**
     * Fills the comment count and up to five comments, then sets the box, arrow and divider from
     * both comments and likes, overriding what initLaud set for them.
     */
    private void initComment(final BossBean model, final ViewHolder holder) {
        if(isNeedComment) {
        if (model.commentNum > 0) {
            holder.tvCommentNum.setText(model.commentNum + "");
            holder.tvCommentNum.setVisibility(View.VISIBLE);
        } else {
            holder.tvCommentNum.setVisibility(View.GONE);
        }

        // Without comments, the comment view is hidden and emptied if it was inflated, and the box
        // disappears only when there are no likes either.
        if (model.comments == null || model.comments.isEmpty()) {
            if (holder.ltCommentContainer != null) {
                holder.vComment.setVisibility(View.GONE);
                holder.ltCommentContainer.removeAllViews();
            }
            if (model.laudList == null || model.laudList.isEmpty()) {
                holder.vCommentArrow.setVisibility(View.GONE);
                holder.ltLikeAndComment.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.GONE);
            }
        } else {
            if (holder.ltCommentContainer == null) {
                holder.vComment = ((ViewStub) holder.ltLikeAndComment.findViewById(R.id.lt_comment)).inflate();
                holder.ltCommentContainer = (LinearLayout) holder.vComment.findViewById(R.id.lt_comment_container);
                holder.tvCommentMore = (TextView) holder.vComment.findViewById(R.id.tv_comment_more);
            }
            holder.ltCommentContainer.removeAllViews();
            // Shows at most the first five comments; for example, 7 comments draw 5.
            int count = model.comments.size() > COMMENT_MAX_SIZE ? COMMENT_MAX_SIZE : model.comments.size();
            for (int i = 0; i < count; i++) {
                final CommentBean m = model.comments.get(i);
                // Tapping your own comment asks to delete it; tapping anyone else's opens the
                // detail screen to reply to that comment.
                View contentView = UserUtil.getId().equals(m.creator) ? mCommentSpanBuilder.buildSpan(m, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteComment(model.id, m.id, holder);
                    }
                }) : mCommentSpanBuilder.buildSpan(m, new OnCommentListener(model, m));
                holder.ltCommentContainer.addView(contentView);
            }
            holder.vComment.setVisibility(View.VISIBLE);

            // The label depends on commentNum, not on the list size: a commentNum of 12 shows a
            // label with 12 even if only 5 comments were loaded.
            if (model.commentNum > COMMENT_MAX_SIZE) {
                holder.tvCommentMore.setText("查看全部" + model.commentNum + "条评论");
                holder.tvCommentMore.setVisibility(View.VISIBLE);
            } else {
                holder.tvCommentMore.setVisibility(View.GONE);
            }
            holder.vCommentArrow.setVisibility(View.VISIBLE);
            holder.ltLikeAndComment.setVisibility(View.VISIBLE);
            if (model.laudList == null || model.laudList.isEmpty()) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
        }
    }
    }

    /**
     * One dialog serves all deletions. Its confirm listener is built once, so it reads the ids
     * from the tag set on each call rather than from this call's parameters, and dismissing the
     * dialog clears the tag.
     */
    private void showDeleteComment(final String bossId, final String commentId, final ViewHolder holder) {
        if (mDeleteCommentDialog == null) {
            mDeleteCommentDialog = new ConfirmDialog(mContext)
                    .setTitle("确定要删除评论么？")
                    .setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            Object[] obj = (Object[]) dialog.getTag();
                            String bossId = obj[0] + "";
                            String commentId = obj[1] + "";
                            // Finds the post by id, removes the first comment with the matching id
                            // and lowers commentNum by one, not below 0, so 1 becomes 0. The list
                            // refreshes and the server delete is sent even when no comment
                            // matched.
                            for (int i = 0, len = mData.size(); i < len; i++) {
                                if (mData.get(i).id.equals(bossId)) {
                                    if (mData.get(i).comments == null) {
                                        mData.get(i).comments = new ArrayList<CommentBean>();
                                    }
                                    List<CommentBean> comments = mData.get(i).comments;
                                    for (int j = 0; j < comments.size(); j++) {
                                        if (comments.get(j).id.equals(commentId)) {
                                            mData.get(i).comments.remove(j);
                                            int num = mData.get(i).commentNum - 1;
                                            if (num > 0) {
                                                mData.get(i).commentNum = num;
                                            } else {
                                                mData.get(i).commentNum = 0;
                                            }
                                            break;
                                        }
                                    }
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                    NetHelper.deleteBossComment(bossId, commentId, 1, new ReqResult(), null);
                                    return;
                                }
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mDeleteCommentDialog.setTag(null);
                        }
                    });
        }
        mDeleteCommentDialog.setTag(new Object[]{bossId, commentId, holder});
        mDeleteCommentDialog.show();
    }


    /**
     * Routes the view to this adapter's onClick and stores the row position in its tag, which
     * onClick reads back as an Integer, so such views must not use their tag for anything else.
     */
    private void setOnClick(int pos, View view) {
        view.setOnClickListener(this);
        view.setTag(pos);
    }

    /**
     * Opens the post's detail screen with the input shown, passing the comment being replied to,
     * or null to comment on the post itself.
     */
    private class OnCommentListener implements View.OnClickListener {
        private BossBean mModel;
        private CommentBean mComment;

        public OnCommentListener(BossBean model, CommentBean comment) {
            mModel = model;
            mComment = comment;
        }

        @Override
        public void onClick(View v) {
            // Stops when BossDialog reports the comment limit, and for posts in state 1 or 2.
            if (BossDialog.getBossLimitComment(mContext))
                return;
            if (mModel.state == 1 || mModel.state == 2) {
                return;
            }
            // Runs the pre-send callback, if one was given, before leaving the list.
            if (mOnPreSend != null) {
                mOnPreSend.execute(null);
            }
            Intent intent = new Intent(mContext.getApplicationContext(), BossDetail.class);
            intent.putExtra("id", mModel.id);
            intent.putExtra("model", mModel);
            intent.putExtra("commentIdSave", mComment);
            intent.putExtra("showInput", true);
            mContext.startActivity(intent);
        }
    }

    /**
     * Shares a post and raises its local share count when the share reports success.
     */
    private class OnShareListener implements View.OnClickListener {
        private BossBean mModel;

        public OnShareListener(BossBean model) {
            mModel = model;
        }

        @Override
        public void onClick(View view) {
            // Posts in state 1 or 2 cannot be shared.
            if (mModel.state == 1 || mModel.state == 2) {
                return;
            }
            ShareUtil.shareBoss(mContext, mModel, new NetHelper.shareCallBack() {
                @Override
                public void onSuccess(Boolean success) {
                    if (success) {
                        onShareSuccess();
                    }
                }
            });
        }

        /**
         * Finds the post by id and sets its count from the captured bean, treating zero or below
         * as 0: 0 becomes 1 and 4 becomes 5.
         */
        private void onShareSuccess() {
            for (int i = 0, len = mData.size(); i < len; i++) {
                if (mData.get(i).id.equals(mModel.id)) {
                    int num = mModel.shareNum <= 0 ? 1 : mModel.shareNum + 1;
                    mData.get(i).shareNum = num;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Sends a comment or reply. On success it builds the CommentBean locally instead of reloading,
     * using the request's result as its id, the current user as author and the current time in
     * milliseconds.
     */
    private void comment(final String id, final String bossCreator, final String commentId, final String commentName, final String content, final String replyCreator) {
        final ReqResult req_result = new ReqResult();
        NetHelper.commentBoss(id, bossCreator, commentId, commentName, content, req_result, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                CommentBean comment = new CommentBean();
                comment.id = req_result.result + "";
                comment.bId = id;
                comment.content = content;
                comment.creator = UserUtil.getId();
                comment.creatorName = UserUtil.getUser().getName();
                comment.createTime = System.currentTimeMillis() + "";
                // A non-blank commentId marks a reply, which records the replied-to user and gets
                // level 2; a direct comment gets level 1.
                if (StringUtil.isNotBlank(commentId)) {
                    comment.beReplyedUserId = replyCreator;
                    comment.beReplyedUserName = commentName;
                    comment.level = 2;
                } else {
                    comment.level = 1;
                }
                for (int i = 0, len = mData.size(); i < len; i++) {
                    BossBean bossBean = mData.get(i);
                    if (bossBean.id.equals(id)) {
                        if (bossBean.comments == null) {
                            bossBean.comments = new ArrayList<CommentBean>();
                        }
                        // New comments go first, so they fall within the five shown; the count
                        // rises by one, with zero or below becoming 1.
                        bossBean.comments.add(0, comment);
                        if (bossBean.commentNum <= 0) {
                            mData.get(i).commentNum = 1;
                        } else {
                            mData.get(i).commentNum++;
                        }
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }, replyCreator);
	}

    @Override
    public void onClick(View v) {
        // Views reaching here must have been registered through setOnClick so that their tag holds
        // the Integer position.
        int pos = (Integer) v.getTag();
        BossBean model = mData.get(pos);
        switch (v.getId()) {
            case R.id.tv_name:
                CardDetailsActivity.intoCardDetail(mContext, model.creator, null);
                break;
            case R.id.tv_delete:
                showDeleteBoss(mData.get(pos).id);
                break;
            case R.id.vs_attachment:
                if (mAttachmentClickListener == null) {
                    mAttachmentClickListener = new ShareAttachment.OnAttachmentClickListener(mContext);
                }
                // For type 14 the author's card details are passed to the attachment handler, then
                // cleared after performClick so a later click on another type does not reuse them.
                if (model.type == 14){
                    UserBean userInfo = new UserBean();
                    userInfo.userid = model.creator;
                    userInfo.name = model.creatorName;
                    userInfo.headimg = model.creatorLogo;
                    userInfo.zhiwei = model.creatorPosition;
                    userInfo.company = model.creatorCompany;
                    mAttachmentClickListener.setUserInfo(userInfo);
                }
                mAttachmentClickListener.performClick(v, model.type,
                        model.attachId, model.attachTitle, model.attachDesc,
                        model.attachPic, model.attachUrl,
                        model.attachExtType, model.attachCircleId, model.creator, model.attachFollowerId);
                mAttachmentClickListener.setUserInfo(null);
                break;
            case R.id.tv_like_total:
                // Opens the full like list with type 2, the post id and the like total.
                mContext.startActivity(new Intent(mContext, LaudList.class).putExtra("type", 2).putExtra("topicId", model.id).putExtra("laudNum", model.laudNum));
                break;
        }
    }

    /**
     * Asks for confirmation and removes the post from mData, then acts by state. State 1 cancels
     * through the upload service with method 2 and deletes the local row; state 2 deletes the
     * local row and broadcasts the deletion. Any other state, or an id not in the list, leads to
     * the server delete.
     */
    private void showDeleteBoss(final String id) {
        new ConfirmDialog(mContext)
                .setTitle("确定要删除么？")
                .setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        // The loop leaves right after the removal, by return or break, so the
                        // iterator never advances over the changed list.
                        for (BossBean model : mData) {
                        	Log.e("test", "model is " + model +" id is " +model.id);
                            if (id.equals(model.id)) {
                                mData.remove(model);
                                notifyDataSetChanged();
                                dialog.dismiss();

                                if (model.state == 1) {
                                    Intent i = new Intent(mContext, UploadBossTopicService.class);
                                    i.putExtra("id", id);
                                    i.putExtra("method", 2);
                                    mContext.startService(i);
                                    App.getAppLike().getDB().deleteById(BossBean.class, id);
                                    return;
                                } else if (model.state == 2) {
                                    App.getAppLike().getDB().deleteById(BossBean.class, id);
                                    mContext.sendBroadcast(new Intent().setAction("intent_filter_boss_topic_delete"));
                                    dialog.dismiss();
                                    return;
                                }
                                break;
                            }
                        }
                        
                        // After the server confirms, a list shorter than 10 reports its size to
                        // the data-change listener.
                        NetHelper.deleteBoss(id, new ReqResult(), new NetCallbackAdapter(null) {
                            @Override
                            public void onGetSucc() {
                                super.onGetSucc();
                                
                                if(mData.size() < 10 && mOnDataChangeListener != null){
                                	mOnDataChangeListener.execute(mData.size());
                                }
                            }
                        });
                    }
                })
                .show();
    }
    
    /**
     * Hides the keyboard first, then offers a single copy action that puts the full post text on
     * the clipboard.
     */
    public void showDialog(final String msg, final Activity activity) {
        Utils.hideSoftInput(activity, activity.getWindow().getDecorView());
        final SelectDialog dialog = new SelectDialog(activity);
        dialog.addItem("复制", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Utils.setClipBoard(msg);
                ToastUtil.showMessage("已复制");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * Views of one row. The stub-backed fields vAttachment, ltLikeMember, tvCommentLikeNum,
     * vComment, ltCommentContainer and tvCommentMore stay null until first needed. Their null
     * checks decide whether to inflate, so they must not be reset on rebind.
     */
    private class ViewHolder {
        GYImageView ivCreatorImage;
        TextView tvCreatorName;
        TextView tvCreatorPosition;
        TextView tvShareNum;
        TextView tvLikeNum;
        TextView tvCommentNum;
        TextView tvTime;
        TextView ivTop;
        TextView tvCreatorCompany;
        TextView tvContent;
        ShareAttachment vAttachment;
        ImageDisplayNumers ltImages;
        TextView tvMoreContent;
        View vDelete;
        View ltShareNum;
        View ltLikeNum;
        View ltCommentNum;
        ImageView ivLikeIcon;
        View vHairing;
        TextView tvHairNext;
        View vLike;
        View vComment;
        TextView tvCommentMore;
        TextView tvCommentLikeNum;
        LinearLayout ltCommentContainer;
        View vCommentArrow;
        FlowLayout ltLikeMember;
        View ltLikeAndComment;
        View vLine;
        View iv_verfity;
        View space;
    }

    /**
     * A long press on the avatar offers one item, which opens OutWeb with type 4 and the user's
     * id.
     */
    private class OnUserLongClickListener implements View.OnLongClickListener {
        private String mUserId;

        public OnUserLongClickListener(String userId) {
            mUserId = userId;
        }

        @Override
        public boolean onLongClick(View v) {
            final SelectDialog dialog = new SelectDialog(mContext);
            dialog.addItem("查看他的广场", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext.getApplicationContext(), OutWeb.class).putExtra("type", 4).putExtra("userId", mUserId));
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
    }

    /**
     * Toggles the current user's like on the post at the stored position, changing the list before
     * sending laudBoss with the new state.
     */
    private class OnLaudListener implements View.OnClickListener {
        private int mPosition;
        private ViewHolder mHolder;

        public OnLaudListener(int position, ViewHolder holder) {
            mPosition = position;
            mHolder = holder;
        }

        @Override
        public void onClick(View view) {
            BossBean model = mData.get(mPosition);
            // Posts in state 1 or 2 cannot be liked.
            if (model.state == 1 || model.state == 2) {
                return;
            }
            if (model.laudList == null) {
                model.laudList = new ArrayList<LaudBean>();
            }
            List<LaudBean> users = model.laudList;
            if (model.isLauded) {
                // Unliking removes the first entry with the user's id and lowers laudNum, not
                // below 0: 1 becomes 0 and 5 becomes 4.
                for (int i = 0; i < users.size(); i++) {
                    LaudBean user = users.get(i);
                    if (UserUtil.getId().equals(user.id)) {
                        mData.get(mPosition).laudList.remove(i);
                        break;
                    }
                }
                if (model.laudNum <= 1) {
                    mData.get(mPosition).laudNum = 0;
                } else {
                    mData.get(mPosition).laudNum--;
                }
                mData.get(mPosition).isLauded = false;
                NetHelper.laudBoss(false, model.id, model.creator, null);
            } else {

                // Liking puts the user first in the list, so the name shows at the front of the
                // like row; the count goes up by one, with zero or below becoming 1.
                LaudBean laudBean = new LaudBean();
                laudBean.id = UserUtil.getId();
                laudBean.name = UserUtil.getUser().name;

                mData.get(mPosition).laudList.add(0, laudBean);
                if (model.laudNum > 0) {
                    mData.get(mPosition).laudNum++;
                } else {
                    mData.get(mPosition).laudNum = 1;
                }
                // The animation runs on the holder captured when this row was bound.
                mHolder.ivLikeIcon.startAnimation(mLaudAnim);
                mData.get(mPosition).isLauded = true;
                NetHelper.laudBoss(true, model.id, model.creator, null);
            }
            // One refresh for both branches rebinds the icon, count and names.
            notifyDataSetChanged();
        }
    }

    public void isStopLoadImg(boolean isStop) {
    }
}
