/*
 * Renders a compact preview of shared content, an image beside a title and a description, and
 * routes taps on such content to a screen chosen by a numeric type code. setData inflates the
 * merge_img_title_desc layout into this view on first use, picks a placeholder icon for the type
 * through ShareUtil, and then sets title and description lines per type. In the generic case the
 * split of lines between title and description is decided in onMeasure, once the title's real line
 * count is known, guided by the mHasSetMaxLines flag. The nested OnAttachmentClickListener stores
 * click data in fields through one of two performClick overloads and then dispatches on mType in
 * onClick.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.article.ui.ActivityArticleDetail;
import com.teldetor.businesscard.article.ui.ActivityArticleList;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.news.ui.NewsListSpecial;
import com.teldetor.businesscard.topic.ui.TopicDetailActivity;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;

public class ShareAttachment extends RelativeLayout {

    private int mResId;
    /**
     * Applied only when the view has no background of its own.
     */
    private int mDefBackgroundColor;

    private GYImageView mIvImage;
    private TextView mTvTitle, mTvDesc;
    private Context mContext;
    /**
     * Placeholder icon. It is replaced when ShareUtil returns a positive icon for the type;
     * otherwise the last chosen icon stays.
     */
    private int mDefIcon = R.drawable.def_share_zm;
    private int mType;

    /**
     * False means onMeasure still has to choose max lines for title and description. setData sets
     * it false only in the generic branch with a non-blank description.
     */
    private boolean mHasSetMaxLines = true;

    public ShareAttachment(Context context) {
        this(context, null);
    }

    public ShareAttachment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareAttachment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mResId = R.layout.merge_img_title_desc;
        mDefBackgroundColor = context.getResources().getColor(R.color.comment_bg);
    }

    public void setData(int type, String imgPath, String title, String desc) {
        // The layout is inflated on the first call only. Later calls reuse the found views.
        if (mType != type || mTvTitle == null || mTvDesc == null) {
            mType = type;
            int defIcon = ShareUtil.getShareDefIcon(type);
            if (defIcon > 0) {
                this.mDefIcon = defIcon;
            }
        }
        if (mTvTitle == null || mTvDesc == null) {
            // inflate with attachToRoot true returns this view itself, so the lookups search this
            // view's new children.
            View merge = getAttachmentView();
            mIvImage = (GYImageView) merge.findViewById(R.id.iv_img);
            mTvTitle = (TextView) merge.findViewById(R.id.tv_title);
            mTvDesc = (TextView) merge.findViewById(R.id.tv_desc);
            wrapAttachment(merge);
        }

        // Reset before the branches, so a pending onMeasure adjustment from an earlier bind is
        // dropped unless the generic branch asks for it again.
        mHasSetMaxLines = true;

        mIvImage.setPlaceholderImage(mDefIcon);
        mIvImage.setImage(imgPath, 120, 120);

        // Type 14 shows the title alone, on up to three lines.
        if (type == 14) {
            mTvTitle.setMaxLines(3);
            mTvDesc.setVisibility(GONE);
            mTvTitle.setText(title);
        } else if (type == 17) {
            mTvTitle.setText(title);
            if (StringUtil.isBlank(desc)) {
                mTvTitle.setMaxLines(3);
                mTvDesc.setVisibility(GONE);
            } else {
                mTvTitle.setMaxLines(1);

                mTvDesc.setText(desc);
                mTvDesc.setMaxLines(2);
                mTvDesc.setVisibility(View.VISIBLE);
            }
        } else if (type == 15) {
            // Type 15 always shows a description, substituting a fixed default text when desc is
            // blank.
            String groupDesc = StringUtil.isBlank(desc) ? "商业玩的就是社群，快速加入，扩展资源" : desc;
            mTvTitle.setText(title);
            mTvTitle.setMaxLines(1);

            mTvDesc.setText(groupDesc);
            mTvDesc.setMaxLines(2);
            mTvDesc.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText(title);
            mTvDesc.setText(desc);

            // With a description, max lines are left for onMeasure to set.
            if (StringUtil.isNotBlank(desc)) {
                mHasSetMaxLines = false;
                mTvDesc.setVisibility(View.VISIBLE);
            } else {
                // 标记不需要测量
                mHasSetMaxLines = true;
                mTvTitle.setMaxLines(3);
                mTvDesc.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once per bind, since the flag is set back to true first and later measure passes
        // keep the chosen split. Example: a title that wraps to two lines gets title 2 and
        // description 1, while a one-line title gets title 1 and description 2, so the text stays
        // within three lines.
        if (!mHasSetMaxLines) {
            mHasSetMaxLines = true;
            int lineCount = mTvTitle.getLineCount();
            if (lineCount > 1) {
                mTvDesc.setMaxLines(1);
                mTvTitle.setMaxLines(2);
            } else {
                mTvDesc.setMaxLines(2);
                mTvTitle.setMaxLines(1);
            }
        }
    }

    private View getAttachmentView() {
        return LayoutInflater.from(mContext).inflate(this.mResId, this, true);
    }

    private void wrapAttachment(View attView) {
        setGravity(Gravity.CENTER_VERTICAL);
        // The background and 7 dp padding are only defaults; a background or any non-zero padding
        // set earlier, for example in XML, is kept.
        if (getBackground() == null) {
            setBackgroundColor(mDefBackgroundColor);
        }

        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int padding = DensityUtil.dp2px(7);
            setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * State is kept in fields between performClick and onClick, so fields the chosen overload does
     * not set keep their values from earlier calls on the same instance.
     */
    public static class OnAttachmentClickListener implements View.OnClickListener {
        private int mType;
        private Context mContext;
        private String mId, mTitle, mDesc, mPic, mUrl;

        /**
         * Set only by the six-argument overload, and nothing in this class sets it back to false.
         * It decides whether mId or mBizId is used as the live id in cases 32 and 27.
         */
        private boolean mFromIM = false;
        private String mBizId, mUserId, mFollowerId;
        private int mExtType;

        /**
         * Used only by type 14; without it a type 14 click does nothing.
         */
        private UserBean mUserInfo;

        public OnAttachmentClickListener(Context context) {
            mContext = context;
        }

        public void setUserInfo(UserBean userInfo) {
            mUserInfo = userInfo;
        }

        public void performClick(View v, int type, String itemId, String title, String desc, String pic, String url,
                                 int extType, String bizId, String userId, String followerId) {
            mType = type;
            mId = itemId;
            mTitle = title;
            mDesc = desc;
            mPic = pic;
            mUrl = url;
            mExtType = extType;
            mBizId = bizId;
            mUserId = userId;
            mFollowerId = followerId;
            onClick(v);
        }

        /**
         * Leaves title, description, picture and mExtType as they were, so type 16 from here uses
         * whatever mExtType an earlier call set, 0 at first, which takes the article detail
         * branch. It passes a null view, which onClick does not read.
         */
        public void performClick(int type, String itemId, String bizId, String url, String userId, String followerId) {
            mFromIM = true;
            mUserId = userId;
            mType = type;
            mId = itemId;
            mBizId = bizId;
            mUrl = url;
            mFollowerId = followerId;
            onClick(null);
        }

        /**
         * Opens mUrl in OutWeb and does nothing for a blank url. FLAG_ACTIVITY_NEW_TASK lets a
         * non-Activity context start the activity.
         */
        private void toDefault() {
            if (StringUtil.isNotBlank(mUrl)) {
                Intent intent = new Intent(mContext, (Class<?>) OutWeb.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_url", mUrl);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onClick(View view) {
            // No navigation happens while StreamingUtils.isStreaming() returns true.
            if (StreamingUtils.isStreaming()) {
                return;
            }

            switch (mType) {
                case 3:
                    mContext.startActivity(new Intent(mContext, ActivityDetail.class).putExtra("id", mId));
                    break;
                case 14:
                    if (mUserInfo != null) {
                        NLKMain.getInDetail(mContext, mId, mUserInfo.userid, mUserInfo.name, mUserInfo.headimg,
                                mUserInfo.zhiwei, mUserInfo.company, null,
                                mTitle, mPic, "fromZX");
                    }
                    break;
                case 16:
                    // mExtType is compared as text, so this matches when it equals 162; 163 is
                    // checked the same way.
                    if ("162".equals("" + mExtType)) {
                        mContext.startActivity(new Intent(mContext, NewsListSpecial.class)
                                .putExtra("id", mId)
                                .putExtra("extra_boolean", true));
                    } else if ("163".equals("" + mExtType)) {
                        // Cases 16 and 43 cast mContext to Activity, so they need an Activity
                        // context.
                        ActivityArticleList.startActivity((Activity) mContext, mBizId, "", true);
                    } else {
                        ActivityArticleDetail.startActivity((Activity) mContext, mBizId, mId, mFollowerId);
                    }
                    break;
                case 43:
                    ActivityArticleList.startActivity((Activity) mContext, mBizId, "", true);
                    break;
                case 15://社群详情页
                    GroupDetailActivity.start(mContext, mId, mFollowerId, mUserId);
                    break;
                case 1:
                    mContext.startActivity(new Intent(mContext, TopicDetailActivity.class)
                            .putExtra("htid", mId)
                            .putExtra("isshowcircle", true));
                    break;
                case 32: {
                    // From the six-argument overload the live id arrives in itemId, otherwise in
                    // bizId.
                    String liveId = mFromIM ? mId : mBizId;
                    PushLiveList.startPushLiveList(mContext, liveId, null);
                }
                break;
                case 27:
                    // Example: from the six-argument overload with itemId "5" and bizId "9",
                    // liveId is "5" and noticeId "9"; both are non-blank, so the detail screen
                    // opens with notice 9. If either id is blank, the live list opens with liveId
                    // instead.
                    String noticeId = mFromIM ? mBizId : mId;
                    String liveId = mFromIM ? mId : mBizId;
                    if (StringUtil.isNotBlank(noticeId) && StringUtil.isNotBlank(liveId)) {
                        LiveDetailNavigator.start(mContext, liveId, NumberUtil.parseInt(noticeId), mFollowerId);
                    } else {
                        PushLiveList.startPushLiveList(mContext, liveId, null);
                    }
                    break;
                case 11:
                    CardDetailsActivity.intoCardDetail(mContext, mId, null);
                    break;
                case 24:
                    mContext.startActivity(new Intent(mContext, BossDetail.class).putExtra("id", mId));
                    break;
                // Type 44 and any unlisted type fall back to opening mUrl.
                case 44:
                default:
                    toDefault();
                    break;
            }
        }
    }

}
