/*
 * Login screen with account and password fields, a forgot-password link and a WeChat login entry.
 * A login-button tap passes both fields to LoginPresenterImpl and saves the account under
 * "zm_config", which onResume reads back to prefill the field. loginAction, the LoginViewAction
 * callback, logs into IM, then runs DataBuilder and opens home when it completes. Keyboard
 * show/hide is relayed as an RxBus SHOW_ACTIONBAR event that toggles the action bar. The
 * finish-page receiver and the RxBus subscription are both released in onDestroy.
 */
package com.teldetor.businesscard.account.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.presenter.impl.LoginPresenterImpl;
import com.teldetor.businesscard.account.provider.req.RequestLogin;
import com.teldetor.businesscard.account.utils.WXLoginAuthUtil;
import com.teldetor.businesscard.account.view.LoginViewAction;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.ReceiverForFinish;
import com.teldetor.businesscard.common.utils.DataBuilder;
import com.teldetor.businesscard.common.utils.EditButtonTextWathcer;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.keyboardutil.IPanelHeightTarget;
import com.teldetor.businesscard.common.utils.keyboardutil.KeyboardUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.home_v2.util.HomeNavigator;
import com.teldetor.businesscard.im.utils.IMAuth;
import com.teldetor.mobilecard.R;
import com.teldetor.zm.widget.CommonActionBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@SuppressWarnings({"unchecked"})
public class LoginActivity extends BaseActivity implements LoginViewAction {

	private final static String TAG = "LoginActivity";
	// Posted by the keyboard listener and matched by the subscriber in registEvent.
	public static final String SHOW_ACTIONBAR = "show_hide_actionbar";
	private ReceiverForFinish mReceiver;
	private EditText etUser_name, etPassword;
	private Button btnLogin;
	private String from_str = "";
	LoginPresenterImpl loginPresenter;
	private CommonActionBar commonActionBar;
	private Disposable mEventDisposable;

	@Override
	protected void onCreate(Bundle btundle) {
		super.onCreate(btundle);
		setContentView(R.layout.login);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate, so a saved account replaces any "mobile" extra set in
		// initData. The selection call moves the cursor to the end of the text.
		String where = "zm_config";

		String account = PreferencesUtils.getString(where, this, "account", "");

		if (!StringUtil.isBlank(account)) {
			etUser_name.setText(account);
			etUser_name.setSelection(etUser_name.getText().toString().length());
		}
		etUser_name.performClick();
		// The action bar is hidden 500 ms after every resume; later keyboard events may show it
		// again.
		etUser_name.postDelayed(new Runnable() {
			@Override
			public void run() {
				commonActionBar.setVisibility(View.GONE);
			}
		}, 500);
		super.onResume();
	}

	private void initView() {
		commonActionBar = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
		btnLogin = (Button) findViewById(R.id.login_btn);
		etPassword = (EditText) findViewById(R.id.password_et);
		etUser_name = (EditText) findViewById(R.id.user_name_et);
		findViewById(R.id.tvforgetpassword).setOnClickListener(this);
		findViewById(R.id.tv_we_chat_login).setOnClickListener(this);
		findViewById(CommonActionBar.NAVIGATION_ID).setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		etPassword.addTextChangedListener(passwordWatcher);
		etUser_name.addTextChangedListener(accountWatcher);
		// The button starts unclickable until the watchers see text in both fields.
		btnLogin.setClickable(false);

		registEvent();

		addKeybordListener();
	}

	// Holds the last keyboard state reported by KeyboardUtil; the RxBus subscriber reads it when
	// the event arrives.
	boolean lastShow;

	// getHeight returns 0 and refreshHeight is empty, so only the show/hide notification is used.
	private void addKeybordListener() {
		KeyboardUtil.attach(this, new IPanelHeightTarget() {

			@Override
			public int getHeight() {
				return 0;
			}

			@Override
			public void refreshHeight(int panelHeight) {

			}

			@Override
			public void onKeyboardShowing(boolean isShowing) {
				lastShow = isShowing;
				// The event is posted after 100 ms. A showing keyboard then leads the subscriber
				// to hide the bar, and a hidden keyboard leads it to show the bar.
				commonActionBar.postDelayed(new Runnable() {
					@Override
					public void run() {
						RxBus.getDefault().post(new Event(SHOW_ACTIONBAR));
					}
				}, 100);
			}
		});
	}

	private void registEvent() {
		// 设置actionbar显示
		mEventDisposable = RxBus.getDefault().toObservable(Event.class).subscribe(new Consumer<Event>() {
			@Override
			public void accept(Event event) throws Exception {
				if (event == null) return;
				if (event.code.equals(SHOW_ACTIONBAR)) {
					commonActionBar.setVisibility(lastShow ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	// This watcher mirrors passwordWatcher: the button turns red and clickable only when both
	// fields are non-empty, and otherwise turns gray and unclickable.
	TextWatcher accountWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			if (s != null && s.length() > 0 && etPassword.getText().length() > 0) {
				btnLogin.setClickable(true);
				btnLogin.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bg_circle_red));
			} else {
				btnLogin.setClickable(false);
				btnLogin.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bg_circle_gray));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};

	TextWatcher passwordWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && s.length() > 0 && etUser_name.getText().length() > 0) {
				btnLogin.setClickable(true);
				btnLogin.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bg_circle_red));
			} else {
				btnLogin.setClickable(false);
				btnLogin.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.bg_circle_gray));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			from_str = intent.getStringExtra("from");
			String phone = intent.getStringExtra("mobile");
			if (StringUtil.isNotBlank(phone)) {
				etUser_name.setText(phone);
			}
		}
		// Unregistered in onDestroy.
		mReceiver = new ReceiverForFinish(true);
		registerReceiver(mReceiver, new IntentFilter(Constant.ACTION_FINISH_PAGE));
		loginPresenter = new LoginPresenterImpl(this, this);
		// Both fields also feed EditButtonTextWathcer, on top of the two watchers added in
		// initView.
		EditButtonTextWathcer wathcer = new EditButtonTextWathcer(btnLogin, etUser_name, etPassword);
		etUser_name.addTextChangedListener(wathcer);
		etPassword.addTextChangedListener(wathcer);
	}

	@Override
	public void loginAction(final RequestLogin mReq) {
		// A null request is ignored, with no progress and no navigation.
		if (mReq != null) {
			Utils.hideSoftInput(this);
			// IM login uses the request's userId and md5Password before the data load starts.
			IMAuth.login(mReq.userId, mReq.md5Password);
			showProgress();
			new DataBuilder(mContext)
					.setLoadingDialog(getLoadingDialog())
					.start(new com.teldetor.businesscard.common.callback.Callback<Object>() {
						@Override
						public void execute(Object result) {
							HomeNavigator.startHome(mContext);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == CommonActionBar.NAVIGATION_ID) {
			finish();
			return;
		}

		switch (v.getId()) {
			case R.id.login_btn:
				String account = etUser_name.getText().toString();
				loginPresenter.login(account, etPassword.getText().toString());
				// The account is saved right after the login call, whatever the outcome, so the
				// next onResume prefills it.
				PreferencesUtils.putString("zm_config", this, "account", account);
				KeyboardUtil.hideKeyboard(etUser_name);
				break;
			case R.id.tvforgetpassword:
				startActivity(new Intent(this, ResetPasswordOne.class));
				break;
			case R.id.tv_we_chat_login:
				//微信登陆
				new WXLoginAuthUtil(this).openAuthLogin();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Both releases are guarded, so onDestroy tolerates a receiver or subscription that was
		// never set up.
		if (null != mReceiver)
			unregisterReceiver(mReceiver);
		if (mEventDisposable != null && !mEventDisposable.isDisposed())
			mEventDisposable.dispose();
		super.onDestroy();
	}

}
