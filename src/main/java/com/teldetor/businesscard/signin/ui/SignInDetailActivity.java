/*
 * Shows one sign-in record fetched by id, and lets the viewer play its voice note, open the
 * author's card, move on to the sign-in screen or share a poster. onCreate reads the launch
 * extras, asks the detail presenter for the record and shows progress. The presenter answers
 * through getSignDetail, which fills the views and starts downloading the voice file when the
 * record has a voice path. The download result sets isVoiceDown, and only after that do listen
 * clicks reach the record presenter's togglePlay; its playVoice and stopVoice callbacks drive the
 * animation and the seconds countdown. getQrCode builds the share link from the circle's stored
 * profile.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.minivideo.make.presenter.impl.EffectDownLoadPresenterImpl;
import com.teldetor.businesscard.minivideo.make.view.EffectDownloadView;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.presenter.GetSignInDetailPresenter;
import com.teldetor.businesscard.signin.presenter.RecordePresenter;
import com.teldetor.businesscard.signin.presenter.impl.GetSignInDetailPresenterImpl;
import com.teldetor.businesscard.signin.presenter.impl.RecordPresenterImpl;
import com.teldetor.businesscard.signin.provider.impl.GetSignInDetailProviderImpl;
import com.teldetor.businesscard.signin.view.RecordView;
import com.teldetor.businesscard.signin.view.SignDetailView;
import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SignInDetailActivity extends BaseActivity implements
  SignDetailView, EffectDownloadView, RecordView {

  private static final String TAG = "SignInDetailActivity";
  @BindView(R.id.title)
  CommonActionBar title;
  @BindView(R.id.iv_head)
  GYImageView ivHead;
  @BindView(R.id.tv_user_name)
  TextView tvUserName;
  @BindView(R.id.tv_do_sign)
  TextView tvDoSign;
  @BindView(R.id.tv_sign_date)
  TextView tvSignDate;
  @BindView(R.id.tv_sign_total)
  TextView tvSignTotal;
  @BindView(R.id.iv_display)
  ImageDisplayNumers ivDisplay;
  @BindView(R.id.tv_sign_content)
  TextView tvSignContent;
  @BindView(R.id.tv_listen)
  TextView tvListen;
  @BindView(R.id.lay_create)
  LinearLayout layCreate;
  @BindView(R.id.iv_r)
  ImageView ivR;
  @BindView(R.id.record_container)
  RelativeLayout voiceLay;
  @BindView(R.id.tv_create_poster)
  TextView tvCreatePoster;
  /**
   * Voice-playing frame animation set as ivR's background in onCreate; start() and stop() act on
   * it only when it is not null.
   */
  private AnimationDrawable frameAnim;
  GetSignInDetailPresenter signInDetailPresenter;
  RecordePresenter recordePresenter;
  EffectDownLoadPresenterImpl effectDownloadPresenter;
  String mSignedId;
  String mCircleId;
  /**
   * This is -1 both here and when the launch intent has no userType extra, and it is passed on
   * unchanged to SignInActivity.
   */
  int mUserType = -1;
  /**
   * Null until the presenter answers, and left null if it answers with no record; getQrCode then
   * substitutes an empty bean.
   */
  SignInActivityDetailBean signDetailBean;
  /**
   * Set from the isVoice argument of onDownLoadResult; while false, listen clicks only show
   * progress.
   */
  boolean isVoiceDown;
  int voiceDuration;
  File voiceFile;
  /**
   * Subscription of the playback countdown, disposed in stopVoice.
   */
  Disposable timerPlayDispose;

  /**
   * Starts this screen with the keys onCreate reads back: signId and circleId as strings, and
   * userType as an int.
   */
  public static void goSignInDetail(Context context, String signId, String circleId, int userType) {
    Intent intent = new Intent(context, SignInDetailActivity.class);
    intent.putExtra("signId", signId);
    intent.putExtra("circleId", circleId);
    intent.putExtra("userType", userType);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in_detail);

    mSignedId = getIntent().getStringExtra("signId");
    mCircleId = getIntent().getStringExtra("circleId");
    mUserType = getIntent().getIntExtra("userType", -1);


    GetSignInDetailProviderImpl provider = new GetSignInDetailProviderImpl();
    signInDetailPresenter = new GetSignInDetailPresenterImpl(provider);
    signInDetailPresenter.bindView(this);
    // The result comes back through getSignDetail, which hides the progress shown on the next
    // line.
    signInDetailPresenter.getSignDetail(mSignedId);
    showProgress();

    // Obtained from get(); its view is bound only later in getSignDetail, and only when a voice
    // path exists.
    effectDownloadPresenter = EffectDownLoadPresenterImpl.get();

    recordePresenter = new RecordPresenterImpl(this);
    recordePresenter.bindView(this);

    frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_voice_play_ani);
    ivR.setBackground(frameAnim);
  }

  @OnClick(R.id.tv_create_poster)
  public void onViewClicked() {
    getQrCode();
  }

  @OnClick(R.id.tv_do_sign)
  public void onDoSignClicked() {
    // Opens the sign-in screen for the same circle and user type, then closes this one.
    SignInActivity.goSignInAct(this, mUserType, mCircleId);
    finish();
  }

  @Override
  public void getSignDetail(SignInActivityDetailBean signDetailBean) {
    hideProgress();
    this.signDetailBean = signDetailBean;
    if (signDetailBean == null) {
      return;
    }
    // With a QR-code flag of 1, the viewer whose id matches the record's user id sees the poster
    // button, and anyone else sees the do-sign button; any other flag hides the whole bar.
    if (signDetailBean.getNeedQrCode() == 1) {
      layCreate.setVisibility(View.VISIBLE);
      if (!UserUtil.getId().equals(signDetailBean.getUserId())) {
        tvDoSign.setVisibility(View.VISIBLE);
        tvDoSign.setText(getString(R.string.do_sign_now));
      } else {
        tvDoSign.setVisibility(View.GONE);
      }
      if (UserUtil.getId().equals(signDetailBean.getUserId())) {
        tvCreatePoster.setVisibility(View.VISIBLE);
      } else {
        tvCreatePoster.setVisibility(View.GONE);
      }
      if (tvCreatePoster.getVisibility() == View.GONE
          && tvDoSign.getVisibility() == View.GONE) {
        layCreate.setVisibility(View.GONE);
      }
    } else {
      layCreate.setVisibility(View.GONE);
    }
    ivHead.setImage(signDetailBean.getUserHead());
    tvUserName.setText(signDetailBean.getUserName());
    tvSignDate.setText(DateUtil.formatDateToHours(Long.valueOf(signDetailBean.getSignInTime()), "yyyy-MM-dd"));
    tvSignTotal.setText(String.format(getString(R.string.keep_signin_day), signDetailBean.getTotalDatys()));
    tvSignContent.setText(signDetailBean.getContent());
    // A default-picture flag of 1 hides the image strip. Otherwise images are set only when the
    // small-picture array is non-empty, and the large pictures are passed alongside.
    if (signDetailBean.getIsDefaultPic() == 1) {
      ivDisplay.setVisibility(View.GONE);
    } else {
      ivDisplay.setVisibility(View.VISIBLE);
      if (signDetailBean.getPicUrl() != null && signDetailBean.getPicUrl().length > 0) {
        ivDisplay.setImages(signDetailBean.getPicUrl(), signDetailBean.getLargePicUrl());
      }
    }
    if (StringUtil.isNotBlank(signDetailBean.getVoicePath())) {
      voiceDuration = signDetailBean.getVoiceDuration();
      tvListen.setText(String.format(getString(R.string.listen), "" + voiceDuration));
      //开始下载录音
      effectDownloadPresenter.bindView(this);
      // Naming the file by the current time gives each download a fresh name. voiceFile is built
      // from the same name and folder passed to downloadEffect, so togglePlay later receives the
      // file the download was asked to write.
      String voiceName = System.currentTimeMillis() + ".aac";
      voiceFile = new File(Constant.path_voice + voiceName);
      effectDownloadPresenter.downloadEffect(signDetailBean.getVoicePath(), Constant.path_voice, voiceName);
      //延迟显示语音按钮
      ivDisplay.postDelayed(new Runnable() {
        @Override
        public void run() {
          voiceLay.setVisibility(View.VISIBLE);
        }
      }, 300);
    } else {
      // INVISIBLE rather than GONE keeps the voice row's space in the layout.
      voiceLay.setVisibility(View.INVISIBLE);
    }

  }

  void start() {
    if (frameAnim != null) {
      if (!frameAnim.isRunning())
        frameAnim.start();
    }
  }

  /**
   * Rewinds to frame 0 before stopping so the icon rests on its first frame instead of wherever
   * playback left it; does nothing if the animation is not running.
   */
  void stop() {
    if (frameAnim != null) {
      if (frameAnim.isRunning()) {
        frameAnim.selectDrawable(0);
        frameAnim.stop();
      }
    }
  }

  @OnClick({R.id.iv_head, R.id.iv_r, R.id.left_button, R.id.tv_listen})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_head:
        // Opens the author's card only once the record is loaded and has a non-blank user id.
        if (signDetailBean == null || !StringUtil.isNotBlank(signDetailBean.getUserId())) {
          return;
        }
        CardDetailsActivity.intoCardDetail(this, signDetailBean.getUserId(), mCircleId);
        break;
      case R.id.iv_r:
      case R.id.tv_listen:
        // Until onDownLoadResult has set isVoiceDown, a tap only shows a progress dialog, which
        // that callback hides once the flag turns true.
        if (!isVoiceDown) {
          showProgress("请稍后");
          return;
        }
        recordePresenter.togglePlay(voiceFile);
        break;
      case R.id.left_button:
        finish();
        break;
    }
  }

  @Override
  public void onDownloadChanged(int prgs) {

  }

  @Override
  public void onDownLoadResult(boolean success, boolean isVoice) {
    // Only the isVoice argument decides readiness. Progress is hidden here only when it is true;
    // otherwise it stays until onFailed or onStop.
    isVoiceDown = isVoice;
    if (isVoiceDown) {
      hideProgress();
    }
  }

  @Override
  public void onFailed() {
    hideProgress();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Leaving the screen stops playback and clears any progress dialog still showing.
    recordePresenter.stopVoice();
    hideProgress();
  }

  @Override
  public void playVoice() {
    start();
    //倒数秒数
    timerPlayDispose = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<Long>() {
        // Starts at the full duration and drops by one each second. For a 5-second note the label
        // reads 4 after one tick and 0 after five; only stopVoice disposes the timer.
        long time = voiceDuration;

        @Override
        public void accept(Long aLong) throws Exception {
          time -= 1;
          tvListen.setText(String.format(getString(R.string.listen), "" + time));
        }
      });
  }

  @Override
  public void stopVoice() {
    stop();
    // Resets the label to the full duration and cancels the countdown started in playVoice.
    tvListen.setText(String.format(getString(R.string.listen), "" + voiceDuration));
    if (timerPlayDispose != null) {
      timerPlayDispose.dispose();
    }
  }

  @Override
  public void playFailed() {
    stop();

  }

  @Override
  public void startRecord() {
  }

  @Override
  public void stopRecord(File file, long duration) {
  }

  @Override
  public void onRecordFailedOrCancle() {

  }

  @Override
  public void deleteVoice() {
    stop();
  }

  private GroupDao mGroupDao;

  /**
   * Reads the circle's cached profile. When either is missing, it fills in an empty profile or a
   * basic group carrying only the circle id.
   */
  private void getQrCode() {
    if (mGroupDao == null) {
      mGroupDao = new GroupDaoImpl();
    }
    GroupProfileBean profileBean = mGroupDao.findProfileById(mCircleId);
    if (profileBean == null) {
      profileBean = new GroupProfileBean();
    }
    GroupBean basic = profileBean.basic;
    if (basic == null) {
      basic = new GroupBean();
      basic.id = mCircleId;
    }

    String shareUrl = profileBean.getShareUrl();
    Map<String, String> params = new HashMap<>();
    params.put("sharerId", UserUtil.getId());
    params.put("circleId", mCircleId);
    params.put("followerId", GroupManager.getFollowerId(mCircleId, null));
    // When the profile has no share URL, the parameters are not appended and a null QR-code URL is
    // set on the bean.
    if (shareUrl != null) {
      shareUrl = StringUtil.appendParams(shareUrl, params);
    }
    // If the detail has not loaded yet, an empty bean is created so the share dialog still gets
    // one; it is also kept in signDetailBean.
    if(signDetailBean==null){
      signDetailBean=new SignInActivityDetailBean();
    }
    signDetailBean.setQrCodeUrl(shareUrl);
    ShareUtil.shareSignIn(this, basic, signDetailBean).show();

  }
}
