/*
 * Lets the user build a list of at most nine pictures and returns it to the calling screen. The
 * incoming list arrives in the intent extra "extra_list" and backs a three-column grid. New
 * pictures come from the gallery as local paths. On save, pictures without a URL go to the
 * presenter for upload, and the presenter answers through uploadImageList before the list goes
 * back as the result. A snapshot of the image sources taken in onCreate lets back navigation spot
 * unsaved edits and ask before leaving.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.group.vip.presenter.impl.VipPicturePresenterImpl;
import com.teldetor.businesscard.group.vip.ui.adapter.VipPictureAdapter;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.library.recycler.widget.GridItemDecoration;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class VipPictureActivity extends BaseActivity implements VipPictureView {
    @BindView(R.id.actionbar)
    CommonActionBar mActionbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.layout_add)
    RelativeLayout mLayoutAdd;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    /**
     * Concatenated image sources as they stood right after onCreate; onBackPressed compares this
     * with the current state to decide whether to warn.
     */
    private String mInitPics;
    private VipPictureAdapter mVipPictureAdapter;
    /**
     * The adapter shares this list, so adding to it and calling notifyDataSetChanged updates the
     * grid. The gallery limit keeps it at nine or fewer.
     */
    private List<ImageBean> mImageBeans = new ArrayList<>();//获取的图片
    /**
     * Holds the same ImageBean objects as mImageBeans, not copies, so writing a url into one of
     * them in uploadImageList also updates the list returned by setResult.
     */
    private List<ImageBean> mLocalImages = new ArrayList<>();
    private VipPicturePresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_picture);
        mPresenter = new VipPicturePresenterImpl();
        mPresenter.bindView(this);
        // Filled by start(); a null or empty list falls through to the empty layout.
        ArrayList<ImageBean> list = getIntent().getParcelableArrayListExtra("extra_list");
        if (ListUtil.isNotEmpty(list)) {
            mImageBeans.addAll(list);
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            // With nine pictures there is no free slot, so the add tile is hidden.
            if (ListUtil.getSize(mImageBeans) == 9) {
                mLayoutAdd.setVisibility(View.GONE);
            } else {
                mLayoutAdd.setVisibility(View.VISIBLE);
            }
        } else {
            setLayoutEmpty();
        }
        initView();
        // Taken after the initial list is loaded, so backing out without edits finishes with no
        // dialog.
        mInitPics = dataChanged(mImageBeans);
    }

    /**
     * Builds one string from each image's url, or its path when the url is empty, with no
     * separator; for images {url "a"} and {path "b"} the result is "ab". An empty or null list
     * gives "".
     */
    private String dataChanged(List<ImageBean> list) {
        StringBuilder paths = new StringBuilder();
        if (ListUtil.isNotEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (StringUtil.isNotEmpty(list.get(i).url)) {
                    paths.append(list.get(i).url);
                } else {
                    paths.append(list.get(i).path);
                }
            }
        }
        return paths.toString();
    }

    private void initView() {
        // Three columns with a 4dp gap; the divider colour 0 is fully transparent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mRecyclerview.setNestedScrollingEnabled(false);
        mRecyclerview.addItemDecoration(new GridItemDecoration(this)
                .setDividerSize(DensityUtil.dp2px(4.0F))
                .setColor(0));
        mVipPictureAdapter = new VipPictureAdapter(this, mImageBeans);
        mRecyclerview.setAdapter(mVipPictureAdapter);
    }

    @OnClick({R.id.left_button, R.id.right_button, R.id.layout_add, R.id.border_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                save();
                break;
            case R.id.layout_add:
            case R.id.border_add:
                // The gallery may return at most the free slots; with 4 pictures already chosen,
                // up to 5 more can be picked.
                ImageSelectorHelper.getInstance().openMultiGallery(this, 2, 9 - mImageBeans.size(), galleryCallBack);
                break;
        }
    }

    /**
     * Only pictures without a URL are uploaded. When there are none, including when the list is
     * empty, the current list is returned straight away. Otherwise the result is sent later from
     * uploadImageList.
     */
    private void save() {
        mLocalImages.clear();
        if (ListUtil.isNotEmpty(mImageBeans)) {
            for (int i = 0; i < mImageBeans.size(); i++) {
                if (StringUtil.isEmpty(mImageBeans.get(i).getUrl())) {
                    mLocalImages.add(mImageBeans.get(i));
                }
            }
            if (ListUtil.isNotEmpty(mLocalImages)) {
                mPresenter.uploadImageList(mLocalImages);
            } else {
                //不用上传，以前的图片也做处理
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) mImageBeans));
                finish();
            }
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) mImageBeans));
            finish();
        }
    }

    /**
     * Each picked photo becomes an ImageBean with only a local path, which marks it for upload in
     * save().
     */
    private GalleryFinal.OnHanlderResultCallback galleryCallBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (ListUtil.isNotEmpty(resultList)) {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);
                mLayoutAdd.setVisibility(View.VISIBLE);
                for (PhotoInfo info : resultList) {
                    ImageBean bean = new ImageBean();
                    bean.path = info.getPhotoPath();
                    mImageBeans.add(bean);
                }
                mVipPictureAdapter.notifyDataSetChanged();
                // Hides the add tile once the nine-picture limit is reached.
                if (ListUtil.getSize(mImageBeans) == 9 || ListUtil.getSize(mImageBeans) > 9) {
                    mLayoutAdd.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Only shows the add tile again; it never hides it.
     */
    public void changeAddView() {
        if (mLayoutAdd.getVisibility() == View.GONE) {
            mLayoutAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The caller receives the edited list in onActivityResult under request code
     * VipTypeAddActivity.RESULT_CODE_ADD_PICTURE.
     */
    public static final void start(Activity activity, ArrayList<ImageBean> extraList) {
        Intent intent = new Intent(activity, VipPictureActivity.class);
        intent.putParcelableArrayListExtra("extra_list", extraList);
        activity.startActivityForResult(intent, VipTypeAddActivity.RESULT_CODE_ADD_PICTURE);
    }

    /**
     * Shows the empty placeholder and hides both the grid and the add tile.
     */
    public void setLayoutEmpty() {
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mRecyclerview.setVisibility(View.GONE);
        mLayoutAdd.setVisibility(View.GONE);
    }

    /**
     * Copies uploaded URLs onto the pending local images by index, so urls must follow the order
     * of mLocalImages. If urls is empty, nothing is copied, but the list is still returned and the
     * screen finishes.
     */
    @Override
    public void uploadImageList(List<ImageBean> urls) {
        if (ListUtil.isNotEmpty(urls)) {
            for (int i = 0; i < mLocalImages.size(); i++) {
                mLocalImages.get(i).url = urls.get(i).getUrl();
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) mImageBeans));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Equal snapshot strings mean no picture was added, so the screen closes without asking.
        if (StringUtil.equals(mInitPics, dataChanged(mImageBeans))) {
            finish();
        } else {
            // The cancel button discards the edits and closes the screen; the save button goes
            // through save(), which may upload first.
            new ConfirmDialog(this).setTitle(getString(R.string.warn_cancel_edit)).setTwoButtonListener(getString(R.string.edit_cancle), new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View v) {
                    dialog.dismiss();
                    finish();
                }
            }, getString(R.string.edit_save), new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View v) {
                    dialog.dismiss();
                    save();
                }
            }).show();
        }
    }
}
