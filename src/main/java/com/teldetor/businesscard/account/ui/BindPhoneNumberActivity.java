/*
 * Collects a phone number, an SMS code and a password, and submits them through UserPresenterClass
 * to bind the phone to the account. The launch type from start() decides which of three buttons is
 * made visible and which description is shown. All three buttons run the same validation and bind
 * call. Requesting a code sends the number, and the callback's outcome drives sendCodeState, which
 * either runs a 60-second countdown or restores the resend link. A successful bind may open
 * CircleAuthCommit (type 8) or MyCenterMPEdit (next button) before the activity finishes.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.presenter.UserPresenterClass;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.group.ui.CircleAuthCommit;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneNumberActivity extends SimpleActivity {

	/**
	 * Type 0 matches no case, so handleType takes the default branch.
	 */
	public static void start(Context context){

		start(context,0);
	}

	public static void start(Context context, int type){

		start(context,type,null);
	}

	/**
	 * The id is read back only when the type is 8, where it is forwarded as circleId to
	 * CircleAuthCommit; the shorter overloads pass null.
	 */
	public static void start(Context context, int type, String id){

		Intent intent = new Intent(context, BindPhoneNumberActivity.class);
		intent.putExtra("extra_type",type);
		intent.putExtra("extra_id",id);
		context.startActivity(intent);
	}


	private TextView mGetCodeTV, mCountTV, mTvDescription;
	private CountDownTimer mTimer;
	private View mBtnBind,mBtnNext,mBtnSave;
	//绑定手机号
	private EditText mPhoneNumberEditText;
	//验证码
	private EditText mCodeEditText;
	//密码
	private EditText mPasswordEditText;
	//type
	private int mType;
	private  String mCircleId;
	private  UserPresenterClass  userPresenterClass ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_number);
		// initView must run before initData, because handleType writes to views that are looked up
		// there.
		initView();
		initData();
	}

	private void initData(){
		mType= getIntent().getIntExtra("extra_type",0);
		mCircleId= getIntent().getStringExtra("extra_id");
		userPresenterClass=new UserPresenterClass(this);
		handleType();
	}

	/**
	 * Types 3, 5 and 7 show the next button, 9 shows the save button, and 1, 2, 4, 6, 8, 0 or any
	 * other value show the bind button. The default label is written first, but Java still tries
	 * every case before falling back to it.
	 */
	private void handleType(){
		switch (mType){
			default:
				mBtnBind.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_default));
				break;
			case  1:
				mBtnBind.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_home));
				break;
			case  2:
				mBtnBind.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_boss));
				break;
			case  3:
				mBtnNext.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_boss_info));
				break;
			case  4:
				mBtnBind.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_auth));
				break;
			case  5:
				mBtnNext.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_auth_info));
				break;
			case  6:
				mBtnBind.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_share));
				break;
			case  7:
				mBtnNext.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_share_info));
				break;
			case  8:
				mBtnBind.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_group_auth));
				break;
			case  9:
				mBtnSave.setVisibility(View.VISIBLE);
				mTvDescription.setText(getString(R.string.alert_bind_from_group_bind_account));
				break;
		}
	}


	/**
	 * onClick handles tv_get_authcode, the three action buttons, left_button and right_button, so
	 * these views must deliver their clicks to this activity.
	 */
	private void initView() {
		mGetCodeTV = (TextView) $r(R.id.tv_get_authcode);
		mPhoneNumberEditText = (EditText) $(R.id.et_phone_number);
		mCodeEditText = (EditText) $(R.id.et_auth_code);
		mPasswordEditText = (EditText) $(R.id.et_password);
		mCountTV = (TextView) $(R.id.tv_count);
		mBtnBind = $r(R.id.btn_bind);
		mBtnNext = $r(R.id.btn_next_complete_info);
		mBtnSave =$r(R.id.btn_save);
		mTvDescription= (TextView) $(R.id.tv_description);
		$c(new int[] {R.id.left_button, R.id.right_button});
	}

	/**
	 * The number is sent untrimmed. The "sending" label and disabled state are applied only when
	 * the presenter returns true; the callback later resets them through sendCodeState.
	 */
	private void sendMobileCode() {

		final String mobile = mPhoneNumberEditText.getText().toString();
		NetCallbackWrapper callback=new NetCallbackWrapper(new ReqResult()){
			@Override
			public void onGetSucc() {
				// Stays false unless the response code is 0, so a null response or a non-zero code
				// both restore the resend link.
				boolean boss = false;
				ReqResult req = (ReqResult) getReq();
				if (req != null) {
					if (req.code == 0) {
						boss = true;
						ToastUtil.showMessage(getString(R.string.alert_send_code_success));
						// When the result parses as JSON with a non-empty verifyCode, that code is
						// filled into the input. A parse failure is only logged, and the countdown
						// still starts.
						if(req.result!=null
								&&StringUtil.isNotBlank(req.result+"")){
							try {
								JSONObject jsonObject=new JSONObject(req.result+"");
								String code=jsonObject.optString("verifyCode");
								if(StringUtil.isNotEmpty(code)) {
									mCodeEditText.setText(code);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						ToastUtil.showMessage(req.message);
					}
				}
				sendCodeState(boss);
				super.onGetSucc();
			}

			@Override
			public void onGetFaild() {
				super.onGetFaild();
				sendCodeState(false);
			}

			@Override
			public void onGetError() {
				super.onGetError();
				sendCodeState(false);
			}
		};

		if(userPresenterClass.sendMobileCode(mobile,1,callback)){
			mGetCodeTV.setText(getString(R.string.alert_sms_code_sending));
			mGetCodeTV.setClickable(false);
		}

	}

	/**
	 * true hides the link, shows the counter and starts the timer. false resets the counter text
	 * to 60, shows the link with the resend text and makes it clickable again, undoing the disable
	 * done in sendMobileCode.
	 */
	private void sendCodeState(final boolean boss) {

		if (boss) {
			mGetCodeTV.setVisibility(View.GONE);
			mCountTV.setVisibility(View.VISIBLE);
			startCountDown();
		} else {
			mCountTV.setText("60");
			mCountTV.setVisibility(View.GONE);
			mGetCodeTV.setVisibility(View.VISIBLE);
			mGetCodeTV.setText(getString(R.string.alert_sms_code_send_repeat));
			mGetCodeTV.setClickable(true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_get_authcode:
				sendMobileCode();
				break;
			case R.id.left_button:
				finish();
				break;
			case R.id.right_button:
				showHelpDialog();
				break;
			case R.id.btn_save:
			case R.id.btn_bind:
			case R.id.btn_next_complete_info:
				// Trimmed copies are used only for check(); bindPhone reads the fields again
				// without trimming.
				String phone=mPhoneNumberEditText.getText().toString().trim();
				String code=mCodeEditText.getText().toString().trim();
				String pwd=mPasswordEditText.getText().toString().trim();
				if(check(phone,code,pwd)){
					// toMyCenter is true only for the next button, so bind and save both just
					// finish after success.
					bindPhone(v.getId() == R.id.btn_next_complete_info);
				}

				break;
		}
	}

	private void showHelpDialog() {
		new ConfirmDialog(this)
				.setTitle(R.string.tips_bind_phone)
				.setSingleButtonListener(null)
				.show();
	}

	/**
	 * phone and telno are read from the same field. If the presenter's bindPhone returns false,
	 * the alert_password_error message is shown.
	 */
	private void bindPhone(final boolean toMyCenter) {
		final String password = mPasswordEditText.getText().toString();
		String code = mCodeEditText.getText().toString();
		String telno = mPhoneNumberEditText.getText().toString();
		String phone=mPhoneNumberEditText.getText().toString();
		boolean init=userPresenterClass.bindPhone(phone,password,code,telno,new NetCallbackWrapper(new ReqResult()) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				ReqResult req=(ReqResult)getReq();
				// A non-zero code leaves the activity open with no navigation.
				if (req!=null&&req.code==0) {
					if(mType==8) {
						startActivity(new Intent(BindPhoneNumberActivity.this,CircleAuthCommit.class).putExtra("circleId",mCircleId));
					}
					if(toMyCenter){
						Intent intent =new Intent(BindPhoneNumberActivity.this, MyCenterMPEdit.class);
						startActivity(intent);
					}
					finish();
				}
			}
		});

		if(!init){
			ToastUtil.showMessage(getString(R.string.alert_password_error));
		}

	}

	/**
	 * 启动定时器
	 */
	private void startCountDown() {

		// Calling start() on the existing timer restarts it from the full 60 seconds.
		if (mTimer != null) {
			mTimer.start();
		} else {
			// The timer runs 60000 ms with a tick every 1000 ms. Each tick shows whole seconds
			// left, so 59400 ms displays "59". onFinish returns the view to the resend state.
			mTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					mCountTV.setText(String.valueOf(millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					sendCodeState(false);
				}
			}.start();
		}
	}

	/**
	 * Fields are checked in the order phone, code, password. The first blank one shows its own
	 * message and stops the check.
	 */
	private boolean check(String phone, String code, String pass) {

		if (StringUtil.isBlank(phone)) {
			ToastUtil.showMessage(getString(R.string.alert_phone_number));
			return false;
		}
		if (StringUtil.isBlank(code)) {
			ToastUtil.showMessage(getString(R.string.alert_phone_code));
			return false;
		}
		if (StringUtil.isBlank(pass)) {
			ToastUtil.showMessage(getString(R.string.alert_password));
			return false;
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating views after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}

	}
}
