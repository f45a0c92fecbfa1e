/*
 * Shows a row of ranking head images; each item string is an image address handed to GYImageView.
 * Tapping a row posts one fixed event to the default RxBus rather than going through the adapter's
 * click listeners, so whichever subscriber handles that event tag decides what happens.
 */
package com.teldetor.businesscard.signin.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class SignInRankAdapter extends CommonAdapter<String> {
    public SignInRankAdapter(@Nullable List<String> data) {
        super(R.layout.item_sign_rank, data);
    }

    @Override
    protected void convert(ViewHolder helper, String item) {

        GYImageView gyImageView = helper.getView(R.id.img_head);
        gyImageView.setImage(item, mContext);
        View view = helper.getView(R.id.layout);
        // A new listener is attached on every bind and replaces the one from the view's earlier
        // use; it ignores position, so every row posts the same event.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getDefault().post(new Event<Object>("com.teldetor.businesscard.signin.ui.SignInCalendarFragment.to_rank_out_web"));
            }
        });
    }
}
