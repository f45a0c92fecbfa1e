/*
 * Offers to buy a live code. One button opens an in-app web page listing live codes for the circle
 * and the current user; the other just closes the dialog. The circle id arrives through the
 * arguments set by newInstance.
 */
package com.teldetor.businesscard.live.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

/**
 * 购买直播码dialog
 */

public class BuyLiveNumberDialog extends BaseDialogFragment {

    private String mCircleId;

    public static BuyLiveNumberDialog newInstance(String id) {
        BuyLiveNumberDialog dialog = new BuyLiveNumberDialog();
        Bundle args = new Bundle();
        args.putString("extra_id", id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id stored by newInstance. If the dialog is created without those arguments,
        // getArguments() returns null here.
        mCircleId = getArguments().getString("extra_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_goto_livenumber;
    }


    @Override
    protected int getDialogWidth()
    {
      // Fixed width of 290 dp, converted to pixels for the device's density.
      return DensityUtil.dp2px(290);
    }

    @OnClick({R.id.tv_goto_livenumber, R.id.tv_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_livenumber:
                // The circle id and the current user id fill the first and second placeholders of
                // the page address, in that order.
                String url = Urls.parse("https://live.example//statics/html/liveCode/liveCodeList.html?circleId=%1$s&userId=%2$s", mCircleId, UserUtil.getId());
                startActivity(new Intent(getActivity(), OutWeb.class)
                        .putExtra("extra_url", url)
                        .putExtra("isshowshare", false));
                break;
            case R.id.tv_next:
                // Closes the dialog without opening anything.
                dismiss();
                break;
        }
    }
}
