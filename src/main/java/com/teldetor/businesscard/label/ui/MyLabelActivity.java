/*
 * Shows the labels selected for one group and lets the user add or delete them. The group id
 * arrives as the "extra_id" extra, and the presenter loads the labels and hands them back through
 * getLabelData. The right action-bar button toggles delete mode, where each chip shows a delete
 * icon. A tapped chip's label moves from mLabelBeanList to mDeleteList until the bottom button
 * sends the ids to the presenter, or cancel puts them back. Adding opens SelectLabelActivity for a
 * result, and onActivityResult replaces the list with what it returns.
 */
package com.teldetor.businesscard.label.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.teldetor.mobilecard.R;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.label.bean.LabelBean;
import com.teldetor.businesscard.label.consts.LabelConsts;
import com.teldetor.businesscard.label.presenter.impl.MyLabelPresenterImpl;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class MyLabelActivity extends BaseActivity implements MyLabelView{
    private MyLabelPresenterImpl mPresenter;
    @BindView(com.teldetor.base.R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.layout_nothing)
    LinearLayout mLayoutNothing;
    @BindView(R.id.tv_nothing)
    TextView mTvNothing;
    //去添加标签
    @BindView(R.id.tv_add_label)
    TextView mTvAddLabel;
    //已选的标签
    @BindView(R.id.layout_label)
    LinearLayout mLayoutLabel;
    @BindView(R.id.tv_label_num)
    TextView mTvLabelNum;
    @BindView(R.id.flowlayout)
    FlowLayout mFlowlayout;
    //添加标签
    @BindView(R.id.tv_add)
    TextView mTvAdd;

    /**
     * Labels currently shown. This list is passed to SelectLabelActivity as its preselection and
     * rebuilt into the flow layout after each change.
     */
    private List<LabelBean> mLabelBeanList = new ArrayList<>();
    /**
     * Labels removed in delete mode but not yet sent. Cancel appends them back to mLabelBeanList,
     * and a reported delete clears them.
     */
    private List<LabelBean> mDeleteList = new ArrayList<>();
    /**
     * True while in delete mode. It decides whether chips show delete icons, what the right button
     * says, and whether the bottom button saves or opens the picker.
     */
    private boolean isDelete = false;
    /**
     * Group id from the launching intent, sent with every presenter request and to the picker.
     */
    private String mGroupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_label);
        mGroupId = getIntent().getStringExtra("extra_id");
        // Binds this activity as the presenter's view, then requests the group's labels, which
        // arrive through getLabelData.
        mPresenter = new MyLabelPresenterImpl();
        mPresenter.bindView(this);
        mPresenter .getMyLabelData(mGroupId);
    }

    @OnClick({R.id.left_button, R.id.right_button, R.id.tv_add, R.id.tv_add_label})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button://返回
                onBackPressed();
                break;
            case R.id.right_button://编辑
                // Entering delete mode with no labels is refused with a toast. Leaving delete mode
                // is always allowed.
                if (!isDelete && ListUtil.isEmpty(mLabelBeanList)) {
                    ToastUtil.showMessage("你还没有添加标签，快去添加吧~");
                    return;
                }
                // Enter delete mode: relabel both buttons, then rebuild every chip with its delete
                // icon visible.
                if (!isDelete) {
                    mActionBar.setButton(R.id.right_button, "取消");
                    mTvAdd.setText("保存");
                    isDelete = true;
                    mFlowlayout.removeAllViews();
                    setView(mLabelBeanList,isDelete);
                }else {
                 // Cancel: restore removed labels at the end of the list, so order can change. For
                 // example, [A,B,C] with B removed becomes [A,C,B] again with B last.
                 isDelete =false;
                    mLabelBeanList.addAll(mDeleteList);
                    mDeleteList.clear();
                    mTvLabelNum.setText("已选标签共"+mLabelBeanList.size()+"个");
                    mFlowlayout.removeAllViews();
                    setView(mLabelBeanList,isDelete);
                    mTvAdd.setText("添加标签");
                    mActionBar.setButton(R.id.right_button, "编辑");

                }
                break;
            //保存
            case R.id.tv_add:

                // In delete mode this button acts as save. Otherwise it opens the picker, the same
                // as tv_add_label.
                if (isDelete) {
                    //删除
                    delete();
                } else {
                    // The raw cast passes the live list as the picker's preselection. The chosen
                    // list comes back through onActivityResult.
                    SelectLabelActivity.start(this,mGroupId,(ArrayList)mLabelBeanList,LabelConsts.TO_SELECTLABEL_CODE);
                }
                break;
                    //添加标签
            case R.id.tv_add_label:
                SelectLabelActivity.start(this,mGroupId,(ArrayList)mLabelBeanList,LabelConsts.TO_SELECTLABEL_CODE);
                break;


        }
    }

    /**
     * Sends the child ids of pending deletions as one JSON array string. For example, two labels
     * with ids "3" and "7" give ["3","7"]. The presenter is called even when mDeleteList is empty.
     */
    private void delete() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mDeleteList.size(); i++) {
            jsonArray.add(i, mDeleteList.get(i).childId);
        }
        mPresenter.deleteLabelData(mGroupId,jsonArray.toString());

    }

    //获取我的标签之后
    @Override
    public void getLabelData(List<LabelBean> beanList) {
        // An empty result leaves the current list and views as they are.
        if (ListUtil.isNotEmpty(beanList)) {
            mTvLabelNum.setText("已选标签共"+beanList.size()+"个");
            mLabelBeanList.clear();
            mLabelBeanList.addAll(beanList);

            // Chips built here capture beanList, the presenter's list, as the list their delete
            // handlers search.
            setView(beanList,isDelete);
        }

    }

    //删除自定义标签之后
    @Override
    public void deleteLabelData() {
        // Runs after a reported delete. It leaves delete mode and rebuilds the chips without
        // icons. mLabelBeanList already lacks the removed labels.
        mActionBar.setButton(R.id.right_button, "编辑");
        mTvAdd.setText("添加标签");
        mDeleteList.clear();
        isDelete=false;
        mFlowlayout.removeAllViews();
        setView(mLabelBeanList,isDelete);

    }

    /**
     * Appends one grey chip per label without clearing the flow layout, so callers remove existing
     * views first when rebuilding. An empty list shows the empty-state layout instead.
     */
    private void setView(List<LabelBean> beanList,boolean isDelete){
        if (ListUtil.isNotEmpty(beanList) ) {
            mLayoutLabel.setVisibility(View.VISIBLE);
            mLayoutNothing.setVisibility(View.GONE);
            for (int i = 0; i < beanList.size(); i++) {
                final View inflate = LayoutInflater.from(MyLabelActivity.this).inflate(R.layout.group_label_grey, mFlowlayout, false);
                TextView mTvLabelName = inflate.findViewById(R.id.tv_label_name);
                final ImageView mImageDelete = (ImageView) inflate.findViewById(R.id.image_delete);
                // The chip background must be a GradientDrawable, or this cast throws
                // ClassCastException.
                GradientDrawable  mDrawable = (GradientDrawable) mTvLabelName.getBackground();
                int color = ContextCompat.getColor(mContext, R.color.label_gray);
                mDrawable.setColor(color);
                // The tag carries the label's child id, which the click handler matches to find
                // the label.
                mImageDelete.setTag(beanList.get(i).childId);
                if (isDelete) {
                    mImageDelete.setVisibility(View.VISIBLE);
                }else {
                    mImageDelete.setVisibility(View.GONE);
                }
                final List<LabelBean> finalBeanList = beanList;
                // On tap, each entry of the captured list whose childId equals the tag is added to
                // mDeleteList. Its index j is then removed from mLabelBeanList, and this chip
                // leaves the layout. The count shown is the captured list's size.
                mImageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int j = 0; j < finalBeanList.size(); j++) {
                            if (StringUtil.equals(finalBeanList.get(j).childId, (String) mImageDelete.getTag())) {
                                mDeleteList.add(finalBeanList.get(j));
                                mLabelBeanList.remove(j);
                                mFlowlayout.removeView(inflate);
                                mTvLabelNum.setText("已选标签共" + finalBeanList.size() + "个");

                            }
                        }
                    }
                });
                mTvLabelName.setText(beanList.get(i).childName);
                mFlowlayout.addView(inflate);
            }
        }else {
            mLayoutLabel.setVisibility(View.GONE);
            mLayoutNothing.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens this screen for a group. The id is read back in onCreate as "extra_id".
     */
    public static void start(Context context,String id){
        context.startActivity(new Intent(context, MyLabelActivity.class).putExtra("extra_id", id));
    }


    /**
     * 获得返回结果
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the picker's request code that carry data are handled. The returned
        // "extra_list" replaces the selection, and the chips are rebuilt in the current mode.
        if (requestCode == LabelConsts.TO_SELECTLABEL_CODE&&data!=null) {
            List<LabelBean> labelBeanList = data.getParcelableArrayListExtra("extra_list");
            mTvLabelNum.setText("已选标签共"+labelBeanList.size()+"个");
            mLabelBeanList.clear();
            mLabelBeanList.addAll(labelBeanList);
            mFlowlayout.removeAllViews();
            setView(mLabelBeanList,isDelete);

        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with unsent deletions asks first. Cancel discards them and finishes. Save sends
        // them through delete() and keeps the screen open.
        if (isDelete&&ListUtil.isNotEmpty(mDeleteList) ) {
            new ConfirmDialog(this).setTitle(getString(R.string.warn_cancel_edit))
                    .setCancelable(false)
                    .setTwoButtonListener(getString(R.string.edit_cancle),
                            new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    finish();

                                }
                            },
                            getString(R.string.edit_save),
                            new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    delete();
                                }
                            }).show();

        }else {
            finish();
        }

        }

}
