/*
 * Shows the mini-video upload queue for one circle id and moves each item from upload to publish.
 * On create it posts RxBus codes aimed at the earlier recording and editing screens and resets the
 * saved aspect ratio to 9:16. It then loads the queue from uploadDao into UpAdapter, registers one
 * shared UploadCallBack per queued key with UploadService and starts that service. Upload
 * callbacks write each new state back to uploadDao and refresh the rows, while RxBus events let a
 * row pause, continue, retry, delete or publish its item. updateOther starts the next waiting item
 * only when none is uploading, and publish hands the first completed or publish-failed item to the
 * presenter, whose result returns through publish(key, isSuccess).
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOADING;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_COMPLETE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_FAILED;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_PAUSE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_WAIT;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.teldetor.base.R;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.make.constant.MiniConfig;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.upload.callback.UploadCallBack;
import com.teldetor.businesscard.minivideo.upload.presenter.MvPublishPresenter;
import com.teldetor.businesscard.minivideo.upload.presenter.impl.MvPublishPresenterImpl;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadProviderImpl;
import com.teldetor.businesscard.minivideo.upload.ui.adapter.UpAdapter;
import com.teldetor.businesscard.minivideo.upload.up.UploadService;
import com.teldetor.businesscard.minivideo.utils.UploadEvent;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.qiniu.android.http.ResponseInfo;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 小视频上传界面
 **/

public class MvUploadActivity extends BaseActivity implements PublishView {

 private static final String TAG = "MvUploadActivity";
 /**
  * Event code this activity posts as the last step of onCreate.
  */
 public static final String FINISH_ABOUT_ACTIVITY = "minivideoeidit_and_minivideoactivity";
 /**
  * Event code whose data must be a MiniVideoBean; the second subscriber in changeState acts on
  * that bean's current state.
  */
 public static final String CHANGE_STATE_CODE = "com.teldetor.businesscard.minivideo.upload.ui.MvUploadActivity_update";
 /**
  * Event code whose data must be a key String; its subscriber removes that key through delete.
  */
 public static final String UPDATE_UI_NOT_EXSITS = "update_ui_not_exsits";

 @BindView(R.id.action_bar)
 CommonActionBar actionBar;


 @BindView(com.teldetor.mobilecard.R.id.recyclerview)
 RecyclerView recyclerview;

 @BindView(com.teldetor.mobilecard.R.id.tv_upload_null)
 TextView tvUploadNull;

 /**
  * Event code onProgress posts with the updated bean as data.
  */
 public static final String ADAPTER_UPDATE = "com.teldetor.businesscard.minivideo.upload.ui.upadapter_update";

 /**
  * Set to null in onDestroy, which is why onError, onComplete and publish(key, isSuccess) check it
  * before use.
  */
 UpAdapter mAdapter;
 /**
  * The list handed to UpAdapter in initView; updateOther later reassigns this field with a fresh
  * query result.
  */
 List<MiniVideoBean> miniVideoBeans;

 /**
  * Circle id from the "extra_id" extra; every DAO query and the service intent are scoped to it.
  */
 String mCircleId;

 MvPublishPresenter publishPresenter;
 MiniVideoUploadProviderImpl miniVideoUploadProvider;
 MiniUploadDaoImpl uploadDao;

 @Override
 protected void onCreate(@Nullable Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(com.teldetor.mobilecard.R.layout.activity_up_load);
  clearPreData();
  // Must be read before initView and startUploadService, because both query uploadDao by this id.
  mCircleId = getIntent().getExtras().getString("extra_id");
  // Creates uploadDao, which addCallbacks inside startUploadService relies on, so it must run
  // first.
  initView();
  startUploadService();
  // Each subscription is bound to this activity's lifecycle.
  changeState();
  RxBus.getDefault().post(new Event(FINISH_ABOUT_ACTIVITY));
 }

 /**
  * 清除以前创建的缓存
  */
 private void clearPreData() {
  RxBus.getDefault().post(new Event("minisubvideoactivity_finish"));
  RxBus.getDefault().post(new Event("MiniEditActivity_release"));
  RxBus.getDefault().post(new Event("MiniEditActivity_finish"));
  // Reads the saved config, forces a 9:16 ratio and writes it back under the same key, so only the
  // ratio changes and the other saved settings stay.
  MiniConfig miniConfig = getLastMiniConfig();
  miniConfig.setRadioRational(new Rational(9, 16));
  PreferencesUtils.putString(App.app.getApplicationContext(), MiniConfig.MINICONFIG_KEY, miniConfig.toJson());

 }

 /**
  * 获取上次保存的视频设置参数
  */
 public MiniConfig getLastMiniConfig() {
  // When nothing is stored, the default is a serialized new MiniConfig, so parsing yields a
  // default config.
  String json = PreferencesUtils.getString(App.app.getApplicationContext(), MiniConfig.MINICONFIG_KEY, JSON.toJSONString(new MiniConfig()));
  return JSON.parseObject(json, MiniConfig.class);
 }

 /**
  * 用于小视频上传的状态修改
  */
 private void changeState() {
  // Each of the three subscribers receives every bus event and filters on its own code.
  RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
   @Override
   public void accept(@NonNull Event event) throws Exception {
    // The data is cast to String, so this code must be posted with the key as its data.
    if (event != null && event.code.equals(UPDATE_UI_NOT_EXSITS)) {
     delete((String) event.data);
    }
   }
  });
  RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
   @Override
   public void accept(@NonNull Event event) throws Exception {
    if (event != null) {
     if (event.code.equals(CHANGE_STATE_CODE)) {
      MiniVideoBean miniVideoBean = (MiniVideoBean) event.data;
      // The row's current state decides the action. For example, a bean in UPLOADING or
      // UPLOAD_WAIT is paused, a paused one is set back to waiting, and state 15 opens the delete
      // dialog. For state 10 and UPLOAD_COMPLETE, publish() picks the first eligible item from the
      // DAO, not necessarily this bean.
      switch (miniVideoBean.getState()) {
       case 10://发布失败
       case UPLOAD_COMPLETE://第一步上传完成
        publish();
        break;
       case UPLOADING://正在上传
        doPause(miniVideoBean);
        break;
       case UPLOAD_PAUSE://暂停
        doContinue(miniVideoBean);
        break;
       case UPLOAD_WAIT://等待中
        doPause(miniVideoBean);
        break;
       case UPLOAD_FAILED:
        doReUpload(miniVideoBean);
        break;
       case 15:
        doDelete(miniVideoBean.getKey());
        break;
       default:
        break;
      }
     }
    }
   }
  });
  RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
   @Override
   public void accept(@NonNull Event event) throws Exception {
    if (event != null) {
     // This code carries the key through event.getString("key") rather than event.data.
     if (event.code.equals("completed_publish")) {
      Log.i(TAG, "accept: 刷新界面");
      delete(event.getString("key"));
      mAdapter.notifyDataSetChanged();
     }
    }
   }
  });
 }

 @OnClick({com.teldetor.mobilecard.R.id.left_button})
 public void onBackClicked() {
  onBackPressed();
 }


 /**
  * 删除的dialog
  */
 private void doDelete(final String key) {

  // The delete is confirmed in two steps. The select dialog's single item closes it and opens a
  // ConfirmDialog, and only that dialog's confirm button calls delete(key); cancel has no listener
  // and just closes it.
  SelectDialog mDialog;
  mDialog = new SelectDialog(this);
  mDialog.addItem("删除", new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    mDialog.dismiss();
    mConfirmDialog = new ConfirmDialog(MvUploadActivity.this)
            .setTitle("是否确定删除")
            .setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
             @Override
             public void onClick(ConfirmDialog dialog, View v) {
              dialog.dismiss();
              delete(key);
              ToastUtil.showMessage("删除成功");
             }
            });
    mConfirmDialog.show();
   }
  });
  mDialog.show();
 }

 /**
  * Removes the key from the DAO, from UploadService and from the adapter's rows, then refreshes
  * the list. Called from the delete dialog, from the UPDATE_UI_NOT_EXSITS and "completed_publish"
  * events, and after a successful publish.
  */
 public void delete(String key) {

  uploadDao.delete(key);
  UploadService.remove(key);
  if (ListUtil.isNotEmpty(mAdapter.getData())) {
   for (int i = 0; i < mAdapter.getData().size(); i++) {
    if (mAdapter.getData().get(i).getKey().equals(key)) {
     mAdapter.remove(i);
    }
   }
  }

  Log.d(TAG, "delete() called with: key = [" + key + "]");
  mAdapter.notifyDataSetChanged();
  // Shows the empty-queue text only when no rows remain, the same rule initView applies.
  tvUploadNull.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
 }

 /**
  * Retrying a failed upload is the same as continuing: the item goes back to waiting.
  */
 public void doReUpload(MiniVideoBean miniVideoBean) {
  doContinue(miniVideoBean);
 }

 /**
  * 重新上传
  */
 public void doContinue(MiniVideoBean miniVideoBean) {
  // Does not restart the upload directly. It marks the item waiting and lets updateOther start it
  // if nothing else is uploading.
  miniVideoBean.setState(UPLOAD_WAIT);
  uploadDao.update(miniVideoBean);
  mAdapter.upDateItem(miniVideoBean);
  updateOther();
 }

 /**
  * 暂停上传
  */
 public void doPause(MiniVideoBean miniVideoBean) {
  // The service is paused first, then the item is saved as paused. That frees the slot, so
  // updateOther can start the next waiting item.
  UploadService.pause(miniVideoBean.getKey());
  miniVideoBean.setState(UPLOAD_PAUSE);
  uploadDao.update(miniVideoBean);
  mAdapter.upDateItem(miniVideoBean);
  updateOther();
 }

 /**
  * 修改其他视频的状态
  */
 public void updateOther() {
  // Re-reads from the DAO so that states saved just before this call are seen.
  miniVideoBeans = uploadDao.findAllByCircleId(mCircleId);
  for (MiniVideoBean miniVideoBean : miniVideoBeans
          ) {
   // Only one upload runs at a time: if any item is already uploading, nothing changes.
   if (miniVideoBean.getState() == UPLOADING) {
    return;
   }
  }
  for (MiniVideoBean miniVideoBean : miniVideoBeans
          ) {
   // Only the first waiting item in DAO order is started. For example, states [PAUSE, WAIT, WAIT]
   // turn only the second item into UPLOADING.
   if (miniVideoBean.getState() == UPLOAD_WAIT) {
    miniVideoBean.setState(UPLOADING);
    uploadDao.update(miniVideoBean);
    UploadService.reStart(miniVideoBean.getKey());
    return;

   }
  }
 }

 private void startUploadService() {
  Intent intent = new Intent(this, UploadService.class);
  intent.putExtra("extra_id", mCircleId);
  intent.setAction("com.teldetor.businesscard.minivideo.upload.upupload_minivideo");
  // Callbacks are registered before startService, so every queued key already has its delegate
  // when the service begins.
  addCallbacks();
  startService(intent);
  RxBus.getDefault().post(new UploadEvent(12288));
 }


 /**
  * One callback is shared by every key. Each method looks the bean up by key and ignores keys that
  * are no longer in the DAO.
  */
 UploadCallBack uploadCallBack = new UploadCallBack() {

  @Override
  public void onProgress(String key, double percent) {

   Log.d(TAG, "onProgress() called with: key = [" + key + "], percent = [" + percent + "]");
   MiniVideoBean miniVideoBean = uploadDao.findById(key);
   if (miniVideoBean == null) return;
   Log.d(TAG, "onProgress()***************** percent = [" + uploadCallBack);
   miniVideoBean.setState(UPLOADING);
   // US symbols keep the decimal separator a dot, so the string parses back. For example, 0.123456
   // formats as ".1235" and parses to 0.1235.
   DecimalFormat decimalFormat = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));
   double s = Double.parseDouble(decimalFormat.format(percent));
   miniVideoBean.setProgress(s);
   uploadDao.update(miniVideoBean);
   // Progress reaches the rows over RxBus rather than through mAdapter directly.
   RxBus.getDefault().post(new Event(ADAPTER_UPDATE, miniVideoBean));
  }

  @Override
  public void onError(String key, JSONObject errorInfo) {
   MiniVideoBean miniVideoBean = uploadDao.findById(key);
   if (miniVideoBean == null) return;
   // An upload error saves the item as paused, so a later tap on that row takes the doContinue
   // path.
   miniVideoBean.setState(UPLOAD_PAUSE);
   uploadDao.update(miniVideoBean);
   if (mAdapter != null)
    mAdapter.upDateItem(miniVideoBean);
  }

  @Override
  public void onComplete(String key, ResponseInfo responseInfo) {
   MiniVideoBean miniVideoBean = uploadDao.findById(key);
   if (miniVideoBean == null) return;
   miniVideoBean.setState(UPLOAD_COMPLETE);
   // The stored url is the upload key itself.
   miniVideoBean.setUrl(key);
   uploadDao.update(miniVideoBean);
   if (mAdapter != null)
    mAdapter.upDateItem(miniVideoBean);
   // Completion frees the upload slot, so the next waiting item can start.
   updateOther();
  }

  @Override
  public void onCancled(String key, boolean isCancled) {
   Log.d(TAG, "onCancled() called with: key = [" + key + "], isCancled = [" + isCancled + "]");
  }
 };

 private void addCallbacks() {
  // Only keys present in the DAO at this moment get the shared callback.
  List<MiniVideoBean> uploadList = uploadDao.findAllByCircleId(mCircleId);
  for (MiniVideoBean miniVideoBean : uploadList) {
   UploadService.setUploadStatusDelegate(miniVideoBean.getKey(), uploadCallBack);
  }
 }

 private void initView() {
  uploadDao=new MiniUploadDaoImpl();
  miniVideoBeans = new ArrayList<>();
  // The adapter gets its own list filled from the DAO, not the DAO's returned list.
  miniVideoBeans.addAll(uploadDao.findAllByCircleId(mCircleId));
  mAdapter = new UpAdapter(miniVideoBeans, recyclerview);
  LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
  recyclerview.setLayoutManager(linearLayoutManager);
  recyclerview.setAdapter(mAdapter);
  // Shows the empty-queue text only when the circle has no queued items.
  tvUploadNull.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
  miniVideoUploadProvider = new MiniVideoUploadProviderImpl();
  publishPresenter = new MvPublishPresenterImpl(miniVideoUploadProvider);
  publishPresenter.bindView(this);
  // Runs after the presenter is created, so items already complete are published when the screen
  // opens.
  publish();
 }


 /**
  * 发布
  */
 private void publish() {
  // publish() returns without doing anything until initView has created the presenter.
  if (publishPresenter == null) return;
  List<MiniVideoBean> uploadList = uploadDao.findAllByCircleId(mCircleId);
  for (MiniVideoBean miniVideoBean : uploadList) {
   // Sends only the first completed or publish-failed item on each call; the others wait for a
   // later call.
   if (miniVideoBean.getState() == UPLOAD_COMPLETE || miniVideoBean.getState() == 10) {
    publishPresenter.publish(miniVideoBean);
    return;
   }
  }
 }

 /**
  * @param context
  * @param id      圈子id
  */
 public static void intoUpload(Context context, String id) {
  // Puts the circle id under "extra_id", which onCreate reads back.
  Intent intent = new Intent(context, MvUploadActivity.class);
  intent.putExtra("extra_id", id);
  context.startActivity(intent);
 }

 @Override
 public void onBackPressed() {
  super.onBackPressed();
 }


 @Override
 public void publish(String key, boolean isSuccess) {
  if (isSuccess) {
   delete(key);
   sendBroadcast(new Intent("action_refresh_list"));
   RxBus.getDefault().post(new UploadEvent(12288));
   Log.d(TAG, "publish() called with: key = [" + key + "], isSuccess = [" + isSuccess + "]");
  } else {
   MiniVideoBean miniVideoBean = uploadDao.findById(key);
   if (miniVideoBean == null) return;
   miniVideoBean.setState(10);
   uploadDao.update(miniVideoBean);
   if (mAdapter != null)
    mAdapter.upDateItem(miniVideoBean);
  }

 }


 @Override
 public void onDestroy() {
  super.onDestroy();

  // The upload callbacks check this field for null and then skip adapter updates.
  mAdapter = null;
 }

}
