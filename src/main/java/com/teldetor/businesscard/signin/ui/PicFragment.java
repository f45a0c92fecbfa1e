/*
 * Shows a single image whose URL is passed in the "picUrl" argument. Once the activity is created,
 * that URL is handed to GYImageView.setImage.
 */
package com.teldetor.businesscard.signin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class PicFragment extends BaseFragment {

    @BindView(R.id.iv_pic)
    GYImageView ivPic;

    /**
     * The URL is stored under "picUrl", the key onActivityCreated reads back.
     */
    public static PicFragment newInstance(String picUrl) {

        Bundle args = new Bundle();
        args.putString("picUrl", picUrl);
        PicFragment fragment = new PicFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        if (StringUtil.isNotBlank(bundle.getString("picUrl"))) {
        }
        // This call sits outside the if block, so it runs whatever the blank check returns.
        ivPic.setImage(bundle.getString("picUrl"));
    }
}
