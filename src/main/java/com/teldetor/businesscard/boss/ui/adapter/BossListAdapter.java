/*
 * Turns a shared list of BossBean posts into list rows, each showing author, text with optional
 * tag prefix, images or a link attachment, share/like/comment counts, a like-name strip, the first
 * comments and the upload state. getView first sets the shared fields mHolder and mModel, then
 * calls the private init helpers that read them, and finally nulls mModel; those helpers are valid
 * only inside that call. Taps on likes, shares, comments and deletes change the posts in mData
 * directly, call notifyDataSetChanged and send a matching NetHelper request. Comment text comes
 * from an outside ChatEditView whose tag, set by OnCommentListener, names the post and optional
 * comment being answered.
 */
package com.teldetor.businesscard.boss.ui.adapter;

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
 * Besides being the adapter, it is the shared click listener for views registered through
 * setOnClick, which reads each view's position from its tag.
 */
public class BossListAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Held by reference, not copied: every add, remove and counter change below is made on the
     * caller's list.
     */
    private List<BossBean> mData;
    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Called with the remaining item count after a server-side delete succeeds while fewer than
     * ten items remain.
     */
    private Callback<Integer> mOnDataChangeListener;
    /**
     * Colours only the bracketed tag prefix at the start of a post's content.
     */
    private ForegroundColorSpan mTagSpan;
    /**
     * Holder of the row currently being bound; getView replaces it on each call, so listeners must
     * capture their own holder instead of reading this later.
     */
    private ViewHolder mHolder;
    private ConfirmDialog mDeleteCommentDialog;
    private ShareAttachment.OnAttachmentClickListener mAttachmentClickListener;
    private RelativeLayout.LayoutParams mLaudLayoutParams;
    private CommentSpanBuilder mCommentSpanBuilder;
    private Animation mLaudAnim;
    public static final String API_URL = Constant.url_base;
    /**
     * Expanded (true) or collapsed state of medium-length posts, keyed by post id so it survives
     * row recycling; cleared by clear().
     */
    private Map<String, Boolean> mContentStatus = new HashMap<>();
    private static final int CONTENT_MAX_LINES = 5;
    private static final int CONTENT_MAX_LENGTH = 200;
    private static final int COMMENT_MAX_SIZE = 5;
    /**
     * Width in pixels used to estimate how many lines a text line will wrap into.
     */
    private int mContentWidth;
    /**
     * Post being bound by getView; set at the start of getView and set back to null at the end, so
     * getTagName, initAttach and initBossStatus only work during that call.
     */
    private BossBean mModel;
    private Handler mHandler = new Handler();
    /**
     * When false, counts, time, delete button and the like/comment block are hidden and initLaud
     * and initComment do nothing.
     */
    boolean isNeedComment = false;

    ///////////////////ChatEdit/////////////////////
    private ChatEditView mChat;
    private Callback<Object> mOnPreSend;

    /**
     * onPreSend runs before the chat input opens for a comment; onPostSend runs each time text is
     * sent. chat may be null, in which case no send listener is attached.
     */
    public BossListAdapter (Activity context, List<BossBean> data, ChatEditView chat, Callback<Object> onPreSend, Callback<Object> onPostSend, boolean isNeedComment) {
        mContext = context;
        mInflater = LayoutInflater.from (mContext);
        mData = data;
        mChat = chat;
        mOnPreSend = onPreSend;
        this.isNeedComment = isNeedComment;
        setChatEditListener (onPostSend);
        // Fixed ARGB colour with full alpha, used for the tag prefix span.
        mTagSpan = new ForegroundColorSpan(0xFF0980DD);
        mCommentSpanBuilder = new CommentSpanBuilder(mContext);
        // Names and clickable parts inside built comment views use the same boss_click_text colour
        // as the like names.
        mCommentSpanBuilder.setClickFontColor(mContext.getResources().getColor(R.color.boss_click_text));
        mLaudAnim = AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim);
        // Screen width minus 68dp of side margins and avatar; for example a 1080 px screen at
        // density 3 gives 1080 - 204 = 876 px.
        mContentWidth = Mobile.SCREEN_WIDTH - DensityUtil.dp2px(68.0F);
    }

    public void setOnDataChangeListener (Callback<Integer> listener) {
        mOnDataChangeListener = listener;
    }

    public void isStopLoadImg (boolean isStop) {
    }

    //Setting up a text box listening
    private void setChatEditListener(final Callback<?> onPostSend) {
        if (mChat != null) {
            mChat.setOnEditListener(new ChatEditView.OnEditAdapter() {
                @Override
                public boolean onPreSend(String message) {
                    // Returning false stops the send and shows the bind-phone dialog instead.
                    if (!UserUtil.checkPhone()) {
                        new BindPhoneDialog(mContext).show();
                        return false;
                    }
                    return true;
                }

                @Override
                public void onSendText(CharSequence text) {
                    // onPostSend runs before the blank check, so it also fires for empty input.
                    if (onPostSend != null) {
                        onPostSend.execute(null);
                    }

                    if (StringUtil.isNotBlank(text.toString())) {
                        //Comment text
                        Object[] tag = (Object[]) mChat.getTag();
                        final BossBean model = (BossBean) tag[0];
                        String id = null;
                        String commentNnm = null;
                        String commentId = null;
                        // When replying to a comment, its id, author name and author id are passed
                        // on; for a top-level comment all three stay null.
                        if (tag[1] != null) {
                            CommentBean comment = ((CommentBean) tag[1]);
                            id = comment.id;
                            commentNnm = comment.creatorName;
                            commentId = comment.creator;
                        }
                        // The argument order maps the replied comment's id to commentId, its
                        // author name to commentName and its author id to beCommentId.
                        comment(model.id, model.creator, id, commentNnm, text.toString(), commentId);
                    }
                }
            });
        }
    }

    @Override
    public int getCount () {
        return mData.size ();
    }

    @Override
    public Object getItem (int position) {
        return mData.get (position);
    }

    @Override
    public long getItemId (int position) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list after clearing.
     */
    public void clear () {
        mData.clear ();
        mContentStatus.clear();
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate (R.layout.boss_list_item, parent, false);
            // A new row gets a fresh holder holding all its view lookups; the lazily inflated
            // stubs inside stay null until first needed.
            mHolder = new ViewHolder ();

            mHolder.ivCreatorImage = (GYImageView) convertView.findViewById (R.id.iv_image);
            mHolder.tvCreatorName = (TextView) convertView.findViewById (R.id.tv_name);
            mHolder.tvCreatorPosition = (TextView) convertView.findViewById (R.id.tv_position);
            mHolder.tvCreatorCompany = (TextView) convertView.findViewById (R.id.tv_company);
            mHolder.tvContent = (TextView) convertView.findViewById (R.id.tv_content);
            mHolder.ivTop = (TextView) convertView.findViewById (R.id.iv_top);
            mHolder.tvTime = (TextView) convertView.findViewById (R.id.tv_time);
            mHolder.tvShareNum = (TextView) convertView.findViewById (R.id.tv_share_num);
            mHolder.tvLikeNum = (TextView) convertView.findViewById (R.id.tv_like_num);
            mHolder.tvCommentNum = (TextView) convertView.findViewById (R.id.tv_comment_num);
            mHolder.ltImages = (ImageDisplayNumers) convertView.findViewById (R.id.lt_images);
            mHolder.tvMoreContent = (TextView) convertView.findViewById (R.id.tv_more_content);
            mHolder.vDelete = convertView.findViewById (R.id.tv_delete);

            mHolder.ltShareNum = convertView.findViewById (R.id.lt_share_num);
            mHolder.ltLikeNum = convertView.findViewById (R.id.lt_like_num);
            mHolder.ltCommentNum = convertView.findViewById (R.id.lt_comment_num);

            mHolder.ivLikeIcon = (ImageView) convertView.findViewById (R.id.iv_icon_like);
            mHolder.vHairing = convertView.findViewById (R.id.mHairing);
            mHolder.tvHairNext = (TextView) convertView.findViewById (R.id.mTxNextHair);

            mHolder.vLike = convertView.findViewById (R.id.lt_like);
            mHolder.vCommentArrow = convertView.findViewById (R.id.iv_comment_arrow);

            mHolder.ltLikeAndComment = convertView.findViewById (R.id.lt_like_and_comment);
            // The divider between the like strip and the comments sits inside the like/comment
            // block, so it is looked up there.
            mHolder.vLine = mHolder.ltLikeAndComment.findViewById (R.id.line);
            mHolder.space = convertView.findViewById(R.id.space);
            mHolder.iv_verfity = convertView.findViewById(R.id.iv_verfity);

            convertView.setTag (mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag ();
        }
        // The social controls are switched as a group; space takes their place when they are
        // hidden.
        if (isNeedComment) {
            mHolder.tvTime.setVisibility(View.VISIBLE);
            mHolder.ltCommentNum.setVisibility(View.VISIBLE);
            mHolder.ltLikeNum.setVisibility(View.VISIBLE);
            mHolder.ltShareNum.setVisibility(View.VISIBLE);
            mHolder.ltLikeAndComment.setVisibility(View.VISIBLE);
            mHolder.space.setVisibility(View.GONE);
        } else {
            mHolder.tvTime.setVisibility(View.GONE);
            mHolder.ltCommentNum.setVisibility(View.GONE);
            mHolder.ltLikeNum.setVisibility(View.GONE);
            mHolder.ltShareNum.setVisibility(View.GONE);
            mHolder.ltLikeAndComment.setVisibility(View.GONE);
            mHolder.space.setVisibility(View.VISIBLE);
        }

        mHolder.tvTime.setVisibility(View.INVISIBLE);
        mModel = mData.get(position);
        mHolder.ivCreatorImage.setImage(30, mModel.creatorLogo);
        mHolder.tvCreatorName.setText(mModel.creatorName);
        mHolder.tvCreatorPosition.setText(mModel.creatorPosition);
        mHolder.tvCreatorCompany.setText(mModel.creatorCompany);
        //top
        if (mModel.top > 1 && StringUtil.isNotBlank(mModel.topTagName)) {
            mHolder.ivTop.setBackgroundResource(R.drawable.boss_top);
            mHolder.ivTop.setText(mModel.topTagName);
            mHolder.ivTop.setVisibility(View.VISIBLE);
        } else if (mModel.top == 1 && StringUtil.isNotBlank(mModel.topTagName)) {
            mHolder.ivTop.setBackgroundResource(R.drawable.boss_top_second);
            mHolder.ivTop.setText(mModel.topTagName);
            mHolder.ivTop.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivTop.setVisibility(View.GONE);
        }
        // The verified badge appears only for auth state 3.
        if (mModel.getAuthState() == 3) {
            mHolder.iv_verfity.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_verfity.setVisibility(View.GONE);
        }
        // Zero or negative share counts hide the number rather than showing 0.
        if (mModel.shareNum > 0) {
            mHolder.tvShareNum.setText(mModel.shareNum + "");
            mHolder.tvShareNum.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvShareNum.setVisibility(View.GONE);
        }
        // With a tag, the text becomes the bracketed tag name followed by the parsed content, and
        // the colour span covers only the prefix; for tagName "News" the prefix is 6 characters,
        // so the span runs from 0 to 6.
        if (mModel.tagId > 0 && StringUtil.isNotBlank(mModel.tagName)) {
            String tagName = getTagName();
            SpannableStringBuilder builder = new SpannableStringBuilder (tagName);
            builder.append(TwitterHandyFilter.parseSmiley(mModel.content));
            builder.setSpan(mTagSpan, 0, tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.tvContent.setText(builder);
            mHolder.tvContent.setVisibility(View.VISIBLE);
        } else {
            if(StringUtil.isNotBlank(mModel.content)) {
                mHolder.tvContent.setText(TwitterHandyFilter.parseSmiley(mModel.content));
                mHolder.tvContent.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvContent.setVisibility(View.GONE);
            }
        }
        // Copied into a local because the long-click runs later, after mModel has been nulled.
        final String textContent = mModel.content;
        mHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(textContent, mContext);
                return true;
            }
        });
        // Reads the post again from mData at click time; posts in state 2 do not open the detail
        // screen, and the result request code is 1100.
        mHolder.tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BossBean bean = mData.get(position);
                if (bean.state != 2){
                    mContext.startActivityForResult(new Intent(mContext.getApplicationContext(), BossDetail.class)
                            .putExtra("id",bean.id)
                            .putExtra("model", bean)
                            .putExtra("pos", position),1100);
                }
            }
        });
        // Called after the content text is set, because it decides max lines and the expand label
        // for that text.
        initContentMore(position, mModel, mHolder.tvContent, mHolder.tvMoreContent);
        mHolder.tvTime.setText(HelperChatMsg.parseTimeList(mModel.createTime));
        //Add attachments
        initAttach(position, convertView);
        //Initialization of laud.
        initLaud(position, mModel, mHolder);
        //Initialization Notes
        initComment(position, mHolder);
        initBossStatus(position);
        //删除
        if (UserUtil.getId().equals(mModel.creator)&&mModel.state != 1 && isNeedComment) {
            mHolder.vDelete.setVisibility(View.VISIBLE);
        } else {
            mHolder.vDelete.setVisibility(View.GONE);
        }
        // Name and delete share the adapter's onClick, which tells them apart by view id and gets
        // the post from the position tag.
        setOnClick(position, mHolder.tvCreatorName);
        setOnClick(position, mHolder.vDelete);
        mHolder.ltShareNum.setOnClickListener(new OnShareListener(mModel));
        // The like listener keeps this row's holder so the like icon can be animated on tap.
        mHolder.ltLikeNum.setOnClickListener(new OnLaudListener(position, mHolder));
        // Passing null as the comment makes this a top-level comment rather than a reply.
        mHolder.ltCommentNum.setOnClickListener(new OnCommentListener(mModel, null));
        mHolder.ivCreatorImage.setOnClickListener(new OnUserClickListener(mContext, mData.get(position).creator, mData.get(position).creatorName));
        mHolder.ivCreatorImage.setOnLongClickListener(new OnUserLongClickListener(mModel.creator));
        // Cleared so helpers cannot read a stale post outside getView.
        mModel = null;
        return convertView;
    }

    /**
     * Reads mModel, so it gives a value only during getView.
     */
    private String getTagName () {
        return "【" + mModel.tagName + "】";
    }

    //Initialization of the topic of the content to display, to prevent a layout of the export of a full text
    private void initContentMore (final int position, final BossBean model, final TextView tvContent, final TextView tvMore) {
        if (StringUtil.isBlank(model.content)) {
            mHolder.tvMoreContent.setVisibility(View.GONE);
            return;
        }
        String text;
        // The tag prefix is counted because it is shown in front of the content.
        if (model.tagId > 0 && StringUtil.isNotBlank(model.tagName)) {
            text = getTagName() + model.content;
        } else {
            text = model.content;
        }
        //判断行数是否大于 CONTENT_MAX_LINES
        final String[] lines = text.split("\n");
        //true full text, false the topic
        boolean isAllContent = false;
        //计算行数
        int lineCount = 0;
        for (int i = 0; i < lines.length; i++) {
            // The float width is cast to int before the integer division, so this is the count of
            // full wraps; a 1800 px line with width 876 gives 1800 / 876 = 2, adding 3 lines.
            int willWap = (int) mHolder.tvContent.getPaint().measureText(lines[i]) / mContentWidth;
            lineCount += willWap + 1;
        }
        // Example: three short lines plus one 1800 px line give 1 + 1 + 1 + 3 = 6, which is above
        // 5, so the label is shown.
        if (lineCount > CONTENT_MAX_LINES){
            mHolder.tvMoreContent.setVisibility(View.VISIBLE);
            if (text.length() > CONTENT_MAX_LENGTH) {
                mHolder.tvContent.setMaxLines(CONTENT_MAX_LINES);
                mHolder.tvMoreContent.setText("全文");
                mHolder.tvMoreContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the content click, state 2 posts do not open the detail screen; the
                        // intent carries the post captured at bind time.
                        BossBean bean = mData.get(position);
                        if (bean.state != 2){
                            mContext.startActivity(new Intent(mContext.getApplicationContext(), BossDetail.class)
                                    .putExtra("id", model.id).putExtra("model", model).putExtra("pos", position));
                        }

                    }
                });
            } else {
                // No stored state means collapsed.
                Boolean status = mContentStatus.get(model.id);
                if (status != null) {
                    isAllContent = status;
                }
                showAllContent(isAllContent, mHolder.tvContent, mHolder.tvMoreContent);
                // The listener uses the captured tvContent and tvMore, not mHolder, because
                // mHolder points at a different row by the time of the click.
                mHolder.tvMoreContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads and stores the state by post id so the choice stays when the row
                        // is recycled and rebound.
                        Boolean status = mContentStatus.get(model.id);
                        boolean isAllContent = false;
                        if (status != null) {
                            isAllContent = status;
                        }
                        //切换状态
                        isAllContent = !isAllContent;
                        mContentStatus.put(model.id, isAllContent);
                        showAllContent(isAllContent, tvContent, tvMore);
                    }
                });
            }
        } else {
            mHolder.tvContent.setMaxLines(CONTENT_MAX_LINES);
            mHolder.tvMoreContent.setVisibility(View.GONE);
        }
    }

    //展示全文或者话题内容
    private void showAllContent (boolean isAllContent, TextView tvContent, TextView tvMore) {
        // Expanded removes the line limit; collapsed clamps back to CONTENT_MAX_LINES.
        if (isAllContent) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvMore.setText("收起");
        } else {
            tvContent.setMaxLines(CONTENT_MAX_LINES);
            tvMore.setText("展开");
        }
    }

    //Attachment
    private void initAttach (int position, View convertView) {
        if (mModel.hasAttach) {
            //Picture
            if (mModel.picUrl != null && mModel.picUrl.length > 0) {
                // Only when the first URL is a remote jpg or png are the lists rewritten through
                // BitmapUrls; a single image uses arguments (1, 1), several use (1, 2) for each
                // one.
                if (mModel.picUrl[0].startsWith("http") && (mModel.picUrl[0].endsWith("jpg") || mModel.picUrl[0].endsWith("png"))){
                    // The rewritten URLs are stored back into the post, changing the model itself.
                    for (int i = 0; i < mModel.picUrl.length; i++) {
                        if(mModel.picUrl.length == 1){
                            mModel.picUrl[0] = BitmapUrls.getChangeUrl(mModel.picUrl[0], 1, 1);
                            break;
                        }else{
                            mModel.picUrl[i] = BitmapUrls.getChangeUrl(mModel.picUrl[i], 1, 2);
                        }
                    }
                    // Every large URL goes through getUrlByProcessed; the single-item branch does
                    // the same call on index 0.
                    for (int i = 0; i < mModel.picLargeUrl.length; i++) {
                        if(mModel.picLargeUrl.length == 1){
                            mModel.picLargeUrl[0] = BitmapUrls.getUrlByProcessed(mModel.picLargeUrl[0]);
                            break;
                        }else{
                            mModel.picLargeUrl[i] = BitmapUrls.getUrlByProcessed(mModel.picLargeUrl[i]);
                        }
                    }

                }
                // A single local file is measured without decoding pixels (inJustDecodeBounds),
                // then scaled to fit between 240 and 600 on each side to set the grid's display
                // size.
                if(mModel.picLargeUrl.length == 1 && !mModel.picLargeUrl[0].startsWith("http")){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mModel.picLargeUrl[0],options);
                    int w = options.outWidth;
                    int h = options.outHeight;
                    ImageSize calcScaleSize = ZmImageCore.calcScaleSize(w, h,240,240,600,600);
                    ImageSize size = ZmImageCore.getSuitable(calcScaleSize.getWidth(), calcScaleSize.getHeight());
                    // For a file with a 90 degree rotation on device models whose name contains
                    // one of the listed substrings, width and height are swapped so the shown size
                    // matches the rotated picture.
                    if(ZmImageCore.readPictureDegree(mModel.picLargeUrl[0]) == 90
                            && (Build.MODEL.contains("SM") || Build.MODEL.contains("SCH") || Build.MODEL.contains("GT"))){
                        mModel.width = size.getHeight();
                        mModel.height = size.getWidth();
                    }else{
                        mModel.width = size.getWidth();
                        mModel.height = size.getHeight();
                    }

                }
                mData.get(position).picUrl = mModel.picUrl;
                mHolder.ltImages.setImages (mModel.picUrl, mModel.picLargeUrl, mModel.width, mModel.height);
                mHolder.ltImages.setVisibility (View.VISIBLE);
                if (mHolder.vAttachment != null) {
                    mHolder.vAttachment.setVisibility (View.GONE);
                }
            } else {
                //Graphic
                if (mHolder.vAttachment == null) {
                    ViewStub vs = (ViewStub) convertView.findViewById (R.id.vs_attachment);
                    vs.setLayoutResource(R.layout.stub_share_attachment);
                    mHolder.vAttachment = (ShareAttachment) vs.inflate ();
                }
                mHolder.vAttachment.setData (mModel.type, mModel.attachPic, mModel.attachTitle, mModel.attachDesc);
                // Registered on the adapter so a tap reaches onClick with this row's position.
                setOnClick(position, mHolder.vAttachment);
                mHolder.vAttachment.setVisibility (View.VISIBLE);
                mHolder.ltImages.setVisibility (View.GONE);
            }
        } else {
            mHolder.ltImages.removeAllViews ();
            mHolder.ltImages.setVisibility (View.GONE);
            if (mHolder.vAttachment != null) {
                mHolder.vAttachment.setVisibility (View.GONE);
            }
        }
    }

    /**
     * State 1 shows the in-progress view, state 2 shows the retry text, state 0 hides both; any
     * other value leaves both as the recycled row had them.
     */
    private void initBossStatus (final int position){
        if (mModel.state == 1){
            mHolder.vHairing.setVisibility(View.VISIBLE);
            mHolder.tvHairNext.setVisibility(View.GONE);
        }else if(mModel.state ==2){
            mHolder.vHairing.setVisibility(View.GONE);
            mHolder.tvHairNext.setVisibility(View.VISIBLE);
            mHolder.tvHairNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the post from mData at click time; a post already moved to state 1
                    // ignores further taps.
                    if (mData.get(position).state != 1){
                        // Result code 1005 stops the retry and shows a toast instead.
                        if (mData.get(position).code == 1005){
                            ToastUtil.showMessage("内容中含有敏感词，不能发布");
                        }else {
                            // The post is set to state 1 and redrawn before the upload service
                            // starts, so the row switches to the in-progress view at once.
                            mData.get(position).state = 1;
                            BossListAdapter.this.notifyDataSetChanged();
                            mContext.startService(new Intent(mContext,UploadBossTopicService.class)
                                    .putExtra("id",mData.get(position).id));
                        }
                    }
                }
            });
        }else if (mModel.state == 0){
            mHolder.vHairing.setVisibility(View.GONE);
            mHolder.tvHairNext.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the like icon and count and fills the like-name strip from laudList; it also sets
     * visibility of the shared block, divider and arrow, which initComment may override right
     * after.
     */
    private void initLaud (final int position, final BossBean model, final ViewHolder holder) {
        if (isNeedComment) {
            if(model.isLauded) {
                holder.ivLikeIcon.setSelected (true);
            }else{
                holder.ivLikeIcon.setSelected (false);
            }
            //Number of laud to do the appropriate changes.
            if (model.laudNum > 0) {
                holder.tvLikeNum.setText (model.laudNum + "");
                holder.tvLikeNum.setVisibility (View.VISIBLE);
            } else {
                holder.tvLikeNum.setVisibility (View.GONE);
            }

            if (model.laudList != null && !model.laudList.isEmpty ()) {
                if (holder.ltLikeMember == null) {
                    // Until this inflate, holder.vLike points at the ViewStub found in getView;
                    // afterwards it is the inflated view, and ltLikeMember being non-null shows
                    // the inflate has happened.
                    holder.vLike = ((ViewStub) holder.ltLikeAndComment.findViewById (R.id.lt_like)).inflate ();
                    holder.ltLikeMember = (FlowLayout) holder.vLike.findViewById (R.id.lt_like_member);
                    holder.ltLikeMember.setMaxLines (1);
                    holder.tvCommentLikeNum = (TextView) holder.vLike.findViewById (R.id.tv_like_total);
                }
                //Add laud the person's name.
                holder.ltLikeMember.removeAllViews ();
                for (int i = 0; i < model.laudList.size (); i++) {
                    LaudBean laud = model.laudList.get (i);
                    // Every name after the first is shown with a separator prefix, while the click
                    // still uses the plain name and id.
                    if (i == 0) {
                        holder.ltLikeMember.addView (buildUserTextView(laud.id, laud.name, laud.name));
                    } else {
                        holder.ltLikeMember.addView (buildUserTextView(laud.id, laud.name, "、" + laud.name));
                    }
                }

                // With more than 3 names, the check waits for layout via post, because how many
                // names fit on the single line is only known after the FlowLayout is measured.
                if (holder.ltLikeMember.getChildCount () > 3) {
                    holder.ltLikeMember.post (new Runnable() {
                        @Override
                        public void run () {
                            // If fewer names fit on the first line than the total like count, a
                            // clickable total is shown that opens the full like list.
                            if (holder.ltLikeMember.getViewCountInLine (0) < model.laudNum) {
                                holder.tvCommentLikeNum.setText ("等"+ model.laudNum +"人");
                                holder.tvCommentLikeNum.setVisibility (View.VISIBLE);
                                setOnClick (position, holder.tvCommentLikeNum);
                            } else {
                                holder.tvCommentLikeNum.setVisibility (View.INVISIBLE);
                                holder.tvCommentLikeNum.setOnClickListener (null);
                            }
                        }
                    });
                } else {
                    holder.tvCommentLikeNum.setVisibility (View.INVISIBLE);
                    holder.tvCommentLikeNum.setOnClickListener (null);
                }
                holder.vLike.setVisibility (View.VISIBLE);
                holder.vCommentArrow.setVisibility (View.VISIBLE);
                holder.ltLikeAndComment.setVisibility (View.VISIBLE);
                // The divider is shown only when there are both likes and comments.
                if (model.comments != null && !model.comments.isEmpty ()) {
                    holder.vLine.setVisibility (View.VISIBLE);
                } else {
                    holder.vLine.setVisibility (View.GONE);
                }
            } else {
                if (holder.ltLikeMember != null) {
                    holder.vLike.setVisibility (View.GONE);
                    holder.ltLikeMember.removeAllViews ();
                }
                // With comments but no likes, the block stays for the comments; with neither, the
                // block and its arrow are hidden.
                if (model.comments != null && !model.comments.isEmpty ()) {
                    holder.vLine.setVisibility (View.GONE);
                } else {
                    holder.vCommentArrow.setVisibility (View.GONE);
                    holder.ltLikeAndComment.setVisibility (View.GONE);
                }
            }
        }
    }

    /**
     * One LayoutParams object is created lazily and reused for every name view. userName is passed
     * to the user screen while name, which may have the separator prefix, is what is shown.
     */
    private TextView buildUserTextView (String id, String userName, String name) {
        if (mLaudLayoutParams == null) {
            mLaudLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        TextView tvUser = new TextView(mContext);
        tvUser.setLayoutParams(mLaudLayoutParams);
        tvUser.setTextColor (mContext.getResources ().getColor(R.color.boss_click_text));
        // setTextSize with a plain number uses scaled pixels, so this is 14sp.
        tvUser.setTextSize (14);
        tvUser.setText(name);
        tvUser.setOnClickListener (new OnUserClickListener(mContext, id, userName));
        return tvUser;
    }

    private void initComment (int position, ViewHolder holder) {
        initComment (mData.get (position), holder);
    }

    /**
     * Shows the comment count and at most COMMENT_MAX_SIZE comments. The user's own comments open
     * a delete confirmation, others start a reply. A "view all" label appears when the total count
     * is above the limit.
     */
    private void initComment (final BossBean model, final ViewHolder holder) {
        if (isNeedComment) {
            if (model.commentNum > 0) {
                holder.tvCommentNum.setText (model.commentNum + "");
                holder.tvCommentNum.setVisibility (View.VISIBLE);
            } else {
                holder.tvCommentNum.setVisibility (View.GONE);
            }
            if (model.comments != null && !model.comments.isEmpty()) {
                if (holder.ltCommentContainer == null) {
                    // The comment ViewStub is inflated once per row; ltCommentContainer being
                    // non-null shows this happened.
                    holder.vComment = ((ViewStub) holder.ltLikeAndComment.findViewById (R.id.lt_comment)).inflate ();
                    holder.ltCommentContainer = (LinearLayout) holder.vComment.findViewById (R.id.lt_comment_container);
                    holder.tvCommentMore = (TextView) holder.vComment.findViewById (R.id.tv_comment_more);
                }
                holder.ltCommentContainer.removeAllViews ();
                int size;
                // Example: 8 comments in the list shows the first 5.
                if (model.comments.size () > COMMENT_MAX_SIZE) {
                    size = COMMENT_MAX_SIZE;
                } else {
                    size = model.comments.size ();
                }
                for (int i = 0; i < size; i++) {
                    final CommentBean m = model.comments.get (i);
                    //给自己的评论设置点击删除的功能
                    View view;
                    // Comments written by the signed-in user get a delete handler instead of a
                    // reply handler.
                    if (UserUtil.getId().equals(m.creator)) {
                        view = mCommentSpanBuilder.buildSpan(m, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteComment(model.id,m.id,holder);
                            }
                        });
                    } else {
                        view = mCommentSpanBuilder.buildSpan(m, new OnCommentListener(model, m));
                    }
                    holder.ltCommentContainer.addView(view);
                }
                holder.vComment.setVisibility (View.VISIBLE);
                // Uses commentNum, not the list size, so the label follows the server total;
                // commentNum 12 with 5 loaded comments gives a label counting 12.
                if (model.commentNum > COMMENT_MAX_SIZE) {
                    holder.tvCommentMore.setText ("查看全部" + model.commentNum + "条评论");
                    holder.tvCommentMore.setVisibility (View.VISIBLE);
                } else {
                    holder.tvCommentMore.setVisibility (View.GONE);
                }
                holder.vCommentArrow.setVisibility (View.VISIBLE);
                holder.ltLikeAndComment.setVisibility (View.VISIBLE);
                // Runs after initLaud, so this is the final state of the divider for the row.
                if (model.laudList != null && !model.laudList.isEmpty ()) {
                    holder.vLine.setVisibility (View.VISIBLE);
                } else {
                    holder.vLine.setVisibility (View.GONE);
                }
            } else {
                if (holder.ltCommentContainer != null) {
                    holder.vComment.setVisibility (View.GONE);
                    holder.ltCommentContainer.removeAllViews ();
                }
                if (model.laudList != null && !model.laudList.isEmpty()) {
                    holder.vLine.setVisibility (View.GONE);
                } else {
                    holder.vCommentArrow.setVisibility (View.GONE);
                    holder.ltLikeAndComment.setVisibility (View.GONE);
                }
            }
        }
    }

    /**
     * The confirm dialog is created once and reused; each call puts the current ids in the
     * dialog's tag, and the click handler reads the tag rather than the captured parameters, which
     * would keep the values from the first call.
     */
    private void showDeleteComment (final String bossId, final String commentId, final ViewHolder holder) {
        if (mDeleteCommentDialog == null) {
            mDeleteCommentDialog = new ConfirmDialog (mContext)
                    .setTitle("确定要删除评论么？")
                    .setTwoButtonListener("取消", null, "确定",new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick (ConfirmDialog dialog, View view) {
                            Object[] tag = (Object[]) dialog.getTag();
                            final String bossId = "" + tag[0];
                            final String commentId = "" + tag[1];
                            // Looks up the post by id rather than position, since the list may
                            // have changed since the dialog opened.
                            int bossSize = mData.size();
                            for (int i = 0; i < bossSize; i++) {
                                BossBean bossBean = mData.get(i);
                                if (bossBean.id.equals(bossId)) {
                                    // A null comment list becomes empty so the search loop can
                                    // run.
                                    if (bossBean.comments == null) {
                                        bossBean.comments = new ArrayList<>();
                                    }
                                    List<CommentBean> commentList = bossBean.comments;
                                    int commentSize = commentList.size();
                                    for (int j = 0; j < commentSize; j++) {
                                        CommentBean comment = commentList.get(j);
                                        if (comment.id.equals(commentId)) {
                                            // The first matching comment is removed and the count
                                            // goes down by one, floored at zero; for example a
                                            // count of 1 becomes 0, not -1.
                                            mData.get(i).comments.remove(j);
                                            int commentNum = mData.get(i).commentNum - 1;
                                            if (commentNum > 0) {
                                                mData.get(i).commentNum = commentNum;
                                            } else {
                                                mData.get(i).commentNum = 0;
                                            }
                                            break;
                                        }
                                    }

                                    // Refresh, dismiss and server request happen only when the
                                    // post was found, even if no comment matched.
                                    notifyDataSetChanged();

                                    dialog.dismiss();

                                    // The request is sent after the local removal, so the row
                                    // updates without waiting for the server.
                                    NetHelper.deleteBossComment(bossId, commentId, 1, new ReqResult(), null);
                                    break;
                                }
                            }
                        }

                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clears the tag on dismiss so the next show sets fresh ids.
                            mDeleteCommentDialog.setTag(null);
                        }
                    });
        }
        mDeleteCommentDialog.setTag(new Object[]{bossId, commentId, holder});
        mDeleteCommentDialog.show();
    }
    /**
     * Stores the row position as the view tag; onClick casts this tag to Integer, so any view
     * using the adapter as its listener must be registered here.
     */
    private void setOnClick (int position, View view) {
        view.setOnClickListener (this);
        view.setTag (position);
    }

    /**
     * Posts a comment or reply to the server. On success it builds a local CommentBean with the
     * returned id, puts it first in the post's list and raises commentNum (at least to 1), then
     * refreshes. A non-blank commentId marks a reply: level 2 with the replied author's id and
     * name; otherwise level 1.
     */
    private void comment (final String id, final String bossCreatorId, final String commentId, final String commentName, final String content, final String beCommentId) {
        final ReqResult req = new ReqResult();
        NetHelper.commentBoss (id, bossCreatorId, commentId, commentName, content, req, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc () {
                CommentBean comment = new CommentBean();
                // The server id in req.result becomes the local comment id, used later to match it
                // for deletion.
                comment.id = req.result + "";
                comment.bId = id;
                comment.content = content;
                comment.creator = UserUtil.getId();
                comment.creatorName = UserUtil.getUser().getName();
                // Creation time is the current epoch milliseconds as a string, set on the device.
                comment.createTime = System.currentTimeMillis() + "";
                if (StringUtil.isNotBlank(commentId)) {
                    comment.beReplyedUserId = beCommentId;
                    comment.beReplyedUserName = commentName;
                    comment.level = 2;
                } else {
                    comment.level = 1;
                }
                int size = mData.size();
                for (int i = 0; i < size; i++) {
                    BossBean boss = mData.get(i);
                    // The post is found by id because rows may have moved while the request was
                    // pending.
                    if (boss.id.equals(id)) {
                        if (boss.comments == null) {
                            boss.comments = new ArrayList<>();
                        }
                        boss.comments.add(0, comment);
                        // A zero or negative count becomes 1; any positive count goes up by one.
                        if (boss.commentNum <= 0) {
                            mData.get(i).commentNum = 1;
                        } else {
                            mData.get(i).commentNum++;
                        }
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }, beCommentId);

    }

    @Override
    public void onClick (View v) {
        // Every view routed here was tagged with its position by setOnClick.
        int position = (Integer) v.getTag ();
        final BossBean model = mData.get(position);
        switch (v.getId ()) {
            case R.id.tv_name: {
                CardDetailsActivity.intoCardDetail(mContext, model.creator, null);
            }
            break;

            case R.id.tv_like_total: {
                mContext.startActivity (new Intent (mContext, LaudList.class).putExtra ("type", 2).putExtra ("topicId", model.id).putExtra ("laudNum", model.laudNum));
            }
            break;

            case R.id.vs_attachment:  {
                if (mAttachmentClickListener == null) {
                    mAttachmentClickListener = new ShareAttachment.OnAttachmentClickListener(mContext);
                }
                // For attachment type 14 the post author's details are handed to the listener
                // before the click and cleared right after, so later clicks do not reuse them.
                if (model.type == 14) {
                    UserBean user = new UserBean();
                    user.userid = model.creator;
                    user.name = model.creatorName;
                    user.headimg = model.creatorLogo;
                    user.zhiwei = model.creatorPosition;
                    user.company = model.creatorCompany;
                    mAttachmentClickListener.setUserInfo(user);
                }
                mAttachmentClickListener.performClick(v, model.type, model.attachId, model.attachTitle, model.attachDesc,
                    model.attachPic, model.attachUrl, model.attachExtType, model.attachCircleId, model.creator, model.attachFollowerId);
                mAttachmentClickListener.setUserInfo(null);
            }
            break;
            case R.id.tv_delete:{
                showDeleteBoss(mData.get(position).id);
            }
            break;
        }

    }
    /**
     * A new confirmation dialog is opened for each delete. Posts in state 1 or 2 are removed
     * locally only; any other post, or an id not found in mData, also gets a server delete.
     */
    private void showDeleteBoss (final String id) {

        new ConfirmDialog (mContext)
                .setTitle("确定要删除么？")
                .setTwoButtonListener("取消", null, "确定",new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick (ConfirmDialog dialog, View view) {
                        //先比较本地boass列表中有没有
                        for (BossBean model: mData) {
                            Log.e("test","model is "+model + " id is "+model.id);
                            if (id.equals(model.id)){
                                mData.remove(model);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                // For a post still uploading, the upload service gets method 2
                                // with the id, and the local database row is deleted; no server
                                // delete is sent.
                                if (model.state == 1){
                                    Intent intent = new Intent(mContext,UploadBossTopicService.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("method", 2);
                                    mContext.startService(intent);
                                    //删除本地的话题
                                    App.getAppLike().getDB().deleteById(BossBean.class, id);
                                    return;
                                }else if (model.state == 2){
                                    //删除本地的话题
                                    App.getAppLike().getDB().deleteById(BossBean.class, id);
                                    mContext.sendBroadcast(new Intent().setAction("intent_filter_boss_topic_delete"));
                                    dialog.dismiss();
                                    return;
                                }
                                break;
                            }
                        }

                        ReqResult result = new ReqResult();
                        // Runs for posts with other states and for ids not in the list.
                        NetHelper.deleteBoss(id, result, new NetCallbackAdapter(null){
                            @Override
                            public void onGetSucc() {
                                super.onGetSucc();
                                // After a successful server delete, the listener gets the new
                                // count only when fewer than 10 posts remain.
                                if(mData.size()<10 &&mOnDataChangeListener != null){
                                    mOnDataChangeListener.execute(mData.size());
                                }
                            }
                        });
                    }

                }).show();
    }
    /**
     * Caches a row's views. Fields filled from ViewStubs (vAttachment, vComment and its children,
     * ltLikeMember and tvCommentLikeNum) stay null until first needed and then stay with the
     * recycled row.
     */
    private static class ViewHolder {

        TextView tvShareNum;
        TextView tvLikeNum;
        TextView tvCommentNum;

        TextView tvCreatorName;
        TextView tvCreatorPosition;
        TextView tvCreatorCompany;
        TextView ivTop;
        TextView tvContent;
        TextView tvMoreContent;
        TextView tvTime;
        GYImageView ivCreatorImage;
        ImageView ivLikeIcon;

        ShareAttachment vAttachment;

        View vCommentArrow;

        View ltCommentNum;
        View ltLikeNum;
        View ltShareNum;

        View vComment;
        TextView tvCommentMore;
        LinearLayout ltCommentContainer;

        View vLike;
        FlowLayout ltLikeMember;
        TextView tvCommentLikeNum;

        View ltLikeAndComment;
        View vLine;
        View vDelete;
        View space;
        View vHairing;//boss发布来进行中
        TextView tvHairNext;

        ImageDisplayNumers ltImages;
        View iv_verfity;
    }

    /**
     * Long-press on an avatar offers one option, opening the web screen with type 4 for that user
     * id.
     */
    private class OnUserLongClickListener implements OnLongClickListener{
        private String mUserId;

        public OnUserLongClickListener(String userId) {
            mUserId = userId;
        }

        @Override
        public boolean onLongClick(View v) {
            final SelectDialog dialog = new SelectDialog(mContext);
            dialog.addItem("查看他的广场",new OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            mContext.startActivity (new Intent (mContext.getApplicationContext (), OutWeb.class).putExtra ("type", 4).putExtra("userId",mUserId));
                            dialog.dismiss();
                        }
                    });
            dialog.show ();
            return true;
        }
    }

    /**
     * Hides the soft keyboard first so the option dialog is not covered, then offers copying the
     * post text to the clipboard.
     */
    public void showDialog(final String msg, Activity activity) {
        Utils.hideSoftInput (activity, activity.getWindow ().getDecorView());
        final com.teldetor.businesscard.widget.SelectDialog dialog = new com.teldetor.businesscard.widget.SelectDialog (activity);
        dialog.addItem("复制", new OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                Utils.setClipBoard(msg);
                ToastUtil.showMessage("已复制");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the shared chat input aimed at a post, or at a comment when one is given. It is
     * blocked when BossDialog reports a comment limit or the post is in state 1 or 2.
     */
    private class OnCommentListener implements OnClickListener {

        private CommentBean mComment;
        private BossBean mModel;

        public OnCommentListener (BossBean model, CommentBean comment) {
            mModel = model;
            mComment = comment;
        }

        @Override
        public void onClick (View v) {
            if (BossDialog.getBossLimitComment(mContext)) {
                return;
            }
            if(mModel.state == 1||mModel.state ==2){
                return;
            }
            // mOnPreSend runs before the chat view is set up.
            if (mOnPreSend != null) {
                mOnPreSend.execute(null);
            }
            // The chat setup is queued on the handler, so it runs after this click handler and
            // mOnPreSend have returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mChat.showSoftInputFromWindow();
                    // The target key joins the post id with the comment id, or with an empty
                    // string for a top-level comment.
                    mChat.setTarget(mModel.id + "" + (mComment == null ? "" : mComment.id));
                    // This tag is what onSendText reads to know which post and comment the text
                    // belongs to.
                    mChat.setTag(new Object[] {mModel, mComment});
                    if (mComment != null) {
                        mChat.setEditModHint("回复" + mComment.creatorName + "：");
                    } else {
                        mChat.setEditModHint("评论");
                    }
                }
            });
        }

    }

    /**
     * Toggles the signed-in user's like on the post at this position, updating laudList, laudNum
     * and isLauded in mData before sending the request and refreshing.
     */
    private class OnLaudListener implements OnClickListener {

        private int mPosition;
        private ViewHolder mHolder;

        public OnLaudListener (int position, ViewHolder holder) {
            mPosition = position;
            mHolder = holder;
        }

        @Override
        public void onClick (View v) {
            final BossBean lData = mData.get (mPosition);
            // Posts that are uploading or failed (state 1 or 2) cannot be liked.
            if(lData.state ==1||lData.state ==2){
                return;
            }
            if (lData.laudList == null) {
                lData.laudList = new ArrayList<LaudBean> ();
            }

            List<LaudBean> laudList = lData.laudList;
            // Unlike removes the first entry whose id matches the signed-in user and lowers the
            // count, floored at zero.
            if (lData.isLauded) {
                // 取消laud
                int size = laudList.size ();
                for (int i = 0; i < size; i++) {
                    // laud列表中删除laud
                    if (UserUtil.getId ().equals (laudList.get (i).id)) {
                        mData.get (mPosition).laudList.remove (i);
                        break;
                    }
                }

                // Example: laudNum 1 or 0 becomes 0, while 5 becomes 4.
                if (lData.laudNum <= 1) {
                    mData.get (mPosition).laudNum = 0;
                } else {
                    mData.get (mPosition).laudNum--;
                }
                mData.get (mPosition).isLauded = false;
                // rpc请求
                NetHelper.laudBoss (false, lData.id, lData.creator, null);
            } else {
                // 添加laud
                LaudBean laud = new LaudBean ();
                laud.id = UserUtil.getId ();
                laud.name = UserUtil.getUser ().name;
                // The new like goes first in the list, so the user's name leads the like strip
                // after the refresh.
                mData.get (mPosition).laudList.add (0, laud);
                // A zero or negative count becomes 1; a positive one goes up by one.
                if (lData.laudNum > 0) {
                    mData.get (mPosition).laudNum += 1;
                } else {
                    mData.get (mPosition).laudNum = 1;
                }
                // The animation runs on the icon of the holder captured when this listener was
                // made.
                mHolder.ivLikeIcon.startAnimation (mLaudAnim);
                // 已laud
                mData.get (mPosition).isLauded = true;
                // rpc请求
                NetHelper.laudBoss (true, lData.id, lData.creator, null);
            }
            // One refresh after either branch redraws the icon state, count and like strip.
            notifyDataSetChanged ();
        }
    }

    /**
     * Shares a post via ShareUtil and, after a successful share, raises that post's share count
     * locally.
     */
    private class OnShareListener implements OnClickListener {

        private BossBean mModel;

        public OnShareListener (BossBean model) {
            mModel = model;
        }

        @Override
        public void onClick (View v) {
            // Uploading or failed posts cannot be shared.
            if(mModel.state ==1||mModel.state ==2){
                return;
            }
            ShareUtil.shareBoss(mContext, mModel, new NetHelper.shareCallBack() {
                @Override
                public void onSuccess(Boolean isSucess) {
                    if (isSucess){
                        onShareSuccess();
                    }
                }
            });
        }

        /**
         * The new count comes from the captured model's shareNum and is written to the matching
         * post in mData; 0 or less becomes 1, otherwise it goes up by one, for example 4 becomes
         * 5.
         */
        private void onShareSuccess () {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                BossBean boss = mData.get(i);
                if (boss.id.equals(mModel.id)) {
                    int shareNum = mModel.shareNum;
                    if (shareNum > 0) {
                        shareNum += 1;
                    } else {
                        shareNum = 1;
                    }
                    mData.get(i).shareNum = shareNum;
                    notifyDataSetChanged();
                    break;
                }
            }
        }

    }

}
