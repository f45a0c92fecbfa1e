/*
 * Edits a circle's notice. The text passed to start is placed in an EditText capped at 300 by
 * MaxLengthWatcher, with a length counter and the keyboard raised on entry. Saving hides the
 * keyboard, checks the trimmed text, posts it to the server and returns it to the caller under
 * "ss2" with result 3. Back with unchanged text simply closes the page. Changed text opens the
 * warning dialog: its confirm runs the same save, and its cancel closes without saving.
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
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.widget.MaxLengthWatcher;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 圈公告
 *
 */
public class CircleNoticeActivity extends SimpleActivity implements View.OnClickListener {
    private EditText gonggao;
    // 点击保存时获取得文本内容
    String gongao_content;
    /**
     * Counter showing the GBK-based length computed in mTextWatcher.
     */
    private TextView dangqian;
    private String mNotice;
    private String mGroupId;

    public static void start(Context context, String groupId,String notice){
        context.startActivity(new Intent(context, CircleNoticeActivity.class).putExtra("extra_id", groupId).putExtra("extra_string", notice));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_gonggao);
        mGroupId = getIntent().getStringExtra("extra_id");
        mNotice = getIntent().getStringExtra("extra_string");
        Button back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
        Button clear = (Button) findViewById(R.id.clear);
        gonggao = (EditText) findViewById(R.id.gonggao);
        dangqian = (TextView) findViewById(R.id.dangqian);
        TextView save = (TextView) findViewById(R.id.save);
        // The counting watcher is added before setText, so the initial notice is counted at once.
        gonggao.addTextChangedListener(mTextWatcher);
        gonggao.setText(mNotice);
        if(StringUtil.isNotBlank(mNotice)){
            gonggao.setSelection(mNotice.length());//将光标移至文字末尾
        }
        //限输入长度
        gonggao.addTextChangedListener(new MaxLengthWatcher(300, gonggao, null));

        // 自动弹出软键盘
        gonggao.setFocusable(true);
        gonggao.setFocusableInTouchMode(true);
        gonggao.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shown with SHOW_FORCED; the toggle also forces the keyboard to open on entry.
        inputManager.showSoftInput(gonggao, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        back.setOnClickListener(this);
        clear.setOnClickListener(this);
        save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case com.teldetor.library.zm.R.id.back:
                    // The text is compared after trimming, so whitespace added only at the ends
                    // counts as unchanged; a null notice never matches, so Back then always shows
                    // the dialog.
                    gongao_content = gonggao.getText().toString().trim();
                    if (gongao_content.equals(mNotice)) {
                        finish();
                        Utils.hideSoftInputAlways(this,gonggao);
                    }else{
                        Utils.hideSoftInputAlways(this,gonggao);
                        showWarnDialog();
                    }
                    break;
                case R.id.clear:
                    // Clearing triggers the watchers, so the counter drops to 0.
                    gonggao.setText("");
                    break;
                case R.id.save:
                    onSave();
                    break;
                default:
                    break;
            }


    }

    private void onSave() {
        Utils.hideSoftInputAlways(this,gonggao);
        gongao_content = gonggao.getText().toString().trim();
        // Changed text of two or more characters is posted and returned as "ss2" with result 3.
        // The page closes without waiting for the server, so the success toast appears afterwards.
        if (StringUtil.isNotBlank(gongao_content) && gongao_content.length() >= 2 && !gongao_content.equals(mNotice)) {//公告内容已改变，保存
            Intent intent = new Intent();
            intent.putExtra("ss2", gongao_content);

            getDataFromServer();
            setResult(3, intent);

            finish();
        } else {//没编辑
            // Blank or single-character text, changed or not, stays here with a toast.
            if(StringUtil.isBlank(gongao_content)) {
                ToastUtil.showMessage("不能为空");
            } else if(gongao_content.length()<2) {
                ToastUtil.showMessage("不能少于两个字");
            } else {
                // Unchanged text of two or more characters is still posted and returned; this
                // intent serves as result data carrying "ss2", like the other branch.
                Intent intent = new Intent(this, GroupSettingActivity.class);
                intent.putExtra("ss2", gongao_content);

                getDataFromServer();
                setResult(3, intent);
                finish();
            }
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        // Last text seen in onTextChanged, read in afterTextChanged.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The GBK byte count is halved. A CJK character takes 2 bytes and counts as 1,
                // while an ASCII letter takes 1, so "ab" and "abc" both show 1. Any exception,
                // such as temp still being null, leaves the counter unchanged.
                dangqian.setText(""
                        + temp.toString().getBytes("gbk").length / 2);
            } catch (Exception e) {
            }
            int selectionEnd = gonggao.getSelectionEnd();

        }
    };

    /**
     * This sends circleId and the current gongao_content, so gongao_content must be set before the
     * call, as onSave does.
     */
    private void getDataFromServer(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("circleId", mGroupId);
        params.put("advertise", gongao_content);
        ReqResult result = new ReqResult();
        // The same ReqResult is given to the wrapper and to the request; onGetSucc reads its code,
        // and only code 0 shows the toast.
        NetAsynTask.connectByPost(Constant.url_base_api_w+"circle/", params, new NetCallbackWrapper(result) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if(result.code == 0){
                    ToastUtil.showMessage("修改成功");
                }
            }
        }, result);
    }


    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        onSave();
    }
}
