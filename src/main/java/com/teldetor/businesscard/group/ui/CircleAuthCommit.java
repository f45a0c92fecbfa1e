/*
 * Lets a user submit a certification request for a circle. On create it queries the user's
 * existing accreditation and shows either an already-authenticated block or a form prefilled with
 * the cached name and any stored ID-card image. The user picks ID-card and organization images
 * through MyCenterVerfityCardView and enters a usage note. Submit validates the input, uploads any
 * newly picked local images, then sends a PUT with circleId, image URLs and memo. On success it
 * saves an edited name if needed, opens CircleAuthStateActivity and finishes. The fields listPics,
 * mUploadedImages, isLoading and hasOrg carry state from submit through upload to the retry
 * dialog.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerfityCardView;
import com.teldetor.businesscard.account.utils.AccountManager;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.provider.req.ReqAuthQuery;
import com.teldetor.businesscard.group.provider.req.ReqCircleAuthUpload;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 社群认证提交页面
 */

public class CircleAuthCommit extends SimpleActivity implements View.OnClickListener {
    private TextView tvName, mTvAuthInfoName, mTvUsingInfo;
    private TextView tvPersonName;
    private EditText etUsingDesc;
    /**
     * Built at field initialisation with this activity; it shows the wait message from the start
     * of an upload until the submit completes or the upload fails.
     */
    final ToastDialog dialog = new ToastDialog(this);
    private GYImageView ivLicensePic, ivIDCardPic, ivPortrait;
    private Button mBtnSubmit;
    private RelativeLayout layoutPersonAuthed;
    private LinearLayout layoutPersonUnAuth;
    private String circleId;
    ConfirmDialog mExitDialog;
    private String mIDCardPath;
    private String mOrganizationCardPath;
    /**
     * Request codes that tell onActivityResult which image slot a picked path belongs to.
     */
    public static final int REQUEST_CODE_UPLOAD_ORGANIZATION_CARD = 1001;
    public static final int REQUEST_CODE_UPLOAD_ID_CARD = 1002;
    /**
     * Local paths queued for upload, with the ID card added before the organization card, because
     * upLoadData reads URLs by position.
     */
    private List<String> listPics = new ArrayList<>();
    /**
     * URLs from the last successful media upload, kept so a retry after a failed submit can resend
     * without uploading again; null means nothing has been uploaded for the current submit.
     */
    private List<ModelImages> mUploadedImages;
    /**
     * Read from the cached user; value 3 skips the name check, keeps the submit button enabled,
     * and allows the authenticated layout when an ID card already exists.
     */
    private int authState;
    /**
     * ID-card image value returned by the accreditation query; used as a fallback whenever no new
     * ID-card picture is picked.
     */
    private String idCard;
    private int accState;
    /**
     * Guards doUpLoad against re-entry; it stays true through upLoadData and is cleared when the
     * upload fails or the submit completes.
     */
    boolean isLoading = false;
    /**
     * Set at submit when an organization picture was chosen; it tells upLoadData that a single
     * uploaded URL is the license and not the ID card.
     */
    private boolean hasOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_auth_commit);
        circleId = getIntent().getStringExtra("circleId");
        authState = UserUtil.getUser().authState;
        initView();
        // Runs after initView because its callback writes into the views that initView looks up.
        getPersonData();

    }

    private void initView() {
        CommonActionBar actionBar = (CommonActionBar) $(com.teldetor.base.R.id.action_bar);
        actionBar.setOnClickListener(R.id.left_button, this);
        ivIDCardPic = (GYImageView) $r(R.id.iv_idcard_pic);
        ivLicensePic = (GYImageView) $r(R.id.iv_license_pic);
        tvName = (TextView) $(R.id.tv_name);
        etUsingDesc = (EditText) $r(R.id.et_using_desc);
        mBtnSubmit = (Button) $r(R.id.bt_uploadInfo);

        layoutPersonAuthed = (RelativeLayout) $(R.id.layout_person_authed);
        layoutPersonUnAuth = (LinearLayout) $(R.id.layout_person_unAuth);
        ivPortrait = (GYImageView) $(R.id.iv_portrait);
        tvPersonName = (TextView) $(R.id.tv_person_name);
        mTvAuthInfoName = (TextView)$(R.id.tv_title);
        mTvUsingInfo = (TextView)$(R.id.tv_using_desc);
        // Colors the text inside the parentheses of both labels.
        setSpannableString(mTvAuthInfoName);
        setSpannableString(mTvUsingInfo);
    }

    private void getPersonData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show("请稍后");
        Map<String, String> map=new HashMap<>();
        map.put("type","6");
        // The request object is passed to the GET call, and onGetSucc reads modelAuthQuery from
        // it, so it receives the parsed response.
        final ReqAuthQuery req=new ReqAuthQuery();
        NetAsynTask.connectByGet("https://m.example/api/zm/accreditation/", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                idCard=req.modelAuthQuery.idCard;
                accState=req.modelAuthQuery.accState;
                // The authenticated block needs both authState 3 and a non-blank stored ID card;
                // otherwise the form is shown with the cached name and, if present, the stored
                // ID-card image.
                if (authState==3&&StringUtil.isNotBlank(idCard)){
                    setVisible(layoutPersonAuthed);
                    ivPortrait.setImage(UserUtil.getUser().headimg, DensityUtil.dp2px(60), DensityUtil.dp2px(60));
                    tvPersonName.setText(UserUtil.getUser().name);
                }else {
                    setVisible(layoutPersonUnAuth);
                    tvName.setText(UserUtil.getUser().name);
                    if (StringUtil.isNotEmpty(idCard)){
                        ivIDCardPic.setImage(idCard,DensityUtil.dp2px(60),DensityUtil.dp2px(60));
                    }
                }
                // Re-evaluated here because idCard is only known once the query returns, and it
                // may enable the button.
                setCommitEnable();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Closes the loading dialog opened at the start of this method.
                dialog.dismiss();
            }
        },req);
    }

    /**
     * Hides both person layouts, then shows only the one passed in.
     */
    private void setVisible(View view) {
        layoutPersonAuthed.setVisibility(View.GONE);
        layoutPersonUnAuth.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_uploadInfo:
                // Checks run in order: name (unless authState is 3), usage note, some ID-card
                // image (new or stored), and then that the new ID card is not the same file as the
                // organization card. Each failure shows a toast and stops before any network call.
                if (authState!=3&&StringUtil.isEmpty(tvName.getText().toString())) {//除了认证通过 名字必须
                    ToastUtil.showMessage("请填写姓名");
                    return;
                }
                if (StringUtil.isBlank(etUsingDesc.getText().toString())) {
                    ToastUtil.showMessage("请填写掌门号的用途");
                    return;
                }
                if (StringUtil.isBlank(mIDCardPath)&&StringUtil.isBlank(idCard)) {
                    ToastUtil.showMessage("请选择身份证图片");
                    return;
                }
                if (StringUtil.isNotBlank(mIDCardPath)&&StringUtil.equals(mIDCardPath,mOrganizationCardPath)){
                    ToastUtil.showMessage("群组织资质证件和身份证不能是同一张图片");
                    return;
                }
                // 重复提交时不保留上次的图片
                listPics.clear();
                // Cleared so the retry dialog cannot resend URLs uploaded for an earlier submit.
                mUploadedImages = null;
                // Order matters: with both pictures the list is [idPath, orgPath], and upLoadData
                // maps index 0 to idCard and index 1 to businessLicense.
                if (StringUtil.isNotBlank(mIDCardPath)) {
                    listPics.add(mIDCardPath);
                }
                if (StringUtil.isNotBlank(mOrganizationCardPath)) {
                    hasOrg=true;
                    listPics.add(mOrganizationCardPath);
                }
                // With no new local pictures, the stored idCard is enough, so the upload step is
                // skipped and upLoadData falls back to it.
                if (listPics.size()>0) {
                    doUpLoad(listPics);
                } else {
                    upLoadData(null);
                }
                break;
            case R.id.left_button:
                makeChangeTip();
                break;
            case R.id.iv_license_pic://上传营业执照之类
                // Passes the current organization path so the picker can show it; the chosen path
                // comes back under REQUEST_CODE_UPLOAD_ORGANIZATION_CARD.
                startActivityForResult(new Intent(this, MyCenterVerfityCardView.class)
                                .putExtra("type", 3)
                                .putExtra("picurl", mOrganizationCardPath)
                        , REQUEST_CODE_UPLOAD_ORGANIZATION_CARD);
                break;
            case R.id.iv_idcard_pic:
                // Besides the current path, the picker also gets the queried accState and stored
                // idCard; the result comes back under REQUEST_CODE_UPLOAD_ID_CARD.
                startActivityForResult(new Intent(getApplicationContext(), MyCenterVerfityCardView.class)
                                .putExtra("type", 2)
                                .putExtra("picurl", mIDCardPath)
                                .putExtra("accState", accState)
                                .putExtra("idCard", idCard)
                        , REQUEST_CODE_UPLOAD_ID_CARD);
                break;

            default:
                break;
        }
    }

    /**
     * Uploads the given local paths, stores the returned URLs, deletes the local files in the
     * background and submits at once. A second call while isLoading is true returns without doing
     * anything.
     */
    private void doUpLoad(final List<String> list) {
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        dialog.showWaitMessage("提交信息中");
        NetHelper.uploadMediaFiles(list, new NetHelper.picUrlsCallBack() {
            @Override
            public void onSuccess(final List<ModelImages> imageList) {
                // Stored before submitting so that, if the PUT fails, the retry reuses these URLs.
                mUploadedImages = imageList;
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Runs on a background task without being awaited, so the deletion and the
                        // submit go on at the same time.
                        for (String s : list) {   // 删除本地上传成功的文件
                            FileUtil.deleteFile(s);
                        }
                        return null;
                    }
                }.execute();
                upLoadData(imageList);
            }

            @Override
            public void onFail(String msg) {
                isLoading = false;
                dialog.disWaitMessage();
            }
        }, 4);
    }

    /**
     * Chooses the image fields by the number of URLs. With one URL and hasOrg it is the license
     * and idCard is the stored value; with one URL and no organization picture it is the new ID
     * card; with two they are [idCard, license]; with none or null the stored idCard is sent.
     */
    private void upLoadData(List<ModelImages> list) {
        ReqCircleAuthUpload upload=new ReqCircleAuthUpload();
        Map<String, String> map=new HashMap<>();
        map.put("circleId", circleId);
        if (ListUtil.getSize(list)==1){
            if (hasOrg){
                map.put("idCard", idCard);
                map.put("businessLicense", list.get(0).url);
            }else {
                map.put("idCard", list.get(0).url);
            }
        }else if (ListUtil.getSize(list)==2){
            map.put("idCard", list.get(0).url);
            map.put("businessLicense", list.get(1).url);
        }else {
            map.put("idCard", idCard);
        }

        // The usage note is sent as memo; circleId comes from the launching intent.
        map.put("memo", etUsingDesc.getText().toString());
        NetAsynTask.connectByPut("https://m.example/api/zm/w/accreditation/", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // The name is saved first only when authState is not 3 and the form name differs
                // from the cached user's name; otherwise it goes straight to the status page.
                if (authState==3||StringUtil.equals(UserUtil.getUser().name, tvName.getText().toString())){
                    startAuthState();
                }else {
                    changeName();
                }

            }

            @Override
            public void onGetFaild() {
                // Both failure paths offer the type 1 dialog, whose confirm button retries the
                // submit.
                showDialog("网络不佳，提交失败。", "取消", "重新提交",1);
            }

            @Override
            public void onGetError() {
                showDialog("网络不佳，提交失败。", "取消", "重新提交",1);
            }

            @Override
            public void onComplete() {
                // Clears the re-entry guard and hides the wait message opened by doUpLoad.
                isLoading = false;
                dialog.disWaitMessage();
            }
        }, upload);


    }

    /**
     * Saves the edited name under the current user id, and opens the status page only from the
     * save callback so the name is stored before leaving.
     */
    public void changeName(){
        final UserProfileBean bean = new UserProfileBean();
        bean.name = tvName.getText().toString();
        bean.id = UserUtil.getId();
        AccountManager.saveProfile(this, bean, new Callback<Void>() {
            @Override
            public void execute(Void value) {
                startAuthState();
            }
        });
    }

    /**
     * isFirst tells CircleAuthStateActivity to show the just-submitted state without querying;
     * finishing here keeps Back from returning to the filled form.
     */
    private void startAuthState() {
        startActivity(new Intent(getApplicationContext(),CircleAuthStateActivity.class)
                .putExtra("isFirst",true)
                .putExtra("circleId",circleId));
        finish();
    }

    /**
     * type 1 retries the last submit, reusing images already uploaded. type 2 closes the page after the user
     * confirms leaving.
     */
    public void showDialog(String title, String cancle, String enterButton, final int type) {

        mExitDialog = new ConfirmDialog(this).setTitle(title)
                .setTwoButtonListener(cancle, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        mExitDialog.dismiss();
                    }
                }, enterButton, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        mExitDialog.dismiss();
                        if (type==1){//提交失败
                            // A retry reuses the uploaded URLs if there are any, otherwise uploads
                            // the queued local paths again, and otherwise submits with only the
                            // stored ID card.
                            if (mUploadedImages != null) {
                                upLoadData(mUploadedImages);
                            } else if (listPics.size() > 0) {
                                doUpLoad(listPics);
                            } else {
                                upLoadData(null);
                            }
                        }else if (type==2){//返回提醒
                            finish();
                        }
                    }
                });
        mExitDialog.show();

    }

    /**
     * With authState 3 the button is always enabled; otherwise it is enabled only if an ID-card
     * image exists, either stored on the server or newly picked.
     */
    private void setCommitEnable() {
        if (authState==3){
            setBtnEnable(true);
        }else {
            if (!(StringUtil.isNotBlank(idCard)||StringUtil.isNotBlank(mIDCardPath))) {
                setBtnEnable(false);
            } else {
                setBtnEnable(true);
            }
        }

    }

    /**
     * Switches the background, text color and enabled state together, so a disabled button also
     * looks disabled.
     */
    private void setBtnEnable(boolean isEnable) {
        if (isEnable) {
            mBtnSubmit.setBackgroundResource(R.drawable.bg_verify_submit);
            mBtnSubmit.setTextColor(Color.parseColor("#ffffff"));
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setBackgroundResource(R.drawable.btn_blue_defaultverfity);
            mBtnSubmit.setTextColor(Color.parseColor("#c5def3"));
            mBtnSubmit.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        makeChangeTip();
    }

    /**
     * Shared by the hardware Back key and the action-bar left button. It asks for confirmation
     * only when a picture or usage note has been entered, and otherwise closes at once.
     */
    private void makeChangeTip() {
        if (StringUtil.isNotBlank(mIDCardPath)
                || StringUtil.isNotBlank(mOrganizationCardPath)
                || StringUtil.isNotBlank(etUsingDesc.getText().toString())) {
            showDialog("确定放弃上传信息?", "取消", "确定", 2);
        } else {
            finish();
        }
    }

    /**
     * Starts the page with the circleId extra that onCreate reads.
     */
    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, CircleAuthCommit.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results with no data leave both image slots unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // A blank path is ignored, so an earlier picture stays selected.
        String imgPath = data.getStringExtra("path");
        if (StringUtil.isNotBlank(imgPath)) {
            if (requestCode == REQUEST_CODE_UPLOAD_ORGANIZATION_CARD) {
                mOrganizationCardPath = imgPath;
                ivLicensePic.setImage(mOrganizationCardPath, DensityUtil.dp2px(60), DensityUtil.dp2px(60));
            } else if (requestCode == REQUEST_CODE_UPLOAD_ID_CARD) {
                mIDCardPath = imgPath;
                ivIDCardPic.setImage(mIDCardPath, DensityUtil.dp2px(60), DensityUtil.dp2px(60));
            }
            // A newly picked ID card can enable the submit button.
            setCommitEnable();
        }else return;
    }
    /**
     * Colors the text strictly between the first "(" and the first ")". For "Name (required)" the
     * span runs from index 6 to 14 and covers "required". The label text must contain "(" before
     * ")".
     */
    private void setSpannableString(final TextView mTv){
        String sourceStr = mTv.getText().toString();
        SpannableString spannableString = new SpannableString(sourceStr);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(
                        getResources().getColor(R.color.theme_color_red)
                );
        spannableString.setSpan(colorSpan,sourceStr.indexOf("(")+1,sourceStr.indexOf(")"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv.setText(spannableString);
    }

}
