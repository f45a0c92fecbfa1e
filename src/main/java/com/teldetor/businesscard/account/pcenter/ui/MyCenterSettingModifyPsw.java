/*
 * Changes the signed-in user's password. One shared TextWatcher enables the save button only while
 * the old, new and repeat fields are all non-empty. Save runs checkinput, which checks the new
 * password's length and its match with the repeat field before calling modifypsw. modifypsw posts
 * the MD5.md5Lower results of both passwords. An inline BaseRequest turns the server's code into
 * SUCCESS or ERROR and stores the server message in errmsg, which onGetError later shows.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterSettingModifyPsw extends SimpleActivity implements View.OnClickListener {
	private Button tv_save;
	private EditText edt_oldpsw;
	private EditText edt_newpsw;
	private EditText edt_newrep;
	/**
	 * Written by the request parser and read by onGetError, so it is shared between the two.
	 */
	String errmsg;
	private Context mContext;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycentermodifypsw);
		mContext=this;
		initview();
	}
	private void initview() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		tv_save=(Button)findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		edt_oldpsw=(EditText)findViewById(R.id.edt_oldpsw);
		edt_newpsw=(EditText)findViewById(R.id.edt_newpsw);
		edt_newrep=(EditText)findViewById(R.id.edt_newrep);
		ModifyTextWatcher modifyTextWatcher=new ModifyTextWatcher();
		edt_oldpsw.addTextChangedListener(modifyTextWatcher);
		edt_newpsw.addTextChangedListener(modifyTextWatcher);
		edt_newrep.addTextChangedListener(modifyTextWatcher);

	}

	private class ModifyTextWatcher implements TextWatcher {
		public void afterTextChanged(Editable s) {
			// Every edit in any of the three fields re-checks all of them; for example, old "a",
			// new empty and repeat "b" leaves save disabled and gray.
			if(edt_oldpsw.getEditableText().length()>0&&edt_newpsw.getEditableText().length()>0
               &&edt_newrep.getEditableText().length()>0){
				tv_save.setEnabled(true);
				tv_save.setTextColor(mContext.getResources().getColor(R.color.TextColorWhite));
			}else{
				tv_save.setEnabled(false);
				tv_save.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
		case R.id.tv_save:
			checkinput();
			break;	
		default:
			break;
		}
	}
	private void checkinput(){
		// Only the new password's length is checked: 6 and 16 characters pass, while 5 or 17 show
		// the toast and stop. The old password only has to be non-empty, which the watcher already
		// requires.
		if(!(edt_newpsw.getEditableText().length()<=16)||
				!(edt_newpsw.getEditableText().length()>=6)){
			ToastUtil.showMessage("密码必须是6-16位");
			return;
		}
		// Compares the exact text, with no trimming, so a trailing space makes the two differ.
		if(!edt_newpsw.getEditableText().toString().equals(edt_newrep.getEditableText().toString())){
			ToastUtil.showMessage("新密码和确认密码不一致");
			return;
		}
		modifypsw();
	}
	private void modifypsw(){
		final ToastDialog mDialog=new ToastDialog(this);
		mDialog.showWaitMessage("修改中..");
		Map<String, String> params = new HashMap<String, String>();
		// The shared parameters are added first, so the keys put afterwards replace any entry with
		// the same name.
		NetHelper.parseParam(params);
		params.put("type", "1");
		params.put("userId", Constant.getUid());
		params.put("oldPassword", MD5.md5Lower(edt_oldpsw.getEditableText().toString()));
		params.put("newPassword", MD5.md5Lower(edt_newpsw.getEditableText().toString()));
		BaseRequest requestModPsw=new BaseRequest() {
			// SUCCESS: success, ERROR: error
			@Override
			public int parseJson(String paramString) throws JSONException {
				// A blank response skips parsing and returns ERROR without touching errmsg.
				if(StringUtil.isNotBlank(paramString)){
					Log.e(paramString);
					int code = 1;
					// A JSON parse failure sets errmsg to the generic retry text and falls through
					// to ERROR.
					try {
						JSONObject json=new JSONObject(paramString);
						MyCenterSettingModifyPsw.this.errmsg=json.optString("message");
						// Only a code of 0 counts as success; a missing code falls back to 1 and
						// so counts as an error. For example, {"code":0} yields SUCCESS.
						code = json.optInt("code" , 1);
						if(code != 0)
						{
							return ARequest.ERROR;
						}
						else
						{
							return ARequest.SUCCESS;
						}
					} catch (JSONException e) {e.printStackTrace(); MyCenterSettingModifyPsw.this.errmsg="请求服务器失败，请稍候重试..";}
				}
				return ARequest.ERROR;
			}
		};
		NetAsynTask.connectByPost(Constant.url_base_api_w
				+ "account/password", params, new
				NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				ToastUtil.showMessage("修改成功");
				// The screen closes only after the server reports success.
				finish();
			}
			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("请求服务器失败，请稍候重试..");
			}
			@Override
			public void onGetError() {
				ToastUtil.showMessage(errmsg);
			}
			@Override
			public void onComplete() {
				// Runs after any outcome, so the wait message is always cleared.
				mDialog.disWaitMessage();
			}
		}, requestModPsw);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
}
