/*
 * Shows a dialog for approving or refusing one pending application, described by an ExamineBean
 * passed in through the fragment arguments. newInstance stores the bean, and onViewCreated looks
 * up the views and registers the click handlers. onActivityCreated later reads the bean back and
 * fills those views, so it relies on onViewCreated having run first. Allow and refuse clicks send
 * the examine id to a ChildApplyPresenterImpl with 1 or -1, and the commitResult callback closes
 * the dialog and shows a toast with the outcome.
 */
package com.teldetor.businesscard.home.kindergarten.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.home.kindergarten.presenter.impl.ChildApplyPresenterImpl;
import com.teldetor.businesscard.home.kindergarten.provider.bean.ExamineBean;
import com.teldetor.businesscard.home.kindergarten.view.ChildApplyView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class ChildApplyDialog extends BaseDialogFragment implements View.OnClickListener, ChildApplyView {

    private TextView mTvApplyName;
    private GYImageView mImageLogo;
    private TextView mTvClassName;
    private TextView mTvApplyMsg;
    private TextView mTvapplyNum;
    private ChildApplyPresenterImpl mPresenter;
    private ExamineBean mBean;

    /**
     * The bean travels in the fragment arguments so it survives fragment recreation; the
     * "extra_bean" key must match the one read in onActivityCreated.
     */
    public static ChildApplyDialog newInstance(ExamineBean bean) {
        Bundle args = new Bundle();
        ChildApplyDialog fragment = new ChildApplyDialog();
        args.putSerializable("extra_bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_child_dialog_apply, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mTvClassName = (TextView) v.findViewById(R.id.tv_class_name);
        mImageLogo = (GYImageView) v.findViewById(R.id.image_logo);
        mTvApplyName = (TextView) v.findViewById(R.id.tv_apply_name);
        mTvapplyNum = (TextView) v.findViewById(R.id.tv_apply_num);
        mTvApplyMsg = (TextView) v.findViewById(R.id.tv_apply_msg);
        v.findViewById(R.id.layout_refuse).setOnClickListener(this);
        v.findViewById(R.id.layout_allow).setOnClickListener(this);
        v.findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting the window background to transparent leaves only the inflated layout's own
        // background visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // onClick and commitResult use mPresenter and mBean without null checks, so both are set
        // here, before the views are filled.
        mPresenter = new ChildApplyPresenterImpl();
        mPresenter.bindView(this);
        Bundle args = getArguments();
        mBean = (ExamineBean) args.getSerializable("extra_bean");
        // The font tags colour only the inserted name: for a circle name "Sun", "Sun" renders in
        // red, followed by the fixed text in the default colour.
        String classHtml = "<font color='#f54343'>" + mBean.getApplyCircleName() + "</font>等待审核！";
        String applyNameHtml = "<font color='#607fa6'>" + mBean.getApplyerName() + "</font>,提交的审核信息！";
        mTvClassName.setText(Html.fromHtml(classHtml));
        mImageLogo.setImage(mBean.getApplyerLogo());
        mTvApplyName.setText(Html.fromHtml(applyNameHtml));
        mTvapplyNum.setText("Ta已开通" + mBean.getFreeCount() + "个班级号");
        mTvApplyMsg.setText(mBean.getRemarks());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved.
                dismissAllowingStateLoss();
                break;
            case R.id.layout_allow:
                // Approval is sent as 1 and refusal below as -1, the same -1 value that
                // commitResult checks for.
                mPresenter.commitResult(mBean.getExamineId(), 1);
                break;
            case R.id.layout_refuse:
                mPresenter.commitResult(mBean.getExamineId(), -1);
                break;
        }
    }

    /**
     * The dialog is dismissed before the toast is chosen. A result of -1 reports refusal, and any
     * other value, including 1, reports approval.
     */
    @Override
    public void commitResult(int result) {
        dismissAllowingStateLoss();
        if (result == -1)
            ToastUtil.showMessage("班级号" + mBean.getApplyCircleName() + "审核不通过");
        else
            ToastUtil.showMessage("班级号" + mBean.getApplyCircleName() + "审核通过");
    }
}
