/*
 * Edits the memo of one enrollment and saves it to the server. The caller passes the current memo
 * as "str" and the id as "enrollmentId". A text watcher keeps isChange, the save button color, a
 * length counter and the clear button in step with the text, and trims input past 300 UTF-8 bytes.
 * Save posts the trimmed text and, once the server accepts it, returns it as "str" with RESULT_OK.
 * Leaving with unsaved edits first asks for confirmation through showTishi.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.annotation.SuppressLint;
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
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备注编辑界面
 */
public class MyActivityDetailRemarks extends SimpleActivity {
	/**
	 * Trimmed text captured on back or save; putToServer sends it and the success callback returns
	 * the same value.
	 */
	String mCurContent;
	/** 默认内容 */
	String mContent;
	String mEnrollmentId;

	private EditText mEditContent;
	private Button mBtnClear;
	/**
	 * Shows half the UTF-8 byte length of the text. Example: "abc" is 3 bytes and shows 1; two
	 * Chinese characters are 6 bytes and show 3.
	 */
	private TextView dangqian;
	private TextView save;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.circle_gonggao);
		((TextView) findViewById(R.id.title_center)).setText("备注");
		mContent = getIntent().getStringExtra("str");
		mEnrollmentId = getIntent().getStringExtra("enrollmentId");
		Button back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
		mBtnClear = (Button) findViewById(R.id.clear);
		mEditContent = (EditText) findViewById(R.id.gonggao);
		dangqian = (TextView) findViewById(R.id.dangqian);
		save = (TextView) findViewById(R.id.save);
		// The watcher is added before setText, so the initial text already runs it and sets
		// isChange, the counter and the clear button. It uses save, dangqian and mBtnClear, so
		// those lookups must come first. A missing "str" extra leaves mContent null, and then
		// isChange starts true.
		mEditContent.addTextChangedListener(mTextWatcher);
		mEditContent.setText(mContent);
		// The watcher may have cut a memo past the limit, so the cursor goes to the end of the
		// text shown.
		mEditContent.setSelection(mEditContent.getText().length());
		mEditContent.setFocusable(true);  
		mEditContent.setFocusableInTouchMode(true);  
		mEditContent.requestFocus();  
		// Asks for the soft keyboard on the edit field right away, both through showSoftInput and
		// a forced toggle.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		inputManager.showSoftInput(mEditContent, 2);  
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);  
		back.setOnClickListener(this);
		mBtnClear.setOnClickListener(this);
		save.setOnClickListener(this);
		// Gray matches the unchanged state; the watcher switches it to white once the text
		// differs.
		save.setTextColor(0xffC2C4D8);
	}

	/**
	 * True while the untrimmed text differs from mContent; a save click does nothing while it is
	 * false.
	 */
	boolean isChange;
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The comparison is untrimmed. Example: "abc" edited to "abc " sets isChange, but the
			// trimmed check in onClick then skips the save.
			if(editable.toString().equals(mContent)){
				isChange = false;
				save.setTextColor(0xffC2C4D8);
			}else{
				isChange = true;
				save.setTextColor(0xffFFFFFF);
			}
			boolean tooLong = false;
			// The selection is read before any deletion, so the removal below is placed at the
			// cursor that caused the change.
			int selStartIndex = mEditContent.getSelectionStart();
			int selEndIndex = mEditContent.getSelectionEnd();
			try {
				dangqian.setText(editable.toString().getBytes("utf-8").length/2+"");
				if(editable.toString().getBytes("utf-8").length==0){
					mBtnClear.setVisibility(View.GONE);
				}else{
					mBtnClear.setVisibility(View.VISIBLE);
				}
				// The limit counts UTF-8 bytes, not characters. Example: 100 three-byte characters
				// are 300 bytes and allowed; a 101st makes 303 and is trimmed.
				if(editable.toString().getBytes("utf-8").length>300){
					tooLong = true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (tooLong) {
				// Removes the character before the cursor, or the last character when the cursor is
				// at the start. The removal fires this watcher again,
				// so characters keep being dropped until the text fits.
				if (selStartIndex > 0) {
					// Deletes from one before the selection start to the selection end, so a
					// selected range is removed along with that character.
					editable.delete(selStartIndex - 1, selEndIndex);
				} else {
					editable.delete(editable.length() - 1, editable.length());
				}
				mEditContent.setTextKeepState(editable);
			}
		}

	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		/** 返回 */
		if (id == com.teldetor.library.zm.R.id.back) {
			// The text is trimmed before comparing, so edits that only add outer whitespace close
			// the screen without the prompt.
			mCurContent = mEditContent.getText().toString().trim();
			if(mCurContent.equals(mContent)){
				finish();
				Utils.hideSoftInputAlways(MyActivityDetailRemarks.this, mEditContent);
			}else{
				Utils.hideSoftInputAlways(MyActivityDetailRemarks.this, mEditContent);
				showTishi("确定退出此次编辑");
			}
		/** 清空 */
		} else if (id == R.id.clear) {
			// Setting empty text runs the watcher, which hides the clear button and updates
			// isChange and the counter.
			mEditContent.setText("");
		} else if (id == R.id.save) {
			if(!isChange){
				return;
			}
			mCurContent = mEditContent.getText().toString().trim();
			Utils.hideSoftInputAlways(MyActivityDetailRemarks.this, mEditContent);
			// Text that differs only by outer whitespace sends no request.
			if(mCurContent.equals(mContent)){
				return;
			}
			// Without a network the save stops here with a warning and the screen stays open.
			if(!NetworkUtil.isNetworkValidate(mCon)){
				ToastDialog toast = new ToastDialog(mCon);
				toast.showWarn("保存失败");
				return;
			}
			putToServer();
		}
	}
	
	
	/**
	 * Confirming finishes without setResult, so the caller receives RESULT_CANCELED and keeps its
	 * old memo.
	 */
	private void showTishi(String text){
		final Dialog dg2 = new Dialog(mCon);
		dg2.setBackgroud2(0);
		View view2  = View.inflate(mCon, R.layout.dialog_hand_chat_biaoji, null);
		((TextView) view2.findViewById(R.id.txt)).setText(text);
		Button btnQD = (Button) view2.findViewById(R.id.btnQD);
		btnQD.setText(getString(R.string.confirm));
		btnQD.setTextColor(0xff7DBDFF);
		Button btnQX = (Button) view2.findViewById(R.id.btnQX);
		btnQX.setText(getString(R.string.cancel));
		btnQX.setTextColor(0xff7DBDFF);
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg2.dismiss();
				finish();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg2.dismiss();
			}
		});
		dg2.setView(view2);
		dg2.show();
	}
	/** 保存内容到服务端 */
	private void putToServer() {
		Map<String, String> param = new HashMap<String, String>();
		NetHelper.parseParam(param);
		param.put("userId", Constant.getUid());
		param.put("enrollmentId", mEnrollmentId);
		param.put("memo", mCurContent);
		CacheRequest mAsynData = new CacheRequest<String>() {

			@Override
			public int parse(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// A missing code defaults to 1, so only an explicit code 0 counts as success.
					int code = json.optInt("code", 1);
					if (code != 0) {
						// parse error result
						return FAILURE;
					}
					// parse success result
					return SUCCESS;
				} catch (JSONException e) {
					e.printStackTrace();
					return FAILURE;
				}
			}
		};
		NetAsynTask.connectByPost(URL, param, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				ToastUtil.showMessage("保存成功");
				// The caller reads "str" in onActivityResult; mCurContent is the trimmed text that
				// was posted.
				setResult(RESULT_OK, new Intent().putExtra("str", mCurContent));
				finish();
			}

			@Override
			public void onGetError() {
				ToastDialog toast = new ToastDialog(mCon);
				toast.showWarn("保存失败");
			}
			
			@Override
			public void onGetFaild() {
				ToastDialog toast = new ToastDialog(mCon);
				toast.showWarn("保存失败");
			}
		}, mAsynData);
	}

	/**
	 * The enrollment endpoint under the API base, used for the POST that saves the memo.
	 */
	public static final String URL = Constant.url_base_api_w+"enrollment";
}
