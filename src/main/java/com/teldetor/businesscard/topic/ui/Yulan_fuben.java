/*
 * Preview of a list of image paths in which the user can delete images one at a time, starting at
 * a page chosen by the caller. The pathList1 list passed in is both the pager's data and the
 * result. Deleting from it rebuilds the adapter. Pressing back, pressing any key, or deleting the
 * last image returns the list under ss2 with result code 2.
 */
package com.teldetor.businesscard.topic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.topic.ui.adapter.GuideViewPagerAdapter_fuben;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;

public class Yulan_fuben extends SimpleActivity implements View.OnClickListener {

    Button back;
    Button mCheckBox;
    TextView dangqian;
    TextView zongshu;
    int position;
    private ViewPager mViewPager;
    GuideViewPagerAdapter_fuben mAdapter;

    ArrayList<String> pathList1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yulan_fuben);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        pathList1 = getIntent().getStringArrayListExtra("path_list");
        // The position extra is a string and must parse as an int, otherwise Integer.parseInt
        // throws NumberFormatException; it is used as the zero-based start page.
        position = Integer.parseInt(getIntent().getStringExtra("position"));

        back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
        back.setOnClickListener(this);
        // choo is bound as a Button whose click opens the delete confirmation.
        mCheckBox = (Button) findViewById(R.id.choo);
        mCheckBox.setOnClickListener(this);
        dangqian = (TextView) findViewById(R.id.dangqian);//当前页
        zongshu = (TextView) findViewById(com.jaeger.library.R.id.all);//图片总数
        zongshu.setText(pathList1.size() + "");//显示数量

        mAdapter = new GuideViewPagerAdapter_fuben(pathList1, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
        dangqian.setText((position+1) + "");//显示当前的数量
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dangqian.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // SimpleActivity's onClick runs first, then the ids handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == com.teldetor.library.zm.R.id.back) {
            Intent intent = new Intent(Yulan_fuben.this, Choose.class);
            intent.putStringArrayListExtra("ss2", pathList1);
            setResult(2, intent);
            finish();
        } else if (id == R.id.choo) {
            showTishi("要删除这张照片吗？");
        }
    }

    private void showTishi(String shuzi) {
        new ConfirmDialog(Yulan_fuben.this).setTitle(shuzi).setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
                // Removes the path on the page being shown, then builds a fresh adapter over the
                // shortened list, because the pager is given a new adapter rather than notified of
                // the change.
                pathList1.remove(mViewPager.getCurrentItem());
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                mAdapter = new GuideViewPagerAdapter_fuben(pathList1, Yulan_fuben.this);
                mViewPager.setAdapter(mAdapter);
                // finish() does not return, so when the list becomes empty the labels below still
                // update before the screen closes.
                if (pathList1.size() == 0) {
                    Intent intent = new Intent(Yulan_fuben.this, Choose.class);
                    intent.putStringArrayListExtra("ss2", pathList1);
                    setResult(2, intent);
                    finish();
                }
                zongshu.setText(pathList1.size() + "");
                // The page number is read back from the pager after the adapter swap instead of
                // being kept from before the removal.
                dangqian.setText((mViewPager.getCurrentItem() + 1) + "");
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the list the same way the back button does, then passes the event to the
        // superclass.
        Intent intent = new Intent(Yulan_fuben.this, Choose.class);
        intent.putStringArrayListExtra("ss2", pathList1);
        setResult(2, intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter is null-checked because onCreate may not have reached the adapter setup.
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }
}
