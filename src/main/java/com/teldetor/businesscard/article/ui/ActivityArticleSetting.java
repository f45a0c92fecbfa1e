/*
 * Lets the user edit an article's settings (cover image, reading permissions and topics) on an
 * ArticleBean received through the intent, and hands the edited bean back to the caller. The
 * permission row and the topic row each launch a child screen for a result. onActivityResult
 * merges what those screens return into articleBean and refreshes the row labels. Photo picks
 * arrive through onHanlderSuccess and replace the cover. Only the right action-bar button returns
 * the bean; the left one finishes without a result.
 */
package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.R;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticlePermissionsBean;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.List;

/**
 * Implements the gallery callback so that camera and album picks started in selectPhoto report
 * back to this activity.
 */
public class ActivityArticleSetting extends BaseActivity implements GalleryFinal.OnHanlderResultCallback{
    public static final int REQUEST_CODE =3664;

    @BindView(com.teldetor.mobilecard.R.id.linear_article_topic)
    LinearItemLayout linearArticleTopic;
    @BindView(com.teldetor.mobilecard.R.id.linear_article_permission)
    LinearItemLayout linearArticlePermission;

    @BindView(com.teldetor.mobilecard.R.id.linear_add_over)
    LinearLayout linearLayout;
    @BindView(com.teldetor.mobilecard.R.id.image_cover)
    GYImageView imageCover;
    @BindView(com.teldetor.mobilecard.R.id.image_head_change_add)
    ImageView imageHeadChange;


    @BindView(R.id.action_bar)
    CommonActionBar commonActionBar;

    private int userType;

    /**
     * Working state that every handler reads and writes. When it is null the cover and labels are
     * never filled in, photo results are ignored and the permission row launches nothing.
     */
    private ArticleBean articleBean;

    /**
     * Only the value 1 makes the topic row visible here; when the extra is absent it reads as -1.
     */
    private int articlePcAuth;

    /**
     * Packs the bean, userType and articlePcAuth under the same keys that onCreate reads back. The
     * caller receives the edited bean in its own onActivityResult under requestCode.
     */
    public static  void startActivityForResult(Activity activity,int articlePcAuth,int requestCode,int userType,ArticleBean articleBean)
    {

        Intent intent=new Intent(activity,ActivityArticleSetting.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("ArticleBean",articleBean);
        bundle.putInt("userType",userType);
        bundle.putInt("articlePcAuth",articlePcAuth);

        intent.putExtras(bundle);

        activity.startActivityForResult(intent,requestCode);



    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_article_setting);
        Intent intent=getIntent();
        articleBean=intent.getParcelableExtra("ArticleBean");
        // userType is not used for display on this screen; it is only forwarded to the permissions
        // screen.
        userType=intent.getIntExtra("userType",-100);
        articlePcAuth=intent.getIntExtra("articlePcAuth",-1);

        if(articlePcAuth==1)
        {
            linearArticleTopic.setVisibility(View.VISIBLE);
        }

        // Confirm returns the current articleBean, including every edit merged in from the child
        // screens, with RESULT_OK (-1).
        commonActionBar.setOnClickListener(com.teldetor.mobilecard.R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent=new Intent();
               returnIntent.putExtra("ArticleBean",articleBean);
               setResult(-1,returnIntent);
               finish();
            }
        });
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller receives
        // no edited bean.
        commonActionBar.setOnClickListener(com.teldetor.mobilecard.R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(articleBean!=null)
        {
            linearArticlePermission.setRightText(articleBean.getRedAuthName());
            // With a saved cover, the add placeholder is swapped for the image plus its change
            // icon, the same switch that onHanlderSuccess performs.
            if(StringUtil.isNotEmpty(articleBean.getPic()))
            {
                // The cover is drawn at the width held in Mobile.SCREEN_WIDTH and at a height of
                // 195 dp converted to pixels.
                imageCover.setImage(articleBean.getPic(), Mobile.SCREEN_WIDTH, UIUtils.dip2px(195,this));
                linearLayout.setVisibility(View.GONE);
                imageCover.setVisibility(View.VISIBLE);
                imageHeadChange.setVisibility(View.VISIBLE);
            }
            // Here only a non-empty id string is checked, while onActivityResult strips "/," and
            // trims before deciding the label.
            if(StringUtil.isNotEmpty(articleBean.getSpecialIds()))
            {
                linearArticleTopic.setRightText("已选择");
            }
        }

    }
    /**
     * One handler serves the four clickable views; the change icon and the add placeholder both
     * open the same photo dialog.
     */
    @OnClick({com.teldetor.mobilecard.R.id.image_head_change_add,com.teldetor.mobilecard.R.id.linear_add_over,com.teldetor.mobilecard.R.id.linear_article_permission,com.teldetor.mobilecard.R.id.linear_article_topic})
    public void viewOnClick(View v)
    {
        switch (v.getId())
        {
            case com.teldetor.mobilecard.R.id.linear_article_topic: //专题

                ActivityArticleTopic.startForResult(this,articleBean);
                break;

            case com.teldetor.mobilecard.R.id.image_head_change_add:
            case com.teldetor.mobilecard.R.id.linear_add_over:
                selectPhoto();
                break;
            case com.teldetor.mobilecard.R.id.linear_article_permission: //权限

                // The permission screen works on its own bean, so these article fields are copied
                // across. They are copied back in onActivityResult, matched by request code 7854.
                ArticlePermissionsBean permissionsBean= new ArticlePermissionsBean();
                if(articleBean!=null)
                {
                    permissionsBean.setTryReadContent(articleBean.getContents());
                    permissionsBean.setPermissions(articleBean.getRedAuth());
                    permissionsBean.setVipDataList(articleBean.getRedVipData());
                    permissionsBean.setPayMoney(articleBean.getPrice());
                    permissionsBean.setPassword(articleBean.getReadPassword());
                    permissionsBean.setSeeState(articleBean.getSeeState());
                    ActivityArticlePermissions.startActivityForResult(ActivityArticleSetting.this, 7854,articleBean.getGroupId(),
                            userType, permissionsBean);
                }
                break;
        }
    }



    //拍照或从相册选取封面
    private void selectPhoto() {

        // Shows a dialog with two choices, camera or album. Each choice starts its picker and then
        // dismisses the dialog, and the picked photo comes back through onHanlderSuccess because
        // this activity is passed as the callback.
        final Dialog dg = new Dialog(ActivityArticleSetting.this);
        dg.setBackgroud2(0);
        View view = View.inflate(ActivityArticleSetting.this,
                com.teldetor.mobilecard.R.layout.dialog_upload_photo, null);
        view.findViewById(com.teldetor.mobilecard.R.id.mTxt1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        //获取拍照4 16:9
                        ImageSelectorHelper.getInstance().openCameraAndCropScale(ActivityArticleSetting.this,4,16,9,ActivityArticleSetting.this);
                        dg.dismissNoAnim();
                    }
                });
        // 相册
        view.findViewById(com.teldetor.mobilecard.R.id.mTxt2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        //获取相册选取图片2,16:9
                        ImageSelectorHelper.getInstance().openGalleryAndCropScale(ActivityArticleSetting.this,2,16,9,ActivityArticleSetting.this);

                        dg.dismissNoAnim();
                    }
                });
        dg.setView(view);
        dg.show();

    }
    /**
     * Uses only the first photo. A non-empty path becomes the cover; otherwise the previous pic is
     * kept. In both cases the placeholder is hidden and the cover redrawn. The result is ignored
     * when the list or articleBean is null, or when the list is empty.
     */
    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        if(resultList!=null && articleBean!=null)
        {
            if(resultList.size()>0)
            {
                PhotoInfo photoInfo=  resultList.get(0);
                if(photoInfo!=null)
                {

                    if(StringUtil.isNotEmpty(photoInfo.getPhotoPath()))
                    {
                        articleBean.setPic(photoInfo.getPhotoPath());
                    }
                }

                linearLayout.setVisibility(View.GONE);
                imageCover.setImage(articleBean.getPic(), Mobile.SCREEN_WIDTH, UIUtils.dip2px(195,this));
                imageCover.setVisibility(View.VISIBLE);
                imageHeadChange.setVisibility(View.VISIBLE);


            }
        }
    }

    /**
     * Failures are ignored and the cover stays as it was.
     */
    @Override
    public void onHanlderFailure(int reqeustCode, String errorMsg) {

    }

    /**
     * Only RESULT_OK results are handled, so a cancelled child screen leaves articleBean and the
     * labels unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK)
        {
            //修改权限之后的返回-权限
            if(7854==requestCode)
            {

             // The permissions screen returns its bean as a Serializable under "keyPermission".
             // The six fields copied out in viewOnClick are written back, plus the permission
             // display name shown on the row.
             ArticlePermissionsBean permissionsBean= (ArticlePermissionsBean) data.getSerializableExtra("keyPermission");
                if(permissionsBean!=null)
                {
                    articleBean.setContents(permissionsBean.getTryReadContent());
                    articleBean.setRedAuth(permissionsBean.getPermissions());
                    articleBean.setPrice(permissionsBean.getPayMoney());
                    articleBean.setReadPassword(permissionsBean.getPassword());
                    articleBean.setRedVipData(permissionsBean.getVipDataList());
                    articleBean.setSeeState(permissionsBean.getSeeState());
                    articleBean.setRedAuthName(permissionsBean.getPermissionName());
                    linearArticlePermission.setRightText(articleBean.getRedAuthName());
                }

            }
            else if(ActivityArticleTopic.ActivityArticleTopicCode==requestCode)
            {
                // The topic screen returns the whole bean, which replaces articleBean so that the
                // right button later returns the new specialIds.
                articleBean= data.getParcelableExtra("ArticleBean");
                String gt=articleBean.getSpecialIds();
                // The ids form a comma-joined list such as "3,7,". If any text remains after
                // removing "/," and trimming, the row is marked selected; an empty string marks it
                // unselected.
                if(StringUtil.isNotEmpty(gt.replace("/,","").trim()))
                {
                    linearArticleTopic.setRightText("已选择");
                }
                else
                {
                    linearArticleTopic.setRightText("未选择");
                }
            }


        }
        // The superclass still receives every result, whatever the request code or result code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
