/*
 * Binds each quiz activity in a list to a card with its title, a status line, a share button and a
 * question button, and wires actions that depend on the activity's status. convert fills a row and
 * passes the bean to setCountDownState, which sets labels and visibility from statusNow and
 * questionNum. The more icon opens showDialog, whose menu items are also chosen by statusNow.
 * Ending and deleting go through a QuizAdapterPresenterImpl bound to this adapter at construction,
 * and the deleteActicity and closeActicity callbacks both post the same refresh event on RxBus.
 * The share and confirm-dialog paths cast context to QuizListActivity, so the adapter must be
 * built with that activity.
 */
package com.teldetor.businesscard.quiz.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.quiz.consts.QuizConsts;
import com.teldetor.businesscard.quiz.presenter.impl.QuizAdapterPresenterImpl;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
import com.teldetor.businesscard.quiz.ui.AddQuestionsActivity;
import com.teldetor.businesscard.quiz.ui.QuestionsListActivity;
import com.teldetor.businesscard.quiz.ui.QuizCreatActivity;
import com.teldetor.businesscard.quiz.ui.QuizListActivity;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.dialog.BottomDialog;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class QuizListAdapter extends CommonAdapter<QuizBean> implements QuizAdapterView {

    private List<QuizBean> data;
    private Context context;
    /**
     * Group id passed on to sharing, the edit/view screen and the details web page; it comes from
     * the constructor, not from the bean.
     */
    private String groupId;
    /**
     * One presenter per adapter, bound to this adapter as its view right after creation.
     */
    private final QuizAdapterPresenterImpl mPresenter;

    public QuizListAdapter(Context context, @Nullable List<QuizBean> data, String groupId) {
        super(R.layout.quiz_list_item, data);
        this.data = data;
        this.context = context;
        this.groupId = groupId;
        mPresenter = new QuizAdapterPresenterImpl();
        mPresenter.bindView(this);
    }

    @Override
    protected void convert(ViewHolder holder, QuizBean quizBean) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        ImageView imageTime = (ImageView) holder.getView(R.id.image_time);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        ImageView imageMore = (ImageView) holder.getView(R.id.image_more);
        LinearLayout layoutTime = (LinearLayout) holder.getView(R.id.layout_time);
        BorderView layoutShare = (BorderView) holder.getView(R.id.layout_share);
        TextView tvAddQuestions = (TextView) holder.getView(R.id.tv_add_questions);
        tvTitle.setText(quizBean.title);
        // Rows are recycled, so labels and visibility are set again on every bind; each of the
        // three known statuses sets all of them.
        setCountDownState(quizBean,tvTime, imageTime,layoutTime,layoutShare,tvAddQuestions);
        // Listeners are replaced on every bind, so a recycled row acts on the bean it currently
        // shows.
        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(quizBean);
            }
        });
        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts context to QuizListActivity, and the dialog built by ShareUtil is shown at
                // once.
                ShareUtil.shareQuiz( ((QuizListActivity)context), quizBean,groupId).show();
            }
        });

        tvAddQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no questions, the result depends on status: a started activity only shows a
                // toast saying it is void and must be ended by hand, an ended one only shows a
                // toast that no questions were added, and any other status opens the add-questions
                // screen with 0 as the last argument. With one or more questions, the question
                // list screen opens instead.
                if (quizBean.questionNum < 1){
                    if (quizBean.statusNow == QuizConsts.ACTIVITI_BEGUN){
                        ToastUtil.showMessage("此活动已作废（活动已开始未添加题目）,请手动结束此活动。");
                    }else if (quizBean.statusNow == QuizConsts.ACTIVITI_END) {
                        ToastUtil.showMessage("未添加题目（活动已结束）");
                    }else {
                        AddQuestionsActivity.start(context, quizBean.activityId,quizBean.statusNow, 0);
                    }
                }else{
                    QuestionsListActivity.start(context, quizBean.activityId,quizBean.statusNow);
                }
            }
        });
    }

    /**
     * 底部弹窗
     * @param quizBean
     */
    private void showDialog(QuizBean quizBean) {
        // Items are added in a fixed order and filtered by status: not started gives edit,
        // details, delete; started gives view, ranking list, details, end; ended gives ranking
        // list, details, delete. Edit and view open the same screen through startToCheck.
        final BottomDialog dialog = new BottomDialog(context);
       if (quizBean.statusNow == QuizConsts.ACTIVITI_NO_BEGUN) {
           dialog.addItem("编辑活动", new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   dialog.dismiss();
                   QuizCreatActivity.startToCheck(context, groupId, quizBean.type, quizBean);

               }
           });
       }
        if (quizBean.statusNow == QuizConsts.ACTIVITI_BEGUN) {
                    dialog.addItem("查看活动", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            QuizCreatActivity.startToCheck(context, groupId, quizBean.type, quizBean);
                        }
                    });
        }
        if (quizBean.statusNow == QuizConsts.ACTIVITI_BEGUN || quizBean.statusNow == QuizConsts.ACTIVITI_END) {
            dialog.addItem("冲顶榜单", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The ranking page address is built from the activity id and the current
                    // user's id.
                    OutWeb.start(context, Urls.parse(
                            "https://m.app-host.example/spa/h5-activity/#/rankingList/%1$s/%2$s", quizBean.activityId, UserUtil.getId()));
                }
            });
        }
        // Details is added for every status, including values outside the three constants, so the
        // menu always has at least one item.
        dialog.addItem("活动详情", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Unlike the ranking page, this page is keyed by the activity id and groupId.
                OutWeb.start(context,Urls.parse(
                        "https://m.app-host.example/spa/h5-activity/#/answerActive/%1$s/%2$s",quizBean.activityId, groupId));
            }
        });
        if (quizBean.statusNow == QuizConsts.ACTIVITI_BEGUN) {
            dialog.addItem("结束活动", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Ending needs a second confirmation: only the "结束" button calls the
                            // presenter, and the "不结束" button is given a null listener.
                            new ConfirmDialog(((QuizListActivity) context))
                                    .setTitle("结束活动后用户不可以答题")
                                    .setTwoButtonListener("结束", new ConfirmDialog.OnConfirmDialogClickListener() {
                                        @Override
                                        public void onClick(ConfirmDialog confirmDialog, View v) {
                                            confirmDialog.dismiss();
                                            mPresenter.closeActicity(quizBean.activityId);
                                        }
                                    }, "不结束", null).show();
                        }
                    });
        }
       // Deletion is offered only before the start or after the end, so a running activity has to
       // be ended first.
       if (quizBean.statusNow == QuizConsts.ACTIVITI_NO_BEGUN || quizBean.statusNow == QuizConsts.ACTIVITI_END) {
           dialog.addItem("删除活动", new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           dialog.dismiss();
                           new ConfirmDialog(((QuizListActivity) context))
                                   .setTitle("删除活动后不可恢复")
                                   .setTwoButtonListener("删除", new ConfirmDialog.OnConfirmDialogClickListener() {
                                       @Override
                                       public void onClick(ConfirmDialog confirmDialog, View v) {
                                           confirmDialog.dismiss();
                                           mPresenter.deleteActicity(quizBean.activityId);
                                       }
                                   }, "不删除", null).show();
                       }
                   });
       }

        dialog.show();
    }

    /**
     * 根椐倒计时状态设置ui
     */
    private void setCountDownState(QuizBean quizBean,TextView tvState,ImageView imageTime,LinearLayout layout,BorderView layoutShare,TextView tvAddQuestions) {
        // The first bind of a view stores its original text colors under the tv_time tag key, and
        // later binds restore them. This matters because the ended case paints the text gray, and
        // a recycled row would otherwise keep that gray in a started or not-started state.
        if (tvState.getTag(R.id.tv_time) == null) {
            tvState.setTag(R.id.tv_time, tvState.getTextColors());
        }
        switch (quizBean.statusNow){
            case QuizConsts.ACTIVITI_BEGUN:
                imageTime.setImageResource(R.mipmap.icon_count_down);
                tvState.setText("活动已开始");
                tvState.setTextColor((ColorStateList) tvState.getTag(R.id.tv_time));
                layout.setVisibility(View.VISIBLE);
                layoutShare.setVisibility(View.VISIBLE);
                // The count is shown only when at least one question exists; for example,
                // questionNum 5 gives 查看题目(5), and 0 gives plain 查看题目.
                if (quizBean.questionNum < 1){
                    tvAddQuestions.setText("查看题目");
                }else {
                    tvAddQuestions.setText("查看题目("+quizBean.questionNum+")");
                }
                break;
            case QuizConsts.ACTIVITI_NO_BEGUN:
                imageTime.setImageResource(R.mipmap.icon_count_down);
                // A not-started activity shows its formatted start date instead of a fixed status
                // text.
                tvState.setText(DateUtil.format(quizBean.startDate));
                tvState.setTextColor((ColorStateList) tvState.getTag(R.id.tv_time));
                // With zero questions, the time row is removed and the share button is made
                // invisible but keeps its space, so the activity cannot be shared yet. With, say,
                // 3 questions, both are shown and the label reads 添加题目(3).
                if (quizBean.questionNum < 1){
                    layout.setVisibility(View.GONE);
                    layoutShare.setVisibility(View.INVISIBLE);
                    tvAddQuestions.setText("添加题目");
                }else {
                    tvAddQuestions.setText("添加题目("+quizBean.questionNum+")");
                    layout.setVisibility(View.VISIBLE);
                    layoutShare.setVisibility(View.VISIBLE);
                }
                break;
            case QuizConsts.ACTIVITI_END:
                imageTime.setImageResource(R.mipmap.icon_count_down_end);
                tvState.setText("活动已结束");
                layout.setVisibility(View.VISIBLE);
                layoutShare.setVisibility(View.VISIBLE);
                // Ended activities get a gray color from resources, which the stored tag colors
                // undo when the view is rebound to another status.
                tvState.setTextColor(context.getResources().getColor(R.color.gray_light));
                if (quizBean.questionNum < 1){
                    tvAddQuestions.setText("查看题目");
                }else {
                    tvAddQuestions.setText("查看题目("+quizBean.questionNum+")");
                }
                break;
            // An unknown status leaves the recycled row's previous labels and visibility as they
            // were.
            default:break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String text) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String text) {

    }

    @Override
    public void deleteActicity() {
        // 刷新活动列表
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh", true));
    }

    @Override
    public void closeActicity(String acticityId) {
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh", true));
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return null;
    }
}
