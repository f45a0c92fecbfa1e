/*
 * Lets the user edit a group's profile (logo, name, intro and category label), loaded from the
 * local GroupDao by the "extra_id" extra. Name and intro are edited in child activities started
 * for result, and the returned strings update both the bean and the labels. A new logo takes the
 * path picker callback, then dealImg (background processing), then upload, then getCallback, which
 * stores the returned URL in picpath and posts the circle update; on success the local copy is
 * saved and an RxBus event is posted. Leaving by the back button or the back key broadcasts the id
 * and logo, sets the result intent and finishes.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UtilsGetLocImg;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.zmactivity.ui.CityDialog;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈资料编辑页面
 */
public class EditGroupDataActivity extends SimpleActivity implements
		View.OnClickListener {

	private Button back;

	// 圈子头像 上传
	GYImageView headimage;
	/**
	 * Server URL of the uploaded logo, set from the upload response; while blank, results and the
	 * broadcast fall back to mCircleBean.basic.logo.
	 */
	String picpath;

	String quanname_last;// 圈名称
	String quanjieshao_last;// 圈介绍
	private TextView quanming, quanjieshao;
	private TextView circle_grade_shuru;
	/**
	 * Category positions read when a child returns result code 1001, -1 when the extra is absent,
	 * then stored in preferences under "pos".
	 */
	int pos1 = -1, pos2 = -1;
	/**
	 * type is the category label shown in circle_grade_shuru; typeId and parenttypeId are sent as
	 * "type" and "parentType" in getDataFromServer.
	 */
	String type, typeId, parenttypeId, quanfenlei_id;
	SharePreferenceTools mSharePreferenceTools;
	private TextView mAreaContent;

	private static final int REQ_CODE_NAME = 1;
	private static final int REQ_CODE_DATA = 2;
	String mProvince;
	String mProvinceCode;
	String mCity;
	String mCityCode;

	GroupProfileBean mCircleBean;
	private GroupDao mGroupDao;

	/**
	 * Created with the activity so the camera and gallery options share one callback that holds
	 * the activity only weakly.
	 */
	HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);
	private CityDialog mCityDialog;

	/**
	 * Static nested class with a WeakReference, so the picker's reference to this callback does
	 * not keep a closed activity alive; a non-empty result goes to dealImg, anything else shows a
	 * toast.
	 */
	private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback{

		private WeakReference<EditGroupDataActivity> act;

		private HandlerCallBack(EditGroupDataActivity activity) {
			act = new WeakReference<>(activity);
		}

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (act == null) {
				return;
			}
			EditGroupDataActivity activity = act.get();
			// Stops when the activity was collected or is finishing, so no views of a closing
			// screen are touched.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			if (ListUtil.isNotEmpty(resultList)) {
				// Only the first returned photo is used.
				activity.dealImg(resultList.get(0).getPhotoPath());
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_circle_data);

		mGroupDao = new GroupDaoImpl();
		String cid = getIntent().getStringExtra("extra_id");
		// initView dereferences mCircleBean.basic directly, so the id passed in must match a group
		// stored in the DAO.
		mCircleBean = mGroupDao.findGroupById(cid);

		initView();
	}

	private void initView() {
		back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
		// 圈头像 上传
		headimage = (GYImageView) findViewById(R.id.create_circle_upload);
		headimage.setImage(BitmapUrls.addSuffix(mCircleBean.basic.logo, 40));

		RelativeLayout uplod = (RelativeLayout) findViewById(R.id.uplod);

		// 圈名称
		RelativeLayout name = (RelativeLayout) findViewById(R.id.name);
		// 圈行业分类
		RelativeLayout fenlei = (RelativeLayout) findViewById(R.id.fenlei);
		// 圈资料
		RelativeLayout jieshao = (RelativeLayout) findViewById(R.id.jieshao);
		// 圈区域
		RelativeLayout area = (RelativeLayout) findViewById(R.id.area);
		quanming = (TextView) findViewById(R.id.circle_name_shuru);

		quanjieshao = (TextView) findViewById(R.id.circle_jieshao_shuru);
		mAreaContent = (TextView) findViewById(R.id.circle_area_shuru);
		mSharePreferenceTools = new SharePreferenceTools(this);
		circle_grade_shuru = (TextView) findViewById(R.id.circle_grade_shuru);

		// The jieshao row and the intro text both open Edit_circle_ziliao with REQ_CODE_DATA, so
		// either tap is handled by the same result branch.
		jieshao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent cir_intent = new Intent(EditGroupDataActivity.this,
						Edit_circle_ziliao.class);
				cir_intent.putExtra("extra_id", mCircleBean.id);
				startActivityForResult(cir_intent, REQ_CODE_DATA);

			}
		});
		quanjieshao.setOnClickListener(this);
		quanjieshao.setText(mCircleBean.basic.intro);
		uplod.setOnClickListener(this);
		name.setOnClickListener(this);
		back.setOnClickListener(this);
		fenlei.setOnClickListener(this);
		area.setOnClickListener(this);

		quanming.setText(mCircleBean.basic.name);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {

		case R.id.uplod:// 圈资料头像 上传图片
			selectPhoto();
			break;

		case R.id.name:// 圈名称
			intent = new Intent(this, Edit_circle_name.class);
			intent.putExtra("extra_id", mCircleBean.id);
			startActivityForResult(intent, REQ_CODE_NAME);
			break;

		case com.teldetor.library.zm.R.id.back:

			// The broadcast carries the group id and the logo (uploaded URL when picpath is set,
			// else the stored logo) for receivers of "intent_filter_edit_circle".
			intent = new Intent();
			intent.putExtra("extra_id", mCircleBean.id);//圈id
			intent.putExtra("image",StringUtil.isBlank(picpath)?mCircleBean.basic.logo:picpath);

			intent.setAction("intent_filter_edit_circle");
			sendBroadcast(intent);
			// Both methods build the same result extras; the second sets the result again and then
			// finishes the activity.
			setEditResultCircleMp();
			setEditResult();

			break;
		case R.id.circle_jieshao_shuru:

			intent = new Intent(this, Edit_circle_ziliao.class);
			intent.putExtra("extra_id", mCircleBean.id);
			startActivityForResult(intent, REQ_CODE_DATA);
			break;

		default:
			break;

		}

	}

	// 将name，jieshao的修改值传递给上一页
	private void setEditResult() {
		Intent intent = new Intent();
		intent.putExtra("quanname_last", quanming.getText().toString());
		intent.putExtra("quanjieshao_last", quanjieshao.getText().toString());
		intent.putExtra("quanfenlei_id", quanfenlei_id);
		intent.putExtra("quanfenlei", circle_grade_shuru.getText().toString());

		if (picpath != null && picpath.length() > 0) {
			intent.putExtra("path", picpath);
		} else {
			intent.putExtra("path", mCircleBean.basic.logo);
		}
		intent.putExtra("province", mProvince);
		intent.putExtra("provinceCode", mProvinceCode);
		intent.putExtra("city", mCity);
		intent.putExtra("cityCode", mCityCode);
		intent.putExtra("area", mAreaContent.getText().toString().trim());
		this.setResult(RESULT_OK, intent);
		finish();
	}

	// 将name，jieshao的修改值设为返回结果，不关闭页面
	private void setEditResultCircleMp() {
		Intent intent = new Intent();
		intent.putExtra("quanname_last", quanming.getText().toString());
		intent.putExtra("quanjieshao_last", quanjieshao.getText().toString());
		intent.putExtra("quanfenlei_id", quanfenlei_id);
		intent.putExtra("quanfenlei", circle_grade_shuru.getText().toString());
		if (picpath != null && picpath.length() > 0) {
			intent.putExtra("path", picpath);
		} else {
			intent.putExtra("path", mCircleBean.basic.logo);
		}
		intent.putExtra("province", mProvince);
		intent.putExtra("provinceCode", mProvinceCode);
		intent.putExtra("city", mCity);
		intent.putExtra("cityCode", mCityCode);
		intent.putExtra("area", mAreaContent.getText().toString().trim());
		this.setResult(RESULT_OK, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that finishes without an intent changes nothing, including the 1001 category
		// branch below.
		if (data == null)
			return;

		switch (requestCode) {

		// The name comes back under "ss" and the intro under "ss1"; resultCode is not checked
		// here, so any returned intent for these request codes is applied.
		case REQ_CODE_NAME:
			quanname_last = data.getStringExtra("ss");
			mCircleBean.basic.name = quanname_last;
			quanming.setText(quanname_last);
			break;
		case REQ_CODE_DATA:
			quanjieshao_last = data.getStringExtra("ss1");
			mCircleBean.basic.intro = quanjieshao_last;
			quanjieshao.setText(quanjieshao_last);
			break;
		}

		// Checked independently of requestCode: any child returning code 1001 supplies the
		// category label, its ids and the two positions.
		if (resultCode == 1001) {

			type = data.getStringExtra("type");
			typeId = data.getStringExtra("typeId");
			parenttypeId = data.getStringExtra("parenttypeId");

			pos1 = data.getIntExtra("pos1", -1);
			pos2 = data.getIntExtra("pos2", -1);

			Map<String, Object> paramsPos = new HashMap<String, Object>();
			paramsPos.put("pos1", pos1);
			paramsPos.put("pos2", pos2);

			mSharePreferenceTools.writeSharedPreference("pos", paramsPos);

			circle_grade_shuru.setText(type);
		}

	}

	public void selectPhoto() {

		// Two-option dialog: mTxt1 opens the camera and mTxt2 the gallery. Each dismisses without
		// animation first, then requests a 180dp by 180dp crop with request code 0x08 delivered to
		// mHandlerCallBack.
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View view = View.inflate(this, R.layout.dialog_upload_photo, null);
		view.findViewById(R.id.mTxt1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dg.dismissNoAnim();
						ImageSelectorHelper
								.getInstance()
								.openCameraAndCrop(EditGroupDataActivity.this,
										0x08,
										DensityUtil.dp2px(180),
										DensityUtil.dp2px(180),
										mHandlerCallBack);
					}
				});
		view.findViewById(R.id.mTxt2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dg.dismissNoAnim();
						ImageSelectorHelper
								.getInstance()
								.openGalleryAndCrop(EditGroupDataActivity.this,
										0x08,
										DensityUtil.dp2px(180),
										DensityUtil.dp2px(180),
										mHandlerCallBack);
					}
				});
		dg.setView(view);
		dg.show();
	}

	/**
	 * Setting the bean logo to the local path shows the image at once and is what lets upload pass
	 * its isHttp check; processPic runs off the main thread, and upload starts on the main thread
	 * after it.
	 */
	private void dealImg(final String path) {
		mCircleBean.basic.logo = path;
		headimage.setImage(path);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				UtilsGetLocImg.processPic(path);
				return null;
			}

			protected void onPostExecute(Void result) {
				upload();
			}
		}.execute();
	}

	/**
	 * 上传圈子图片的结果
	 */
	BaseRequest<List<ModelImages>> req;

	public void upload() {
		// Uploads only a local path: a blank logo or one already starting with http returns
		// without a request.
		if (StringUtil.isBlank(mCircleBean.basic.logo) || StringUtil.isHttp(mCircleBean.basic.logo)) {
			return;
		}
		List<String> list = new ArrayList<String>();
		list.add(mCircleBean.basic.logo);

		req = new BaseRequest<List<ModelImages>>() {
		};
		NetHelper.uploadPic(getCallback(), req, list);

	}

	@NonNull
	protected NetCallback getCallback() {
		return new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				try {
					// With no images in the response, picpath keeps any earlier value, and the
					// update is sent only when picpath is not blank.
					if (req.getData() != null && req.getData().size() > 0) {
						picpath = req.getData().get(0).url;
					}
					if (StringUtil.isBlank(picpath)) {
						return;
					}
					getDataFromServer();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	}

	/**
	 * Posts to url_base_api_w + "circle/" with the circle id, category ids and region fields;
	 * "logo" is added only when picpath is an http URL.
	 */
	private void getDataFromServer() {
		Map<String, String> params = new HashMap();
		params.put("circleId", mCircleBean.getId());
		params.put("type", typeId);
		params.put("parentType", parenttypeId);

		if (StringUtil.isHttp(picpath)) {
			params.put("logo", picpath);
		}
		params.put("province", this.mProvince);
		params.put("provinceCode", this.mProvinceCode);
		params.put("city", this.mCity);
		params.put("cityCode", this.mCityCode);

		// ERROR: 请求失败, SUCCESS: 请求成功
		BaseRequest req = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					try {
						JSONObject rootObj = new JSONObject(json);
						// A missing "code" defaults to 1, so only an explicit code 0 is SUCCESS;
						// blank or unparsable bodies are ERROR.
						int resultInfo = rootObj.optInt("code", 1);
						if (resultInfo != 0) {
							// 返回有错误.
							return ERROR;
						}
						return SUCCESS;
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}
				return ERROR;
			}
		};

		NetCallback netCallback = new NetCallback() {

			@Override
			public void onGetSucc() {
				// On success the http picpath becomes the logo both in the in-memory bean and in a
				// fresh DAO copy, which is saved and posted on RxBus under "key_group" for other
				// screens.
				if (mCircleBean != null) {
					if (StringUtil.isHttp(picpath)) {
						mCircleBean.basic.logo = picpath;
						GroupProfileBean groupBean = mGroupDao.findGroupById(mCircleBean.id);
						groupBean.basic.logo = picpath;
						mGroupDao.saveOrUpdateBasic(groupBean.basic);
						RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.group.edit").put("key_group", groupBean));
					}

				}

			}

			// Completion, error and failure are ignored here: no toast or retry.
			@Override
			public void onComplete() {
			}

			@Override
			public void onGetError() {

			}

			@Override
			public void onGetFaild() {

			}
		};
		NetAsynTask.connectByPost(Constant.url_base_api_w + "circle/", params, netCallback, req);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the back key to the back button gives the hardware key the same broadcast and
		// result as the on-screen button; finish is the fallback when there is no button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(back!=null){
				back.performClick();
			}else{
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Started this way the caller receives no result; the broadcast from the back handling is
	 * still sent.
	 */
	public static void start(Context context, String groupId){
		context.startActivity(new Intent(context,EditGroupDataActivity.class).putExtra("extra_id",groupId));
	}

	/**
	 * The caller receives the intent built by setEditResult with requestCode.
	 */
	public static void start(Activity activity, String groupId, int requestCode){
		activity.startActivityForResult(new Intent(activity,EditGroupDataActivity.class).putExtra("extra_id",groupId),requestCode);
	}
}
