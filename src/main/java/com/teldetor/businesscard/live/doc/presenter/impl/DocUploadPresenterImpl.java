/*
 * Manages the documents (picked images) of a live session: it merges items still pending locally
 * in the DAO with items fetched from the server, shows the merged list on a PPTView, and drives
 * background upload through UploadPPTServiceHelper. Items picked in the gallery are saved to the
 * DB, added to mMapLocal, shown, and handed to the helper. The helper's progress and finish
 * callbacks, filtered by mLiveId, move uploaded items from mMapLocal into mMapNet and refresh the
 * view. Both maps are keyed by live id, and mData is rebuilt from them on every showDoc.
 * Selection, DB writes and callback filtering all read mLiveId and mGroupId, which setLiveInfo or
 * setServiceKey store.
 */
package com.teldetor.businesscard.live.doc.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.live.bean.DocumentBean;
import com.teldetor.businesscard.live.doc.presenter.DocUploadPresenter;
import com.teldetor.businesscard.live.doc.provider.impl.DocUploadDaoImpl;
import com.teldetor.businesscard.live.doc.provider.impl.DocumentProviderImpl;
import com.teldetor.businesscard.live.doc.ui.DocsEditActivity;
import com.teldetor.businesscard.live.doc.utils.ServiceCallBack;
import com.teldetor.businesscard.live.doc.utils.ServiceConnectionCallBack;
import com.teldetor.businesscard.live.doc.utils.UploadPPTServiceHelper;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.library.logger.Logger;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocUploadPresenterImpl extends BasePresenterImpl<PPTView> implements DocUploadPresenter {

    private static final String TAG = "DocUploadPresenterImpl";
    /**
     * Per live id, items that are picked but not yet confirmed as uploaded. getDataDB fills it
     * from the DB and setImageBeans from the gallery; onFinish and cancelUploadImg shrink it.
     */
    private Map<String, List<ImageBean>> mMapLocal;//db数据
    /**
     * Per live id, server-side items. getDataNet or updateNetData set this list, and it grows when
     * an upload finishes with reason 1.
     */
    private Map<String, List<ImageBean>> mMapNet;//网络拉取数据
    /**
     * A single list object is reused for the view; showDoc clears and refills it each time.
     */
    private List<ImageBean> mData = new ArrayList<>();//界面显示的数据，由上面两个变量合并而来
    private int mMaxSelectable = 99;//最大的文档上传数量  base
    /**
     * uploadPPTFilter recomputes this as the cap minus the view's current doc count, e.g. 99 - 95
     * = 4.
     */
    private int mSurplusSize = 99;//剩余文档数
    private Activity act;
    private DocUploadDaoImpl mDocUploadDao;
    private DocumentProviderImpl mDocumentProvider;
    private UploadPPTServiceHelper mPPTHelper;
    private String mLiveId;
    private String mGroupId;
    private String mTitle;

    /**
     * The connection callback is registered before initUploadHelper runs. mLiveId is still null
     * here, so the concatenation in initUploadHelper turns it into the text "null" before the
     * blank check.
     */
    public DocUploadPresenterImpl(Activity act) {
        this.act = act;
        mDocUploadDao = new DocUploadDaoImpl();
        mDocumentProvider = new DocumentProviderImpl();
        mPPTHelper = new UploadPPTServiceHelper(act);
        mPPTHelper.setServiceConnectionCallBack(mServiceConnectionCallBack);
        mMapLocal = new HashMap<>();
        mMapNet = new HashMap<>();
        initUploadHelper();
    }

    /**
     * Only the server items for liveId are passed to the edit screen, and that list is null when
     * nothing has been fetched for the id. The result returns to the activity under
     * DocsEditActivity.REQUEST_CODE.
     */
    public void startActivityDocEdit(Activity act, String liveId, String title) {
        Intent intent = new Intent();
        intent.setClass(act, DocsEditActivity.class);
        intent.putExtra("extra_id", liveId);
        intent.putExtra("extra_string", title);
        intent.putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) mMapNet.get(liveId));
        act.startActivityForResult(intent, DocsEditActivity.REQUEST_CODE);
    }

    /**
     * Same as the activity overload, except that the fragment receives the result.
     */
    public void startActivityDocEdit(Fragment frag, String liveId, String title) {
        Intent intent = new Intent();
        intent.setClass(frag.getActivity(), DocsEditActivity.class);
        intent.putExtra("extra_id", liveId);
        intent.putExtra("extra_string", title);
        intent.putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) mMapNet.get(liveId));
        frag.startActivityForResult(intent, DocsEditActivity.REQUEST_CODE);
    }

    public Object[] getProgressValue() {
        return mPPTHelper.getProgressValue();
    }


    /**
     * Replaces the stored server list for liveId without refreshing the view.
     */
    public void updateNetData(List<ImageBean> data, String liveId) {
        mMapNet.put(liveId,data);
    }

    /**
     * The live info is stored first, whatever the outcome. If the helper refuses to re-key, a
     * toast shows the uploading message and false is returned, and dialogFindDB then skips
     * starting the upload.
     */
    public boolean setServiceKey(String mLiveId, String mGroupId, String mTitle) {
        setLiveInfo(mLiveId, mGroupId, mTitle);
        boolean reset = mPPTHelper.reSetServiceKey(mLiveId, mGroupId, mTitle);
        if (!reset) {
            ToastUtil.showMessage(act.getString(R.string.doc_uploading));
        }
        Logger.i("setServiceKey :reset = " + reset + ", liveId =" + mLiveId + ", mLiveId =" + this.mLiveId);
        return reset;
    }

    public void setLiveInfo(String mLiveId, String mGroupId, String mTitle) {
        this.mLiveId = mLiveId;
        this.mGroupId = mGroupId;
        this.mTitle = mTitle;
    }

    @Override
    public void getDataGallery() {
        // The picker opens only when every check in uploadPPTFilter passes; otherwise a dialog or
        // toast is shown instead.
        if (uploadPPTFilter()) {
            selectPPT();
        }
    }

    @Override
    public void getDataDB(String liveId) {
        // When the DB holds no items for liveId, nothing changes and the view is not refreshed.
        List<ImageBean> data = mDocUploadDao.findImageBeans(liveId);
        if (data != null && data.size() > 0) {
            mMapLocal.put(liveId, data);
            boolean running = mPPTHelper.isRunning();
            //service closed,has datas in db, dialog, cancel, upload_reset
            if (!running) {
                // Pending items exist but the helper is idle, so the user is asked to resume or
                // discard them; the list is shown either way.
                dialogFindDB(data);
            }
            showDoc(liveId);
            Logger.i( "getDataDB : mMapLocal.size = " + mMapLocal.size() + ",data= " + data.size());
        }
    }

    @Override
    public void getDataNet(String liveId) {
        // Only the first DocumentBean's documents are kept. A null or empty result leaves mMapNet
        // and the view unchanged.
        mDocumentProvider.getDocUrls(mGroupId, liveId).subscribe(new ResponseObserver<Result<List<DocumentBean>>>() {
            @Override
            public void onSuccess(Result<List<DocumentBean>> list) {
                super.onSuccess(list);
                List<DocumentBean> data = list.data;
                if (data != null && data.size() > 0) {
                    List<ImageBean> images = data.get(0).documents;
                    mMapNet.put(liveId, images);
                    showDoc(liveId);
                }
            }
        });
    }

    public void onDestroy() {
        mPPTHelper.onDestroy();
    }

    public boolean isDocRunning() {
        return mPPTHelper.isRunning();
    }

    public boolean isCanDocEdit() {
        // True when the helper is idle or busy with another live id. Editing is blocked only while
        // this live's own upload is running.
        return !mPPTHelper.isRunning() || !isSameAsService();
    }

    public boolean isSameAsService() {
        return StringUtil.equals(mLiveId, mPPTHelper.getKey());
    }

    /**
     * Synchronized so that concurrent calls cannot interleave the clearing and refilling of the
     * shared mData. Net items come first, then local ones: 5 uploaded plus 3 pending shows 8 items
     * in that order.
     */
    public synchronized void showDoc(String liveId) {
        mData.clear();
        if (mMapNet.containsKey(liveId) && mMapNet.get(liveId) != null) {
            mData.addAll(mMapNet.get(liveId));
        }
        if (mMapLocal.containsKey(liveId) && mMapLocal.get(liveId) != null) {
            mData.addAll(mMapLocal.get(liveId));
        }
        getView().showDoc(mData, liveId);

    }

    /**
     * Resets progress for the service's current key to 0 out of its local count, e.g. 6 pending
     * gives max 6 and progress 0. Nothing happens when that key has no local entry.
     */
    private void showProgress() {
        String key = mPPTHelper.getKey();
        if (mMapLocal.containsKey(key)) {
            List<ImageBean> imageBeans = mMapLocal.get(key);
            getView().setProgressMax(imageBeans != null ? imageBeans.size() : 0, key);
            getView().onProgress(0, key);
        }
    }

    /**
     * For reports about the current live id, refreshes the list and sets progress to count out of
     * sum; reports for other ids are only logged.
     */
    private ServiceConnectionCallBack mServiceConnectionCallBack = new ServiceConnectionCallBack() {
        @Override
        public void onRunning(int count, int sum, String key) {
            Logger.i("DocUploadPresenterImpl", "onRunning: count = " + count + ",sum = " + sum + ",key = " + key + ",mLiveId = " + mLiveId);
            //只处理当前直播间对应的上传进度
            if (StringUtil.equals(mLiveId, key)) {
                showDoc(key);
                Logger.i("DocUploadPresenterImpl", "onRunning: count = " + count + ",sum = " + sum);
                getView().setProgressMax(sum, key);
                getView().onProgress(count, key);
            }
        }
    };


    /**
     * Progress is reset before the data goes to the helper, so the view starts from zero.
     */
    private void startUpload(List<ImageBean> data) {
        showProgress();
        mPPTHelper.startUpload(data);
    }

    private void reStarUpload() {
        showProgress();
        mPPTHelper.reStarUpload();
    }

    /**
     * The service is started and callbacks are added only when the id check passes.
     */
    private void initUploadHelper() {
        boolean isBlank = StringUtil.isBlank(mLiveId + "");
        if (isBlank) {
            Logger.i("initUploadHelper: mLiveId = " + mLiveId);
            return;
        }
        mPPTHelper.startService();
        mPPTHelper.addServiceCallBack(new ServiceCallBack<ImageBean>() {
            @Override
            public void onProgress(String key, int count, int sum) {
                Logger.i( "onProgress :" + "key = " + key + ",mLiveId =" + mLiveId + ",count = " + count + ",sum = " + sum);
                // Progress for any live id other than the current one is ignored.
                if (StringUtil.isNotBlank(mLiveId) && mLiveId.equals(key)) {
                    getView().onProgress(count, key);
                }
            }

            @Override
            public void onFinish(String key, List<ImageBean> images, int reason) {
                Logger.i( "onFinish 上传完成 :key = " + key + "code" + reason);
                //只处理当前直播间对应的上传结果
                if (StringUtil.isNotBlank(mLiveId) && mLiveId.equals(key)) {
                    Logger.i("onFinish  :key = " + key + ",mLiveId" + mLiveId);

                    // Reason 1 takes the merge path. Reasons 2 and 4 show the same retry dialog,
                    // and 3 shows the missing-file dialog. Any other value does nothing.
                    if (reason == 1) {
                        //上传完成的数据加入mMapNet，并从mMapLocal中移除
                        if (mMapNet.get(key) != null) {
                            List<ImageBean> temp = mMapNet.get(key);
                            temp.addAll(images);
                            mMapNet.put(key, temp);
                        } else {
                            mMapNet.put(key, images);
                        }

                        if (mMapLocal.containsKey(key)) {
                            List<ImageBean> locals = mMapLocal.get(key);
                            // Equal counts are taken to mean that every pending item was uploaded,
                            // so the whole entry is dropped: 4 local and 4 uploaded removes the
                            // key.
                            if (locals.size() == images.size()) {
                                mMapLocal.remove(key);
                                Logger.i("DocUploadPresenterImpl", "onFinish: mMapLocal = locals.size() == list.size()");
                            } else {
                                Logger.i( "DocUploadPresenterImpl", "onFinish: mMapLocal = locals.size() != list.size()");
                                // Otherwise local items whose fileName matches an uploaded image
                                // are collected and removed. For example, 5 local and 3 uploaded
                                // with matching names leaves 2 items.
                                List<ImageBean> temp = new ArrayList<>();
                                ImageBean imageBean;
                                ImageBean imageTemp;
                                for (int i = 0; i < images.size(); i++) {
                                    imageBean = images.get(i);
                                    for (int j = 0; j < locals.size(); j++) {
                                        imageTemp = locals.get(j);
                                        if (imageBean.fileName.equals(imageTemp.fileName)) {
                                            temp.add(imageTemp);
                                        }
                                    }
                                }
                                Logger.i( "DocUploadPresenterImpl", "onFinish: temp = " + temp.size() + ",mMapLocal = " + mMapLocal.size());
                                locals.removeAll(temp);
                                List<ImageBean> blanks = new ArrayList<>();
                                //去除本地文件已不存在的数据
                                for (ImageBean bean : locals) {
                                    boolean fileExists = FileUtil.isFileExists(bean.path);
                                    if (!fileExists) {
                                        blanks.add(bean);
                                    }
                                }
                                locals.removeAll(blanks);
                                mMapLocal.put(key, locals);
                            }
                        }
                        // The list is refreshed before the view hears that the upload finished.
                        showDoc(key);
                        getView().onUploadFinish(reason, key);
                    } else if (reason == 2) {
                        dialogFailed(reason);
                    } else if (reason == 3) {
                        dialogNotExisted();
                    } else if (reason == 4) {
                        dialogFailed(reason);
                    }
                }

            }
        });
    }

    /**
     * 每次最多选择9张
     */
    private void selectPPT() {
        // Each pick is limited to 9 and never exceeds the remaining room: a surplus of 4 gives 4,
        // and a surplus of 20 gives 9.
        int i = mSurplusSize < 9 ? mSurplusSize : 9;
        ImageSelectorHelper.getInstance().openMultiGallery(act, 2, i, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                setImageBeans(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtil.showMessage(errorMsg);
            }
        });
    }

    /**
     * db+net
     */
    public int getDocsSize(String liveId) {
        // Adds local and net counts for liveId, with an absent key counting as 0, e.g. 3 pending +
        // 5 uploaded = 8.
        return (mMapLocal.containsKey(liveId) ? mMapLocal.get(liveId).size() : 0) + (mMapNet.get(liveId) != null ? mMapNet.get(liveId).size() : 0);
    }

    private boolean uploadPPTFilter() {
        // The surplus is computed before the checks, so selectPPT has a current value even when
        // dialogNet reopens the picker later.
        mSurplusSize = mMaxSelectable - getView().getDocSize();
        // Checks run in this order: service busy, cap reached, no network, then not on Wi-Fi. The
        // first failure stops the rest.
        boolean canUpload = mPPTHelper.canUpload(mLiveId);
        if (!canUpload) {
            dialogServiceRunning();
            return false;
        } else {
            if (getView().getDocSize() >= mMaxSelectable) {
                dialogMaxPPT();
                return false;
            }
        }
        if (!NetworkUtil.isNetworkValidate(act)) {
            ToastUtil.showMessage("请检查您的网络连接后重试..");
            return false;
        }
        if (!NetworkUtil.isWifi(act)) {
            dialogNet();
            return false;
        }
        return true;
    }

    private void setImageBeans(List<PhotoInfo> data) {
        // Sort numbers continue from the DB's current value: if it returns 7, three picks get 8, 9
        // and 10.
        int sort = mDocUploadDao.getSortValue(mLiveId);//新选中的文档排在已有文档之后
        List<ImageBean> dataTemp = new ArrayList<ImageBean>();
        ImageBean imageBean;
        for (int i = 0; data != null && i < data.size(); i++) {
            PhotoInfo temp = data.get(i);
            sort += 1;
            imageBean = new ImageBean();
            imageBean.id = DBUtil.generateId();
            imageBean.bizId = mLiveId;
            imageBean.path = temp.getPhotoPath();
            // The file name is stored without its extension, and onFinish matches uploaded images
            // to local ones by this value.
            imageBean.fileName = StringUtil.getFileNameNoEx(new File(imageBean.getPath()).getName());
            imageBean.sort = sort;
            imageBean.height = temp.getHeight();
            imageBean.width = temp.getWidth();
            dataTemp.add(imageBean);
        }
        // New items are appended to an existing pending list, or they start a new one.
        if (mMapLocal.containsKey(mLiveId)) {
            mMapLocal.get(mLiveId).addAll(dataTemp);
        } else {
            mMapLocal.put(mLiveId, dataTemp);
        }
        for (ImageBean bean : dataTemp) {
            Log.d(TAG, "排序之:选中的 imageBean.sort = " + bean.sort + ",name = " + bean.fileName + ",bizId = " + bean.bizId);
        }
        //保存到数据库
        mDocUploadDao.saveToDB(dataTemp);
        //显示图片在界面中
        showDoc(mLiveId);
        //开始上传
        startUpload(dataTemp);
    }

    /**
     * Shown off Wi-Fi. Choosing "上传" opens the picker directly, without repeating the other
     * checks.
     */
    private void dialogNet() {
        ConfirmDialog dialog = new ConfirmDialog(act);
        dialog.setTitle(act.getString(R.string.doc_dialog_wifi_4g));
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                dlg.dismiss();
            }
        }, "上传", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                selectPPT();
                dlg.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dialogMaxPPT() {
        ConfirmDialog dialog = new ConfirmDialog(act);
        dialog.setTitle(act.getString(R.string.doc_dialog_max_size));
        dialog.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                dlg.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Choosing continue re-keys the service and resubmits the same items only if the re-key
     * succeeded. Cancel discards them through cancelUploadImg.
     */
    private void dialogFindDB(final List<ImageBean> data) {
        ConfirmDialog dialog = new ConfirmDialog(act);
        dialog.setTitle(act.getString(R.string.doc_dialog_no_net));
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                dlg.dismiss();
                cancelUploadImg();
            }
        }, "继续上传", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                boolean reset = setServiceKey(mLiveId, mGroupId, mTitle);
                if (reset) {
                    startUpload(data);
                }
                dlg.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dialogServiceRunning() {
        ConfirmDialog dialog = new ConfirmDialog(act);
        dialog.setTitle(act.getString(R.string.doc_uploading));
        dialog.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                dlg.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 上传失败提示
     */
    private void dialogFailed(final int reason) {
        ConfirmDialog dialog = new ConfirmDialog(act);
        dialog.setTitle(act.getString(R.string.doc_dialog_no_net));
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                dlg.dismiss();
                cancelUploadImg();
            }
        }, "继续上传", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                reStarUpload();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Choosing ignore clears the missing entries in the helper and restarts the upload directly on
     * the helper, without the progress reset that the private reStarUpload performs.
     */
    private void dialogNotExisted() {
        ConfirmDialog dialog = new ConfirmDialog(act);
        dialog.setTitle(act.getString(R.string.doc_dialog_no_exist));
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                dlg.dismiss();
                cancelUploadImg();
            }
        }, "点击忽略", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                mPPTHelper.clearNotExist();
                mPPTHelper.reStarUpload();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * When the service has a key, that key's local items are dropped, the helper data is cleared,
     * and finish is reported with code 1 before refreshing. If the current live id differs from
     * the service key, its DB rows and local items are deleted as well, and its list is refreshed.
     */
    public void cancelUploadImg() {
        String keyService = mPPTHelper.getKey();
        Logger.i(TAG, "cancelUploadImg: --service 的 key = " + keyService);
        if (StringUtil.isNotBlank(keyService)) {
            Logger.i(TAG, "cancelUploadImg: --service 的 key = " + keyService);
            if (mMapLocal.containsKey(keyService) && mMapLocal.get(keyService) != null) {
                mMapLocal.remove(keyService);
            }
            mPPTHelper.clearData();
            getView().onUploadFinish(1, keyService);
            showDoc(keyService);
        }
        //和service的key不相同
        if (!mLiveId.equals(keyService)) {
            //删除当前直播的本地数据
            mDocUploadDao.deleteAll(mLiveId);
            mMapLocal.remove(mLiveId);
            showDoc(mLiveId);
        }
    }

    /**
     * The parameter, not the field, selects which upload the helper stops.
     */
    public void stopUpload(String mLiveId) {
        mPPTHelper.stopUpload(mLiveId);
    }
}
