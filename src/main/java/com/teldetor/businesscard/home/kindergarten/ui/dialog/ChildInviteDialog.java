/*
 * Shows an invite card holding a QR code made from a content string, plus a name, both passed in
 * through the fragment arguments. onViewCreated looks up the views and registers the clicks, and
 * onActivityCreated renders the QR bitmap and the name into them. A share click captures the
 * invite layout as an image and writes it to the cache path. It then hands that file to the share
 * UI and deletes the file once the share listener responds. The dialog closes right after the
 * share starts.
 */
package com.teldetor.businesscard.home.kindergarten.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.qr.QRUtils;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.OnShareListener;
import com.teldetor.support.umeng.ShareNewUIUtil;

public class ChildInviteDialog extends BaseDialogFragment implements View.OnClickListener {

    private View mLayoutInvite;
    private ImageView mImgQr;
    private TextView mTvName;

    /**
     * The "extra_string" and "extra_name" keys must match the ones read back in onActivityCreated.
     */
    public static ChildInviteDialog newInstance(String content, String name) {
        Bundle args = new Bundle();
        ChildInviteDialog fragment = new ChildInviteDialog();
        args.putString("extra_string", content);
        args.putString("extra_name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_child_dialog_invite, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.findViewById(R.id.img_close).setOnClickListener(this);
        v.findViewById(R.id.layout_share).setOnClickListener(this);
        mLayoutInvite = v.findViewById(R.id.layout_invite);
        mImgQr = (ImageView) v.findViewById(R.id.img_qr);
        mTvName = (TextView) v.findViewById(R.id.tv_name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Bundle args = getArguments();
        String qrString = args.getString("extra_string");
        String name = args.getString("extra_name");

        // The size passes 120 through DensityUtil.dp2px, so the QR image scales with screen
        // density rather than using a fixed pixel count.
        Bitmap qrCode = QRUtils.createQRCode(qrString, DensityUtil.dp2px(120.0F));
        mImgQr.setImageBitmap(qrCode);
        mTvName.setText(name);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_share:
                share();
                break;
        }
    }

    /**
     * Shares the invite layout exactly as it is currently drawn, so the image includes both the
     * rendered QR code and the name.
     */
    private void share() {
        // getDrawingCache only returns the layout's bitmap while the drawing cache is enabled; the
        // cache is destroyed and disabled after the share is started, to release that bitmap.
        mLayoutInvite.setDrawingCacheEnabled(true);
        Bitmap cache = mLayoutInvite.getDrawingCache();
        String path = Constant.path_cache;
        // The file is named after the user id, so repeated shares by the same user overwrite one
        // file in the cache path.
        String name = UserUtil.getId() + ".jpg";
        ImageUtil.saveImageToSDCard(cache, path, name);
        ShareNewUIUtil shareNewUIUtil = ShareUtil.shareImg(getActivity(), path + name, null);
        // The saved file is deleted only when the listener responds, whatever the result code, so
        // it stays on disk until then.
        shareNewUIUtil.addOnShareListener(new OnShareListener() {
            @Override
            public void onResponse(int resultCode, int requestCode) {
                FileUtil.deleteFile(path + name);
            }
        });
        shareNewUIUtil.shareTo(104);
        mLayoutInvite.destroyDrawingCache();
        mLayoutInvite.setDrawingCacheEnabled(false);
        // The dialog closes as soon as the share starts, without waiting for the listener to
        // respond.
        dismissAllowingStateLoss();
    }
}
