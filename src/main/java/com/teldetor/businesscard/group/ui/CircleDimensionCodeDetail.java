/*
 * Shows a circle's QR code with its logo, name and ID, and turns the rendered page into an image
 * for saving or sharing. start passes the group id, an optional follower id and a type. The type
 * SHARE_JOIN_GROUP hides the top-right share button and makes the bottom button share the image;
 * any other type makes that button save it. The QR is drawn only when the profile has a non-empty
 * qrUrl. Both saveQR and share capture the container view through its drawing cache, write a JPEG,
 * hand the file to ShareUtil, and then release the cache.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.qr.QRUtils;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupTrack;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.OnShareListener;
import com.teldetor.support.umeng.ShareNewUIUtil;

/**
 * 显示圈二维码
 */
public class CircleDimensionCodeDetail extends SimpleActivity {
    /**
     * Values for start's type argument, compared against mViewType.
     */
    public static final String SAVE_GROUP_QR = "save_group_qr";//保存群二维码
    public static final String SHARE_JOIN_GROUP = "share_join_group";//分享
    private CommonActionBar mActionbar;
    /**
     * Passed to ShareUtil.shareGroup by the top-right button; it may be null, as when
     * CircleCardActivity opens this page.
     */
    private String mFollowerId;
    GroupProfileBean model;
    private GroupDao mGroupDao;
    View mLayoutContainer;
    private String mViewType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_dimension_code_detail);
        mGroupDao = new GroupDaoImpl();
        // initData must run before initViews, which reads model and mViewType.
        initData();
        initViews();
    }

    private void initData() {
        String groupId = getIntent().getStringExtra("extra_id");
        mViewType = getIntent().getStringExtra("extra_type");
        mFollowerId = getIntent().getStringExtra("extra_follower");
        model = mGroupDao.findProfileById(groupId);
    }

    private void initViews() {
        mLayoutContainer = $(com.jaeger.library.R.id.container);
        mActionbar = (CommonActionBar) $(R.id.actionbar);
        if (StringUtil.isNotEmpty(model.qrUrl)) {
            // The QR side is the screen width minus 28dp in total; for example, a 1080px-wide
            // screen at density 3 gives 1080 - 84 = 996px.
            Bitmap bitmap = QRUtils.createQRCode(model.qrUrl, Mobile.SCREEN_WIDTH - DensityUtil.dp2px(28.0F));
            GYImageView ivQR = (GYImageView) $(R.id.img_qr);
            ivQR.setImageBitmap(bitmap);
        }
        GYImageView giv = (GYImageView) $(R.id.img_group_logo);
        giv.setImage(40, model.basic.logo);
        TextView tvName = (TextView) $(R.id.tv_group_name);
        tvName.setText(model.basic.name);
        TextView tvCode = (TextView) $(R.id.tv_group_code);
        tvCode.setText("ID:" + model.code);
        // Registers clicks for both action bar buttons; $r below registers the save button.
        $c(new int[]{R.id.left_button, R.id.right_button});
        TextView tvSave = (TextView) $r(R.id.tv_save_qr);
        if (StringUtil.equals(mViewType,SHARE_JOIN_GROUP)) {
            mActionbar.hide(R.id.right_button);
            tvSave.setText("分享加群");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:// 右上角的三个点
                ShareUtil.shareGroup(this, model, mFollowerId).show();
                break;
            case R.id.tv_save_qr://保存二维码
                // This uses the same type check as initViews, so the button's label and its action
                // always match.
                if (StringUtil.equals(mViewType,SHARE_JOIN_GROUP)) {
                    share();
                } else {
                    saveQR();
                }
                break;
            default:
                break;
        }

    }

    private void saveQR() {
        // The drawing cache must be enabled before getDrawingCache returns a bitmap; it is
        // destroyed and disabled at the end so the view doesn't keep it.
        mLayoutContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = mLayoutContainer.getDrawingCache();
        String path = ImageUtil.PATH_IMAGE;
        // The file is named by group id, so saving the same circle again writes the same file
        // name.
        String name = model.id+".jpg";
        ImageUtil.saveImageToSDCard(bitmap, path, name);

        // Track data records the circle id with page type "DETAIL" and is handed to the share
        // call.
        TrackBean trackBean = new TrackBean();
        trackBean.bizType = GroupTrack.BIZ_TYPE;
        trackBean.bizId = model.id;
        trackBean.pageType = "DETAIL";
        JSONObject params = new JSONObject();
        params.put("circleId",model.id);
        trackBean.params = params.toJSONString();

        ShareUtil.shareImg(this, path + name, trackBean).shareTo(110);
        ToastUtil.showMessage("保存成功");
        mLayoutContainer.destroyDrawingCache();
        mLayoutContainer.setDrawingCacheEnabled(false);
    }

    private void share() {
        mLayoutContainer.setDrawingCacheEnabled(true);
        Bitmap bitmap = mLayoutContainer.getDrawingCache();
        String path = Constant.path_cache;
        // The file is named by the current user's id in the cache folder, so each share overwrites
        // the previous file.
        String name = UserUtil.getId()+".jpg";
        ImageUtil.saveImageToSDCard(bitmap, path, name);
        ShareNewUIUtil share = ShareUtil.shareImg(this, path + name,null);
        share.setItems(104, 103, 107, 201);
        share.addOnShareListener(new OnShareListener() {
            @Override
            public void onResponse(int type, int code) {
                // The temporary file is deleted once the share reports a response, whatever its
                // type or code.
                FileUtil.deleteFile(path + name);
            }
        });
        share.show();
        mLayoutContainer.destroyDrawingCache();
        mLayoutContainer.setDrawingCacheEnabled(false);
    }

    /**
     * 二维码保存 & 分享圈 时显示二维码
     *
     * @param context
     * @param id
     * @param followerId
     * @param type
     */
    public static void start(Context context, String id,String followerId,String type) {
        // Extras read by initData.
        context.startActivity(new Intent(context, CircleDimensionCodeDetail.class).putExtra("extra_id", id).putExtra("extra_follower",followerId).putExtra("extra_type",type));
    }

}
