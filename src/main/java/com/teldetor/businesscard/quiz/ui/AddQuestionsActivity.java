/*
 * A screen for entering one quiz question with a correct answer and up to three wrong ones, used
 * to add questions to an activity or to edit or view an existing one. start opens an empty form,
 * while startToCheck passes a bean that fills it. publish checks the required fields and hands the
 * text to the presenter, which reports back through addQuestions or updateQuestions. After each
 * add the screen counts questions, offers to continue, and stops at twelve. Fields marked
 * @CheckModify feed the unsaved-edit check on back press, and leaving posts refresh events on
 * RxBus.
 */
package com.teldetor.businesscard.quiz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.quiz.consts.QuizConsts;
import com.teldetor.businesscard.quiz.presenter.impl.AddQuestionPresenterImpl;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

/**
 * <br/> description : 添加/编辑题目
 */
public class AddQuestionsActivity extends BaseActivity implements AddQuestionsView {

    /**
     * Shows the 1-based position mQuestionNumber + 1. Opened with extra_number 4, it reads 第5题.
     */
    @BindView(R.id.tv_order)
    TextView mTvOrder;

    @CheckModify
    @BindView(R.id.edit_question)
    EditText mEditQuestion;

    /**
     * The first answer box holds the correct answer, and publish requires it.
     */
    @CheckModify
    @BindView(R.id.edit_answer_fir)
    EditText mEditAnswerFir;

    /**
     * The second answer box holds the first wrong answer and is also required.
     */
    @CheckModify
    @BindView(R.id.edit_answer_sec)
    EditText mEditAnswerSec;

    /**
     * The third and fourth answers are optional and may be sent as empty strings.
     */
    @CheckModify
    @BindView(R.id.edit_answer_thr)
    EditText mEditAnswerThr;

    @CheckModify
    @BindView(R.id.edit_answer_four)
    EditText mEditAnswerFour;

    /**
     * The add or confirm button, hidden in read-only mode.
     */
    @BindView(R.id.tv_add)
    TextView mTvAadd;

    /**
     * Activity id taken from extra_id and sent with every add or update.
     */
    private String mActivityId;
    /**
     * Activity status taken from extra_type, 0 if absent. It selects read-only mode and is passed
     * on when the question list opens.
     */
    private int mStatus;
    /**
     * Number of questions the activity already has when the screen opens. It rises by one after
     * each successful add and drives the twelve-question limit.
     */
    private int mQuestionNumber;
    /**
     * Question being edited or viewed. It is null when the screen is opened through start, and
     * that null makes publish add a new question.
     */
    private QuestionBean mBean;
    private CheckModifyUtil mUtil;
    /**
     * Bound to this screen in onCreate before any callback can arrive.
     */
    private AddQuestionPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_titles);
        mPresenter = new AddQuestionPresenterImpl();
        mPresenter.bindView(this);
        mActivityId = getIntent().getStringExtra("extra_id");
        mStatus = getIntent().getIntExtra("extra_type", 0);
        mQuestionNumber = getIntent().getIntExtra("extra_number", 0);
        mBean = (QuestionBean) getIntent().getSerializableExtra("extra_bean");
        // A missing extra_number defaults to 0, so the label reads 第1题.
        mTvOrder.setText("第" + (mQuestionNumber + 1) + "题");

        // Only edit and view mode need the form filled; add mode starts empty.
        if (mBean != null) {
            initView();
        }

        // Registered after initView, so in edit mode the annotated fields already hold the bean's
        // text when the util is given this screen.
        mUtil = new CheckModifyUtil();
        mUtil.add(this);
    }

    /**
     * Fills the form from mBean. For the begun and ended statuses it also disables every field and
     * hides the button, so the question can only be viewed.
     */
    private void initView() {
        // statuses 3 and 1 make the question read-only
        if (mStatus == QuizConsts.ACTIVITI_END || mStatus == QuizConsts.ACTIVITI_BEGUN) {
            mTvAadd.setVisibility(View.GONE);
            mEditQuestion.setEnabled(false);
            mEditAnswerFir.setEnabled(false);
            mEditAnswerSec.setEnabled(false);
            mEditAnswerThr.setEnabled(false);
            mEditAnswerFour.setEnabled(false);
        }
        // The label is set even in read-only mode, where the button is already hidden.
        mTvAadd.setText("确认修改");
        mEditQuestion.setText(mBean.question);
        mEditAnswerFir.setText(mBean.answer1);
        mEditAnswerSec.setText(mBean.answer2);
        mEditAnswerThr.setText(mBean.answer3);
        mEditAnswerFour.setText(mBean.answer4);
    }

    @OnClick({R.id.left_button, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back button goes through onBackPressed, so the refresh events and the
            // unsaved-edit check apply here too.
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.tv_add:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the question, then the first answer, then the second, and stops with a toast at the
     * first blank one. The answers are passed before the question, matching the service's
     * parameter order.
     */
    private void publish() {
        if (StringUtil.isBlank(mEditQuestion.getText().toString())) {
            ToastUtil.showMessage("请输入题目");
            return;
        }
        if (StringUtil.isBlank(mEditAnswerFir.getText().toString())) {
            ToastUtil.showMessage("请输入正确答案");
            return;
        }
        if (StringUtil.isBlank(mEditAnswerSec.getText().toString())) {
            ToastUtil.showMessage("请输入错误答案1");
            return;
        }

        // A present bean means edit mode, so the update keeps the bean's questionId. Without a
        // bean the text is added as a new question.
        if (mBean != null) {
            mPresenter.updateQuestions(mActivityId, mBean.questionId, mEditAnswerFir.getText().toString(),
                    mEditAnswerSec.getText().toString(), mEditAnswerThr.getText().toString(),
                    mEditAnswerFour.getText().toString(), mEditQuestion.getText().toString());
        } else {
            mPresenter.addQuestions(mActivityId, mEditAnswerFir.getText().toString(),
                    mEditAnswerSec.getText().toString(), mEditAnswerThr.getText().toString(),
                    mEditAnswerFour.getText().toString(), mEditQuestion.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Both refresh events are posted on every back press, before the check, so they go out
        // even when the warn dialog keeps the user on this screen.
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.question.refresh", true));
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh", true));
        // When check returns false, the warn dialog offers cancel, which finishes without saving
        // through onCancleClicked, or save, which runs publish through onSureClicked. Otherwise
        // the screen closes at once.
        if (!mUtil.check()) {
            showWarnDialog(getString(R.string.save_the_edit), null, getString(R.string.cancel), getString(R.string.save));
        } else {
            finish();
        }
    }

    /**
     * Called after a successful add. Opened with 0 questions, the first add makes the count 1 and
     * shows the continue dialog labelled 第2题. Opened with 11, the add makes 12, which is above 11,
     * so the finish dialog ends adding.
     */
    @Override
    public void addQuestions() {
        mQuestionNumber++;
        if (mQuestionNumber > 11) {
            showFinshDialog();
        } else {
            showDialog();
        }
    }

    /**
     * Its only button opens the question list and closes this screen. Unlike the end-adding button
     * in showDialog, it posts no refresh events.
     */
    private void showFinshDialog() {
        new ConfirmDialog(this).setTitle("活动最多可添加12道题，您已全部添加完成")
                .setSingleButtonListener("知道了", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        QuestionsListActivity.start(AddQuestionsActivity.this, mActivityId, mStatus);
                        finish();
                    }
                }).show();
    }

    /**
     * Called after a successful update. finish closes the screen directly, bypassing
     * onBackPressed, so no refresh events are posted and no modify check runs.
     */
    @Override
    public void updateQuestions() {
        ToastUtil.showMessage("修改成功");
        finish();
    }

    private void showDialog() {
        new ConfirmDialog(this).setTitle("添加成功，是否继续添加？")
                .setTwoButtonListener("结束添加", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                        // Refresh events are posted before the question list opens.
                        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh", true));
                        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.question.refresh", true));
                        QuestionsListActivity.start(AddQuestionsActivity.this, mActivityId, mStatus);
                        finish();
                    }
                }, "继续添加", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();

                        // addQuestions has already raised the count, so the label shows the next
                        // position.
                        mTvOrder.setText("第" + (mQuestionNumber + 1) + "题");
                        // All five fields are cleared for the next question, and mBean stays null,
                        // so the next publish adds again.
                        mEditQuestion.requestFocus();
                        mEditQuestion.setText("");
                        mEditAnswerFir.setText("");
                        mEditAnswerSec.setText("");
                        mEditAnswerThr.setText("");
                        mEditAnswerFour.setText("");
                    }
                }).show();
    }

    /**
     * Opens add mode without a bean. questionNumber is the count so far, and the label shows one
     * more.
     */
    public static void start(Context context, String activityId, int status, int questionNumber) {
        context.startActivity(new Intent(context, AddQuestionsActivity.class).putExtra("extra_id", activityId)
                .putExtra("extra_type", status)
                .putExtra("extra_number", questionNumber));
    }

    /**
     * Opens with a bean, so the screen edits it, or only shows it when status is 1 or 3.
     */
    public static void startToCheck(Context context, String activityId, int status, QuestionBean questionBean, int questionNumber) {
        // onCreate reads the bean back with getSerializableExtra, so the bean has to travel as a
        // Serializable extra.
        context.startActivity(new Intent(context, AddQuestionsActivity.class).putExtra("extra_id", activityId)
                .putExtra("extra_type", status)
                .putExtra("extra_bean", questionBean)
                .putExtra("extra_number", questionNumber));
    }

    /**
     * Finishes without saving once the base handling has run.
     */
    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }

    @Override
    public void onSureClicked() {
        // Saving from the warn dialog runs the same validation, so a blank required field shows a
        // toast and keeps the screen open.
        super.onSureClicked();
        publish();
    }
}
