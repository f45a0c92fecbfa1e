/*
 * Lets the user choose whether a union relationship may be dismissed, by editing the dismiss value
 * of a UnionRuleBean and handing the bean back. onCreate reads the bean from the intent, or starts
 * a new one. It puts two checkable items into the list layout and checks the one whose id matches
 * the bean's dismiss value. Each new check writes that item's position into the bean, and every
 * call to finish returns the bean with result code UPDATE.
 */
package com.teldetor.businesscard.live.union.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.widget.item.CheckableItem;
import com.teldetor.businesscard.widget.linearlist.CheckedItemAdapter;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class UnionRelieveActivity extends BaseActivity{

    /**
     * Result code passed to setResult in finish, together with the edited bean.
     */
    public static final int UPDATE = 0x1000;

    @BindView(R.id.layout_union_relieve) LinearDividerLayout mLayoutRelieve;

    private List<CheckedItemAdapter.Item> mReliveItems = new ArrayList<>();
    private CheckedItemAdapter mAdapter;

    private UnionRuleBean mRuleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_relieve);
        // initIntent has to run first, because both the check listener and initView read
        // mRuleBean.
        initIntent();
        initItemData();
        initView();
    }


    private void initView() {
        // Turns the stored int into an item id by string concatenation, so dismiss 1 becomes "1"
        // and checks the second item; this works only because each item's id equals its position.
        mAdapter.setChecked(mRuleBean.getDismiss()+"", true);
    }

    private void initItemData() {
        // Ids must stay equal to list positions, because the listener stores the position, not the
        // id, as the dismiss value.
        mReliveItems.add(new CheckedItemAdapter.Item("0", " 不可以解除关系"));
        mReliveItems.add(new CheckedItemAdapter.Item("1", " 可以解除关系"));
        mAdapter = new CheckedItemAdapter(this, mReliveItems);
        mAdapter.setCancelabled(false);
        mAdapter.setOnCheckedChangeListener(new CheckedItemAdapter.OnCheckedChangeListener() {
            @Override
            public boolean onCheckedChanged(int position, CheckableItem item, boolean isChecked) {
                if(isChecked){
                    // Only the newly checked item writes a value; checking the second item gives
                    // position 1, which sets dismiss to 1.
                    mRuleBean.setDismiss(position);
                }
                return false;
            }
        });
        mLayoutRelieve.setAdapter(mAdapter);
    }


    private void initIntent() {
        // A missing extra gives null, and then a fresh bean is used instead.
        mRuleBean = (UnionRuleBean) getIntent().getSerializableExtra(UnionRuleBean.UNION_RULE);
        if(mRuleBean==null){
            mRuleBean = new UnionRuleBean();
        }
    }

    @Override
    @OnClick(R.id.left_button)
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.left_button){
            finish();
        }
    }

    @Override
    public void finish() {
        // Runs on every finish call, so the left button and any other exit path both return the
        // current bean.
        setResult(UPDATE,new Intent().putExtra(UnionRuleBean.UNION_RULE, mRuleBean));
        super.finish();
    }

}
