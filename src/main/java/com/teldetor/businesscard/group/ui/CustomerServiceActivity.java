/*
 * Edits a group's customer-service contact details: a QR-code image, a WeChat number, a phone
 * number and invitation text. onCreate reads the group id from the "extra_id" extra and asks the
 * presenter to load the current values, which come back through getCustomerServiceData. Saving
 * either uploads a newly picked local image first and continues in uploadAdvCover with the
 * returned URL, or posts directly with the existing URL. postCustomerServiceData then closes the
 * screen. mPath holds a picked file that is not yet uploaded, and imageUrl holds the remote image
 * that will be posted.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.group.bean.CustomerServiceBean;
import com.teldetor.businesscard.group.presenter.impl.CustomerServicePresenterImpl;
import com.teldetor.businesscard.redpacket.ui.PacketHelper;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CustomerServiceActivity extends BaseActivity implements CustomerServiceView {
    @BindView(R.id.iamge_qr)
    GYImageView mIamgeQr;
    @BindView(R.id.tv_upload)
    TextView mTvUpload;
    @CheckModify
    @BindView(R.id.edit_weixin_number)
    EditText mEditWeixinNumber;
    @BindView(R.id.tv_upload_again)
    TextView mTvUploadAgain;
    @CheckModify
    @BindView(R.id.ed_phone)
    EditText mEdPhone;
    @CheckModify
    @BindView(R.id.ed_invitation)
    EditText mEdInvitation;
    @BindView(R.id.image_delete)
    ImageView mImageDelete;

    private CustomerServicePresenterImpl mPresenter;
    private String mGroupId;
    /**
     * Local path of an image picked in the gallery but not uploaded yet. When it is not blank, a
     * save must upload the image first.
     */
    private String mPath;
    /**
     * URL of the remote QR image sent when saving. It is set from the loaded data or from an
     * upload result, and the delete button empties it.
     */
    private String imageUrl;
    private String mUserId;
    private CheckModifyUtil mUtil;
    /**
     * Passed to the picker dialog, and holds this activity only weakly.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        mEditWeixinNumber.clearFocus();//总失去焦点
        mUtil = new CheckModifyUtil();
        mUtil.add(this);
        // Group id taken from the extra that start sets. It is sent with both the load request and
        // the save request.
        mGroupId = getIntent().getStringExtra("extra_id");
        mPresenter = new CustomerServicePresenterImpl();
        mPresenter.bindView(this);
        mPresenter.getCustomerServiceData(mGroupId);
    }

    @OnClick({R.id.tv_upload, R.id.tv_upload_again, R.id.left_button, R.id.right_button, R.id.image_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_upload:
                PacketHelper.showPickDialog(mCon, 1, 1, mHandlerCallBack);
                break;
            case R.id.tv_upload_again:
                PacketHelper.showPickDialog(mCon, 1, 1, mHandlerCallBack);
                break;
            case R.id.left_button:
                onBackPressed();
                break;
            // With a pending local image, the save runs in two steps: upload now, then
            // uploadAdvCover posts the form once the URL arrives. Without one, imageUrl is posted
            // as it is, which may be the loaded URL or empty.
            case R.id.right_button:
                if (StringUtil.isNotBlank(mPath)) {
                    ImageBean bean = new ImageBean();
                    bean.setPath(mPath);
                    mPresenter.uploadAdvCover(bean);
                } else {
                    saveData();
                }
                break;
            case R.id.image_delete:
                // Clearing both values means the next save uploads nothing and posts an empty
                // image URL. For example, after loading an image and deleting it, imageUrl goes
                // from the loaded URL to "".
                mPath = "";
                imageUrl = "";
                mTvUpload.setVisibility(View.VISIBLE);
                mTvUploadAgain.setVisibility(View.GONE);
                mImageDelete.setVisibility(View.GONE);
                mIamgeQr.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Reads the three text fields at call time, so text typed while an upload is running is
        // included in the post.
        mPresenter.postCustomerServiceData(mGroupId, imageUrl, mEditWeixinNumber.getText().toString(),
                mEdPhone.getText().toString(), mEdInvitation.getText().toString());
    }


    @Override
    public void getCustomerServiceData(CustomerServiceBean bean) {
        mUserId = bean.userId;
        mEditWeixinNumber.setText(bean.weChart);
        mEdPhone.setText(bean.phone);
        // Invitation text is only written when present, so an empty value keeps whatever the field
        // already holds.
        if (StringUtil.isNotEmpty(bean.invitations)) {
            mEdInvitation.setText(bean.invitations);
        }
        // A loaded image switches the view into its re-upload and delete state and becomes
        // imageUrl. A save without a new pick therefore keeps that image.
        if (StringUtil.isNotEmpty(bean.qrCodeImg)) {
            mTvUpload.setVisibility(View.GONE);
            mTvUploadAgain.setVisibility(View.VISIBLE);
            mImageDelete.setVisibility(View.VISIBLE);
            mIamgeQr.setVisibility(View.VISIBLE);
            mIamgeQr.setImage(bean.qrCodeImg);
            imageUrl = bean.qrCodeImg;
        }
        // The tracker is rebuilt after the loaded values are written into the fields. It replaces
        // the instance made in onCreate, so onBackPressed checks against this one.
        mUtil = new CheckModifyUtil();
        mUtil.add(this);
    }

    @Override
    public void postCustomerServiceData() {
        // Shown only after a save succeeds, and the activity closes right after.
        ToastUtil.showMessage("设置成功");
        finish();
    }

    @Override
    public void uploadAdvCover(String url) {
        // Second step of the two-step save: the uploaded image's URL replaces imageUrl, then the
        // form is posted.
        imageUrl = url;
        saveData();
    }

    /**
     * 确认预览照片
     */
    private void confirmPreview(String path) {
        // A blank path is ignored and leaves the previous state. The image is only previewed here;
        // it is uploaded when the user saves.
        if (StringUtil.isNotBlank(path)) {
            mPath = path;
            mTvUpload.setVisibility(View.GONE);
            mTvUploadAgain.setVisibility(View.VISIBLE);
            mImageDelete.setVisibility(View.VISIBLE);
            mIamgeQr.setVisibility(View.VISIBLE);
            mIamgeQr.setImage(path);
        }
    }


    @Override
    public void onBackPressed() {
        // When check reports a change, a dialog offers to discard or save. Otherwise the screen
        // simply closes.
        if (!mUtil.check()) {
            showWarnDialog(getString(R.string.save_the_edit), null, getString(R.string.cancel), getString(R.string.save));
        } else {
            finish();
        }
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        if (StringUtil.isNotBlank(mPath)) {
            ImageBean bean = new ImageBean();
            bean.setPath(mPath);
            mPresenter.uploadAdvCover(bean);
        } else {
            saveData();
        }
    }

    /**
     * The group id is the only input the screen reads from its intent.
     */
    public static final void start(Context context, String groupId) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class)
                .putExtra("extra_id", groupId));
    }

    /**
     * Static nested class holding a WeakReference, so the pending picker callback does not keep a
     * closed activity reachable. If the activity has been collected, the result is dropped.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<CustomerServiceActivity> activityRef;

        private HandlerCallBack(CustomerServiceActivity activity) {
            activityRef = new WeakReference<CustomerServiceActivity>(activity);
        }

        @Override
        public void onHanlderSuccess(int i, List<PhotoInfo> list) {
            if (null == activityRef) return;
            CustomerServiceActivity activity = activityRef.get();
            if (null == activity) return;
            // Only request codes 2 and 4 with a non-empty list are handled. Only the first photo
            // is used, since one image is stored.
            if ((i == 2 || i == 4) && ListUtil.isNotEmpty(list)) {
                activity.confirmPreview(list.get(0).getPhotoPath());
            }
        }

        @Override
        public void onHanlderFailure(int i, String s) {
        }
    }


}
