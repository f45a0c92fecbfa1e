/*
 * First registration step. The user enters an account, and the next button asks
 * UserPresenterClass.register to check it. Reply code 10001 shows the mobile-existed prompt, 10002
 * opens the confirm dialog with the account and 1, and any other code shows a failure toast. The
 * button is disabled while the request runs, and onComplete restores its text and enabled state.
 * The agreement link opens OutWeb at Constant.url_base plus the register_agreement string.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.presenter.UserPresenterClass;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.mobilecard.R;

public class RegisterActivity extends SimpleActivity {
	private EditText etUserName;
	private Button tvNext;

	private UserPresenterClass userPresenterClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_ui);
		findViewById(R.id.title_left).setOnClickListener(this);
		tvNext = (Button) findViewById(R.id.title_right);
		etUserName = (EditText) findViewById(R.id.user_name_et);
		etUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
			                              int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The next button is enabled only while the field is non-empty.
				if (etUserName.getText().length() > 0) {
					tvNext.setEnabled(true);
				} else {
					tvNext.setEnabled(false);
				}
				
			}

		});
		tvNext.setOnClickListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
		userPresenterClass=new UserPresenterClass(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_left:
				finish();
				break;
			case R.id.tv_agreement:
				Intent intent = new Intent(getApplicationContext(),OutWeb.class);
				intent.putExtra("extra_url",Constant.url_base+getString(R.string.register_agreement));
				startActivity(intent);
				break;
			case  R.id.title_right:
				Utils.hideSoftInput(this,etUserName);
				NetCallbackAdapter callback=new NetCallbackAdapter(){
					@Override
					public void onGetSucc() {
						super.onGetSucc();
						ReqResult result = (ReqResult) getReq();
						// A null result shows nothing, and onComplete still re-enables the button.
						if (result != null&&etUserName!=null) {
							String account = etUserName.getText().toString();
							switch (result.code) {
								case 10001:
									userPresenterClass.showMobileExisted(etUserName);
									break;
								case 10002:
									userPresenterClass.showConfirmDialog(account,1);
									break;
								default:
									ToastUtil.showMessage("验证失败，请稍后再试..");
									break;
							}
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();
						tvNext.setText("注册");
						tvNext.setEnabled(true);
					}
				};

				// A true return means the request was started. Only then does the button show
				// "注册中..." and disable; on false it is left unchanged.
				if(userPresenterClass.register(etUserName,callback)){
					tvNext.setText("注册中...");
					tvNext.setEnabled(false);
				}
				break;
		}
	}
}
