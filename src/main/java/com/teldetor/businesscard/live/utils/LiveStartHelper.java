/*
 * Decides whether the current group may open one of its publishing features, and if so launches
 * that screen from the held activity. The features are live video, audio, meeting, short video,
 * observation, quiz, sign-in, monitoring, article and topic. Callers go through start(type): it
 * first blocks every type except TOPIC while a stream or PPT upload is running, then checks that
 * feature's permission in the group's auth data. Live types continue through startLiveType to
 * startLive, which packs the group's data into a LiveSetting intent; most missing permissions open
 * the purchase dialog in intoBuyLiveNumber. The group must be set, with its auth and basic parts
 * filled, before start is called. checkOverMax is a separate static check of how many of the
 * group's own streams are already playing.
 */
package com.teldetor.businesscard.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.article.ui.ActivityCreateArticle;
import com.teldetor.businesscard.article.utils.ArticlePublishUtil;
import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.utils.UploadPPTServiceHelper;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.minivideo.make.ui.MiniRecordActivity;
import com.teldetor.businesscard.monitor.ui.MonitorActivity;
import com.teldetor.businesscard.quiz.ui.QuizListActivity;
import com.teldetor.businesscard.signin.ui.SignInActivity;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.zmeyes.ui.EyesActivity;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 检测各种功能开通和开启 （日程没校验)
 */
public class LiveStartHelper {

    /**
     * Type codes accepted by start; VIDEO and AUDIO are also forwarded unchanged as the liveType
     * extra in startLive, while DOC_VIDEO is sent as liveType 1.
     */
    public static final int AUDIO = 2; //娱乐(听)
    public static final int VIDEO = 1; //直播（看）
    public static final int DOC_VIDEO = 3; //会议（仅一个入口)
    public static final int MINI_VIDEO = 4; //拍（摄)
    public static final int TOPIC = 5; //话题
    public static final int ARTICAL = 6; //商品、文章
    public static final int EYE = 7; //直播预览
    public static final int QUIZ = 8; //在线答题

    public static final int SIGN_IN = 9; //签到
    public static final int MONITOR = 10; //监控
    public static final int TOPIC_FROM_HOME = 11; //话题

    /**
     * Every dialog and screen is opened from this activity, and it receives startLive's result
     * under request code 10015.
     */
    private Activity mActivity;

    /**
     * Every switch case in start reads this group, so it must be non-null with its basic and auth
     * parts set before any listed type is started.
     */
    private GroupProfileBean mCircle;
    private String mFollowerId;


    public LiveStartHelper(Activity activity, GroupProfileBean group, String followerId) {
        this.mActivity = activity;
        this.mCircle = group;
        this.mFollowerId = followerId;
    }

    public void setGroup(GroupProfileBean group) {
        this.mCircle = group;
    }

    /**
     * @return 是否进入各种编辑页面
     */
    public boolean start(int type) {

        // Only TOPIC skips these checks; TOPIC_FROM_HOME is still blocked while a stream or upload
        // runs.
        if (type != TOPIC) { //只限制非话题
            if (StreamingFragment.RUNNING) { //正在直播中......
                showLiveRepeatDialog(mActivity);
                return false;
            } else {
                // The upload check runs only when no stream is running, so a running stream shows
                // its own dialog instead.
                if (UploadPPTServiceHelper.isRunning()) {
                    showUploadPPTDialog(mActivity);
                    return false;
                }
            }

        }

        // The result is true only when a screen was launched; a denied permission, or a type not
        // listed here, gives false.
        switch (type) {

            case VIDEO:
            case DOC_VIDEO:
            case AUDIO:
                return startLiveType(type);

            case EYE: //观察
                // Observation, short video and quiz denials each pass their own code to
                // intoBuyLiveNumber, which forwards it unchanged if the user chooses to open the
                // feature.
                if (LiveManager.hasEyesAuth(mCircle.auth.liveAuth)) {
                    EyesActivity.start(mActivity, mCircle.id, mFollowerId);
                } else {
                    intoBuyLiveNumber("29");
                    return false;
                }
                return true;

            case MINI_VIDEO: //短视频
                if(LiveManager.hasMiniVideoAuth(mCircle.auth.liveAuth)) {

                    MiniRecordActivity.gotoMiniVideo(mActivity, mCircle.id);
                } else {
                    intoBuyLiveNumber("3");
                    return false;
                }
                return true;

            case MONITOR:

                // There is no break after this if: a group that is not a monitor account falls
                // into the SIGN_IN case and is checked and launched exactly like sign-in.
                if (KindergartenManager.isMonitorAccount(mCircle.basic)) {
                    MonitorActivity.start(mActivity, mCircle.id);
                    return true;
                }

                // 非监控账号按签到处理
            case SIGN_IN:
            {
                // A sign-in denial shows a toast instead of the purchase dialog, with a different
                // message for the group's creator.
                if (GroupManager.hasSignInAuth(mCircle.auth.signInAuth)) {
                    SignInActivity.goSignInAct(mActivity, mCircle.basic.role, mCircle.id);
                    return true;
                } else {
                    if (GroupManager.isCreator(mCircle.basic.role)) {
                        ToastUtil.showMessage(mActivity.getString(R.string.group_action_auth_creator));
                    } else {
                        ToastUtil.showMessage(mActivity.getString(R.string.group_action_auth));
                    }

                    return false;
                }
            }

            case QUIZ:

                if (GroupManager.hasQuizAuth(mCircle.auth.onlineAnswer)) {
                    QuizListActivity.start(mActivity, mCircle.id, 0);
                } else {
                    intoBuyLiveNumber("31");
                    return false;
                }

                return true;


            case ARTICAL:
                // When the check fails, this method returns false without showing anything of its
                // own.
                if (ArticlePublishUtil.check(mActivity, mCircle.id, mCircle.auth.liveAccountState, mCircle.auth.articleAuth, mCircle.basic.role)) {

                    ActivityCreateArticle.startActivity(mActivity, mCircle.id, mFollowerId, mCircle.basic.role, "");

                } else {
                    return false;
                }

                return true;

            // Both topic entries open the chooser with no permission check.
            case TOPIC_FROM_HOME:
                Choose.startFromHome(mActivity, mCircle.id);
                return true;


            case TOPIC:
                Choose.start(mActivity, mCircle.id);
                return true;

        }

        return false;
    }




    /**
     * 开是否开直播类型
     */
    private boolean startLiveType(int liveType) {

        // Any type other than VIDEO or AUDIO takes the meeting branch; start only calls this with
        // VIDEO, AUDIO or DOC_VIDEO.
        if(liveType == VIDEO) { //视频

            if (LiveManager.hasVideoAuth(mCircle.auth.liveAuth)) {
                startLive(VIDEO);
            } else {
                intoBuyLiveNumber("2");
                return false;
            }

        } else if (liveType == AUDIO) { //音频

            if (LiveManager.hasAudioAuth(mCircle.auth.liveAuth)) {
                startLive(AUDIO);
            } else {
                intoBuyLiveNumber("1");
                return false;
            }

        } else { //会议

            if (LiveManager.hasDocVideoAuth(mCircle.auth.liveAuth)) {
                startLive(DOC_VIDEO);
            } else {
                intoBuyLiveNumber("4");
                return false;
            }

        }

        return true;
    }

    /**
     * 开始直播
     */
    private void startLive(int action) {
        Intent intent = new Intent(new Intent(mActivity.getApplicationContext(), LiveSetting.class));
        // liveVip is 1 when the group has a non-blank vipUrl and 0 otherwise; the other extras are
        // copied straight from the group and the follower id.
        intent
                .putExtra("extra_id", mCircle.id)
                .putExtra("extra_string", mCircle.basic.name)
                .putExtra("extra_number", mCircle.basic.role)
                .putExtra("liveAuthority", mCircle.auth.liveAuth)
                .putExtra("extra_follower", mFollowerId)
                .putExtra("liveVip", StringUtil.isNotBlank(mCircle.auth.vipUrl) ? 1 : 0)
                .putExtra("relayAuth", mCircle.auth.relayAuth)
                .putExtra("code", mCircle.code)
                .putExtra("salesType", mCircle.auth.salesType)
                .putExtra("unionAuth", mCircle.auth.unionAuth);

        // Worked values: VIDEO sends liveType 1 and liveSource 0, AUDIO sends liveType 2 and
        // liveSource 0, and DOC_VIDEO sends liveType 1 with liveSource 9, so a meeting intent
        // differs from a video one only in liveSource.
        if (action == DOC_VIDEO) {

            intent.putExtra("liveType", 1);
            intent.putExtra("liveSource", 9);

        } else {
            intent.putExtra("liveType", action);
            intent.putExtra("liveSource", 0);

        }


        // Started for a result, so mActivity receives the outcome under request code 10015.
        mActivity.startActivityForResult(intent, 10015);
    }

    /**
     * 重复直播弹框
     */
    private void showLiveRepeatDialog(Activity activity) {

        new ConfirmDialog(activity)
                .setTitle(R.string.dialog_live_duplicate_streaming)
                .setCancelable(false)
                .show();
    }

    /**
     * 上传PPT任务正在执行
     */
    private void showUploadPPTDialog(Activity activity) {

        new ConfirmDialog(activity)
                .setTitle(R.string.doc_dialog_no_start_audio)
                .setCancelable(false)
                .show();
    }

    /**
     * 未开权限弹框
     */
    private void intoBuyLiveNumber(final String type) {

        // Only the confirm button has a listener: it dismisses the dialog, then opens the feature
        // page through LiveAccountTipsUtil.startOutWeb with the group id and the code given by the
        // caller.
        new ConfirmDialog(mActivity)
                .setTitle("您还未开通此功能，开通后才能使用")
                .setTwoButtonListener("暂不开通", null, "立即开通", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog confirmDialog, View v) {
                        confirmDialog.dismiss();

                        LiveAccountTipsUtil.startOutWeb(mActivity, mCircle.id, type);
                    }
                })
                .show();
    }


    /**
     * 达到直播场次限制的提示弹框
     * @param allRelayList 所有直播
     * @param max 最大场次
     * @return 达到最大直播场次限制，true，false:正常
     */
    public static boolean checkOverMax(Activity activity, List<LiveBean> allRelayList, int max) {
        // A max of zero or less means no limit: nothing is counted and false is returned. For
        // example, max 2 with two counted streams shows the limit dialog with 2 in its title and
        // returns true, while one counted stream returns false.
        if (max > 0) {
            if (countStreaming(allRelayList) >= max) {
                //已是最大直播限制
                new ConfirmDialog(activity)
                        .setTitle(activity.getString(R.string.dialog_live_over_limit, max))
                        .show();
                return true;
            }
        }

        return false;
    }

    /**
     * 统计直播场次
     */
    private static int countStreaming(List<LiveBean> myLiveList) {
        // Counts only entries that are playing, whose relay value LiveManager.isMyGroupLive
        // accepts, and whose liveSource is not 10; a null or empty list counts 0.
        int count = 0;

        if (ListUtil.isEmpty(myLiveList)) return count;

        for (LiveBean live : myLiveList) {

            if (LiveBean.isPlaying(live.liveState)
                    && LiveManager.isMyGroupLive(live.relay)
                    && live.liveSource != 10) {
                count++;
            }
        }

        return count;
    }



}
