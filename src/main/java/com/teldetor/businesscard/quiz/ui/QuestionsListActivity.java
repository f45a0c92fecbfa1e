/*
 * Shows the questions of one quiz activity in a list and lets the user open, add or delete them.
 * onCreate reads the activity id and status from the intent, binds QuestionListPresenterImpl and
 * requests the list. The presenter answers through getQuestionsListData and deleteQuestion, which
 * keep mQuestionBeans, the adapter and the add-button label in step. Adding and deleting are
 * offered only while mStatus equals QuizConsts.ACTIVITI_NO_BEGUN, and adding stops at twelve
 * questions. Changes are announced on RxBus with the activity-refresh event, and a
 * question-refresh event received here triggers a new fetch.
 */
package com.teldetor.businesscard.quiz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.quiz.consts.QuizConsts;
import com.teldetor.businesscard.quiz.presenter.impl.QuestionListPresenterImpl;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;
import com.teldetor.businesscard.quiz.ui.adapter.QuestionsListAdapter;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞答问题列表
 */

public class QuestionsListActivity extends BaseActivity implements QuestionsListView{
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private QuestionsListAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initAdapter; it is refilled in place with clear and
     * addAll rather than replaced, so the instance the adapter was given stays the one being
     * shown.
     */
    private List<QuestionBean> mQuestionBeans;
    private QuestionListPresenterImpl mPresenter;
    @BindView(R.id.tv_add_question)
    TextView mTvAddQuestion;
    /**
     * Quiz status from the extra_type extra, 0 when absent; compared with
     * QuizConsts.ACTIVITI_NO_BEGUN to decide whether questions may still be added or deleted.
     */
    private int mStatus;
    private String mActivityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_list);
        mActivityId = getIntent().getStringExtra("extra_id");
        mStatus = getIntent().getIntExtra("extra_type",0);
        mPresenter = new QuestionListPresenterImpl();
        mPresenter.bindView(this);
        mPresenter.getQuestionListData(mActivityId);
        initAdapter();
        // Subscribes to RxBus so that a question-refresh event posted elsewhere reloads this list.
        addEvent();
    }

    private void initAdapter() {
        mQuestionBeans = new ArrayList<>();
        mAdapter = new QuestionsListAdapter(this,mQuestionBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped question for viewing, passing along the quiz status and the
                // current number of questions.
                AddQuestionsActivity.startToCheck(QuestionsListActivity.this,mActivityId
                , mStatus,mQuestionBeans.get(position),ListUtil.getSize(mQuestionBeans));
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Deletion is offered only before the quiz has begun; the long press returns true
                // in every case, so it counts as handled even when no dialog appears.
                if (mQuestionBeans!=null && mStatus == QuizConsts.ACTIVITI_NO_BEGUN){
                    final SelectDialog dialog = new SelectDialog(QuestionsListActivity.this);
                    addDelete(dialog,mQuestionBeans.get(position).questionId);
                    dialog.show();
                }
                return true;
            }
        });
    }

    /**
     * Adds a delete entry to the selection dialog; choosing it closes that dialog and opens a
     * confirmation, and only the confirm button calls the presenter, while the other button is
     * given no listener.
     */
    private void addDelete(final SelectDialog dialog, final String questionId) {
        dialog.addItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ConfirmDialog(QuestionsListActivity.this).setTitle("删除题目后不可恢复").setTwoButtonListener(
                        "删除", new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View view) {
                                dialog.dismiss();
                                mPresenter.deleteQuestion(mActivityId,questionId);
                            }
                        },"不删除",null
                ).show();
            }
        });
    }

    @OnClick({R.id.left_button, R.id.tv_add_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.tv_add_question:
                // Twelve is the cap shown in the button label: with 11 questions the tap opens
                // AddQuestionsActivity, while with 12 or once the quiz has left the not-begun
                // state the tap does nothing.
                if (ListUtil.getSize(mQuestionBeans) < 12 && mStatus == QuizConsts.ACTIVITI_NO_BEGUN){
                    AddQuestionsActivity.start(this,mActivityId
                    , mStatus,ListUtil.getSize(mQuestionBeans));
                }
                break;
        }
    }

    public static void start(Context context, String activity_id, int status){
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP brings an existing
        // instance in the task forward by closing the activities above it.
        context.startActivity(new Intent(context,QuestionsListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_id",activity_id)
                .putExtra("extra_type",status));
    }

    @Override
    public void getQuestionsListData(List<QuestionBean> questionBeans) {
        // The label shows the fetched count out of twelve, e.g. 7 questions gives (7/12). The
        // greyed background is applied here at the cap or when the quiz has started, but it is
        // switched back to the theme color only in deleteQuestion.
        mTvAddQuestion.setText("添加题目("+ListUtil.getSize(questionBeans)+"/12)");
        if (ListUtil.getSize(questionBeans) == 12 || mStatus != QuizConsts.ACTIVITI_NO_BEGUN){
            mTvAddQuestion.setBackgroundColor(getResources().getColor(R.color.action_bar_title_unselected));
        }
        mQuestionBeans.clear();
        mQuestionBeans.addAll(questionBeans);
        mAdapter.notifyDataSetChanged();
        // Tells other screens that the quiz activity data changed, after every successful load.
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh",true));
    }

    @Override
    public void deleteQuestion(String questionId) {
        ToastUtil.showMessage("删除成功");
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh",true));
        for (int i = 0; i < mQuestionBeans.size();i++){
            if (StringUtil.equals(mQuestionBeans.get(i).questionId, questionId)){
                mQuestionBeans.remove(i);
                mAdapter.notifyDataSetChanged();
            }
        }
        mTvAddQuestion.setText("添加题目("+ListUtil.getSize(mQuestionBeans)+"/12)");
        if (ListUtil.getSize(mQuestionBeans) < 12 && mStatus == QuizConsts.ACTIVITI_NO_BEGUN){
            mTvAddQuestion.setBackgroundColor(getResources().getColor(R.color.theme_color_red));
        }
    }


    private void addEvent() {
        RxBus.getDefault().toEvent().bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Only a question-refresh event whose data unboxes to true triggers a
                        // reload; the subscription is tied to this activity's lifecycle through
                        // bindLifecycle.
                        if ("com.teldetor.businesscard.quiz.question.refresh".equals(event.code)){
                            if ((boolean)event.data){
                                mPresenter.getQuestionListData(mActivityId);
                            }
                        }
                    }
                });
    }
}
