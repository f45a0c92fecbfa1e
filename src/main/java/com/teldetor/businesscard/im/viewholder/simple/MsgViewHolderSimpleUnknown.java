/*
 * Serves as the fallback row for message types with no dedicated holder. It inflates the
 * unknown-message layout and hides its label on every bind. A tap on the content container calls
 * BuglyUtils.checkUpgrade(false).
 */
package com.teldetor.businesscard.im.viewholder.simple;

import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.mobilecard.R;

public class MsgViewHolderSimpleUnknown extends MsgViewHolderSimpleBase {

    private TextView mTvUnknow;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void inflateContentView() {
        mTvUnknow = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        // The label is hidden on each bind, so the row shows only the sender handling from the
        // base class.
        mTvUnknow.setVisibility(View.GONE);
    }

    @Override
    protected void onItemClick() {
        // This runs from the base container listener, and unlike the link handlers it does not
        // check onClickIntercept first.
        BuglyUtils.checkUpgrade(false);
    }
}
