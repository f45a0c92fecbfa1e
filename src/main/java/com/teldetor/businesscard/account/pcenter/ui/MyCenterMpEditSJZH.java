/*
 * Edits the four social account fields and the WeChat QR image of a UserProfileBean passed in as
 * the "model" extra. onCreate keeps the starting QR URL in numWXQR, wires each field to a clear
 * icon, fills the fields from model and shows the QR through FinalBitmap. Picking an image runs
 * selectPhoto, then upload, then the network callback, which writes the new URL into model.numWXQR
 * and redraws the QR view. The left button and back key compare the fields and the QR with their
 * starting values, while onSave returns every value plus a fill summary and may post an update
 * event.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.EventUpdateSocial;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UtilsGetLocImg;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @Description: 社交账号
 */
public class MyCenterMpEditSJZH extends SimpleActivity
{
	/**
	 * The four account fields carry the CheckModify annotation; mCheckModifyUtil is given this
	 * activity once they are filled.
	 */
	@CheckModify
	private EditText mEtWeiXin,mEtQQ,mEtYXH,mEtLWH;
	
	private ImageView mImgWXQr;
	private TextView mTvWXQr;
	private boolean mHasEdit;
	private CheckModifyUtil mCheckModifyUtil;
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.my_center_bjsjzh);
		model = (UserProfileBean) getIntent().getSerializableExtra("model");
			
		// numWXQR keeps the QR URL the screen started with, while a successful upload overwrites
		// model.numWXQR. Comparing the two tells whether the QR changed.
		if (model.numWXQR!=null) {
			numWXQR = model.numWXQR;
		}
		
		// The loader must exist before initQRView runs at the end of onCreate and again after each
		// upload. The same placeholder shows while loading and on failure.
		fb = FinalBitmap.create(this, Constant.path_cache);
		fb.configLoadingImage(R.drawable.icon_pcenter_mp_erwm);
		fb.configLoadfailImage(R.drawable.icon_pcenter_mp_erwm);
		
		mEtWeiXin = (EditText) findViewById(R.id.mEtWeiXin);
		final ImageView mImgClear1 = (ImageView) findViewById(R.id.mImgClear1);
		if (mEtWeiXin.getText().toString().length()>0) {
			mImgClear1.setVisibility(View.VISIBLE);
		}
		mEtWeiXin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0) {
					mImgClear1.setVisibility(View.VISIBLE);
				}else{
					mImgClear1.setVisibility(View.INVISIBLE);
				}
			}
		});
		mImgClear1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtWeiXin.setText("");

			}
		});
		
		mImgWXQr = (ImageView) findViewById(R.id.mImgWXQr);
		mTvWXQr = (TextView) findViewById(R.id.mTvWXQr);
		mEtQQ = (EditText) findViewById(R.id.mEtQQ);
		final ImageView mImgClear2 = (ImageView) findViewById(R.id.mImgClear2);
		if (mEtQQ.getText().toString().length()>0) {
			mImgClear2.setVisibility(View.VISIBLE);
		}		
		
		mEtQQ.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0) {
					mImgClear2.setVisibility(View.VISIBLE);
				}else{
					mImgClear2.setVisibility(View.INVISIBLE);
				}
			}
		});
		mImgClear2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtQQ.setText("");

			}
		});
		mEtYXH = (EditText) findViewById(R.id.mEtYXH);
		final ImageView mImgClear3 = (ImageView) findViewById(R.id.mImgClear3);
		if (mEtYXH.getText().toString().length()>0) {
			mImgClear3.setVisibility(View.VISIBLE);
		}		
		mEtYXH.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0) {
					mImgClear3.setVisibility(View.VISIBLE);
				}else{
					mImgClear3.setVisibility(View.INVISIBLE);
				}
			}
		});
		mImgClear3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtYXH.setText("");

			}
		});		
		mEtLWH = (EditText) findViewById(R.id.mEtLWH);
		
		
		final ImageView mImgClear4 = (ImageView) findViewById(R.id.mImgClear4);
		if (mEtLWH.getText().toString().length()>0) {
			mImgClear4.setVisibility(View.VISIBLE);
		}	
		mEtLWH.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0) {
					mImgClear4.setVisibility(View.VISIBLE);
				}else{
					mImgClear4.setVisibility(View.INVISIBLE);
				}
			}
		});
		mImgClear4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtLWH.setText("");

			}
		});
		
		// These fields are filled after their watchers are attached, so each setText fires
		// afterTextChanged and shows the clear icon of every non-empty field.
		mEtQQ.setText(model.numQQ);
		mEtYXH.setText(model.numYX);
		mEtLWH.setText(model.numLW);
		mEtWeiXin.setText(model.numWX);
		
		findViewById(R.id.mLayoutName).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectPhoto();
			}
		});
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//判断是否有修改，如有要提示 --> 保存|放弃  保存并退出
				if(StringUtil.equals(model.numWX, mEtWeiXin.getText().toString()) && 
						StringUtil.equals(model.numLW, mEtLWH.getText().toString()) &&
						StringUtil.equals(model.numYX,mEtYXH.getText().toString()) &&
						StringUtil.equals(model.numQQ,mEtQQ.getText().toString()) &&
						StringUtil.equals(model.numWXQR,numWXQR)){
					// Reached only when all four texts and the QR URL still match their starting
					// values; any difference asks before leaving.
					finish();
				}else{
					showWarnDialog();
				}
			}
		});
		findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSave();
			}
		});
		initQRView();
		// Registered last, once the fields hold the model values and the QR view is set up.
		mCheckModifyUtil = new CheckModifyUtil();
		mCheckModifyUtil.add(this);
	}
	
	private void onSave(){
		String weixin = mEtWeiXin.getText().toString();
		// This local shadows the field of the same name. The value returned is model.numWXQR,
		// which already holds any uploaded URL rather than the starting one.
		String numWXQR = model.numWXQR;
		String qq = mEtQQ.getText().toString();
		String yx = mEtYXH.getText().toString();
		String lw = mEtLWH.getText().toString();

		// Summarises how many of the four fields are filled, judged by isNotBlank: all four give
		// "全部填写", none give "未填写", and anything else gives "部分填写". For example, WeChat "abc" with
		// the other three blank or only spaces gives "部分填写".
		if(StringUtil.isNotBlank(weixin) && StringUtil.isNotBlank(qq) && 
				StringUtil.isNotBlank(yx) && StringUtil.isNotBlank(lw)){
			key = "全部填写";
		}else if(StringUtil.isBlank(weixin) && StringUtil.isBlank(qq) && 
				StringUtil.isBlank(yx) && StringUtil.isBlank(lw)){
			key = "未填写";
		}else{
			key = "部分填写";
		}
		
		// The summary goes out as "content", and each untrimmed value goes out under its own key.
		Intent intent = new Intent();
		intent.putExtra("content", key);
		intent.putExtra("numLW", lw);
		intent.putExtra("numQQ", qq);
		intent.putExtra("numWX", weixin);
		intent.putExtra("numWXQR", numWXQR);
		intent.putExtra("numYX", yx);
		setResult(RESULT_OK, intent);
		// The result is set either way. EventUpdateSocial(true) is posted on RxBus only when
		// checkModified reports a change.
		if(checkModified())
		{
			RxBus.getDefault().post(new EventUpdateSocial(true));
		}
		finish();
	}
	String key = "";
	
	void initQRView()
	{
		// A blank URL hides the image while keeping its space, and shows the prompt text instead.
		// Otherwise fb loads the URL into the image.
		if(StringUtil.isBlank(model.numWXQR))
		{
			mImgWXQr.setVisibility(ImageView.INVISIBLE);
			mTvWXQr.setVisibility(TextView.VISIBLE);
		}else{
			mImgWXQr.setVisibility(ImageView.VISIBLE);
			mTvWXQr.setVisibility(TextView.INVISIBLE);
			fb.display(mImgWXQr, model.numWXQR);
		}
	}
	
	UserProfileBean model;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Uses the same unchanged-check as the left button: back finishes only when all five
			// values match, and otherwise the warning dialog is shown. The event is consumed in
			// both cases.
			if(StringUtil.equals(model.numWX, mEtWeiXin.getText().toString()) && 
					StringUtil.equals(model.numLW, mEtLWH.getText().toString()) &&
					StringUtil.equals(model.numYX,mEtYXH.getText().toString()) &&
					StringUtil.equals(model.numQQ,mEtQQ.getText().toString()) &&
					StringUtil.equals(model.numWXQR,numWXQR)){
				finish();
			}else{
				showWarnDialog();
			}
			return true;// 拦截事件传递,从而屏蔽back键
		}
		return super.onKeyDown(keyCode, event);
	}
	UtilsGetLocImg mLoc;
	public void selectPhoto() {
		// A new picker is built on each selection and kept in mLoc so onActivityResult can forward
		// results to it. It is passed 180 dp, converted to pixels, for both dimensions.
		mLoc = new UtilsGetLocImg(this, Utils.dp2px(mCon, 180.0f),
				Utils.dp2px(mCon, 180.0f));
		mLoc.cfgIsShowQD(false);
		mLoc.cfgOnGetImgListener(new UtilsGetLocImg.OnGetImgListener() {
			@Override
			public void OnGetLocImgEnd(Bitmap bmp, String LocImgPath) {
				// Only gallery results are handled; an empty path or a null bitmap ends with a
				// toast and no upload. The camera callback does nothing.
				if (!StringUtil.isBlank(LocImgPath) && bmp != null) {
					upload(LocImgPath);
				} else
					ToastUtil.showMessage("选择图片失败");
			}

			@Override
			public void OnGetCameraImgEnd(Bitmap bmp, String CameraImgPath) {
			}
		});
		mLoc.getLocImg(false);
	}

	public void upload(String path) {

		showWaitDialog("正在上传微信二维码，请稍候..");
		List<String> imgs = new ArrayList<String>();
		imgs.add(path);

		// The empty braces make an anonymous subclass, so the type argument List<ModelImages> is
		// kept in its class signature at run time.
		final BaseRequest<List<ModelImages>> mReq = new BaseRequest<List<ModelImages>>()
		{
		};
		NetHelper.uploadPic(getCallback(mReq), mReq, imgs);
	}
	@NonNull
	protected NetCallback getCallback(final BaseRequest<List<ModelImages>> mReq)
	{
		return new NetCallback()
		{
			@Override
			public void onGetSucc()
			{
				try
				{
					String url = null;
					// Only the first returned image is used. A null or empty list leaves url null
					// and falls into the failure toast below.
					if(mReq.getData() != null && mReq.getData().size() > 0)
						url = mReq.getData().get(0).url;
					if (StringUtil.isBlank(url))
					{
						ToastUtil.showMessage("上传失败..");
						return;
					}
					// Reached only with a non-blank URL, which replaces any earlier QR.
					model.numWXQR=url;
					initQRView();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Failure and error change nothing here; the wait dialog is closed only in onComplete.
			@Override
			public void onGetFaild()
			{
			}
			
			@Override
			public void onGetError()
			{
			}
			
			@Override
			public void onComplete()
			{
				dismisWaitDialog();
			}
		};
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mLoc is null until selectPhoto has run, so results that arrive before then go only to
		// the superclass.
		if (mLoc != null) {
			mLoc.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private boolean checkModified()
	{
		// Inverts the check: a false result from mCheckModifyUtil.check() counts as modified.
		return !mCheckModifyUtil.check();
	}
	FinalBitmap fb;
	String numWXQR ;
	@Override
	public void onCancleClicked()
	{
		super.onCancleClicked();
		finish();
	}
	@Override
	public void onSureClicked()
	{
		super.onSureClicked();
		onSave();
	}
}
