/*
 * Renders one row of a simple chat message list. Subclasses supply a content layout and binding,
 * and this class handles the sender-name label and click wiring. inflate() runs once per holder:
 * it finds the name label and content container, attaches the container click listener, and
 * inflates the subclass layout into the container. refresh() stores the message first, then sets
 * the name, toggles the name's visibility and finally calls bindContentView. That order lets every
 * later step read the shared message field. The sender name is the team nickname if one is set,
 * otherwise the cached user name.
 */
package com.teldetor.businesscard.im.viewholder.simple;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class MsgViewHolderSimpleBase extends TViewHolder {

    private TextView tvName;
    protected FrameLayout contentContainer;

    /**
     * Set at the start of each refresh before any binding, so subclass bind and click code always
     * sees the message of the current row.
     */
    protected IMMessage message;

    //按账号缓存富文本昵称，只缓存第一次生成的名字
    private Map<String, SpannableStringBuilder> spaNames = new HashMap<>();

    /**
     * A value above zero is inflated into contentContainer and followed by inflateContentView;
     * zero or less skips both, leaving the container empty.
     */
    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /**
     * Returning true hides the sender-name label for this row type.
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * Subclasses call this from their own click handlers to drop taps while streaming; the
     * container listener in this class calls onItemClick without consulting it.
     */
    protected boolean onClickIntercept() {
        return StreamingUtils.isStreaming();
    }

    protected void onItemClick() {
    }

    @Override
    protected void inflate() {
        // These ids come from the fixed row layout returned by getResId, not from the subclass
        // content layout.
        tvName = (TextView) findViewById(R.id.tv_name);
        contentContainer = (FrameLayout) findViewById(R.id.message_item_content);

        setOnClickListener();

        // Content views exist only after this inflation, so subclasses must look up their views in
        // inflateContentView rather than earlier.
        if (getContentResId() > 0) {
            View.inflate(view.getContext(), getContentResId(), contentContainer);
            inflateContentView();
        }
    }

    @Override
    protected void refresh(Object item) {
        // The cast assumes the adapter only hands IMMessage items to this holder.
        message = (IMMessage) item;
        setUserProfile();
        setMessageMiddle();
        bindContentView();
    }

    @Override
    protected int getResId() {
        return R.layout.im_message_item_simple;
    }

    /**
     * 用户昵称
     */
    private void setUserProfile() {
        String name = getName();
        tvName.setText(addNameSuffix(name));
    }

    /**
     * Looks up the team nickname for the session and sender first; only when that is blank does it
     * fall back to the user cache. On a cache miss it starts a remote fetch with no callback and
     * returns the blank team nickname, so the real name shows only on a later refresh.
     */
    protected String getName(){
        String name = TeamDataCache.getInstance().getTeamNick(message.getSessionId(), message.getFromAccount());
        if (StringUtil.isNotBlank(name)) {
            return name;
        }
        NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        if (nimUserInfo == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(message.getFromAccount(), null);
        }

        return nimUserInfo != null ? nimUserInfo.getName() : name;
    }

    private String addNameSuffix(String name) {
        // Appends a full-width colon only to non-blank names; blank or null names pass through
        // unchanged, so "Ann" becomes "Ann：".
        return StringUtil.isNotBlank(name) ? name + "：" : name;
    }

    /**
     * 生成富文本型昵称
     */
    protected SpannableStringBuilder spannableName() {
        // Cached per sender account, so the first name built for an account keeps being returned
        // even if a later getName call would give a different name. Callers append the returned
        // builder into their own builder instead of changing it.
        SpannableStringBuilder spaName = spaNames.get(message.getFromAccount());
        if (spaName == null) {
            String name = addNameSuffix(getName());
            spaName = new SpannableStringBuilder(name);
            // The color span covers the whole name including the appended colon.
            spaName.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#f0c891")),
                    0,
                    name.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaNames.put(message.getFromAccount(), spaName);
        }

        return spaName;
    }


    /**
     * 消息是否显示在中间
     */
    private void setMessageMiddle() {
        if (isMiddleItem()) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
        }
    }

    private void setOnClickListener() {
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }
}
