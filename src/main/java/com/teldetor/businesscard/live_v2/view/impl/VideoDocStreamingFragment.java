/*
 * Adds a slide mode to video streaming: the user picks up to 99 gallery images, which a pager
 * shows in place of the camera picture. Setup runs through hooks on a StreamingViewEvent given to
 * the parent fragment. These hooks offer the last cached slides or prompt for new ones, and they
 * intercept the start click while no slides exist. Picked images are appended to the shared list
 * mDocs, pushed to the pager and indicator by onDocAdded, and cached through mDocPresenter. That
 * presenter switches between slides and camera, and updateDocUi toggles the overlay and camera
 * controls and records the mode in mIsPreferDoc.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.live_v2.consts.StreamingType;
import com.teldetor.businesscard.live_v2.listener.StreamingViewEvent;
import com.teldetor.businesscard.live_v2.presenter.impl.VideoDocStreamingPresenterImpl;
import com.teldetor.businesscard.live_v2.ui.StreamingDragRightFragment;
import com.teldetor.businesscard.live_v2.view.IVideoDocView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDocStreamingFragment extends VideoStreamingFragment implements IVideoDocView {

    private static final String TAG = "VideoDocStreamingFragme";

    /**
     * True while slides replace the camera picture. It is set by updateDocUi or setIsPreferDoc and
     * decides whether the previous/next buttons show.
     */
    protected boolean mIsPreferDoc = false;

    @BindView(R.id.layout_doc_window)
    RelativeLayout mLayoutDocWindow;

    @BindView(R.id.vp_docs)
    PPTHackyViewPager mViewPager;

    @BindView(R.id.doc_indicator)
    DocIndicator mDocIndicator;

    @BindView(R.id.iv_ppt_flag)
    ImageView mIvPptFlag;

    @BindView(R.id.iv_doc_preview)
    GYImageView mIvDocPreview;

    @BindView(R.id.tv_camera_close_tip)
    TextView mTvCameraCloseTip;

    private VideoDocStreamingPresenterImpl mDocPresenter;

    private DocumentPageAdapter mPageAdapter;
    /**
     * Slides in the order they were picked. This list is handed to the pager adapter and is only
     * ever appended to, never reassigned.
     */
    private List<ImageBean> mDocs = new ArrayList<>();
    /**
     * Built on first use and reused for every later prompt.
     */
    private AlertDialog mGalleryDialog;
    private String mCurDocPath; //当前选中用的照片路径

    @BindView(R.id.tv_pre)
    TextView tvPre;

    @BindView(R.id.tv_next)
    TextView tvNext;


    /**
     * One-based slide number, matching the indicator; pre and next adjust it before setVpPosition
     * turns it into a pager index.
     */
    private int currentIndex;


    private StreamingViewEvent mStreamingViewEvent = new StreamingViewEvent.Simple() {

        @Override
        public void afterInitView() {
            // The slide overlay stays hidden until slides exist; updateDocUi is what reveals it.
            mLayoutDocWindow.setVisibility(View.GONE);
            mDocIndicator.setUploadEnabled(false);
            mPageAdapter = new DocumentPageAdapter(getActivity(), mDocs);
            mPageAdapter.setIndicatorEnabled(false);
            mPageAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setOffscreenPageLimit(2);


            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With 5 slides, selecting position 3 sets the indicator to 4. The presenter
                    // is given the new path so that it tracks the slide on screen.
                    mCurDocPath = mDocs.get(position).path;
                    mDocPresenter.setCurrentDocPath(mCurDocPath);
                    mDocIndicator.setCurrent(position % mDocs.size() + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Only cached files that still exist on disk are offered. An empty cache brings up the
            // pick prompt, but if every cached file is gone no dialog appears at all.
            List<ImageBean> imgs = mDocPresenter.getLastDocCache();
            if (ListUtil.isEmpty(imgs)) {
                showNoDocDialog();
            } else {
                List<ImageBean> tmpDocs = new ArrayList<>(imgs.size());
                for (ImageBean img : imgs) {
                    if (FileUtil.isFileExists(img.getPath())) {
                        tmpDocs.add(img);
                    }
                }
                if (ListUtil.isNotEmpty(tmpDocs)) {
                    showUseCacheDocDialog(tmpDocs);
                }
            }
        }

        @Override
        public boolean beforeStartClicked() {
            if (ListUtil.isEmpty(mDocs)) {
                showNoDocDialog();
                return true;
            }
            return false;
        }

        @Override
        public void afterShowStreaming() {
            // Slide picking is hidden while streaming and shown again on pause.
            dragRightFragment.getmSelectDoc().setVisibility(View.GONE);
        }

        @Override
        public void afterShowPause() {
            dragRightFragment.getmSelectDoc().setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle arg0) {
        // The hooks are registered and mDocPresenter is built before super.onActivityCreated so
        // that both are ready for the parent's setup. afterInitView and the page listener both
        // call mDocPresenter.
        setStreamingViewEvent(mStreamingViewEvent);
        mDocPresenter = new VideoDocStreamingPresenterImpl(this, getVideoStreamingPresenter());
        super.onActivityCreated(arg0);

        dragRightFragment.setActionDocListener(actionDocListener);

        showPreNext();
    }

    private  void showPreNext(){
        // This only ever shows the buttons; hiding them is left to hidePreNext.
        if(mIsPreferDoc && mDocs.size()>0){
            tvPre.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        }
    }

    private  void hidePreNext(){
        // Hides the buttons only when camera mode is active.
        if(!mIsPreferDoc){
            tvPre.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        }
     }



      StreamingDragRightFragment.ActionDocListener actionDocListener = new StreamingDragRightFragment.ActionDocListener() {
        @Override
        public void selectDoc() {
            showGalleryTipsDialog();
        }
    };

    @OnClick({R.id.layout_doc_window, R.id.tv_pre, R.id.tv_next})
    @Override
    public void onClick(View v) {
        // The parent's onClick runs first so its own buttons keep working. The doc window toggles
        // the mode by asking the presenter for the opposite of mIsPreferDoc.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_doc_window:
                mDocPresenter.switchDocOrCamera(!mIsPreferDoc);
                break;

            case R.id.tv_pre:
                pre();
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    private void pre(){
        // Starts from the indicator's one-based number. With 5 slides and the indicator at 3,
        // currentIndex becomes 2 and setVpPosition selects item 1.
        currentIndex=mDocIndicator.getCurrentIndex();
        currentIndex--;
        if(currentIndex<0){
            currentIndex =mDocs.size()-1;
        }
        setVpPosition();
    }

    /**
     * Relies on mDocs being non-empty; the pre/next buttons become visible only when it is.
     * currentIndex counts from 1 as the indicator does, wrapping at both ends: with 5 slides a
     * currentIndex of 6 gives pager item 0 and indicator 1, one of 0 pager item 4 and indicator 5.
     */
    private void  setVpPosition(){
        int position =(currentIndex + mDocs.size() - 1) % mDocs.size();
        mViewPager.setCurrentItem(position,false);
        mDocIndicator.setCurrent(position + 1);
    }


    private void  next(){
        // There is no upper bound check here; the modulo in setVpPosition wraps past the last
        // slide.
        currentIndex=mDocIndicator.getCurrentIndex();
        currentIndex++;
        setVpPosition();
    }


    @Override
    public void onResume() {
        super.onResume();
        reSizeFrameView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded by isSDKInitialized, so a fragment stopped before the SDK is set up skips
        // stopCapture.
        if (mVideoStreamingPresenter.isSDKInitialized()) {
            mVideoStreamingPresenter.stopCapture();
        }
    }

    @Override
    public StreamingType getStreamingType() {
        return StreamingType.VIDEO_DOC;
    }

    private void showNoDocDialog() {
        // The single button opens the gallery tips dialog. Cancelling this prompt leaves the
        // fragment without slides.
        new ConfirmDialog(getActivity()).setTitle("请选择幻灯片图片再开始直播").setSingleButtonListener("选择图片", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                showGalleryTipsDialog();
                dialog.dismiss();
            }
        }).setCancelable(true)
                .show();
    }

    private void showDocLimitDialog() {
        new ConfirmDialog(getActivity()).setTitle("图片选择不能超过99张").setSingleButtonListener("我知道了", null).show();
    }

    private void showUseCacheDocDialog(final List<ImageBean> imgs) {
        // The dialog cannot be cancelled, so one button must be chosen. Declining deletes the
        // cache and falls back to the pick prompt; accepting appends the filtered images and
        // selects the first of them.
        new ConfirmDialog(getActivity()).setTitle("是否使用上次选择的幻灯片图片").setTwoButtonListener(
                null
                , new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        mDocPresenter.deleteLastDocCache();
                        showNoDocDialog();
                    }
                }
                , "使用"
                , new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        mCurDocPath = imgs.get(0).path;
                        mDocs.addAll(imgs);
                        onDocAdded(mDocs);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showGalleryTipsDialog() {
        // The gallery button dismisses the dialog before opening the picker. The isShowing check
        // stops a second show when both selectDoc and the no-doc prompt lead here.
        if (mGalleryDialog == null) {
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_doc_gallerry, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialogView);
            dialogView.findViewById(R.id.tv_to_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGalleryDialog.dismiss();
                    goGallery();
                }
            });
            mGalleryDialog = builder.create();
            mGalleryDialog.setCancelable(false);
        }
        if (mGalleryDialog != null && !mGalleryDialog.isShowing()) {
            mGalleryDialog.show();
        }
    }

    private void goGallery() {
        // Keeps the total at 99 or fewer. At 99 or more slides the limit dialog shows; up to 90
        // allows 9 more picks; in between, only the remainder is allowed, so 95 loaded slides
        // allow 4.
        int maxSelectCount = 0;
        if (ListUtil.getSize(mDocs) >= 99) {
            showDocLimitDialog();
            return;
        } else if (ListUtil.getSize(mDocs) <= 90) {
            maxSelectCount = 9;
        } else {
            maxSelectCount = 99 - ListUtil.getSize(mDocs);
        }
        ImageSelectorHelper.getInstance().openMultiGallery(getActivity()
                , 2
                , maxSelectCount
                , galleryCallBack);
    }

    private GalleryFinal.OnHanlderResultCallback galleryCallBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each photo becomes an ImageBean tagged with the config's bizId. mCurDocPath is set
            // only when the list was empty, so an earlier selection stays current. Only the new
            // images go to saveDocToCache, and an empty result brings up the pick prompt again.
            if (ListUtil.isNotEmpty(resultList)) {
                List<ImageBean> imgs = new ArrayList<>(resultList.size());
                for (PhotoInfo photo : resultList) {
                    ImageBean img = new ImageBean();
                    img.bizId = mConfigBean.bizId;
                    img.path = photo.getPhotoPath();
                    imgs.add(img);
                }
                if (ListUtil.getSize(mDocs) <= 0) {
                    mCurDocPath = imgs.get(0).path;
                }
                mDocs.addAll(imgs);
                onDocAdded(mDocs);
                mDocPresenter.saveDocToCache(imgs);
            } else {
                showNoDocDialog();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };


    private void onDocAdded(List<ImageBean> docs) {
        if (ListUtil.isNotEmpty(docs)) {
            // Slide mode is requested first. If mCurDocPath is not in the list, getDocPosition
            // returns -1 and the pager and indicator are left unrefreshed.
            mDocPresenter.switchDocOrCamera(true);
            mViewPager.setVisibility(View.VISIBLE);
            mDocIndicator.setVisibility(View.VISIBLE);
            int position = getDocPosition(mCurDocPath);
            if (position >= 0) {
                mDocPresenter.setCurrentDocPath(mCurDocPath);
                //设置pager及indicator的数据
                mDocIndicator.setTotal(mDocs.size());
                mDocIndicator.setCurrent(position + 1);
                Log.i("onDocAdded", "position is  " + position + "====" + (position + 1));
                // The adapter is notified and set again so the pager rebuilds its pages for the
                // longer list before jumping to the selected slide.
                mPageAdapter.notifyDataSetChanged();
                mViewPager.setAdapter(mPageAdapter);
                mViewPager.setCurrentItem(position);
            }
        }
    }

    private int getDocPosition(String docPath) {
        // Returns the index of the first entry whose non-empty path equals docPath, so empty paths
        // in the list never match; returns -1 when there is no match.
        for (int i = 0; i < mDocs.size(); i++) {
            String path = mDocs.get(i).path;
            if (StringUtil.isNotEmpty(path) && StringUtil.equals(path, docPath)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void updateDocUi(boolean isPreferDoc) {
        // With no slides the overlay stays hidden, whichever mode is asked for.
        if (ListUtil.isNotEmpty(mDocs)) {
            mLayoutDocWindow.setVisibility(View.VISIBLE);
            if (isPreferDoc) {
                mViewPager.setVisibility(View.VISIBLE);
                mTvCameraCloseTip.setVisibility(View.VISIBLE);
                mIvPptFlag.setVisibility(View.GONE);
                mIvDocPreview.setVisibility(View.GONE);
                mDocIndicator.setVisibility(View.VISIBLE);

                //幻灯片状态隐藏相机的一些按钮
                dragRightFragment.getmStreamingBeauty().setVisibility(View.GONE);
                dragRightFragment.getmCameraSwitch().setVisibility(View.GONE);

                mIsPreferDoc = true;
                //展示前后按钮
                showPreNext();
            } else {
                mViewPager.setVisibility(View.GONE);
                mTvCameraCloseTip.setVisibility(View.GONE);
                // Camera mode previews the first slide, not the current one, passing 360 and 200
                // as its size.
                mIvDocPreview.setImage(mDocs.get(0).path, 360, 200);
                mIvDocPreview.setVisibility(View.VISIBLE);
                mIvPptFlag.setVisibility(View.VISIBLE);
                mDocIndicator.setVisibility(View.GONE);

                //相机状态显示摄像头切换按钮
                dragRightFragment.getmCameraSwitch().setVisibility(View.VISIBLE);
                dragRightFragment.getmStreamingBeauty().setVisibility(View.VISIBLE);

                mIsPreferDoc = false;
                //隐藏前后按钮
                hidePreNext();
            }
        } else {
            mLayoutDocWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIsPreferDoc(boolean isPrefer) {
        // Only records the flag; unlike updateDocUi, it changes no views.
        mIsPreferDoc = isPrefer;
    }

    @Override
    public boolean getIsPreferDoc() {
        return mIsPreferDoc;
    }


    @Override
    public void onDragVpSelected(int position) {
        super.onDragVpSelected(position);
        // Selecting the drag pager's first page hides the drag pager.
        if (position == 0) {
            dragViewPager.setVisibility(View.GONE);
        }
    }
}
