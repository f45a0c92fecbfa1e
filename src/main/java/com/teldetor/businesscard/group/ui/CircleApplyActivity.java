/*
 * Lets a user ask to join a circle in one of two modes picked by the "biaoshi" extra: "shenqing"
 * collects free text in liyou, and "anhao" collects a numeric code in anhao. onCreate builds the
 * matching screen from that extra, and onClick checks the trimmed input, keeps it in
 * gongao_content and calls getDataFromServer2, which sends it as a PUT to circle/member with type
 * 11 or 14. parseJson stores the reply's code and message in fields that onGetSucc reads to set a
 * result and finish, or to show the message. The isLoading flag, cleared in onComplete, allows one
 * request in flight at a time.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.PageName;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleApplyActivity extends SimpleActivity implements View.OnClickListener {

    /**
     * Only the fields for the current mode are assigned: in "shenqing" mode anhao stays null, and
     * in "anhao" mode liyou and dangqian stay null, so every use is guarded by the same "biaoshi"
     * check.
     */
    private TextView dangqian;
    private EditText liyou, anhao;
    /**
     * Trimmed input last read by onClick; it is sent as the "content" field of the request.
     */
    private String gongao_content;
    private String message;
    /**
     * Written by parseJson and read by onGetSucc; a value of 0 means the join request was
     * accepted.
     */
    private int code;
    /**
     * Set before a request starts and cleared in onComplete, so repeated save taps do not send
     * duplicate requests.
     */
    private boolean isLoading = false;
    private String mCreator;
    private String mGroupId;
    /**
     * 2 for "shenqing", 1 for "anhao", and 0 until onCreate sets it; getPageName passes it to
     * PageName.
     */
    private int mType;

    /**
     * Opens the free-text mode; no "model" extra is added, so onCreate reads the group id from
     * "extra_id".
     */
    public static void startApply(Context con, String groupId) {
        Intent intent = new Intent(con, CircleApplyActivity.class);
        intent.putExtra("biaoshi", "shenqing");
        intent.putExtra("extra_id", groupId);
        con.startActivity(intent);
    }

    /**
     * Opens the code mode and passes the creator, whose id the ask button uses to open a
     * one-to-one chat.
     */
    public static void startCode(Context con, String groupId, String creator) {
        Intent intent = new Intent(con, CircleApplyActivity.class);
        intent.putExtra("biaoshi", "anhao");
        intent.putExtra("extra_id", groupId);
        intent.putExtra("creator", creator);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A parcelled CircleBean under "model" takes priority over the separate "extra_id" and
        // "creator" extras.
        CircleBean bean = getIntent().getParcelableExtra("model");

        if (bean != null) {
            mGroupId = bean.id;
            mCreator = bean.creator;
        } else {
            mGroupId = getIntent().getStringExtra("extra_id");
            mCreator = getIntent().getStringExtra("creator");
        }

        // Only these two "biaoshi" values set a layout and wire the buttons.
        if (getIntent().getStringExtra("biaoshi").equals("shenqing") ||
                getIntent().getStringExtra("biaoshi").equals("anhao")) {
            setContentView(R.layout.shenqing_jiaru);
            FrameLayout fl = (FrameLayout) findViewById(R.id.mAnhaoLayout);
            Button back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
            TextView save = (TextView) findViewById(R.id.save);
            TextView title = (TextView) findViewById(R.id.txt_title);
            if (getIntent().getStringExtra("biaoshi").equals("shenqing")) {
                mType = 2;
                title.setText("申请加入社群");
                // The code entry frame is hidden in this mode, and the watcher keeps the dangqian
                // counter in step with the liyou text.
                fl.setVisibility(View.GONE);
                findViewById(R.id.clear).setOnClickListener(this);
                liyou = ((EditText) findViewById(R.id.liyou));
                dangqian = ((TextView) findViewById(R.id.dangqian));
                liyou.addTextChangedListener(mTextWatcher);
                liyou.setFocusable(true);
                liyou.setFocusableInTouchMode(true);
                liyou.requestFocus();
                // Focus is requested first so the soft keyboard that is then forced open attaches
                // to liyou.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(liyou, InputMethodManager.RESULT_SHOWN);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else if (getIntent().getStringExtra("biaoshi").equals("anhao")) {
                mType = 1;
                title.setText(R.string.jion_private_group);
                // The code frame is shown and the clear button is hidden, so the clear case in
                // onClick, which touches liyou, cannot run in this mode.
                fl.setVisibility(View.VISIBLE);
                findViewById(R.id.clear).setVisibility(View.GONE);
                anhao = ((EditText) findViewById(R.id.anhao));
                TextView ask = (TextView) findViewById(R.id.ask);
                anhao.setFocusable(true);
                anhao.setFocusableInTouchMode(true);
                anhao.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(anhao, InputMethodManager.RESULT_SHOWN);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                ask.setOnClickListener(this);
            }
            back.setOnClickListener(this);
            save.setOnClickListener(this);
        }

    }

    @Override
    protected String getPageName() {
        return PageName.getName(getClass(), mType);
    }

    // Shows the current length of the reason text
    TextWatcher mTextWatcher = new TextWatcher() {

        // Holds the latest text from onTextChanged, which Android calls before afterTextChanged,
        // so temp is set by the time its length is shown.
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
            // Shows the character count, for example "3" after typing three characters.
            dangqian.setText("" + temp.length());
            liyou.getSelectionEnd();
        }
    };

    //弹出对话框
    private void showTishi(String content) {
        // Two-button dialog used when leaving with unsaved text: the button labelled cancel only
        // dismisses, and the one labelled confirm finishes the activity.
        final Dialog dg = new Dialog(CircleApplyActivity.this);
        dg.setBackgroud2(android.graphics.Color.TRANSPARENT);
        View vv = View.inflate(CircleApplyActivity.this,
                R.layout.dialog_exit3, null);
        TextView txt = ((TextView) vv.findViewById(R.id.txt));
        txt.setText(content);
        // Each variable is bound to the other button's id; the labels and listeners below follow
        // the variables.
        Button btnQD = (Button) vv.findViewById(R.id.btnQX);
        Button btnQX = (Button) vv.findViewById(R.id.btnQD);
        btnQD.setText("取消");
        btnQX.setText("确定");
        btnQX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnQD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.setView(vv);
        dg.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                if (getIntent().getStringExtra("biaoshi").equals("shenqing")) {
                    // Blank text only shows a toast; otherwise the request goes out with type 11.
                    Utils.hideSoftInputAlways(CircleApplyActivity.this, liyou);
                    gongao_content = liyou.getText().toString().trim();
                    if (StringUtil.isBlank(gongao_content)) {
                        ToastUtil.showMessage("不能为空");
                    } else {
                        getDataFromServer2(11);
                    }
                } else if (getIntent().getStringExtra("biaoshi").equals("anhao")) {
                    Utils.hideSoftInputAlways(CircleApplyActivity.this, anhao);
                    gongao_content = anhao.getText().toString().trim();
                    if (StringUtil.isBlank(gongao_content)) {
                        ToastUtil.showMessage("不能为空");
                    } else {
                        // A code must be at least five characters and pass StringUtil.isNum: a
                        // four-character input is rejected before the numeric check runs, and a
                        // rejected code opens the single-button dialog instead of a request.
                        if (gongao_content.length() >= 5 && StringUtil.isNum(gongao_content)) {
                            getDataFromServer2(14);
                        } else {
                            showTishi1("暗号格式不对，请重新输入");
                        }
                    }

                }
                break;
            case R.id.clear:
                liyou.setText("");
                break;
            case R.id.ask:
                SessionHelper.startP2PSession(this, mCreator);
                break;
            case com.teldetor.library.zm.R.id.back:
                // In free-text mode, leaving with non-blank text asks for confirmation, while
                // blank text finishes at once; code mode always finishes without asking.
                if (getIntent().getStringExtra("biaoshi").equals("shenqing")) {
                    Utils.hideSoftInputAlways(CircleApplyActivity.this, liyou);
                    gongao_content = liyou.getText().toString().trim();
                    if (StringUtil.isBlank(gongao_content)) {
                        finish();
                    } else {
                        showTishi("确定退出此次编辑");
                    }
                } else if (getIntent().getStringExtra("biaoshi").equals("anhao")) {
                    gongao_content = anhao.getText().toString().trim();
                    Utils.hideSoftInputAlways(CircleApplyActivity.this, anhao);
                    finish();
                }
                break;

        }
    }

    private void getDataFromServer2(final int type) {
        // The dialog object is built before the loading check, but it is only shown once the check
        // passes.
        final ToastDialog dig = new ToastDialog(mCon);
        if (isLoading) {
            return;
        }

        isLoading = true;
        dig.showWaitMessage("请稍后");
        Map<String, String> map = new HashMap<String, String>();
        map.put("circleId", mGroupId);
        // 11 is sent for "shenqing" and 14 for "anhao"; inviteIds carries the current user's id
        // from Constant.
        map.put("type", "" + type);
        map.put("inviteIds", Constant.getUid());
        map.put("content", gongao_content);
        BaseRequest req = new BaseRequest<Object>() {

            @Override
            public int parseJson(String dataEntity) throws JSONException {
                if (StringUtil.isNotBlank(dataEntity)) {
                    Log.e(dataEntity);
                    try {
                        JSONObject object = new JSONObject(dataEntity);
                        int code = object.optInt("code");
                        if (code == -1) {
                            return ERROR;
                        }
                        CircleApplyActivity.this.code = object.optInt("code");

                        CircleApplyActivity.this.message = object.optString("message");
                        return SUCCESS;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ERROR;
                    }

                } else {
                    return ERROR;
                }

            }
        };

        NetAsynTask.connectByPut(Constant.url_base_api_w + "circle/member", map, new NetCallback() {

            @Override
            public void onGetSucc() {
                // Non-zero codes, for example 3, passed parseJson as SUCCESS; here they only
                // dismiss the wait dialog and show the server message, and the activity stays
                // open.
                if (CircleApplyActivity.this.code == 0) {
                    if (getIntent().getStringExtra("biaoshi").equals("shenqing")) {
                        ToastUtil.showMessage("申请成功，等待管理员审核");
                        // The result code tells the caller which mode succeeded: 2 for free text,
                        // 1 for a code.
                        CircleApplyActivity.this.mCon.setResult(2);
                    } else if (getIntent().getStringExtra("biaoshi").equals("anhao")) {
                        // The result intent forwards "isChat" and "extra_type" from the launching
                        // intent, with "extra_type" defaulting to 1; a group event with the group
                        // id is also recorded.
                        CircleApplyActivity.this.mCon.setResult(1, new Intent(CircleApplyActivity.this.mCon,
                                GroupDetail.class).putExtra("isChat", getIntent().getStringExtra("isChat")).putExtra("extra_type", getIntent().getIntExtra("extra_type", 1)));
                        GroupEventUtil.addGroupEvent(1, mGroupId);
                    }
                    CircleApplyActivity.this.mCon.finish();
                } else {
                    dig.disWaitMessage();
                    ToastUtil.showMessage(CircleApplyActivity.this.message);
                }
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
            }

            @Override
            public void onGetError() {
                // Only code mode reports an error in a dialog; free-text mode shows nothing here.
                if (getIntent().getStringExtra("biaoshi").equals("anhao")) {
                    showTishi1("暗号错误");
                }
            }

            @Override
            public void onComplete() {
                // Runs after the other callbacks, releasing the isLoading guard so the user can
                // submit again.
                dig.disWaitMessage();
                isLoading = false;
            }
        }, req);
    }

    /**
     * Single-button notice used for a malformed or wrong code; its button only dismisses, leaving
     * the activity and the typed code in place.
     */
    private void showTishi1(String content) {
        final Dialog dg = new Dialog(CircleApplyActivity.this);
        dg.setBackgroud2(android.graphics.Color.TRANSPARENT);
        View vv = View.inflate(CircleApplyActivity.this,
                R.layout.dialog_other_center1, null);
        TextView txt = ((TextView) vv.findViewById(R.id.txt));
        txt.setText(content);
        Button btnQD = (Button) vv.findViewById(R.id.btnQX);
        btnQD.setText("确定");
        btnQD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.setView(vv);
        dg.show();
    }
}
