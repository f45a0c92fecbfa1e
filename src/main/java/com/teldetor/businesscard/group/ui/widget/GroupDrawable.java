/*
 * Builds small text badges that label group attributes, each a BorderDrawable holding one string
 * resource. Every public accessor creates its badge on first call, styles it and caches it in a
 * static field, so later calls return that same instance rather than a new one. Six accessors go
 * through create(), which sets the text and the shared 9sp size and fixes bounds at the intrinsic
 * size; relay() and union() build theirs directly with an 11sp size and padding. Strings and
 * colours are read through the application object, so it must exist before the first call.
 */
package com.teldetor.businesscard.group.ui.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.BorderDrawable;
import com.teldetor.mobilecard.R;

/**
 * 群属性显示Helper
 */

public class GroupDrawable {

    /**
     * Pixel sizes converted from sp and dp once, when the class is first loaded, and shared by all
     * badges.
     */
    private static final int TEXT_SIZE                  = DensityUtil.sp2px(9);
    private static final int TEXT_PADDING_HORIZONTAL    = DensityUtil.dp2px(8);
    private static final int TEXT_PADDING_VERTICAL      = DensityUtil.dp2px(2);

    /**
     * One cached badge per accessor, null until that accessor is first called. Because the same
     * object is handed to every caller, changing its state or bounds through one view affects
     * every place it is shown.
     */
    private static BorderDrawable memberDrawable;
    private static BorderDrawable payDrawable;
    private static BorderDrawable passwordDrawable;
    private static BorderDrawable vipDrawable;
    private static BorderDrawable mobileDrawable;
    private static BorderDrawable rankTopDrawable;
    private static BorderDrawable relayDrawable;
    private static BorderDrawable unionDrawable;

    /**
     * The green background, white text and rounding are applied only in the branch that creates
     * the badge, so the cached object is styled once.
     */
    public static Drawable member() {
        if (memberDrawable == null) {
            memberDrawable = create(R.string.live_auth_member);
            memberDrawable.setBackgroundColor(getResources().getColor(R.color.bg_green));
            memberDrawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
            memberDrawable.setRounded(true);
        }
        return memberDrawable;
    }

    public static Drawable pay() {
        if (payDrawable == null) {
            payDrawable = create(R.string.live_auth_pay);
            payDrawable.setBackgroundColor(getResources().getColor(R.color.theme_color_red));
            payDrawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
            payDrawable.setRounded(true);
        }
        return payDrawable;
    }

    public static Drawable password() {
        if (passwordDrawable == null) {
            passwordDrawable = create(R.string.live_auth_pws);
            passwordDrawable.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            passwordDrawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
            passwordDrawable.setRounded(true);
        }
        return passwordDrawable;
    }

    public static Drawable vip() {
        if (vipDrawable == null) {
            vipDrawable = create(R.string.live_auth_vip);
            vipDrawable.setBackgroundColor(getResources().getColor(R.color.bg_yellow));
            vipDrawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
            vipDrawable.setRounded(true);
        }
        return vipDrawable;
    }

    public static Drawable mobile() {
        if (mobileDrawable == null) {
            mobileDrawable = create(R.string.live_auth_mobile);
            mobileDrawable.setBackgroundColor(getResources().getColor(R.color.theme_color_red));
            mobileDrawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
            mobileDrawable.setRounded(true);
        }
        return mobileDrawable;
    }

    /**
     * Unlike the filled badges, this pairs a red stroke with a white background and sets no text
     * colour, so the text keeps whatever default BorderDrawable uses.
     */
    public static Drawable rankTop() {
        if (rankTopDrawable == null) {
            rankTopDrawable = create(R.string.live_rank_top);
            rankTopDrawable.setStrokeColor(getResources().getColor(R.color.theme_color_red));
            // Reads white through ContextCompat rather than Resources.getColor; both go through
            // the same application object.
            rankTopDrawable.setBackgroundColor(ContextCompat.getColor(App.getAppLike(), com.teldetor.base.R.color.white));
            rankTopDrawable.setRounded(true);
        }
        return rankTopDrawable;
    }

    /**
     * Built without create() so it can take a larger 11sp text and horizontal and vertical padding
     * instead of the shared 9sp size.
     */
    public static Drawable relay() {
        if (relayDrawable == null) {
            relayDrawable = new BorderDrawable();
            relayDrawable.setText(getResources().getString(R.string.r_relay));
            // A literal ARGB colour rather than a colour resource; its top byte sets the alpha.
            relayDrawable.setBackgroundColor(0x99000000);
            relayDrawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
            relayDrawable.setTextSize(DensityUtil.sp2px(11));
            relayDrawable.setRounded(true);
            relayDrawable.setTextPadding(TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL);
            // Bounds are set last, after text, size and padding, so they use the intrinsic size
            // the drawable reports for those values.
            relayDrawable.setBounds(0, 0, relayDrawable.getIntrinsicWidth(), relayDrawable.getIntrinsicHeight());
        }
        return relayDrawable;
    }

    /**
     * Same construction as relay() with a different string; the two share background, text colour,
     * text size and padding.
     */
    public static Drawable union() {
        if (unionDrawable == null) {
            unionDrawable = new BorderDrawable();
            unionDrawable.setText(getResources().getString(R.string.r_union));
            unionDrawable.setBackgroundColor(0x99000000);
            unionDrawable.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
            unionDrawable.setTextSize(DensityUtil.sp2px(11));
            unionDrawable.setRounded(true);
            unionDrawable.setTextPadding(TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL, TEXT_PADDING_HORIZONTAL, TEXT_PADDING_VERTICAL);
            unionDrawable.setBounds(0, 0, unionDrawable.getIntrinsicWidth(), unionDrawable.getIntrinsicHeight());
        }
        return unionDrawable;
    }

    private static Resources getResources() {
        return App.getAppLike().getResources();
    }

    /**
     * Sets the text and the shared size, then fixes bounds at the intrinsic size computed from
     * them; callers apply colours and rounding after the bounds are already fixed.
     */
    private static BorderDrawable create(int resid) {
        BorderDrawable drawable = new BorderDrawable();
        drawable.setText(App.getAppLike().getString(resid));
        drawable.setTextSize(TEXT_SIZE);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

}
