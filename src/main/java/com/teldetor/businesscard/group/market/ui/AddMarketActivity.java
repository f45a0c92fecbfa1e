/*
 * Lets a user create a marketing entry for a group, or edit an existing one. The entry needs a
 * share image, a share title, a share abstract and page content. Edit mode starts when an
 * "extra_bean" is passed; initView then fills the fields from it. On publish, the fields are
 * validated in order. A newly picked local image is uploaded first, and the entry is posted once
 * the presenter returns the image URL. After a successful post the screen opens the returned URL,
 * posts REFRESH_MARKET_LIST on RxBus and finishes. Back press goes through CheckModifyUtil over
 * the @CheckModify fields and may offer to save.
 */
package com.teldetor.businesscard.group.market.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.article.ui.ActivityCreateArticle;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.market.bean.MarketBean;
import com.teldetor.businesscard.group.market.consts.MarketEvent;
import com.teldetor.businesscard.group.market.presenter.impl.MarkAddPresenterImpl;
import com.teldetor.businesscard.group.market.ui.view.AddMarketView;
import com.teldetor.businesscard.redpacket.ui.PacketHelper;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 发布营销推广
 */
public class AddMarketActivity extends BaseActivity implements AddMarketView {


    /**
     * Request code for the content editor. onActivityResult only reads results that carry this
     * code.
     */
    private static final int RESULT_CODE_MODIFY_CONTENT = 2001;
    @BindView(R.id.tv_upload)
    TextView mTvUpload;
    @BindView(R.id.image_delete)
    ImageView mImageDelete;
    @BindView(R.id.tv_upload_again)
    TextView mTvUploadAgain;
    @BindView(R.id.layout_share_title)
    LinearItemLayout mLayoutShareTitle;
    @BindView(R.id.layout_share_abstract)
    LinearItemLayout mLayoutShareAbstract;
    @BindView(R.id.layout_market_content)
    LinearItemLayout mLayoutMarketContent;
    @BindView(R.id.iamge_share)
    GYImageView mIamgeShare;

    /**
     * The right-hand text views of the three item rows, read in initView after binding. They show
     * whether each value is set; the values themselves live in the string fields below.
     */
    private TextView mShareTitle;
    private TextView mShareAbstract;
    private TextView mMarketContent;

    private String mGroupId;

    private TextInputFragment mTitleFragment;
    private TextInputFragment mAbstractFragment;

    /**
     * URL of the share image on the server. It comes from the edited bean or from a finished
     * upload, and the delete button clears it.
     */
    @CheckModify
    private String imageUrl;// 网络的photo

    @CheckModify
    private String mTitle = "";//分享标题
    @CheckModify
    private String mAbstract = "";//分享摘要
    @CheckModify
    private String mContent = "";//营销页面内容
    private CheckModifyUtil mUtil;
    private MarkAddPresenterImpl mPresenter;
    /**
     * Local path of a newly picked image. While it is non-blank, publish uploads it before
     * posting.
     */
    @CheckModify
    private String mPath;
    /**
     * Sent as the "id" field of the create request. It starts empty, may come from the "marketId"
     * extra, and is replaced by the bean's id in edit mode.
     */
    private String marketId="";

    /**
     * Passed to the gallery picker; its static class holds this activity only weakly.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);
    private MarketBean mMarketBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_market);
        // These keys must match the extras written by start and startToEdit. startToEdit sets no
        // "marketId", so marketId is null here until initView copies the bean's id.
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mMarketBean = (MarketBean) getIntent().getSerializableExtra("extra_bean");
        marketId= getIntent().getStringExtra("marketId");
        mPresenter = new MarkAddPresenterImpl();
        // The view is bound before any click can reach the presenter, whose callbacks call
        // getView().
        mPresenter.bindView(this);

        initView();
    }

    private void initView() {
        mShareTitle = (TextView) mLayoutShareTitle.getRightChild();
        mShareAbstract = (TextView) mLayoutShareAbstract.getRightChild();
        mMarketContent = (TextView) mLayoutMarketContent.getRightChild();

        // In edit mode the existing image counts as uploaded: imageUrl is set and mPath stays
        // null, so publish can post without uploading again.
        if (mMarketBean != null) {
            mTvUpload.setVisibility(View.GONE);
            mTvUploadAgain.setVisibility(View.VISIBLE);
            mImageDelete.setVisibility(View.VISIBLE);
            mIamgeShare.setVisibility(View.VISIBLE);
            mIamgeShare.setImage(mMarketBean.getShareImage());
            imageUrl=mMarketBean.getShareImage();
            mTitle = mMarketBean.getTitle();
            mAbstract = mMarketBean.getShareContent();
            mContent = mMarketBean.getMarketingMessage();
            mShareTitle.setText(getString(R.string.set));
            mShareAbstract.setText(getString(R.string.set));
            mMarketContent.setText(getString(R.string.set));
            marketId=mMarketBean.getId();
        }

        // This runs after the edit-mode prefill, so the @CheckModify fields already hold the
        // bean's values when add(this) reads them.
        mUtil = new CheckModifyUtil();
        mUtil.add(this);
    }

    @OnClick({
            R.id.left_button,
            R.id.right_button,
            R.id.tv_upload,
            R.id.tv_upload_again,
            R.id.layout_share_title,
            R.id.layout_share_abstract,
            R.id.layout_market_content,
            R.id.image_delete,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                publish();
                break;
            // Clearing both mPath and imageUrl makes publish's image check fail until a new image
            // is picked.
            case R.id.image_delete:
                mPath="";
                imageUrl="";
                mTvUpload.setVisibility(View.VISIBLE);
                mTvUploadAgain.setVisibility(View.GONE);
                mImageDelete.setVisibility(View.GONE);
                mIamgeShare.setVisibility(View.GONE);
                break;
            case R.id.tv_upload:
            case R.id.tv_upload_again:
                // The picked photo arrives through HandlerCallBack, which only accepts request
                // codes 2 and 4.
                PacketHelper.showPickDialog(mCon, 1, 1, mHandlerCallBack);
                break;
            // The 30-character limit is set on the input config and checked again in onSave. Blank
            // or too-long input only shows a toast and keeps the dialog open. Only valid text is
            // stored in mTitle and closes it.
            case R.id.layout_share_title:
                //分享标题
                final TextInputFragment.Config titleConfig = new TextInputFragment.Config();
                titleConfig.type = 2;
                titleConfig.title = "分享标题";
                titleConfig.hint = "请输入一个易传播的分享标题";
                titleConfig.text = mTitle;
                titleConfig.maxLength = 30;
                mTitleFragment =
                        TextInputFragment.newInstance(titleConfig);
                mTitleFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
                    @Override
                    public void onSave(String content) {
                        if (StringUtil.isBlank(content)) {
                            ToastUtil.showMessage("请输入分享标题");
                        } else if (content.length() > 30) {
                            ToastUtil.showMessage("标题不能超过30个字");
                        } else {
                            mTitle = content;
                            mShareTitle.setText("已设置");
                            mTitleFragment.dismissAllowingStateLoss();
                        }
                    }
                });
                mTitleFragment.showAllowingStateLoss(this.getSupportFragmentManager(), "AddMarketActivityTitle");
                break;
            // Same flow as the title, but valid text is stored in mAbstract. The dialog closes
            // only on valid input.
            case R.id.layout_share_abstract:
                //分享摘要
                final TextInputFragment.Config absCofig = new TextInputFragment.Config();
                absCofig.type = 2;
                absCofig.title = "分享摘要";
                absCofig.hint = "请输入分享摘要";
                absCofig.text = mAbstract;
                absCofig.maxLength = 30;
                mAbstractFragment =
                        TextInputFragment.newInstance(absCofig);
                mAbstractFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
                    @Override
                    public void onSave(String content) {
                        if (StringUtil.isBlank(content)) {
                            ToastUtil.showMessage("请输入分享标题");
                        } else if (content.length() > 30) {
                            ToastUtil.showMessage("标题不能超过30个字");
                        } else {
                            mAbstract = content;
                            mShareAbstract.setText("已设置");
                            mAbstractFragment.dismissAllowingStateLoss();
                        }
                    }
                });
                mAbstractFragment.showAllowingStateLoss(this.getSupportFragmentManager(), "AddMarketActivityAbstract");
                break;

            // The editor opens with the current mContent; its result is read in onActivityResult
            // under RESULT_CODE_MODIFY_CONTENT.
            case R.id.layout_market_content:
                //营销页面内容
                ActivityCreateArticle.startActivityForResult(
                        this, RESULT_CODE_MODIFY_CONTENT,
                        mGroupId, mContent,
                        true, "营销页面内容", "完成", "请输入营销内容", null, -1);
                break;
        }
    }

    /**
     * Checks run in this order: image, title, abstract, content. The first failure shows its toast
     * and stops publishing. For example, in edit mode without a new pick, mPath is null and
     * imageUrl holds the bean's image, so saveData runs directly. After a new pick, mPath is set,
     * so the upload runs first and posting waits for the uploadShareImage callback.
     */
    private void publish() {
        if (StringUtil.isEmpty(mPath)&& StringUtil.isEmpty(imageUrl)) {
            ToastUtil.showMessage("上传微信分享图片");
            return;
        }
        if (StringUtil.isEmpty(mTitle)) {
            ToastUtil.showMessage("请设置分享标题");
            return;
        }
        if (StringUtil.isEmpty(mAbstract)) {
            ToastUtil.showMessage("请设置分享摘要");
            return;
        }
        if (StringUtil.isEmpty(mContent)) {
            ToastUtil.showMessage("请设置营销页面内容");
            return;
        }
        if (StringUtil.isNotBlank(mPath)) {
            ImageBean imageBean = new ImageBean();
            imageBean.setPath(mPath);
            mPresenter.uploadShareImage(imageBean);
        } else {
           saveData();
        }
    }

    /**
     * The argument order matches the presenter's signature: group id, entry id, content, abstract,
     * title, image URL.
     */
    private void saveData() {

        mPresenter.postMarketData(mGroupId,marketId,mContent,mAbstract,mTitle,imageUrl);

    }

    /**
     * Called by the presenter after a successful upload. The returned URL replaces imageUrl, and
     * then the entry is posted with it.
     */
    @Override
    public void uploadShareImage(String url) {
        imageUrl = url;
        saveData();
    }

    /**
     * Called with the URL returned by the create request. The refresh event carries true so
     * listening list screens can reload before this screen closes.
     */
    @Override
    public void postMarketData(String url) {
        ToastUtil.showMessage("发布成功");
        OutWeb.start(this,url,true);
        RxBus.getDefault().post(new Event<>(MarketEvent.REFRESH_MARKET_LIST, true));
        finish();
    }

    /**
     * Being static and holding the activity through a WeakReference, the callback does not keep a
     * finished activity reachable; it returns early once the reference is cleared.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {

        private WeakReference<AddMarketActivity> activityRef;

        private HandlerCallBack(AddMarketActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onHanlderSuccess(int reqeusetCode, List<PhotoInfo> resultList) {
            if (activityRef == null) {
                return;
            }
            AddMarketActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only request codes 2 and 4 are handled, and only the first photo of the list is
            // used.
            if ((reqeusetCode == 2 || reqeusetCode == 4)) {
                if (ListUtil.isNotEmpty(resultList)) {
                    activity.confirmPreview(resultList.get(0).getPhotoPath());
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    }

    /**
     * A blank path is ignored. Otherwise the path becomes mPath and the preview replaces the
     * upload button. imageUrl is left as it was, but publish uploads mPath because that check
     * comes first.
     */
    private void confirmPreview(String path) {
        if (StringUtil.isNotBlank(path)) {
            mPath = path;
            mTvUpload.setVisibility(View.GONE);
            mTvUploadAgain.setVisibility(View.VISIBLE);
            mImageDelete.setVisibility(View.VISIBLE);
            mIamgeShare.setVisibility(View.VISIBLE);
            mIamgeShare.setImage(path);
        }
    }

    /**
     * If the check fails, a dialog offers cancel or save. Cancel finishes without saving through
     * onCancleClicked. Save runs publish, which may stop at a validation toast and leave the
     * screen open.
     */
    @Override
    public void onBackPressed() {
        if(!mUtil.check()){
            showWarnDialog(getString(R.string.save_the_edit),null,getString(R.string.cancel),getString(R.string.save));
        }else {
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
        publish();
    }

    /**
     * A null Intent returns early, so mContent keeps its old value. For the content editor, the
     * "htmlContent" extra replaces mContent, and the row label shows set or unset by whether it is
     * blank.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == RESULT_CODE_MODIFY_CONTENT) {
            //营销页面内容
            mContent = data.getStringExtra("htmlContent");
            mMarketContent.setText(getString(StringUtil.isNotBlank(mContent) ? R.string.set : R.string.unset));
        }
    }

    /**
     * Opens the screen for a new entry. No bean is passed, so the fields start empty and marketId
     * comes only from this argument.
     */
    public static void start(Context context, String groupId, String marketId) {
        Intent intent = new Intent(context, AddMarketActivity.class);
        intent.putExtra("extra_circle_id", groupId);
        intent.putExtra("marketId", marketId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode. The bean goes in as a Serializable extra, and its id becomes
     * the entry id in initView.
     */
    public static void startToEdit(Context context, String groupId, MarketBean marketBean) {
        Intent intent = new Intent(context, AddMarketActivity.class);
        intent.putExtra("extra_circle_id", groupId);
        intent.putExtra("extra_bean", marketBean);
        context.startActivity(intent);
    }
}
