/*
 * Renders a centered system-tip row with four alternative sections in one layout: reward, add
 * member, product and VIP. All four are found once in inflateContentView. bindContentView picks
 * one section by the attachment's content type, and showView hides the other three. The add-member
 * section highlights the new member's name inside the title. For content types other than 28, 12,
 * 29 and 33, no section's visibility is changed.
 */
package com.teldetor.businesscard.im.viewholder.simple;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.im.attach.TipsAttachment;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class MsgViewHolderSimpleTips extends MsgViewHolderSimpleBase {

    /**
     * Each layout field is a section container toggled by showView; the text and image fields sit
     * inside those sections.
     */
    private View mLayoutReward;
    private TextView mTvRewardText;

    private TextView mTvAddMemberText;
    private View mLayoutAddMember;

    private View mLayoutProduct;
    private TextView mTvProductText;
    private GYImageView mImgProduct;

    private View mLayoutVip;
    private TextView mTvVipText;

    @Override
    protected int getContentResId() {
        return R.layout.im_attach_simple_tips;
    }

    @Override
    protected void inflateContentView() {
        //打赏
        inflateReward();

        //添加成员
        inflateAddMember();

        //产品
        inflateProduct();

        //会员
        inflateVip();
    }

    @Override
    protected void bindContentView() {
        // A null attachment returns before the cast, which assumes a TipsAttachment.
        if (message.getAttachment() == null) {
            return;
        }
        TipsAttachment attachment = (TipsAttachment) message.getAttachment();

        //打赏
        if (attachment.getContentType() == 28) {
            // The title is shown as given, with no name highlighting.
            mTvRewardText.setText(attachment.getTitle());
            showView(mLayoutReward);
        }
        //添加成员
        else if (attachment.getContentType() == 12) {
            showView(mLayoutAddMember);

            String name = "";
            // The attachment id is used as the account to look up the added member.
            NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(attachment.getId());
            if (nimUserInfo == null) {
                // On a cache miss a remote fetch starts with no callback; name stays "", so this
                // bind shows the title plain.
                NimUserInfoCache.getInstance().getUserInfoFromRemote(attachment.getId(), null);
            }

            if (nimUserInfo != null) {
                name = nimUserInfo.getName();
            }

            String tips = attachment.getTitle();

            if (StringUtil.isNotBlank(name)) {
                // Every occurrence of the name gets two trailing spaces. For name "Ann" and title
                // "Ann joined", tips becomes "Ann   joined", start is 0 and end is 3, so only the
                // name is colored.
                if (tips.contains(name)) {
                    tips = tips.replace(name, name + "  ");
                }
                int start = tips.indexOf(name);
                int end = start + name.length();

                // If the name is not found, indexOf returns -1 and the title is shown without a
                // span.
                if (start >= 0) {
                    SpannableStringBuilder spaTips = new SpannableStringBuilder();
                    spaTips.append(tips);
                    spaTips.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#f0c891")),
                            start,
                            end,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvAddMemberText.setText(spaTips);
                } else {
                    mTvAddMemberText.setText(tips);
                }
            } else {
                mTvAddMemberText.setText(tips);
            }
        }
        //产品
        else if (attachment.getContentType() == 29) {
            showView(mLayoutProduct);
            mTvProductText.setText(attachment.getTitle());
            // The product picture is loaded from the attachment's pic value into the image view.
            mImgProduct.setImage(attachment.getPic(), view.getContext());
        }
        //会员
        else if (attachment.getContentType() == 33) {
            showView(mLayoutVip);
            // The VIP title is set as plain text.
            mTvVipText.setText(attachment.getTitle());
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    /**
     * inflate reward
     */
    private void inflateReward() {
        mLayoutReward = view.findViewById(R.id.layout_im_simple_reward);
        mTvRewardText = view.findViewById(R.id.tv_im_simple_reward);
    }

    /**
     * inflate 产品
     */
    private void inflateProduct() {
        mLayoutProduct = view.findViewById(R.id.layout_im_simple_product);
        mTvProductText = view.findViewById(R.id.tv_im_simple_product);
        mImgProduct = view.findViewById(R.id.img_product);
    }

    /**
     * inflate 添加成员
     */
    private void inflateAddMember() {
        mLayoutAddMember = view.findViewById(R.id.layout_im_simple_add_member);
        mTvAddMemberText = view.findViewById(R.id.tv_im_simple_add_member);
    }

    /**
     * inflate 会员
     */
    private void inflateVip() {
        mLayoutVip = view.findViewById(R.id.layout_im_simple_vip);
        mTvVipText = view.findViewById(R.id.tv_im_simple_vip);
    }

    /**
     * All four sections are hidden first, so exactly one is visible after any call, whatever the
     * previous bind showed.
     */
    private void showView(View view) {
        mLayoutReward.setVisibility(View.GONE);
        mLayoutAddMember.setVisibility(View.GONE);
        mLayoutProduct.setVisibility(View.GONE);
        mLayoutVip.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }
}
