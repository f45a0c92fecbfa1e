// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.viewholder.MsgViewHolderUnknown): the bubble of
// a message no view holder is registered for.
package com.netease.nim.uikit.session.viewholder;

import com.teldetor.mobilecard.R;

public class MsgViewHolderUnknown extends MsgViewHolderBase {

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
    }
}
