package com.teldetor.businesscard.im.recent;

import android.content.Context;

import com.teldetor.businesscard.im.recent.viewholder.CommonRecentViewHolder;
import com.teldetor.businesscard.im.recent.viewholder.TeamRecentViewHolder;
import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The rows of the session list: team sessions show drafts and @-marks (TeamRecentViewHolder),
 * the others the plain digest.
 */
public class RecentContactAdapter extends TAdapter<RecentContact> {

    private RecentContactsCallback callback;

    public RecentContactAdapter(Context context, final List<RecentContact> items) {
        super(context, items, new TAdapterDelegate() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
                return items.get(position).getSessionType() == SessionTypeEnum.Team
                        ? TeamRecentViewHolder.class : CommonRecentViewHolder.class;
            }

            @Override
            public boolean enabled(int position) {
                return true;
            }
        });
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }
}
