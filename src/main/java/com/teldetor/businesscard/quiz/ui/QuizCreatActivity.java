/*
 * Form for creating a quiz activity in a circle, or for viewing and editing an existing one when a
 * QuizBean extra is passed. onCreate reads the circle id, the type and the optional bean, binds
 * QuizCreatPresenterImpl and fills the form in initView. publish validates the fields and then
 * either updates through the presenter, sends type 1 creations through Pay.goPay, or publishes
 * other types directly. The presenter reports back through publishActivity or updateActivity,
 * which post the activity-refresh event on RxBus, open QuizListActivity and close this screen.
 * onBackPressed consults CheckModifyUtil before closing.
 */
package com.teldetor.businesscard.quiz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.utils.PayEidtUtil;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.quiz.consts.QuizConsts;
import com.teldetor.businesscard.quiz.presenter.impl.QuizCreatPresenterImpl;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
import com.teldetor.businesscard.widget.dialog.TimePicker;
import com.teldetor.mobilecard.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class QuizCreatActivity extends BaseActivity implements QuizCreatView{
    @CheckModify
    @BindView(R.id.tv_publish)
    TextView mTvPublish;
    @CheckModify
    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @CheckModify
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @CheckModify
    @BindView(R.id.edit_share)
    EditText mEditShare;
    @CheckModify
    @BindView(R.id.edit_money)
    EditText mEditMoney;
    @CheckModify
    @BindView(R.id.edit_number)
    EditText mEditNumber;

    private String mGroupId;
    /**
     * Activity type from extra_type, 0 when absent. Type 1 requires money and a winner count and
     * goes through payment, while type 2 hides those fields and is published with zero money.
     */
    private int mType;

    private QuizCreatPresenterImpl mPresenter;
    private TimePicker mTimePicker;
    /**
     * Chosen start time; it stays 0 until it is picked or loaded from the bean, and publish
     * refuses any value of 0 or less.
     */
    private long mStartTime;

    @BindView(R.id.layout_money)
    View mLayoutMoney;
    @BindView(R.id.layout_count)
    View mLayoutCount;
    @BindView(R.id.layout_publish)
    View mLayoutPublish;

    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_yuan)
    TextView mTvYuan;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_number)
    TextView mTvNumber;

    private QuizBean mBean;

    private CheckModifyUtil mUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_creat);
        // Binding must come before initView, which writes into the bound views.
        ButterKnife.bind(this);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mType = getIntent().getIntExtra("extra_type",0);
        mBean =(QuizBean)getIntent().getSerializableExtra("extra_bean");
        mPresenter = new QuizCreatPresenterImpl();
        mPresenter.bindView(this);
        mTimePicker = new TimePicker(this);
        initView();
    }

    private void initView() {
        PayEidtUtil.setPricePoint(mEditMoney, 4);//数字有小数位的四位
        // Edit mode: the form is prefilled from the bean, and when the bean's content is blank the
        // share text gets a default chosen by type.
        if (mBean != null ){
            mStartTime = mBean.startDate;
            DecimalFormat df = new DecimalFormat("#.##");
            PayEidtUtil.setPricePoint(mEditMoney, 4);//数字有小数位的四位
            mEditTitle.setText(mBean.title);
            mTvTime.setText(DateUtil.format(mBean.startDate));
            mEditMoney.setText(mBean.money+"");
            mEditNumber.setText(mBean.awardCount+"");
            if (StringUtil.isNotBlank(mBean.content)){
                mEditShare.setText(mBean.content);
            }else {
                if (mType == 1){//红包类型
                    mEditShare.setText("答题赢红包，有胆你就来");
                }else {
                    mEditShare.setText("答题冲顶争当智慧英雄");
                }
            }
            //所有界面都不能修改金额/名次
            mEditMoney.setEnabled(false);
            mEditNumber.setEnabled(false);
            mEditMoney.setTextColor(ContextCompat.getColor(mCon,R.color.gray_light));
            mEditNumber.setTextColor(ContextCompat.getColor(mCon,R.color.gray_light));
            mTvMoney.setTextColor(ContextCompat.getColor(mCon,R.color.gray_light));
            mTvYuan.setTextColor(ContextCompat.getColor(mCon,R.color.gray_light));
            mTvNum.setTextColor(ContextCompat.getColor(mCon,R.color.gray_light));
            mTvNumber.setTextColor(ContextCompat.getColor(mCon,R.color.gray_light));
            mTvPublish.setText("确认修改");
            //只有待发布可修改
            if (mBean.statusNow != QuizConsts.ACTIVITI_NO_BEGUN){
                mEditTitle.setEnabled(false);
                mEditShare.setEnabled(false);
                mTvPublish.setVisibility(View.GONE);
                mLayoutPublish.setVisibility(View.GONE);//隐藏右边按钮
            }
        }
        // Type 2 hides the money and count rows whether creating or editing, and publish never
        // reads those fields for that type.
        if (mType == 2){
            mLayoutMoney.setVisibility(View.GONE);
            mLayoutCount.setVisibility(View.GONE);
            mEditShare.setHint("答题冲顶争当智慧英雄");
        }

        // Registered only after every watched field holds its initial text; onBackPressed later
        // calls check on it.
        mUtil = new CheckModifyUtil();
        mUtil.add(this);
    }

    /**
     * 首次进入
     * @param context
     */
    public static final void start(Context context,String circle_id, int type){
        // Create mode: no bean extra, so initView leaves the form empty apart from the
        // type-specific layout.
        context.startActivity(new Intent(context,QuizCreatActivity.class)
                .putExtra("extra_circle_id",circle_id)
                .putExtra("extra_type",type));
    }

    /**
     * 进入查看
     * @param context
     */
    public static final void startToCheck(Context context, String circle_id, int type, QuizBean bean){
        // Edit or view mode, with the bean carried as a Serializable extra.
        context.startActivity(new Intent(context,QuizCreatActivity.class)
                .putExtra("extra_circle_id",circle_id)
                .putExtra("extra_type",type)
                .putExtra("extra_bean",bean));
    }
    @OnClick({R.id.left_button,R.id.tv_publish,R.id.tv_time, R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.tv_publish:
                publish();
                break;

            case R.id.tv_time:
                // The time can be picked when creating, or when editing an activity still in the
                // not-begun state; otherwise the tap is ignored.
                if (mBean == null || mBean.statusNow == QuizConsts.ACTIVITI_NO_BEGUN){
                    setTime();
                }
                break;

            case R.id.right_button:
                OutWeb.start(this, "https://m.quizapp.example/spa/h5-custom/#/help/gotop", false);
                break;
        }
    }

    /**
     * Checks the title, then the start time, then for type 1 the money and the winner count,
     * stopping at the first failure with a toast. Example: money 0.0005 parses below 0.001 and is
     * rejected, and a count of 0 is rejected. Any other type skips both checks and keeps money 0
     * and count 0.
     */
    private void publish() {
        if(StringUtil.isBlank(mEditTitle.getText().toString())){
            ToastUtil.showMessage("填写活动主题");
            return;
        }

        if (mStartTime <= 0){
            ToastUtil.showMessage("请选择活动开始时间");
            return;
        }
        double money = 0d;
        int count = 0;
        if (mType == 1){//红包类型必须填写其他
            if(StringUtil.isBlank(mEditMoney.getText().toString())){
                ToastUtil.showMessage("请填写活动金额");
                return;
            }

            money = Double.parseDouble(mEditMoney.getText().toString());
            if(money < 0.001){
                ToastUtil.showMessage("活动金额必须大于0");
                return;
            }
            if(StringUtil.isBlank(mEditNumber.getText().toString())){
                ToastUtil.showMessage("请填写活动名次");
                return;
            }
            count = Integer.parseInt(mEditNumber.getText().toString());
            if(count < 1){
                ToastUtil.showMessage("活动名次必须大于0");
                return;
            }
        }

        String content = mEditShare.getText().toString();
        String title = mEditTitle.getText().toString();
        // An edit sends only content, start time and title, since money and count are locked in
        // edit mode.
        if (mBean !=null){//修改进来
            mPresenter.updateActivity(mGroupId,mBean.activityId,content,mStartTime+""
                    ,title);
        }else {//创建进来
            if (mType == 1){
                // Type 1 creation goes through the payment flow with payType 17. The request
                // fields are passed as strings, e.g. count 3 becomes "3" and money 5.5 becomes
                // "5.5", and the endpoint and parameters are handed to Pay.goPay instead of the
                // presenter.
                Map map = new HashMap();
                map.put("circleId", mGroupId);
                map.put("awardCount", "" + count);
                map.put("money", "" + money);
                map.put("startDate", "" + mStartTime);
                map.put("title", title);
                map.put("content",content);
                map.put("type",""+1);
                Pay.PayParams params = new Pay.PayParams();
                params.url = "https://m.quizapp.example/restful/goTopActivityProxyService/createActivity";
                params.paramsMap = map;
                params.activity = this;
                params.payType = 17;
                params.groupId = mGroupId;
                Pay.goPay(params);
            }else {
                // Other types are published directly with zero money and zero count, and the type
                // argument is fixed to 2.
                mPresenter.publishActivity(mGroupId,0,content,0d,mStartTime+""
                        ,title,2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When check returns false, a save-or-cancel warning is shown instead of closing.
        if (!mUtil.check()){
            showWarnDialog(getString(R.string.save_the_edit), null,
                    getString(R.string.cancel), getString(R.string.save));
        }else {
            finish();
        }
    }

    @Override
    public void publishActivity() {
        // Publishing posts the activity-refresh event and reopens the quiz list with the current
        // type.
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh",true));
        QuizListActivity.start(this,mGroupId,mType);
        ToastUtil.showMessage("发布成功");
        finish();
    }

    @Override
    public void updateActivity() {
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.quiz.activity.refresh",true));
        // Unlike publishActivity, this opens the list with 0 for type 1 and 1 for any other type
        // rather than with mType.
        if (mType == 1){
            QuizListActivity.start(this,mGroupId,0);
        }else {
            QuizListActivity.start(this,mGroupId,1);
        }
        ToastUtil.showMessage("修改成功");
        finish();
    }

    private void setTime() {
        // The listener is set again on every tap before the picker opens. State 1 accepts the time
        // and updates both the label and mStartTime; any other state keeps the previous time and
        // shows the start-time toast.
        mTimePicker.setOnPickListener(new TimePicker.OnPickListener() {
            @Override
            public void onPick(long time, String timeText,int state) {
                switch (state){
                    case 1://正常
                        mTvTime.setText(timeText);
                        mStartTime = time;
                        break;
                    default:
                        ToastUtil.showMessage("开始时间不能早于当前时间");
                        break;
                }
            }
        });
        mTimePicker.showDatePicker();
    }

    @Override
    public void onCancleClicked() {
        // After the base handling, cancel closes the screen without submitting anything.
        super.onCancleClicked();
        finish();
    }

    @Override
    public void onSureClicked() {
        // Confirming runs publish, so saving goes through the same validation and submit path as
        // the publish button; a failed check leaves the screen open.
        super.onSureClicked();
        publish();
    }
}
