/*
 * Android activity for creating or editing a live broadcast. With no LiveBean in the intent, it
 * runs in create mode: two tabs drive a ViewPager of two LiveCreate fragments (types 1 and 2), and
 * a server auth check may show the remaining days. With a model, it runs in edit mode and hosts
 * one LiveCreate in the content container. A cover picked by camera or gallery, cropped 16:9,
 * lands in mPath, which CheckModifyUtil watches so onBackPressed can warn about changes. The
 * live-type list mDatas is filled from an RxBus event, a server fetch or an add-type result, and
 * finish hands it back to the caller.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UtilsGetLocImg;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.type.provider.req.ReqLiveTypes;
import com.teldetor.businesscard.live.type.ui.AddType;
import com.teldetor.businesscard.live.type.ui.LiveTypeSelectFragment;
import com.teldetor.businesscard.live.utils.LiveAuthUtil;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the page-change listener so the tab strip follows swipes as well as taps.
 */
public class LiveSetting extends BaseActivity implements ViewPager.OnPageChangeListener {

	public String mCode;
	private GYImageView mImagePreview;
	/**
	 * Marked for CheckModifyUtil; once mUtil.add(this) has run, onBackPressed treats mUtil.check()
	 * returning false as unsaved edits.
	 */
	@CheckModify
	private String mPath;
	private RelativeLayout mLayoutSelectPhoto;
	/**
	 * Null selects create mode in onCreate; non-null selects edit mode, and several checks below
	 * branch on it.
	 */
	public LiveBean model;
	private UtilsGetLocImg mLoc;
	/**
	 * Live-type list that showLiveTypesDialog reuses once it holds more than two entries;
	 * transmitData returns it as the activity result.
	 */
	public List<TypeBean> mDatas;
	private CommonTabs mTabs;
	private ViewPager mPager;
	/**
	 * Page 0 (type 1) in create mode, and the only fragment in edit mode; onSureClicked saves
	 * through it.
	 */
	private LiveCreate mLiveCreate;
	/**
	 * Page 1 (type 2), set only by initCreate, so it stays null in edit mode.
	 */
	private LiveCreate mLivePreview;
	public String mGroupId;
	/**
	 * Defaults to 3 when the extra is absent; only 0 and 1 are offered type creation, and only 0
	 * gets the auth link.
	 */
	private int mUserType;
	private int mLiveAuthority;
	public int mLiveNumberState;
	public int mSalesType;
	/**
	 * Set by setLiveRemain; the text_auth click opens the circle auth state screen for 1 and a web
	 * page otherwise.
	 */
	private int mAccState;
	/**
	 * Ids of the checked live types, handed to LiveTypeSelectFragment so its selection starts
	 * pre-checked.
	 */
	public List<Long> liveTypeIds;
	private SelectDialog mSelectDialog;
	private RelativeLayout mLayoutPhotoPreview;
	private RelativeLayout mLayoutImageContent;
	public int liveVip;
	private LiveTypeSelectFragment typeSelectFragment;
	/**
	 * 是否开启转播
	 */
	public int mRelayAuth;
	/**
	 * 是否可以跨群合作
	 */
	public int mUnionAuth;
	public CheckModifyUtil mUtil;
	private String mVerticalImgPath;
	private String mFollowerId;
	public static final String HTTP_TAG=LiveSetting.class.getSimpleName();
	public int mLiveSource;
	/**
	 * One shared handler passed to both picker calls in showPickDialog.
	 */
	HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.live_setting);
		mUtil = new CheckModifyUtil();
		initView();
		initWidAndHei();
		 liveVip = getIntent().getIntExtra("liveVip", 0);
		mRelayAuth = getIntent().getIntExtra("relayAuth", 0);
		mUnionAuth = getIntent().getIntExtra("unionAuth", 0);
		mGroupId = getIntent().getStringExtra("extra_id");
		String type = getIntent().getStringExtra("extra_string");
		mUserType = getIntent().getIntExtra("extra_number", 3);
		mLiveAuthority = getIntent().getIntExtra("liveAuthority", 0);
		mFollowerId = getIntent().getStringExtra("extra_follower");
		mLiveNumberState = getIntent().getIntExtra("liveNumberState", 0);
		model = getIntent().getParcelableExtra("extra_model");
		mCode = getIntent().getStringExtra("code");
		mSalesType=getIntent().getIntExtra("salesType", 2);
		// Create mode: liveType and liveSource come from extras, and the select-photo layout is
		// shown until a picture is chosen.
		if (model == null) {
			int liveType = getIntent().getIntExtra("liveType", 0);
			mLiveSource = getIntent().getIntExtra("liveSource", 0);
			initCreate(mGroupId, type, liveType);
			initLiveTips(mGroupId, liveType);
			setPreviewContent(mLayoutSelectPhoto);
			initDefBg(liveType);
		} else {
			// Edit mode: the group id falls back to the model's bizId, and an existing picture is
			// shown straight away in the preview layout.
			mLiveSource = model.liveSource;
			if (StringUtil.isEmpty(mGroupId)) {
				mGroupId = model.bizId;
			}
			if (StringUtil.isNotBlank(model.pic)) {
				setPreviewContent(mLayoutPhotoPreview);
				mImagePreview.setImage(model.pic);
			} else {
				setPreviewContent(mLayoutSelectPhoto);
			}
			initEdit(model);
		}

		// Parses the model's comma-separated ids, so "3,7" gives [3, 7]; Long.parseLong throws on
		// any non-numeric piece.
		liveTypeIds = new ArrayList<>();
		if(model!=null&& StringUtil.isNotEmpty(model.liveTypeIds)){
			String[] split = model.liveTypeIds.split(",");
			for(String type_id:split){
					liveTypeIds.add(Long.parseLong(type_id));
			}
		}


		// Runs after initEdit, which may already have put the model's http picture into mPath.
		mUtil.add(this);
		// The subscription is bound to the activity lifecycle; for the type-select event code it
		// replaces mDatas only with a non-empty list, so an empty list keeps the previous one.
		RxBus.getDefault().toEvent().bindLifecycle(mCon).subscribe(new Consumer<Event>() {
			@Override
			public void accept(Event eventCallback) throws Exception {
				if("com.teldetor.businesscard.live.type.ui_live_type_select".equals(eventCallback.code)){
					 if(ListUtil.isNotEmpty((List<TypeBean>) eventCallback.data)){
						 mDatas= (List<TypeBean>) eventCallback.data;
					 }
				}
			}
		});
	}

	/**
	 * onClick handles the ids passed to $c and $r here, plus text_auth from initLiveDeadline.
	 */
	private void initView() {
		mTabs = (CommonTabs) $(R.id.tabs);
		mPager = (ViewPager) $(R.id.view_pager);
		mLayoutImageContent = (RelativeLayout) $(R.id.layout_img_content);
		mLayoutSelectPhoto = (RelativeLayout) $(R.id.layout_select_photo_bg);
		$c(new int[]{R.id.image_select_photo, R.id.text_cancel});
		mLayoutPhotoPreview = (RelativeLayout) $r(R.id.layout_preview);
		mImagePreview = (GYImageView) $(R.id.image_cover);
	}

	/**
	 * 1 gives the video placeholder and 2 the audio one; any other value leaves the placeholder
	 * unchanged.
	 */
	private void initDefBg(int liveType) {
		if (liveType == 1) {
			mImagePreview.setPlaceholderImage(R.drawable.def_video_live);
		} else if (liveType == 2) {
			mImagePreview.setPlaceholderImage(R.drawable.def_audio_live);
		}
	}

	private void initWidAndHei() {
		ViewGroup.LayoutParams param = mLayoutImageContent.getLayoutParams();
		// 0.5625 is 9/16, so the image area matches the 16:9 crop; a width of 1080 gives 607.5,
		// truncated to 607.
		param.height = (int) (Mobile.SCREEN_WIDTH * 0.5625f);
		mLayoutImageContent.setLayoutParams(param);
	}

	/**
	 * The tab ids 0 and 1 equal the pager indexes, so a tab click selects the matching page.
	 */
	private void initCreate(String id, String code,int liveType) {
		List<CommonTabs.Tab> list = new ArrayList<>(2);
		list.add(new CommonTabs.Tab(0, getString(R.string.create_live)));
		list.add(new CommonTabs.Tab(1, getString(R.string.create_preview)));
		mTabs.setTabs(list);
		mTabs.setOnTabClickListener(new CommonTabs.OnTabClickListener() {

			@Override
			public void onTabClick(int index, View paramView) {
				mPager.setCurrentItem(index);
			}
		});
		mPager.addOnPageChangeListener(this);
		// After the activity is recreated, the fragment manager may already hold LiveCreate
		// instances; they are matched back by getType() so no duplicate pages are created.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (ListUtil.isNotEmpty(fragments)) {
			for (Fragment fragment : fragments) {
				if (fragment != null && fragment instanceof LiveCreate) {
					LiveCreate liveCreate = (LiveCreate) fragment;
					if (liveCreate.getType() == 1) {
						mLiveCreate = liveCreate;
					} else if (liveCreate.getType() == 2) {
						mLivePreview = liveCreate;
					}
				}
			}
		}
		if (mLiveCreate == null) {
			mLiveCreate = LiveCreate.newInstance(1, id, code ,liveType,mFollowerId);
		}
		if (mLivePreview == null) {
			mLivePreview = LiveCreate.newInstance(2, id, code ,liveType,mFollowerId);
		}
		// This array order fixes page 0 as create and page 1 as preview, which showLiveTypesDialog
		// relies on through getCurrentItem.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), new BaseFragment[] { mLiveCreate, mLivePreview });
		mPager.setAdapter(adapter);
	}

	/**
	 * mPath takes model.pic only when it is an http URL, so any other value leaves mPath unset. A
	 * fragment already in R.id.content, for example after recreation, is reused instead of
	 * replaced.
	 */
	private void initEdit(LiveBean model) {
		if(StringUtil.isHttp(model.pic)){
			this.mPath = model.pic;
		}
		mTabs.setVisibility(View.GONE);
		mPager.setVisibility(View.GONE);
		$(R.id.content).setVisibility(View.VISIBLE);
		initDefBg(model.liveType);
		mLiveCreate = (LiveCreate) getSupportFragmentManager().findFragmentById(R.id.content);
		if (mLiveCreate == null) {
			mLiveCreate = LiveCreate.newInstance(model, mFollowerId, getIntent().getStringArrayListExtra("extra_list"));
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.content, mLiveCreate);
			trans.commitAllowingStateLoss();
		}

	}

	/**
	 * Relay values 2 and 4 block editing the cover; showNoEditSortPermission blocks sorting only
	 * for 4.
	 */
	public boolean showNoEditPermission(){
		return model!=null&&(model.relay==2||model.relay==4);
	}

	public boolean showNoEditSortPermission(){
		return model!=null&&(model.relay==4);
	}
	public void onClick(View paramView) {
		super.onClick(paramView);
		switch (paramView.getId()) {
		// Both cover views open the same picker unless the live is relayed content, in which case
		// a toast is shown instead.
		case R.id.layout_preview:
			if(showNoEditPermission()){
				ToastUtil.showMessage("该内容为转播内容，您无修改权限");
				return;
			}
			showPickDialog();
			return;
		case R.id.image_select_photo:
			if(showNoEditPermission()){
				ToastUtil.showMessage("该内容为转播内容，您无修改权限");
				return;
			}
			showPickDialog();
			return;
		case R.id.text_cancel:
			onBackPressed();
			return;
		case R.id.text_auth:
			if (mAccState == 1) {
				startActivity(new Intent(getApplicationContext(), CircleAuthStateActivity.class).putExtra("circleId", mGroupId));
			} else {
				startActivity(new Intent(getApplicationContext(), OutWeb.class).putExtra("extra_url", Constant.url_base + getString(R.string.group_auth, mGroupId)).putExtra("isshowshare", false));
			}
			return;
		default:
			return;
		}

	}

	/**
	 * The dialog is built once and reused. Camera uses request code 4 and gallery 2, both cropping
	 * 16:9; HandlerCallBack accepts only these two codes.
	 */
	private void showPickDialog() {
		if (mSelectDialog == null) {
			mSelectDialog = new SelectDialog(LiveSetting.this);
			mSelectDialog.setTitle("选择图片");
			mSelectDialog.addItem(R.string.camera, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageSelectorHelper.getInstance().openCameraAndCropScale(LiveSetting.this, 4, 16, 9, mHandlerCallBack);
					mSelectDialog.dismiss();
				}
			});
			mSelectDialog.addItem(R.string.choose_from_album, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mSelectDialog.dismiss();
					ImageSelectorHelper.getInstance().openGalleryAndCropScale(LiveSetting.this, 2, 16, 9, mHandlerCallBack);
				}
			});
		}
		mSelectDialog.show();
	}
	/**
	 * A blank path is ignored, so the current preview and mPath stay as they were.
	 */
	private void confirmPreview(String photoPath) {
		if (StringUtil.isNotBlank(photoPath)) {
			setPreviewContent(mLayoutPhotoPreview);
			mPath = photoPath;
			mImagePreview.setImage(photoPath);
		}
	}

	/**
	 * The warning texts differ by mode. The negative button leads to onCancleClicked, which closes
	 * the screen; the positive one to onSureClicked.
	 */
	@Override
	public void onBackPressed() {
		if (mUtil.check() == false) {
			showWarnDialog(getString(model == null ? R.string.cancel_this_live : R.string.save_the_edit),
					null, getString(model == null ? R.string.cancle : R.string.cancel),
					getString(model == null ? R.string.continue_creating : R.string.save));
		} else {
			finish();
		}
	}

	@Override
	public void onCancleClicked() {
		super.onCancleClicked();
		finish();
	}

	@Override
	public void onSureClicked() {
		super.onSureClicked();
		// Only edit mode saves here; in create mode this override adds nothing to the base call.
		if (model != null) {
			this.mLiveCreate.uploadAndCreateLive();
		}
	}

	@Override
	public void finish() {
		// Every close path, including onCancleClicked, goes through here, so the type list is
		// always offered back to the caller before the activity ends.
		transmitData();
		super.finish();
	}



	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int position) {
		this.mTabs.setTabChecked(position);
	}

	/**
	 * Alternate picker that writes the bitmap directly into the given ImageView. A gallery path is
	 * used in place, while a camera file is first copied to a timestamp-named .jpg under
	 * Constant.path_pic. Either result only sticks if the file exists.
	 */
	public void selectPhoto(final ImageView siv) {
		mLoc = new UtilsGetLocImg(this,16,9);
		this.mLoc.cfgIsShowQD(false);
		this.mLoc.isProcessNow(true);
		this.mLoc.cfgOnGetImgListener(new UtilsGetLocImg.OnGetImgListener() {

			public void OnGetLocImgEnd(Bitmap paramBitmap, String path) {
				if ((!(StringUtil.isBlank(path))) && (paramBitmap != null)) {
					if (FileUtil.isFileExists(path) == true) {
						LiveSetting.this.mPath = path;
						siv.setImageBitmap(paramBitmap);
					}
				} else {
					ToastUtil.showMessage("选择图片失败");
				}
			}

			public void OnGetCameraImgEnd(Bitmap paramBitmap,String path) {
				if ((!(StringUtil.isBlank(path))) && (paramBitmap != null)) {
					if (FileUtil.isFileExists(path) == true) {
						String photoPath = Constant.path_pic + System.currentTimeMillis() + ".jpg";
						FileUtil.copyPicTodest(path, photoPath);
						LiveSetting.this.mPath = photoPath;
						siv.setImageBitmap(paramBitmap);
					}
				} else {
					ToastUtil.showMessage("选择图片失败");
				}
			}
		});
		this.mLoc.show(true);
	}

	/**
	 * The request goes to mLoc first, when selectPhoto has created one, and is then routed by code
	 * to the fragment that started it. 1001 shares the create route and 1002 the preview route.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mLoc!=null){
			mLoc.onActivityResult(requestCode,resultCode,data);
		}
		switch (requestCode) {
			case 1001:
			case LiveCreate.REQUEST_CODE_SET_LIVE_DATA:
				mLiveCreate.onActivityResult(requestCode,resultCode,data);
				break;
			case 1002:
			case LiveCreate.REQUEST_CODE_SET_PREVIEW_DATA:
				mLivePreview.onActivityResult(requestCode,resultCode,data);
				break;
			case LiveTypeSelectFragment.REQUEST_CODE_ADD_TYPE:
				typeSelectFragment.onActivityResult(requestCode,resultCode,data);
				break;
			// Result of the create-type dialog in showLiveTypesDialog; the first new type goes in
			// at index 1, leaving the existing first entry in front.
			case LiveCreate.RESULT_CODE_FRIST_ADD_TYPEDATA:
				if (data != null) {
					Bundle bundle = data.getExtras();
					List<TypeBean> liveTypes = bundle.getParcelableArrayList("extra_list");
					if (ListUtil.isNotEmpty(liveTypes)) {

						mDatas.add(1, liveTypes.get(0));
					}
				}
				break;
			case LiveCreate.REQUEST_CODE_EDIT_LIVE_INTRO:
				mLiveCreate.onActivityResult(requestCode,resultCode,data);
				break;
				case LiveCreate.REQUEST_CODE_EDIT_PREVIEW_INTRO:
				mLivePreview.onActivityResult(requestCode,resultCode,data);
				break;
		}
	}

	/**
	 * With no cached list, or one of two or fewer entries, the types are fetched. A fetched list
	 * of more than two is shown directly without caching it. Otherwise user types 0 and 1 cache
	 * the list and are offered AddType, and other users get an info dialog.
	 */
	public void showLiveTypesDialog(final com.teldetor.businesscard.common.callback.Callback<Pair<Integer, Object>> callback) {

		if (mDatas == null || mDatas.size() <= 2) {
			final LoadingDialog dialog = new LoadingDialog(this);
			dialog.show("请稍后...");
			final ReqLiveTypes req = new ReqLiveTypes();
			LiveManager.getLiveTypes(mGroupId, new NetCallbackWrapper(req) {
				public void onGetSucc() {
					super.onGetSucc();
					if (req.code == 0) {
						if (ListUtil.isNotEmpty(req.parents) && req.parents.size() > 2) {
							showTypeDialog(req.parents, callback);
						} else {
							if (mUserType == 0 || mUserType == 1) {
								mDatas = new ArrayList<>();
								mDatas.addAll(req.parents);
								new ConfirmDialog(LiveSetting.this).setTitle("您还没有创建直播分类").setTwoButtonListener(getString(R.string.cancel), null, "创建分类", new ConfirmDialog.OnConfirmDialogClickListener() {

									@Override
									public void onClick(ConfirmDialog dialog, View paramView) {

										Intent intent = new Intent(LiveSetting.this, AddType.class);
										intent.putExtra("extra_boolean", true);
										intent.putExtra("isChildType", false);
										intent.putExtra("circleId", mGroupId);
										intent.putExtra("extra_string", "添加分类");
										startActivityForResult(intent, LiveCreate.RESULT_CODE_FRIST_ADD_TYPEDATA);
										dialog.dismiss();
									}
								}).show();
							} else {

								new ConfirmDialog(mCon).setSingleButtonListener(getString(R.string.i_see), null).setTitle("还没有直播分类，请联系管理员或者群主").show();

							}

						}
					}

				}

				// Dismissal sits in onComplete, not in the success branch, so the loading dialog
				// is tied to the request finishing.
				public void onComplete() {
					super.onComplete();
					dialog.dismiss();
				}

			}, req, HTTP_TAG);

		} else {
			// liveTypeIds is rebuilt from the fragment being edited: in create mode the current
			// page picks create or preview, and in edit mode only mLiveCreate counts.
			String checkedIds=null;
			liveTypeIds.clear();
				if(model==null){
					if(mPager.getCurrentItem()==0){
						checkedIds=mLiveCreate.checkedIds;
					}else if(mPager.getCurrentItem()==1){
						checkedIds=mLivePreview.checkedIds;
					}
				}else {
					checkedIds=mLiveCreate.checkedIds;
				}
				if(StringUtil.isNotEmpty(checkedIds)){
					for(String type_ids:checkedIds.split(",")){
						liveTypeIds.add(Long.parseLong(type_ids));
					}
				}
			showTypeDialog(mDatas, callback);
		}

	}

	/**
	 * A new fragment is made each time and kept in the field so onActivityResult can forward
	 * REQUEST_CODE_ADD_TYPE to it.
	 */
	private void showTypeDialog(List<TypeBean> types, com.teldetor.businesscard.common.callback.Callback<Pair<Integer, Object>> callback) {
		typeSelectFragment = new LiveTypeSelectFragment();
		typeSelectFragment.setData(types, liveTypeIds, mGroupId, null, callback, mUserType);
		typeSelectFragment.showAllowingStateLoss(getSupportFragmentManager(), null);
	}

	public String getPath() {
		return mPath;
	}
	public String getmVerticalImgPath() {
		return mVerticalImgPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public int getUserType() {
		return mUserType;
	}

	public int getLiveAuthority() {
		return mLiveAuthority;
	}

	/**
	 * Returns without uploading or calling back when the path is blank or already an http URL.
	 * With a callback the upload result goes to it; without one, the first uploaded URL is saved
	 * through setLivePic, and failures are dropped.
	 */
	public static void uploadImage(final String groupId, final int liveId, String picPath, final NetHelper.picUrlsCallBack callback) {
		if (StringUtil.isBlank(picPath) || StringUtil.isHttp(picPath)) {
			return;
		}
		List<String> paths = new ArrayList<>();
		paths.add(picPath);
		NetHelper.uploadMediaFiles(paths, new NetHelper.picUrlsCallBack() {

			@Override
			public void onSuccess(List<ModelImages> list) {
				if (callback != null) {
					callback.onSuccess(list);
				} else {
					if (ListUtil.isNotEmpty(list)) {
						setLivePic(groupId, liveId, list.get(0).url);
					}
				}
			}

			@Override
			public void onFail(String msg) {
				if (callback != null) {
					callback.onFail(msg);
				}

			}
		}, 1);
	}

	/**
	 * Posts the live id, picture URL and circle id. On code 0 it sends an RxBus event with
	 * key_action 4 so subscribers to the live-edit code can refresh that live.
	 */
	private static void setLivePic(final String groupId, final int liveId, String imgUrl) {
		Map<String, String> datas = new HashMap<>();
		datas.put("liveId", "" + liveId);
		datas.put("livePic", imgUrl);
		datas.put("circleId", groupId);
		final ReqResult req = new ReqResult();
		NetAsynTask.connectByPost("https://m.example/api/zm/w/live/pic/", datas, new NetCallbackAdapter(null) {
			public void onGetSucc() {
				super.onGetSucc();
				if (req.code == 0) {
					Event event = new Event<>("com.teldetor.businesscard.live.edit");
					event.put("key_action", 4);
					event.put("key_live_id", liveId);
					event.put("key_group_id", groupId);
					RxBus.getDefault().post(event);

				}
			}

		}, req);
	}

	/**
	 * Asks the auth endpoint for this circle and live type. When LiveAuthUtil.check passes, its
	 * accState and accTime feed setLiveRemain; a non-zero code shows the server message if there
	 * is one.
	 */
	private void initLiveTips(String id,int liveType) {
		final LoadingDialog dialog = new LoadingDialog(LiveSetting.this);
		dialog.show();
		Map<String, String> datas = new HashMap<>();
		datas.put("circleId", id);
		datas.put("liveType", "" + liveType);
		datas.put("from", "1");
		final ReqResult req = new ReqResult();
		NetAsynTask.connectByGet("https://m.example/api/zm/live/auth", datas, new NetCallbackAdapter() {

			public void onGetSucc() {
				if (req.code == 0) {
					LiveAuthUtil util = new LiveAuthUtil(mCon);
					// req.result + "" turns the result into a string, so a null result becomes
					// "null".
					if (util.check(liveType, id, req.result + "", mUserType,true) == true) {
						setLiveRemain(util.accState, util.accTime);
					}

				} else if (StringUtil.isNotBlank(req.message)) {
					ToastUtil.showMessage(req.message);
				}
			}

			public void onComplete() {
				dialog.dismiss();
			}
		}, req, HTTP_TAG);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// HTTP_TAG is the class's simple name, so this cancels every request this activity tagged,
		// including the type fetch and the auth check.
		HttpClient.cancelByTag(HTTP_TAG);
	}

	/**
	 * The state is stored even when nothing is shown. The tips appear only for accState other than
	 * 2 with days above 0: (1, 5) shows "5天", while (2, 5) or (1, 0) show nothing.
	 */
	public void setLiveRemain(int accState, int days) {
		mAccState = accState;
		if (accState != 2 && days > 0) {
			this.initLiveDeadline(days);
			$(R.id.layout_live_tips).setVisibility(View.VISIBLE);
		}

	}

	private void initLiveDeadline(int days) {
		((TextView) $(R.id.text_deadline)).setText(days + "天");
		// User type 0 gets a clickable auth link; everyone else sees the contact text, with the
		// link and its arrow hidden.
		if (mUserType == 0) {
			$c(new int[]{R.id.text_auth});
		} else {
			$(R.id.text_contact).setVisibility(View.VISIBLE);
			$(R.id.text_auth).setVisibility(View.GONE);
			$(com.teldetor.library.zm.R.id.arrow).setVisibility(View.GONE);
		}
		$(R.id.layout_live_deadline).setVisibility(View.VISIBLE);
	}

	public void transmitData() {
		// With a null or empty list no result is set, so the caller gets whatever result was set
		// before, if any.
		if (ListUtil.isNotEmpty(mDatas)) {
			setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("mTypes",(ArrayList<TypeBean>)mDatas));
		}
	}

	/**
	 * Hides both cover layouts, then shows the given one, so exactly one of them is visible when
	 * the view is one of the two.
	 */
	private void setPreviewContent(View view) {
		mLayoutPhotoPreview.setVisibility(View.GONE);
		mLayoutSelectPhoto.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the activity weakly so a pending picker callback does not keep a closed screen alive.
	 * Results for a gone or finishing activity are dropped, only the first photo of codes 2 or 4
	 * is used, and failures are ignored.
	 */
	private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
		private WeakReference<LiveSetting> act;

		private HandlerCallBack(LiveSetting cardDetailActivity) {
			act = new WeakReference<>(cardDetailActivity);
		}

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (act == null) {
				return;
			}
			LiveSetting cardDetailActivity = act.get();
			if (cardDetailActivity == null || cardDetailActivity.isFinishing()) {
				return;
			}
			if (reqeustCode == 2 || reqeustCode == 4) {
				if (ListUtil.isNotEmpty(resultList)) {
					cardDetailActivity.confirmPreview(resultList.get(0).getPhotoPath());
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	}
}
