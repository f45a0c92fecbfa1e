/*
 * Shows a group's logo, name and intro from the local group store and lets the user change one
 * field at a time. Name and intro are edited in a TextInputFragment dialog. A new logo is picked
 * through a gallery dialog, uploaded by the presenter, and its URL comes back through upLoadImag.
 * Each change goes out through the presenter's editGroupLogo with the other two fields taken from
 * the current profile. editGroupInfo then copies the pending values into the profile, closes the
 * dialog that changed, posts the updated profile on RxBus and redraws.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.impl.EditGroupInfoPresenterImpl;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.view.EditGroupInfoView;
import com.teldetor.businesscard.redpacket.ui.PacketHelper;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class EditGroupInfoActivity extends BaseActivity implements EditGroupInfoView{
    @BindView(R.id.image_group_logo)
    GYImageView mImageGroupLogo;
    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.tv_group_info)
    TextView mTvGroupInfo;
    /**
     * Passed to the photo picker; it holds this activity only through a weak reference.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);
    private GroupProfileBean mProfileBean;
    private String mGroupId;
    /**
     * Pending values for the request in flight. Each edit sets its own field and resets the other
     * two from mProfileBean, so editGroupInfo finds only the edited field different from the
     * profile.
     */
    private String mName;
    private String mIntro;
    private String mLogoUrl;
    private EditGroupInfoPresenterImpl mPresenter;
    private TextInputFragment mIntroFragment;
    private TextInputFragment mNameFragment;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_info);
        // The id comes from the extra that start puts on the intent.
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        // The basic fields are read below without a null check, so the group must already be in
        // the local store.
        mProfileBean = new GroupDaoImpl().findGroupById(mGroupId);
        mPresenter = new EditGroupInfoPresenterImpl();
        // The presenter is bound before initView, so any edit the user starts can already reach
        // it.
        mPresenter.bindView(this);
        mName = mProfileBean.basic.name;
        mIntro = mProfileBean.basic.intro;
        mLogoUrl = mProfileBean.basic.logo;
        initView();
    }

    private void initView() {
        mImageGroupLogo.setImage(mProfileBean.basic.logo);
        mTvGroupName.setText(mProfileBean.basic.name);
        mTvGroupInfo.setText(mProfileBean.basic.intro);
    }


    @OnClick({R.id.left_button,R.id.tv_group_name,R.id.tv_group_info,R.id.tv_edit_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.tv_edit_logo:
                // Opens the picker; a picked photo arrives in mHandlerCallBack.onHanlderSuccess.
                PacketHelper.showPickDialog(mCon, 1, 1, mHandlerCallBack);
                break;
            case R.id.tv_group_name:
                editGroupName();
                break;
            case R.id.tv_group_info:
                editGroupIntro();
                break;
        }
    }

    private void editGroupIntro() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.type = 2;
        config.title = "掌门号介绍";
        // Pre-filled with the text on screen, which initView keeps equal to the profile.
        config.text = mTvGroupInfo.getText().toString();
        config.maxLength = 150;
        config.hint = "请输入掌门号介绍内容";
        mIntroFragment = TextInputFragment.newInstance(config);
        mIntroFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
            @Override
            public void onSave(String content) {
                // This repeats the config.maxLength limit; over-long text only shows a toast, and
                // the dialog stays open.
                if(content.length()>150){
                    ToastUtil.showMessage("群名称不能超过150个字");
                }else{
                    // Only the intro changes here; name and logo are reset to the profile's values
                    // so editGroupInfo treats them as unchanged.
                    mIntro = content;
                    mName = mProfileBean.basic.name;
                    mLogoUrl = mProfileBean.basic.logo;
                    mPresenter.editGroupLogo(mProfileBean.basic.logo, mGroupId,
                                             mProfileBean.basic.name,mIntro);
                }
            }
        });
        // Kept in mIntroFragment so editGroupInfo can dismiss it after the change is applied.
        mIntroFragment.showAllowingStateLoss(getSupportFragmentManager(), "EditGroupIntro");
    }

    private void editGroupName() {
        TextInputFragment.Config config = new TextInputFragment.Config();
        config.type = 1;
        config.title = "掌门号名称";
        config.text = mTvGroupName.getText().toString();
        config.maxLength = 20;
        mNameFragment = TextInputFragment.newInstance(config);
        mNameFragment.setOnEventListener(new TextInputFragment.OnEventListener() {
            @Override
            public void onSave(String content) {
                // Blank text is rejected before the length check: "   " gives the empty-name
                // toast, 21 characters give the length toast, and 20 characters pass.
                if(StringUtil.isBlank(content)){
                    ToastUtil.showMessage("掌门号名称不能为空");
                }else if(content.length()>20){
                    ToastUtil.showMessage("掌门号名称不能超过20个字");
                }else{
                    mName = content;
                    mIntro = mProfileBean.basic.intro;
                    mLogoUrl = mProfileBean.basic.logo;
                    mPresenter.editGroupLogo(mProfileBean.basic.logo, mGroupId,
                                             mName,mProfileBean.basic.intro);
                }
            }
        });
        mNameFragment.showAllowingStateLoss(getSupportFragmentManager(), "EditGroupName");
    }

    /**
     * Receives the uploaded logo's URL and sends it as the new logo, together with the profile's
     * current name and intro.
     */
    @Override
    public void upLoadImag(String logoUrl) {
        mLogoUrl = logoUrl;
        mName = mProfileBean.basic.name;
        mIntro = mProfileBean.basic.intro;
        mPresenter.editGroupLogo(mLogoUrl, mGroupId,
                                 mProfileBean.basic.name,mProfileBean.basic.intro);
    }

    /**
     * Applies each pending value that differs from the profile. A dialog is dismissed only if its
     * own field changed, so saving unchanged text leaves it open. The intro can differ only after
     * the intro dialog's save, which also sets mIntroFragment; the name works the same way with
     * mNameFragment.
     */
    @Override
    public void editGroupInfo() {
        if(!StringUtil.equals(mProfileBean.basic.logo,mLogoUrl)){
            mProfileBean.basic.logo = mLogoUrl;
        }
        if(!StringUtil.equals(mProfileBean.basic.name,mName)){
            mProfileBean.basic.name = mName;
            mNameFragment.dismissAllowingStateLoss();
        }
        if(!StringUtil.equals(mProfileBean.basic.intro,mIntro)){
            mProfileBean.basic.intro = mIntro;
            mIntroFragment.dismissAllowingStateLoss();
        }
        // Listeners for this event receive the updated profile object together with key_type 1.
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.group.edit")
                                                .put("key_type", 1)
                                                .put("key_group", mProfileBean));
        // Redraws from the profile, which now holds the applied values.
        initView();
    }

    /**
     * Blank paths are ignored. Otherwise the path is wrapped in an ImageBean for the presenter's
     * upload, whose result comes back through upLoadImag.
     */
    private void confirmPreview(String imagePath) {
        if (StringUtil.isNotBlank(imagePath)) {
            mPath = imagePath;
            ImageBean bean = new ImageBean();
            bean.setPath(mPath);
            mPresenter.upLoadImag(bean);
        }
    }


    /**
     * The groupId put here is the id that onCreate looks up in the local store.
     */
    public static void start(Context con,String groupId){
        con.startActivity(new Intent(con, EditGroupInfoActivity.class)
                                  .putExtra("extra_circle_id",groupId));
    }

    /**
     * Static, and holding the activity weakly, so a pending picker result does not keep a finished
     * activity reachable. A result that arrives after the activity is gone is dropped.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<EditGroupInfoActivity> act;
        private HandlerCallBack(EditGroupInfoActivity activity){
            this.act = new WeakReference<>(activity);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> result) {
            if (this.act == null) return;
            EditGroupInfoActivity activity = this.act.get();
            if (activity == null) return;
            // Only request codes 2 and 4 are acted on, and only the first returned photo is used.
            if (reqeustCode == 2 || reqeustCode == 4) {
                if (ListUtil.isNotEmpty(result)) {
                    activity.confirmPreview(result.get(0).getPhotoPath());
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    }

}
