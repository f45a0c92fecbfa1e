/*
 * Collects a business-card image and an ID-card image for identity verification and submits them.
 * On creation it checks the local group store for authenticated and pending circles, then queries
 * the server for an ID image already on file, which fills the ID slot in advance. Images are
 * picked through MyCenterVerfityCardView with startActivityForResult, and each result updates a
 * path and the submit button's state. Submitting first uploads the chosen files through NetHelper,
 * then sends the returned URLs together with the user's name, company and position in a PUT
 * request. A successful submit opens MyCenterVerifyStatus; a failure shows a retry dialog.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.provider.req.ReqAuthQuery;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 上传认证信息
 */
public class MyCenterUploadVerifyInfo extends SimpleActivity {

	/**上传名片请求码*/
	public static final int REQUEST_CODE_UPLOAD_BUSINESS_CARD = 0x03E9;//1001
	/**上传身份证请求码*/
	public static final int REQUEST_CODE_UPLOAD_ID_CARD = 0x03EA;//1002
	
	private Button mBtnSubmit;
	private GYImageView iv_card_pic;
	private GYImageView iv_person_pic;
	/**
	 * The submit request's parseJson writes code and message; the failure callbacks read message
	 * to show the server's text.
	 */
	private int code;
	/** 认证状态 */
	private int accState;
	private String message;
	/**
	 * Starts as the server's stored ID image from initData and is replaced by a newly picked local
	 * path; either one meets the ID requirement.
	 */
	private String idCard;
	private Activity act;
	/**
	 * Local paths of the picked images; they stay null until the picker returns one.
	 */
	private String mBusinessCardPath;
	private String mIDCardPath;
	
	private MyGroupDao mGroupDao;
	boolean hasCircleAuthed = false;//判断是否有已认证圈子
	boolean hasCircleOnAuth = false;//判断是否有圈子在认证中
	/**
	 * Keeps uploadInfo from sending a second PUT while one is in flight; onComplete clears it.
	 */
	boolean isLoading = false;//是否正在加载
	
	/**
	 * Kept as a field so the retry button in showDialog can resubmit the same files.
	 */
	List<String> list_pic;
	private int mChecType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_uploadverifyinfo);
		
		// Falls back to 1 when the intent carries no value; the number is sent as "type" in the
		// submit request.
		mChecType = getIntent().getIntExtra("mChecType", 1);
		act = this;
		mGroupDao = new MyGroupDaoImpl();
		initView();
		initData();
	}
	
	private void initData(){
		// Per the field comments, state 2 marks authenticated circles and state 1 marks circles
		// still under review.
		if (ListUtil.isNotEmpty(mGroupDao.findByAccState(2))) {
			hasCircleAuthed = true;
		}
		List<GroupBean> list = mGroupDao.findByAccState(1);
		if (ListUtil.isNotEmpty(list)) {
			hasCircleOnAuth = true;
		}
		if (list!=null) {
			list.clear();
		}
		
		final Map<String, String> map = new HashMap<String, String>();
		map.put("type", "6");
		final ReqAuthQuery req = new ReqAuthQuery();
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show("请稍后...");
		// onGetSucc reads the parsed result from req, the same object passed as the last argument.
		NetAsynTask.connectByGet("https://m.example/api/accreditation/", map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				idCard = req.modelAuthQuery.idCard;
				accState = req.modelAuthQuery.accState;
				// Only a non-null stored image is shown, and setCommitEnable is not called here,
				// so the button keeps its state until an image is picked.
				if(idCard!=null){
					iv_person_pic.setImage(idCard);
				}
			}
			
			@Override
			public void onComplete() {
				super.onComplete();
				dialog.dismiss();
			}
		}, req);
	}
	
	private void initView(){
		mBtnSubmit = (Button) findViewById(R.id.bt_uploadInfo);
		iv_card_pic = (GYImageView) findViewById(R.id.iv_card_pic);
		iv_person_pic = (GYImageView) findViewById(R.id.iv_person_pic);
		mBtnSubmit.setOnClickListener(this);
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		iv_card_pic.setOnClickListener(this);
		iv_person_pic.setOnClickListener(this);
	}
	
	/**判断提交按钮是否能使用*/
	private void setCommitEnable() {
		// Example: a stored idCard plus a picked business card enables the button; a picked ID
		// image with no business card disables it.
		if (((StringUtil.isNotEmpty(idCard) || StringUtil.isNotEmpty(mIDCardPath)) && StringUtil.isNotEmpty(mBusinessCardPath))) {
			setBtnEnable(true);
		} else {
			setBtnEnable(false);
		}
	}

	/**设置提交按钮状态*/
	private void setBtnEnable(boolean enable) {
		if (enable) {
			mBtnSubmit.setBackgroundResource(R.drawable.bg_verify_submit);
			mBtnSubmit.setTextColor(Color.parseColor("#ffffff"));
			mBtnSubmit.setEnabled(true);
		} else {
			mBtnSubmit.setBackgroundResource(R.drawable.btn_blue_defaultverfity);
			mBtnSubmit.setTextColor(Color.parseColor("#c5def3"));
			mBtnSubmit.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		
		case R.id.bt_uploadInfo:
			//上传名片和身份证认证信息到认证服务器
			list_pic = new ArrayList<String>();
			// The same path for both images is rejected before the blank checks run.
			if (mBusinessCardPath.equals(mIDCardPath)) {
				ToastUtil.showMessage("名片和身份证不能是同一张图片");
			} else {
				if (StringUtil.isBlank(mBusinessCardPath)) {
					ToastUtil.showMessage("请选择名片图片" ); 
				} else if (StringUtil.isBlank(mIDCardPath)&&StringUtil.isBlank(idCard)) {
					ToastUtil.showMessage("请选择身份证图片" ); 
				} else {
					list_pic.add(mBusinessCardPath);
					// When only the stored ID image exists, the list holds one path, and
					// uploadInfo then sends idCard as idLink.
					if (StringUtil.isNotEmpty(mIDCardPath))
						list_pic.add(mIDCardPath);
				uploadPicInfo(list_pic);
				}
			}
			break;
			
		case R.id.iv_card_pic:
			it = new Intent(getApplicationContext(),MyCenterVerfityCardView.class);
			it.putExtra("type", 1);
			it.putExtra("picurl", mBusinessCardPath);
			startActivityForResult(it, REQUEST_CODE_UPLOAD_BUSINESS_CARD);
			break;
			
		case R.id.iv_person_pic:
			it = new Intent(getApplicationContext(),MyCenterVerfityCardView.class);
			it.putExtra("type", 2);
			it.putExtra("picurl", mIDCardPath);
			// Only the ID picker receives typeFrom.
			it.putExtra("typeFrom", 1);
			startActivityForResult(it,REQUEST_CODE_UPLOAD_ID_CARD);
			break;
			
			
		case R.id.mBtnLeft://返回
			// Leaving asks for confirmation only once an image has been chosen; type 2 makes the
			// confirm button finish the screen.
			if (StringUtil.isNotBlank(mBusinessCardPath) || StringUtil.isNotBlank(mIDCardPath)) {
				showDialog("确定放弃上传认证信息 ?", "取消", "确定", 2);
			} else {
				finish();
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or results without a path are ignored, so earlier choices stay.
		if(resultCode == Activity.RESULT_OK && data != null){
			String imgPath = data.getStringExtra("path");
			if (StringUtil.isNotBlank(imgPath)) {
				if (requestCode == REQUEST_CODE_UPLOAD_BUSINESS_CARD) {
					mBusinessCardPath = imgPath;
					iv_card_pic.setImage(mBusinessCardPath);
				} else if (requestCode == REQUEST_CODE_UPLOAD_ID_CARD) {
					mIDCardPath = imgPath;
					// idCard is overwritten as well, so the submit checks and the one-file branch
					// of uploadInfo both see the new pick.
					idCard = imgPath;
					iv_person_pic.setImage(mIDCardPath);
				}
				setCommitEnable();
			}
		}
	}

	/** 提交信息 */
	public void uploadPicInfo(List<String> data) {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show("提交信息中");
		
		NetHelper.uploadMediaFiles(data, new NetHelper.picUrlsCallBack() {
			
			@Override
			public void onSuccess(List<ModelImages> picdata) {
				dialog.dismiss();
				if (picdata != null) {
					uploadInfo(picdata);
				} else {
					// A null list goes through onFail, so the user sees the default text with a
					// retry option.
					onFail(null);
				}
			}
			
			@Override
			public void onFail(String msg) {
				dialog.dismiss();
				showDialog( StringUtil.isNotBlank(msg) ? msg : "网络不佳，提交失败。", "取消", "重新提交", 1);
			}
		}, 4);
	}
	
	private void uploadInfo(List<ModelImages> list) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", mChecType+"");
		map.put("creator", Constant.getUid());
		map.put("name", UserUtil.getUser().getName());
		map.put("company", UserUtil.getUser().getCompany());
		map.put("position", UserUtil.getUser().getZhiwei());
		// The business card is always added to list_pic first, so URL 0 is the card; with two
		// URLs, index 1 is the ID image.
		if (list.size() == 1) {
			map.put("cardLink", list.get(0).url);
			map.put("idLink", idCard);
		}
		 if (list.size() ==2) {
			 map.put("idLink", list.get(1).url);
			 map.put("cardLink", list.get(0).url);
		 }

		final BaseRequest req = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject o = new JSONObject(json);
						code = o.optInt("code");
						message = o.optString("message");
						
						// Codes -1 and 11998 give FAILURE, codes 0 and 15063 give SUCCESS, and any
						// other code gives ERROR.
						if (code == -1 || code == 11998) {// 用户未登录
							return ARequest.FAILURE;
						} else if(o.optInt("code") == 0 || o.optInt("code") == 15063) { //提交审核成功 || 已经是正在审核中，不用重复申请
							return ARequest.SUCCESS;
						} else {//审核失败
							return ARequest.ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A blank body or a JSON parse failure also ends here as ERROR.
				return ARequest.ERROR;
			}
		};
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show("提交信息中");
		NetAsynTask.connectByPut(Constant.url_base_api_w + "card/auth", map,
				new NetCallback() {
					@Override
					public void onGetSucc() {
						// The local auth state is set to 1 before the status screen opens with
						// flag 1.
						UserUtil.setAuthState(1);
						act.startActivity(new Intent(act.getApplicationContext(),MyCenterVerifyStatus.class).putExtra("flag", 1));
					}

					@Override
					public void onGetFaild() {
						// Shows the server message parsed in parseJson, or the default text when
						// it is blank; retry restarts from the file upload.
						showDialog(StringUtil.isNotBlank(message) ? message : "网络不佳，提交失败。", "取消", "重新提交", 1);
					}
					
					@Override
					public void onGetError() {
						showDialog(StringUtil.isNotBlank(message) ? message : "网络不佳，提交失败。", "取消", "重新提交",1);
					}
					
					@Override
					public void onComplete() {
						// Clearing the flag here lets a later retry submit again.
						isLoading = false;
						dialog.dismiss();
					}
				}, req);
	}
	
	ConfirmDialog mExitDialog;
	public void showDialog(String msg, String t1, String t2, final int type) {//type=1 重新提交，type=2 确定
		// The dialog is built again on each call, so the title, labels and type are always current.
		if (mExitDialog != null) {
			// The earlier dialog is dismissed before it is replaced, so no two stay on screen
			// together.
			mExitDialog.dismiss();
		}
			mExitDialog = new ConfirmDialog(this).setTitle(msg)
					.setTwoButtonListener(t1, new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							mExitDialog.dismiss();
						}
					}, t2, new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							mExitDialog.dismiss();
							if (type == 1) {//重新提交
								// A retry repeats the file upload as well as the PUT, using the
								// stored list_pic.
								uploadPicInfo(list_pic);
							} else if (type == 2){
								finish();
							}
						}
					});
		mExitDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// When an image has been chosen, a confirmation is shown and the key event is consumed.
		// Otherwise it is passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if (StringUtil.isNotBlank(mBusinessCardPath) || StringUtil.isNotBlank(mIDCardPath)) {
				showDialog("确定放弃上传认证信息 ?", "取消", "确定", 2);
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
