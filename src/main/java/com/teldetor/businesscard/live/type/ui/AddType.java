/*
 * Screen for creating or renaming a category. The launching intent sets the mode and supplies the
 * circle, parent and category ids. The save button checks the text, then either PUTs a new
 * category or POSTs a rename. On a response code of 0 it returns data with RESULT_OK and closes;
 * on any other code it stays open, and the loading dialog is dismissed in onComplete either way.
 * Pressing back leaves at once in add mode or when the name is unchanged, and otherwise asks for
 * confirmation first.
 */
package com.teldetor.businesscard.live.type.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.live.type.provider.req.ReqAddType;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.MaxLengthWatcher;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddType extends SimpleActivity {

    private EditText mEditText;
    private String title; // 标题
    private Boolean isAddType; // 是否是增加
    private Boolean isChildType; // 是否是增加子分类
    private String circleId; //大圆桌id
    private String typeName; //修改时分类名字
    /**
     * Defaults to -1 when the extra is absent, and is returned to the caller only after a rename.
     */
    private int position; //修改时分类的位置
    /**
     * Sent only when adding a child category, but returned in every add result.
     */
    private long pId; //父类id
    private long id; // 本身的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to false, -1 or 0, and missing strings stay null.
        title = getIntent().getStringExtra("extra_string");
        isAddType = getIntent().getBooleanExtra("extra_boolean", false);
        isChildType = getIntent().getBooleanExtra("isChildType", false);
        position = getIntent().getIntExtra("extra_id", -1);
        typeName = getIntent().getStringExtra("typeName");
        circleId = getIntent().getStringExtra("circleId");
        pId = getIntent().getLongExtra("pId", 0);
        id = getIntent().getLongExtra("id", 0);
        setContentView(R.layout.add_type);
        intiView();
    }

    private void intiView() {
        CommonActionBar commonActionBar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
        commonActionBar.setOnClickListener(R.id.left_button, this);
        commonActionBar.setOnClickListener(R.id.right_button, this);
        mEditText = (EditText) $(com.teldetor.library.zm.R.id.edit);
        $r(R.id.im_clear);
        mEditText.setHint("分类不超过10个字");
        mEditText.addTextChangedListener(new MaxLengthWatcher(20, mEditText, null));
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditText, 2);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        // In rename mode the current name is filled in here. onBackPressed later compares the text
        // with this name to decide whether anything changed.
        if (StringUtil.isNotEmpty(typeName)) {
            mEditText.setText(typeName);
        }
        commonActionBar.setTitle(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button: //返回
                onBackPressed();
                break;
            case R.id.right_button://提交保存
                // Empty input only shows a toast. The names "其他" and "全部" are reserved for the
                // system "other" and "all" categories, so they are refused with a dialog before
                // any request is sent.
                if (StringUtil.isNotEmpty(mEditText.getText().toString())) {
                    if (StringUtil.equals(mEditText.getText().toString(), "其他")) {
                        showTipDialog("“其他”是系统分类，不可以创建。");
                    } else if (StringUtil.equals(mEditText.getText().toString(), "全部")) {
                        showTipDialog("“全部”是系统分类，不可以创建。");
                    } else {
                        if (isAddType) { // 如果是增加
                            commitAddData();
                        } else {
                            commitChangeData(); //修改分类
                        }
                    }
                } else {
                    ToastUtil.showMessage("内容不能为空");
                }
                break;
            case R.id.im_clear: // 清空
                mEditText.setText("");
                break;
        }
    }

    /**
     * 提交修改后的分类
     */
    private void commitChangeData() {
        final LoadingDialog loadingDialog = new LoadingDialog(mCon);
        loadingDialog.show("请稍后...");
        final ReqResult req = new ReqResult();
        Map<String, String> map = new HashMap<>();
        // parseParam fills in the shared request parameters before the rename fields are added;
        // the add request does not call it.
        NetHelper.parseParam(map);
        map.put("typeId", id + "");
        map.put("name", mEditText.getText().toString());
        map.put("circleId", circleId);
        NetAsynTask.connectByPost("https://m.app.example/api/zm/w/live/circle/type", map, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // The screen closes only on a code of 0. It returns the edited name and the
                // position it received at launch.
                if (req.code == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("typeName", mEditText.getText().toString());
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    Utils.hideSoftInputAlways(AddType.this, mEditText);
                    AddType.this.finish();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        }, req);
    }

    /**
     * 网络提交添加的分类
     */
    private void commitAddData() {
        final LoadingDialog loadingDialog = new LoadingDialog(mCon);
        loadingDialog.show("请稍后...");
        final ReqAddType req = new ReqAddType();
        Map<String, String> map = new HashMap<>();
        map.put("circleId", circleId);
        map.put("name", mEditText.getText().toString());
        if (isChildType) {
            // A top-level add omits pid entirely instead of sending 0.
            map.put("pid", pId + "");
        }
        NetAsynTask.connectByPut("https://m.app.example/api/zm/w/live/circle/type", map, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (req.code == 0) {
                    Intent intent = new Intent();
                    // req.mTypeBeen is null when the response had no results, so the extra is then
                    // null.
                    intent.putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) req.mTypeBeen);
                    intent.putExtra("pId",pId);
                    setResult(RESULT_OK, intent);
                    Utils.hideSoftInputAlways(AddType.this, mEditText);
                    AddType.this.finish();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        }, req);
    }

    /**
     * 提示框
     */
    private void showTipDialog(String msg) {
        new ConfirmDialog(mCon).setSingleButtonListener("知道了", null)
                .setTitle(msg)
                .show();
    }

    @Override
    public void onBackPressed() {
        // In add mode any typed text is dropped without asking.
        if (isAddType) {
            Utils.hideSoftInputAlways(AddType.this, mEditText);
            AddType.this.finish();
        } else {
            //如果是修改，但没有改变，直接退出
            if (StringUtil.equals(mEditText.getText().toString(), typeName)) {
                Utils.hideSoftInputAlways(AddType.this, mEditText);
                AddType.this.finish();
            } else {
                // The first button only dismisses the dialog, so editing continues. The second
                // dismisses it, hides the keyboard and closes the screen without sending a
                // request.
                new ConfirmDialog(this).setTitle(getString(R.string.warn_cancel_edit))
                        .setTwoButtonListener(getString(R.string.edit_cancle),
                                new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        dialog.dismiss();
                                    }
                                }, getString(R.string.edit_save),
                                new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        dialog.dismiss();
                                        Utils.hideSoftInputAlways(AddType.this, mEditText);
                                        AddType.this.finish();
                                    }
                                }).show();
            }
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text for afterTextChanged to read.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {

                // Integer division of the GBK byte length by two counts a two-byte character as
                // one and two single-byte characters as one; for example, "abc" gives 3 / 2 = 1.
                int length = temp.toString().getBytes("gbk").length / 2;
                mEditText.setText(length + "");
            } catch (Exception e) {
            }
            mEditText.getSelectionEnd();
        }
    };
}
