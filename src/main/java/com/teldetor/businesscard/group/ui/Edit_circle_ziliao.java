/*
 * Lets the user edit a group's introduction and save it through the server. The group id comes in
 * the "extra_id" extra, as start puts it. The group is loaded from GroupDao to fill the edit box,
 * with the cursor at the end and the soft keyboard raised. The save button posts the trimmed text,
 * and so does the save choice in the dialog shown when back is pressed with changed text. Only a
 * reply with code 0 updates the local record, posts the group on RxBus and closes the screen with
 * the text as its result.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.MaxLengthWatcher;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 修改圈子资料
 */
public class Edit_circle_ziliao extends SimpleActivity {

    private TextView edit_num;
    private EditText name;
    private String mGroupId;
    private GroupDao mGroupDao;
    private GroupProfileBean mGroup;
    /**
     * Trimmed text of the edit box, refreshed on back and before each request; save() returns it
     * as the "ss1" extra.
     */
    String edit_name;

    /**
     * Keeps edit_num equal to the current text length after every change, including the setText in
     * initView and the clear button, so clearing shows 0.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            edit_num.setText(s.length() + "");

            int selectionEnd = name.getSelectionEnd();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_circle_ziliao);
        mGroupDao = new GroupDaoImpl();
        initView();
    }

    private void initView() {
        mGroupId = getIntent().getStringExtra("extra_id");
        // The group must be in the local store: initView reads mGroup.basic right away, and the
        // request callback later updates this same object.
        mGroup = mGroupDao.findGroupById(mGroupId);

        TextView back = (Button) findViewById(R.id.back);
        name = (EditText) findViewById(R.id.circle_name);
        TextView save = (TextView) findViewById(R.id.save);
        edit_num = (TextView) findViewById(R.id.edit_num);
        // The counter watcher is attached before the initial setText below, so a loaded
        // 12-character intro already shows 12.
        name.addTextChangedListener(mTextWatcher);
        name.addTextChangedListener(new MaxLengthWatcher(300, name, null));


        //设置初始字符
        name.setText(mGroup.basic.intro);
        //设置光标的位置
        name.setSelection(name.length());
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();
        // 请求弹出软键盘
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(name, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        Button mBtnRight = (Button) findViewById(R.id.clear);
        back.setOnClickListener(Edit_circle_ziliao.this);
        mBtnRight.setOnClickListener(Edit_circle_ziliao.this);
        save.setOnClickListener(Edit_circle_ziliao.this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.back:
                Utils.hideSoftInputAlways(Edit_circle_ziliao.this, name);
                edit_name = name.getText().toString().trim();
                // The stored intro is compared with the trimmed text, so a stored "abc " against
                // the unchanged box text "abc " still counts as changed and brings up the dialog;
                // only an exact match closes without asking.
                if (edit_name.equals(mGroup.basic.intro)) {
                    finish();
                } else {
                    showTishi(getString(R.string.warn_cancel_edit));
                }
                break;
            case R.id.clear:
                // Only empties the box; nothing is saved until the save button or the dialog sends
                // a request.
                name.setText("");
                break;
            case R.id.save:

                getDataFromServer();

                break;
        }
    }


    /**
     * Called only from the code-0 branch of getDataFromServer, after the local record is already
     * updated.
     */
    private void save() {
        Utils.hideSoftInputAlways(Edit_circle_ziliao.this, name);
        Intent intent = new Intent();
        intent.putExtra("ss1", edit_name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Offers to discard or save unsaved changes. Discard closes the screen at once; save starts
     * the same request as the save button and dismisses the dialog, leaving the screen open until
     * a reply with code 0 closes it.
     */
    private void showTishi(String mes) {
        new ConfirmDialog(this)
                .setTitle(mes)
                .setTwoButtonListener(
                        getString(R.string.edit_cancle),
                        new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();//点击取消，简单退出
                                finish();
                            }
                        }, getString(R.string.edit_save),
                        new ConfirmDialog.OnConfirmDialogClickListener() {

                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                getDataFromServer();
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void getDataFromServer() {
        // The text is read again here because the save button calls this without passing through
        // the back branch that also sets edit_name.
        edit_name = name.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("circleId", mGroupId);
        params.put("introdruce", edit_name);
        ReqResult req = new ReqResult();
        LoadingDialog mLoadingDialog = new LoadingDialog(this).show();
        NetAsynTask.connectByPost(Constant.url_base_api_w + "circle/",
                params, new NetCallbackWrapper(mLoadingDialog, req) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // A non-zero code leaves the screen and the local record as they were, so
                        // the user can edit and try again.
                        if (req.code == 0) {
                            mGroup.basic.intro = edit_name;
                            mGroupDao.saveOrUpdateBasic(mGroup.basic);
                            // Listeners of this event key get the updated group object under
                            // "key_group" after it was written through the DAO.
                            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.group.edit").put("key_group", mGroup));
                            ToastUtil.showMessage("修改成功");
                            save();
                        }
                    }
                }, req);
    }

    /**
     * Launches the editor for one group id; initView reads no other extra.
     */
    public static void start(Context ctx, String groupId) {
        ctx.startActivity(new Intent(ctx, Edit_circle_ziliao.class).putExtra("extra_id", groupId));
    }
}
