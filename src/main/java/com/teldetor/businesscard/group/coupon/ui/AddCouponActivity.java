/*
 * Collects the fields of a new coupon, checks them locally and hands them to the presenter for
 * creation. The validity period comes from a server list picked in a bottom dialog. The send way
 * comes back from SendCouponWayActivity as an activity result, and the amounts and count come from
 * three number inputs. After a successful create the presenter calls addCouponData, which posts a
 * refresh event on RxBus so the coupon list reloads, then closes this screen. The circle id must
 * arrive as the "extra_circle_id" extra, normally through start.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.coupon.bean.TimeBean;
import com.teldetor.businesscard.group.coupon.presenter.impl.AddCouponPresenterImpl;
import com.teldetor.businesscard.group.coupon.ui.view.AddCouponView;
import com.teldetor.businesscard.group.utils.PayEidtUtil;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.dialog.BottomDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class AddCouponActivity extends BaseActivity implements AddCouponView {

    /**
     * mGroupId is the circle id from the intent. mTimeCount is the period value sent as days, and
     * stays "3" until the user picks an entry in the time dialog.
     */
    private String mGroupId,mTimeCount = "3";
    private AddCouponPresenterImpl mPresenter;

    @BindView(R.id.layout_coupon_money) LinearItemLayout mLayoutCouponMoney;
    @BindView(R.id.layout_coupon_time) LinearItemLayout mLayoutCouponTime;
    @BindView(R.id.layout_coupon_num) LinearItemLayout mLayoutCouponNum;
    @BindView(R.id.layout_use_way) LinearItemLayout mLayoutUseWay;
    @BindView(R.id.layout_use_type) LinearItemLayout mLayoutUseType;
    @BindView(R.id.layout_send_way) LinearItemLayout mLayoutSendWay;
    @BindView(R.id.layout_min_money) LinearItemLayout mLayoutMinMoney;
    /**
     * Send way chosen in SendCouponWayActivity; 0 means none has been picked yet and blocks
     * submission.
     */
    private int mSelectType;
    /**
     * The three inputs are the centre children of their item layouts, cast in initView, so those
     * layouts must hold an EditText there.
     */
    private EditText mEdCouponMoney;
    private EditText mEdCouponNum;
    private EditText mEdMinMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mPresenter = new AddCouponPresenterImpl();
        // Binding before initView lets the presenter call back into this view as soon as any
        // request returns.
        mPresenter.bindView(this);
        initView();
    }

    private void initView() {
        mEdCouponMoney = (EditText) mLayoutCouponMoney.getCenterChild();
        mEdCouponNum = (EditText) mLayoutCouponNum.getCenterChild();
        mEdMinMoney = (EditText) mLayoutMinMoney.getCenterChild();

        // The two amounts accept decimals, while the count accepts only whole digits.
        mEdCouponMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEdCouponNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdMinMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        //限制金额输入格式
        PayEidtUtil.setPricePoint(mEdCouponMoney,4);
        PayEidtUtil.setPricePoint(mEdMinMoney,9);
    }

    @OnClick({R.id.left_button, R.id.tv_add_coupon,R.id.layout_coupon_time,R.id.layout_send_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.layout_coupon_time:
                mPresenter.getTimeListData();
                break;
            case R.id.tv_add_coupon:
                final String couponMoney = mEdCouponMoney.getText().toString();
                String couponNum = mEdCouponNum.getText().toString();
                String minMoney = mEdMinMoney.getText().toString();
                // Checks run in order and stop at the first failure with a toast, so at most one
                // message shows per tap.
                if (StringUtil.isEmpty(couponMoney)) {
                    ToastUtil.showMessage("请输入优惠金额");
                    return;
                }
                if (StringUtil.isEmpty(couponNum)) {
                    ToastUtil.showMessage("请输入优惠券数量");
                    return;
                }
                if (StringUtil.isEmpty(minMoney)) {
                    ToastUtil.showMessage("请输入满多少金额可用");
                    return;
                }
                if (mSelectType == 0) {
                    ToastUtil.showMessage("请选择发放方式");
                    return;
                }
                // Compares parsed numbers, not strings. A discount of 10 with a threshold of 50
                // passes, a discount of 60 with a threshold of 50 is rejected, and equal values
                // pass.
                if(Double.parseDouble(couponMoney) > Double.parseDouble(minMoney)){
                    ToastUtil.showMessage("满减金额必须大于优惠金额");
                    return;
                }
                // Arguments follow the create request's field order: circle id, days, discount
                // amount, share type as text, threshold amount, total count, and type fixed at
                // "1".
                mPresenter.addCouponData(mGroupId,mTimeCount, couponMoney, mSelectType + "", minMoney, couponNum,"1");
                break;
            case R.id.layout_send_way:
                // Passes the current choice so the picker can mark it; the answer returns through
                // onActivityResult.
                SendCouponWayActivity.start(this,mSelectType);
                break;
        }
    }

    /**
     * Presenter callback with the period options; a null or empty list shows nothing. The dialog
     * lists each option's name, and picking one writes that name into the time row and keeps its
     * count as the days value.
     */
    @Override
    public void getTimeListData(final List<TimeBean> beans) {
        if(ListUtil.isNotEmpty(beans)){
            List<CharSequence> names = new ArrayList<>();
            for (int i=0;i<beans.size();i++){
                names.add(beans.get(i).getTimeName());
            }
            new BottomDialog(this).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setItemText(mLayoutCouponTime,beans.get(which).getTimeName());
                    mTimeCount = beans.get(which).getTimeCount();
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Runs after a create succeeds. The event code must equal the one CouponListActivity listens
     * for, and the true payload is what triggers its reload.
     */
    @Override
    public void addCouponData() {
        RxBus.getDefault().post(new Event<Boolean>("com.teldetor.businesscard.group.coupon.consts.activity.refresh",true));
        finish();
    }

    private void setItemText(LinearItemLayout layout,String text){
        TextView timeTextView = (TextView) layout.getRightChild();
        timeTextView.setText(text);
    }

    /**
     * Entry point; the id is read back as mGroupId in onCreate under the same extra key.
     */
    public static void start(Context context,String id){
        context.startActivity(new Intent(context,AddCouponActivity.class).putExtra("extra_circle_id",id));
    }

    /**
     * Only the send-way request is handled, and only when a result intent exists. Backing out of
     * the picker returns no intent, so the previous choice stays. The row then shows a fixed "set"
     * label rather than the type name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            if(requestCode == SendCouponWayActivity.SEND_COUPON_WAY_REQUESTCODE){
                mSelectType = data.getIntExtra("extra_type",0);
                ((TextView)mLayoutSendWay.getRightChild()).setText("已设置");
            }
        }
    }
}
