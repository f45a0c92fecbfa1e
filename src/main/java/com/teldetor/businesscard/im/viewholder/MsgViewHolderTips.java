/*
 * Renders tip cards in the middle of the chat for rewards, new group members, and product or VIP
 * recommendations, and routes taps by the same content type. Three sections share one layout:
 * inflateContentView finds each section and its child views, and each bind method fills one
 * section before showLayout hides the other two. Taps are ignored while streaming. Rewards and
 * joins open a card detail page with the current group's id, product recommendations open either a
 * groupon link or the product detail screen, and any other type opens the link in OutWeb.
 */
package com.teldetor.businesscard.im.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.UrlUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.shop.ui.BuyFullScreen;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.im.service.GroupService;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * Tips 消息ViewHolder 显示 红包，我的顾客，商品
 *
 */
public class MsgViewHolderTips extends MsgViewHolderBase {
    //reward
    private View mLayoutReward;
    private GYImageView mRewardImage;
    private TextView mRewardTextTitle;
    private TextView mRewardTextDesc;

    //joinGroup
    private View mLayoutJoinGroup;
    private GYImageView mJoinImage;
    private TextView mJoinText;

    //product
    private View mLayoutProduct;
    private GYImageView mProductImage;
    private TextView mProductText;
    private TextView mProductDesc;

    @Override
    protected void inflateContentView() {
        inflateReward();
        inflateJoinGroup();
        inflateProduct();
    }

    private void inflateReward() {
        mLayoutReward = findView(R.id.layout_redpackage);
        // Sections reuse child ids such as image, so each child is looked up inside its own
        // section rather than from the whole item view.
        mRewardImage = (GYImageView) mLayoutReward.findViewById(R.id.image);
        mRewardTextTitle = (TextView) mLayoutReward.findViewById(R.id.text_title);
        mRewardTextDesc = (TextView) mLayoutReward.findViewById(R.id.text_desc);
    }

    private void inflateJoinGroup() {
        mLayoutJoinGroup = findView(R.id.layout_new_member);
        mJoinImage = (GYImageView) mLayoutJoinGroup.findViewById(R.id.image);
        mJoinText = (TextView) mLayoutJoinGroup.findViewById(R.id.text);
    }

    private void inflateProduct() {
        mLayoutProduct = findView(R.id.layout_product);
        mProductImage = (GYImageView) mLayoutProduct.findViewById(R.id.image);
        mProductText = (TextView) mLayoutProduct.findViewById(R.id.title);
        mProductDesc = (TextView) mLayoutProduct.findViewById(R.id.desc);
    }

    @Override
    protected void bindContentView() {
        // With no attachment nothing is bound, and the sections keep their previous visibility and
        // content.
        if (message.getAttachment() == null) {
            return;
        }
        final TipsAttachment attachment = (TipsAttachment) message.getAttachment();

        if (attachment.getContentType() == BizTypes.Tips.REWARD) {
            bindReward(attachment);
        } else if (attachment.getContentType() == BizTypes.Tips.JOIN_GROUP) {
            bindJoinGroup(attachment);
        } else if (attachment.getContentType() == BizTypes.Tips.PRODUCT_RECOMMEND
                || attachment.getContentType() == BizTypes.Tips.GROUP_VIP) {
            // GROUP_VIP shares the product section for display, but on click only
            // PRODUCT_RECOMMEND takes the product branch. GROUP_VIP falls through to the final
            // link branch.
            bindProduct(attachment);
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_tips;
    }

    /**
     * bind reward
     *
     * @param attachment
     */
    private void bindReward(TipsAttachment attachment) {
        mRewardImage.setImage(attachment.getPic());
        mRewardTextTitle.setText(attachment.getTitle());
        mRewardTextDesc.setText(attachment.getDesc());
        showLayout(mLayoutReward);
    }

    /**
     * bind JoinGroup
     *
     * @param attachment
     */
    private void bindJoinGroup(TipsAttachment attachment) {
        mJoinImage.setImage(attachment.getPic());
        mJoinText.setText(attachment.getTitle());
        showLayout(mLayoutJoinGroup);
    }

    /**
     * bind product
     *
     * @param attachment
     */
    private void bindProduct(TipsAttachment attachment) {
        mProductImage.setImage(attachment.getPic());
        mProductText.setText(attachment.getTitle());
        mProductDesc.setText(attachment.getDesc());
        showLayout(mLayoutProduct);
    }

    /**
     * show layout
     *
     * @param view
     */
    private void showLayout(View view) {
        // All three sections are hidden first, so only the section just filled remains visible.
        mLayoutReward.setVisibility(View.GONE);
        mLayoutJoinGroup.setVisibility(View.GONE);
        mLayoutProduct.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() == null) {
            return;
        }
        // While StreamingUtils.isStreaming() is true, taps on tip cards do nothing.
        if (StreamingUtils.isStreaming()) {
            return;
        }

        final TipsAttachment attachment = (TipsAttachment) message.getAttachment();

        if (attachment.getContentType() == BizTypes.Tips.REWARD
                || attachment.getContentType() == BizTypes.Tips.JOIN_GROUP) {
            // The group is looked up by the chat session id. If none is found, the card detail
            // opens with a null group id.
            GroupBean group = GroupService.getGroup(message.getSessionId());
            CardDetailsActivity.intoCardDetail(context, attachment.getId(), group == null ?
                    null : group.id);
        } else if (attachment.getContentType() == BizTypes.Tips.PRODUCT_RECOMMEND) {
            // Only a link whose "type" query parameter equals "groupon" opens in the browser. For
            // example, "...?type=groupon" goes to OutWeb, while "...?type=shop" or a blank link
            // goes to product detail. Calling equals on the literal also covers a null parameter
            // value.
            if (StringUtil.isNotBlank(attachment.getLink()) && "groupon".equals(UrlUtil
                    .getParameter(attachment.getLink(), "type"))) {
                OutWeb.start(context, attachment.getLink());
            } else {
                // Casts the context to Activity, so this branch needs the holder's context to be
                // an Activity.
                BuyFullScreen.getProductDetail((Activity) context, attachment.getId(), attachment
                        .getBizId());
            }
        } else {
            // Starts OutWeb with an explicit intent that carries the link under the "extra_url"
            // extra, instead of using OutWeb.start as the groupon branch does.
            context.startActivity(new Intent(context, OutWeb.class).putExtra("extra_url",
                    attachment.getLink()));
        }
    }

}
