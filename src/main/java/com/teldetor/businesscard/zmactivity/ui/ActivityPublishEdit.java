/*
 * A full-screen editor for a post's text. It starts from the content view of the screen that
 * launched it: ActivityPublish.ins for type "publish", MyActictyEdit.ins for type "edit". The
 * emoji panel and the soft keyboard take turns on screen. The picture button opens the camera or
 * gallery through ImageSelectorHelper, uploads the chosen file with NetHelper, and inserts the
 * returned URL at the cursor as an HTML img paragraph drawn as a scaled bitmap. Saving writes the
 * text back into those shared instances and returns it with RESULT_OK.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.WidgetBiaoQing;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActictyEdit;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityPublishEdit extends SimpleActivity{
    /**
     * <p style="text-align:center"><img src="http://xxx"></p>
     */
	
    private static final String spanImg = "<p style=\"text-align:center\"><img src=\"";
    private static final String spanImgEnd = "\"></p>";
	EditText mEdit;//发表动态的编辑文本框
	String imgUrl="";
	View mBtnBQ;//表情button
	View mBtnPic;//添加图片button
	View mLayoutBQ;//表情布局
	WidgetBiaoQing mWidgetBQ;//表情的view
	String fromClass;
	int imgCount;
	/**
	 * Holds every scaled bitmap that an inserted ImageSpan draws; handlePic creates it on first
	 * use.
	 */
	List<Bitmap>bmps;
	/**
	 * The callback reaches this activity only through a WeakReference, so a pending pick cannot
	 * keep a closed editor alive.
	 */
	HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity_publish_edit);
		// 接收过来的从哪里启动的该activity(如：ActivityPublish)
		fromClass = getIntent().getStringExtra("fromClass");
		mEdit = (EditText) findViewById(R.id.mEdit);
		mEdit.setFocusable(true);
		mEdit.setFocusableInTouchMode(true);
		mEdit.requestFocus();
		String type=getIntent().getStringExtra("type");
		// The type extra chooses which caller's text seeds the editor; the selection is set to the
		// end so new typing appends.
		if(ActivityPublish.ins!=null&&"publish".equals(type)){
			mEdit.setText(ActivityPublish.ins.mTxtContent.getText());
			mEdit.setSelection(ActivityPublish.ins.mTxtContent.getText().length());
		}
		if(MyActictyEdit.ins!=null&&"edit".equals(type)){
			mEdit.setText(MyActictyEdit.ins.mTvContent.getText());
			mEdit.setSelection(MyActictyEdit.ins.mTvContent.getText().length());
		}
		if (StringUtil.isNotBlank(fromClass)) {
			if(MyActictyEdit.ins!=null&&"edit".equals(type)){
				mEdit.setText(MyActictyEdit.ins.mTvContent.getText());
				mEdit.setSelection(MyActictyEdit.ins.mTvContent.getText().length());
			}
		}

		mBtnBQ = findViewById(R.id.mBtnBQ);
		mBtnPic = findViewById(R.id.mBtnPic);
		mLayoutBQ = findViewById(R.id.mLayoutBiaoQing);
		mWidgetBQ = (WidgetBiaoQing) findViewById(R.id.mWidgetBiaoQing);
		// Passes the editor to the emoji widget, which is given it before any panel is shown.
		mWidgetBQ.cfgEdit(mEdit);
		initListener();
		// Starts with the emoji panel gone and its button unselected, so the first tap opens it.
		setShowBQ(false);

	}
	/**
	 * 给控件添加监听事件
	 */
	private void initListener() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.mBtnRight).setOnClickListener(this);// 保存按钮
		mBtnBQ.setOnClickListener(this);// 表情按钮
		mBtnPic.setOnClickListener(this);// 添加图片
		mEdit.setOnClickListener(this);
		mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus closes the emoji panel, so the panel and the keyboard are not both
				// up.
				if (hasFocus) {
					setShowBQ(false);
				}
			}
		});
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	/**
	 * 设置表情界面显示与否
	 * 
	 * @param show
	 */
	private void setShowBQ(boolean show) {
		if (show) {
			mBtnBQ.setSelected(true);
			// The keyboard is hidden at once, while the panel only turns visible 200 ms later
			// through mHandler, which is not declared here and so comes from SimpleActivity.
			Utils.hideSoftInput(ActivityPublishEdit.this, mEdit);

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mLayoutBQ.setVisibility(View.VISIBLE);
				}
			}, 200);
		} else {
			mLayoutBQ.setVisibility(View.GONE);
			mBtnBQ.setSelected(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnBQ:
			// The button's selected state is the toggle's only memory: selected means the panel is
			// shown.
			setShowBQ(!mBtnBQ.isSelected());
			break;
		case R.id.mEdit:
			setShowBQ(false);
			break;
		case R.id.mBtnPic:// 添加图片
			showUploadDialog();
			break;
		case R.id.mBtnLeft:// 退出
			Utils.hideSoftInputAlways(mCon, mEdit);
			showWarnDialog();
			break;
		case R.id.mBtnRight:// 保存按钮
			saveEdit();
			break;
		}
	}
	private void saveEdit() {
		// save() copies the text into the caller's views before the result is set, so the caller's
		// views are updated whatever it does with the Intent.
		save();
		Utils.hideSoftInput(mCon, mEdit);
		Intent intent = new Intent();
		intent.putExtra("content", mEdit.getText().toString());
		// "cs_content" carries the Editable itself through the CharSequence overload, beside the
		// plain string in "content".
		intent.putExtra("cs_content", mEdit.getText());
		setResult(RESULT_OK, intent);
		finish();
	}
    private void showUploadDialog(){
    	Utils.hideSoftInput(mCon, mEdit);
		setShowBQ(false);
		final Dialog dg=new Dialog(this);
		dg.setBackgroud2(0);
		
		View v=View.inflate(this, R.layout.dialog_upload_photo, null);
		v.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismissNoAnim();
				// Camera (request code 4) and gallery (request code 2) both report to
				// mHandlerCallBack, which ignores the request code.
				ImageSelectorHelper.getInstance().openCamera(ActivityPublishEdit.this, 4, mHandlerCallBack);
			}
		});
		v.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismissNoAnim();
				ImageSelectorHelper.getInstance().openSingleGallery(ActivityPublishEdit.this, 2, mHandlerCallBack);
			}
		});
		dg.setView(v);
		dg.show();
    }
    /**
     * 上传文件
     * @param bmp
     * @param path
     */
	private void upload(final Bitmap bmp, String path){
		
		// The loading dialog is dismissed on every outcome; a blank first URL closes it without
		// inserting anything.
		final LoadingDialog dialog = new LoadingDialog(mCon);
		dialog.show("请稍后...");
		List<String> list = new ArrayList<String>();
		list.add(path);
		NetHelper.uploadMediaFiles(list, new NetHelper.picUrlsCallBack() {
			
			@Override
			public void onSuccess(List<ModelImages> data) {
				if (StringUtil.isBlank(data.get(0).url)) {
					dialog.dismiss();
					return;
				}
				handlePic(bmp, data.get(0).url);
				dialog.dismiss();
			}
			
			@Override
			public void onFail(String msg) {
				dialog.dismiss();
			}
		}, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void handlePic(Bitmap bitmap, String url) {
		if (bitmap == null){
			return;
		}
		if(bmps==null)bmps=new ArrayList<Bitmap>();
		
		// For a url of a.jpg the text becomes the paragraph with src="a.jpg"; the span covers this
		// whole string.
		url = spanImg+url+spanImgEnd;
		imgCount++;
		SpannableString ss = new SpannableString(url);
		
		int mWidth = Mobile.SCREEN_WIDTH / 2;// 宽
		// The width is half the screen and the height keeps the aspect ratio: with a 1080 screen
		// and an 800x600 bitmap, 540 / 800 * 600 = 405.
		int mHeight = (int) ((float) mWidth / bitmap.getWidth() * bitmap.getHeight());// 高
		bitmap = ImageUtil.scaleBitmap(bitmap, mWidth, mHeight);
		bmps.add(bitmap);
		ss.setSpan(new ImageSpan(this, bitmap, ImageSpan.ALIGN_BOTTOM), 0, url.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 在光标所在处插入
		mEdit.getText().insert(mEdit.getSelectionStart(), " \n");
		mEdit.getText().insert(mEdit.getSelectionStart(), ss);
		mEdit.getText().insert(mEdit.getSelectionStart(), " \n");
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
	/**
	 * 去保存内容
	 */
	private void save() {
		// Writes into every caller instance that is non-null, whatever the type extra was, and
		// copies imgUrl into ActivityPublish's model when one exists.
		if (ActivityPublish.ins != null) {
			ActivityPublish.ins.mTxtContent.setText(mEdit.getText());
			if (ActivityPublish.ins.model != null) {
				ActivityPublish.ins.model.imgUrl = imgUrl;
			}
		}
		if (MyActictyEdit.ins != null) {
			MyActictyEdit.ins.mTvContent.setText(mEdit.getText());
		}
	}
	
	private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback{
		
		private WeakReference<ActivityPublishEdit>act;
		
		public HandlerCallBack(ActivityPublishEdit tthis){
			
			act=new WeakReference<ActivityPublishEdit>(tthis);
		}
		
		@Override
		public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
			// Returns early if the activity was collected or is finishing, so no upload starts for
			// a closed screen.
			if(act==null)
				return;
			ActivityPublishEdit tthis=act.get();
			if(tthis==null||tthis.isFinishing())
				return;
			if (ListUtil.isNotEmpty(resultList)) {
				// Only the first photo is used: its decoded bitmap is kept for display, and its
				// path is sent for upload.
				tthis.upload(ImageUtil.getBitmapByPath(resultList.get(0).getPhotoPath()),resultList.get(0).getPhotoPath());
			} else {
				ToastUtil.showMessage("选择图片失败");
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastUtil.showMessage("选择图片失败");
		}
		
	}

	@Override
	public void onCancleClicked() {
		// Cancel finishes without save(), so the callers' views keep their earlier text.
		super.onCancleClicked();
		finish();
	}
	@Override
	public void onSureClicked() {
		super.onSureClicked();
		// Confirm goes down the same path as the Save button.
		saveEdit();
	}

}
