/*
 * Lets the user submit another user's privacy code. The confirm button sends it with a PUT to the
 * privacy-code endpoint. The request's parseJson decides success and keeps the target user's id,
 * which the success callback uses to open that user's card before finishing. isLoading blocks a
 * second submit until onComplete clears it.
 */
package com.teldetor.businesscard.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 添加人脉: the user enters another user's 暗号 (privacy code); a code the server accepts adds that
 * user and opens his card.
 */
public class AddContacts extends SimpleActivity {
    EditText mEdit;
    String mTargetUserId;
    /**
     * Set while a request is in flight; only onComplete resets it.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_add_group);
        ((TextView) findViewById(R.id.txt1)).setText("添加人脉");
        mEdit = (EditText) findViewById(R.id.mEdit);
        mEdit.setHint("输入暗号添加人脉");
        findViewById(R.id.btnQD).setOnClickListener(this);
        findViewById(R.id.btnQX).setOnClickListener(this);
        findViewById(R.id.left_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnQD) {
            String code = mEdit.getText().toString();
            // Blank input gets a toast and never reaches the network.
            if (StringUtil.isNotBlank(code)) {
                savePeople(code);
            } else {
                ToastUtil.showMessage("请先输入暗号");
            }
        } else if (v.getId() == R.id.btnQX || v.getId() == R.id.left_button) {
            Utils.hideSoftInputAlways(this, mEdit);
            finish();
        }
        // super.onClick runs for every click, after this screen's own handling.
        super.onClick(v);
    }

    /**
     * 提交暗号添加人脉，成功后进入对方名片
     */
    private void savePeople(String code) {
        if (isLoading) {
            return;
        }
        // Set before the request starts, so repeated taps on confirm return early at the check
        // above.
        isLoading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("privacyCode", code);
        showLoading();
        BaseRequest<Object> req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply without "code" defaults to 1 and counts as an error; only code 0
                    // succeeds. For example, {"code":0,"targetUserId":"u1"} stores "u1" for the
                    // success callback.
                    if (jsonObject.optInt("code", 1) == 0) {
                        mTargetUserId = jsonObject.optString("targetUserId");
                        return ARequest.SUCCESS;
                    }
                }
                // Blank replies and non-zero codes both end here, and both failure callbacks show
                // the same wrong-code toast.
                return ARequest.ERROR;
            }
        };
        NetAsynTask.connectByPut(Constant.url_base_api_w + "account/privacy-code-atten", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                // Opens the card of the user whose id parseJson stored, then closes this screen.
                OtherCenter.intoOtherCenter(AddContacts.this, mTargetUserId, null);
                finish();
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("暗号错误");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("暗号错误");
            }

            @Override
            public void onComplete() {
                // Cleared here after success or failure, so a wrong code can be corrected and sent
                // again.
                isLoading = false;
                showLoadingDone();
            }
        }, req);
    }
}
