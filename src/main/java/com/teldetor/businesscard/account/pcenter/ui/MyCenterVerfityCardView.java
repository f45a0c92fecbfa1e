/*
 * Shows a verification picture, either an existing one passed in the intent or a placeholder sized
 * for the kind of card, and lets the user pick a new picture with the camera or from the gallery.
 * At creation the group DAO is queried for groups with accState 2 and with accState 1. When the
 * screen was opened with typeFrom 1, either kind of group makes the upload button show a warning
 * dialog before the picker opens. The picked file path comes back through HandlerCallBack into
 * onCallSuccess, which returns it to the caller as the activity result and finishes.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.imageutil.FinalCacheCallback;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.annotation.Nullable;

public class MyCenterVerfityCardView extends SimpleActivity {
	/**
	 * Created with the activity and passed to both picker calls, so camera and gallery results
	 * arrive here.
	 */
	HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);
	private GYImageView mIvPhoto;
	private Button mBtnUpload;

	private MyGroupDao mGroupDao;
	private boolean hasCircleOnAuth;// 是否有正在申请认证群
	private boolean hasCircleAuthed;// 是否添加了被认证的群

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_verfity_cardview);

		int type = getIntent().getIntExtra("type", 0);
		String situation = getIntent().getStringExtra("picurl");
		// Read before initView runs, because initView hides the upload button when this is 2.
		mAccState = getIntent().getIntExtra("accState", -1);
		String idCard = getIntent().getStringExtra("idCard");

		mGroupDao = new MyGroupDaoImpl();
		// 所有有身份认证的群
		List<GroupBean> mAllAuditGroups = mGroupDao
				.findByAccState(2);
		if (ListUtil.isNotEmpty(mAllAuditGroups)) {
			hasCircleAuthed = true;
		}
		// After its emptiness is recorded in hasCircleOnAuth, the list is only cleared.
		List<GroupBean> verfityingCircles=mGroupDao.findByAccState(1);
		if (ListUtil.isNotEmpty(verfityingCircles)) {
			hasCircleOnAuth = true;
		}
		if(verfityingCircles!=null){
			verfityingCircles.clear();
		}

		initView();

		typeFrom = getIntent().getIntExtra("typeFrom", 0);
		// The "picurl" extra takes priority over "idCard". The placeholder branch runs only when
		// both are blank.
		if (StringUtil.isNotBlank(situation)) {
			setImage(situation);
		} else {
			if (StringUtil.isNotBlank(idCard)) {
				setImage(idCard);
			} else {
				mBtnUpload.setText("上传图片");
				// Each case sizes the view from a fixed aspect ratio before any image loads. Any
				// other type keeps the layout's own size and shows no placeholder.
				switch (type) {
				case 1:// 认证名片
					setScaledImageViewLayoutParams(620, 465);
					mIvPhoto.setPlaceholderImage(R.drawable.verfity_business_card);
					break;
				case 2:// 个人身份
					setScaledImageViewLayoutParams(620, 800);
					mIvPhoto.setPlaceholderImage(R.drawable.verfity_person_card);
					break;
				case 3:// 机构身份
					setScaledImageViewLayoutParams(620, 465);
					mIvPhoto.setPlaceholderImage(R.drawable.verfity_org_card);
					break;
				}

			}
		}
	}

	/**
	 * The value 2 hides the upload button. The default -1 leaves the button visible.
	 */
	private int mAccState;
	/**
	 * Only the value 1 enables the warning about authenticated groups. Any other value opens the
	 * picker at once.
	 */
	private int typeFrom;
	/**
	 * 初始化
	 **/

	private void initView() {
		mIvPhoto = (GYImageView) findViewById(R.id.iv_displaypic2);
		// Once the real image is set, the view is resized to that image's own aspect ratio,
		// replacing the placeholder ratio.
		mIvPhoto.setControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id,
					@Nullable ImageInfo imageInfo,
					@Nullable Animatable animatable) {
				if (imageInfo != null) {
					setScaledImageViewLayoutParams(imageInfo.getWidth(),
							imageInfo.getHeight());
				}
			}
		});
		mBtnUpload = (Button) findViewById(R.id.bt_selectpic);
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		mBtnUpload.setOnClickListener(this);
		if (mAccState == 2) {// 已申请认证则隐藏上传按钮
			mBtnUpload.setVisibility(View.GONE);
		}
	}

	private void setImage(String path) {
		mBtnUpload.setText("重新上传");
		mIvPhoto.setImage(path);
	}

	/**
	 * Fits the view to the screen width minus 30 dp (15 dp twice) and scales the height to keep
	 * the ratio. For example, with a 990 px usable width and a 620x465 image: 990*465/620 = 742
	 * px, because integer division truncates. Multiplying before dividing keeps precision.
	 * imageWidth must be non-zero.
	 */
	private void setScaledImageViewLayoutParams(int imageWidth,
			int imageHeight) {
		final int minusPadding = DensityUtil.dp2px(15 * 2F);
		int screenWidth = Mobile.SCREEN_WIDTH - minusPadding;
		int picViewHeight = screenWidth * imageHeight / imageWidth;
		ViewGroup.LayoutParams lp = mIvPhoto.getLayoutParams();
		lp.height = picViewHeight;
		lp.width = screenWidth;
		mIvPhoto.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
		// When the warning dialog is shown, the picker is not opened directly. It opens only
		// through the dialog's confirm button.
		case R.id.bt_selectpic:
			if (typeFrom == 1) {
				if (hasCircleOnAuth ||hasCircleAuthed) {
					//认证被取消,并且判断群是否有设置N天后不能发直播
					int days=PreferencesUtils.getInt(App.app, "accConfigDay");
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					View dialogV = View.inflate(this, R.layout.warn_edit_pic, null);
					TextView tv_desc = (TextView) $(dialogV, R.id.tv_desc);
					TextView tv_confirm = (TextView) $r(dialogV, R.id.tv_confirm);
					TextView tv_cancel = (TextView) $r(dialogV, R.id.tv_cancel);
					dialog = builder.setView(dialogV).create();
					dialog.setCanceledOnTouchOutside(true);
					if(days>0){
						tv_desc.setText(Html.fromHtml("修改信息后，<font color=#f33219 >群认证将被取消</font> ，并且你的<font color=#f33219>社群"+days+"天后将不能发布直播</font>，请慎重。"));
					}else{
						tv_desc.setText(Html.fromHtml("修改信息后，<font color=#f33219 >群认证将被取消</font> ，并且你的<font color=#f33219>社群将不能发布直播</font>，请慎重。"));
					}
					dialog.show();
				}else{
					selectPhoto();
				}
			} else {
				selectPhoto();
			}
			break;
		// These ids belong to views inside the warning dialog, whose clicks are routed to this
		// same handler.
		case R.id.tv_confirm:
			selectPhoto();
			dialog.dismiss();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		}
	}

	private SelectDialog mSelectDialog;// 选择上传方式

	/** 选择照片 **/
	public void selectPhoto() {
		// The dialog is built once on first use and reused on later clicks, so its items are never
		// added twice.
		if (mSelectDialog == null) {
			mSelectDialog = new SelectDialog(this);
			mSelectDialog.setTitle("选择图片");
			mSelectDialog.addItem("拍照上传", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 4 marks the camera path and 2 marks the gallery path.
					// onCallSuccess handles both the same way.
					ImageSelectorHelper.getInstance().openCamera(
							MyCenterVerfityCardView.this, 4, mHandlerCallBack);
					mSelectDialog.dismiss();
				}
			});
			mSelectDialog.addItem("本地相册", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectDialog.dismiss();
					ImageSelectorHelper.getInstance().openSingleGallery(
							MyCenterVerfityCardView.this, 2, mHandlerCallBack);
				}
			});
		}
		mSelectDialog.show();
	}

	private AlertDialog dialog;

	/**
	 * A null or empty list is ignored, and only the first path is used. The value -1 equals
	 * Activity.RESULT_OK, and the path goes back under the "path" extra.
	 */
	private void onCallSuccess(int requestCode, List<String> modelList) {
		if (!ListUtil.isNotEmpty(modelList))
			return;
		String path = modelList.get(0);
		switch (requestCode) {
		case 4:
		case 2:
			setResult(-1, new Intent().putExtra("path", path));
			finish();
			break;
		}
	}

	/**
	 * Holds the activity weakly so a pending picker callback does not keep it alive. Results are
	 * dropped once the activity is gone or finishing.
	 */
	private static class HandlerCallBack extends FinalCacheCallback {
		private WeakReference<MyCenterVerfityCardView> act;

		private HandlerCallBack(MyCenterVerfityCardView act) {
			this.act = new WeakReference<MyCenterVerfityCardView>(act);
		}

		@Override
		public void onHandleCacheSuccess(int requestCode,
				List<String> successList) {
			if (act == null)
				return;
			MyCenterVerfityCardView theAct = act.get();
			if (theAct == null || theAct.isFinishing())
				return;
			theAct.onCallSuccess(requestCode, successList);
		}

		@Override
		public void onHandleCacheFailure(int requestCode, String msg) {
		}
	}
}
