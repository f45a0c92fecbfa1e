/*
 * Shows the user's name and a QR code for a card link made of URL plus the user's id, and offers a
 * dialog to save that code to the gallery or share the card. onCreate reads the user, tag text and
 * share summary from the intent and generates the bitmap, which the dialog's save option reads and
 * onDestroy recycles.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.qr.QRUtils;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人二维码名片
 */
public class MyCenterMPEWM extends SimpleActivity {

	private UserBean mUserBean;
	/**
	 * Prefix of the card link; both the QR code and the share link append a user id to it.
	 */
	public final static String URL = Constant.url_base
			+ "zhangmen/card/info/detail-share-";
	/**
	 * QR bitmap created in onCreate; the save option checks it for null, and onDestroy recycles
	 * it.
	 */
	private Bitmap bmp;
	private String mUserSign;
	private String mShareSummary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_ewm);

		// mUserBean is dereferenced a few lines below, so the intent must carry "extra_model".
		mUserBean = getIntent().getParcelableExtra("extra_model");
		mUserSign = getIntent().getStringExtra("sign");
		mShareSummary = getIntent().getStringExtra("shareSummary");
		TextView mName = (TextView) findViewById(R.id.mName);
		mName.setText(mUserBean.name);
		ImageView mImge = (ImageView) findViewById(R.id.mImge);

		// The QR code encodes URL followed by the userid of the model from the intent.
		bmp = QRUtils.createQRCode(URL + mUserBean.userid, 200);
		mImge.setImageBitmap(bmp);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.right_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first for every click; right_button then opens the QR dialog and
		// left_button closes the screen.
		if (v.getId() == R.id.right_button) {
			alterDialog(this);
		} else if (v.getId() == R.id.left_button) {
			finish();
		}
	}

	/**
	 * 生成二维码的弹出窗
	 * 
	 * @param activity
	 */
	private void alterDialog(Activity activity) {
		Utils.hideSoftInput(activity, activity.getWindow().getDecorView());
		final Dialog dg = new Dialog(activity);
		dg.setBackgroud2(0);
		final View view = View.inflate(this,
				R.layout.dialog_chat_phone_num_click, null);
		TextView mTxtTitle = (TextView) view.findViewById(R.id.mTxtTitle);
		mTxtTitle.setText("二维码");

		TextView mTxt1 = (TextView) view.findViewById(R.id.mTxt1);
		/**
		 * 保存到手机 相册
		 */
		mTxt1.setText("保存到手机相册");
		TextView mTxt2 = (TextView) view.findViewById(R.id.mTxt2);
		mTxt2.setText("分享二维码");
		TextView mTxt3 = (TextView) view.findViewById(R.id.mTxt3);
		mTxt3.setText("取消");
		mTxt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存到相册
				if (bmp != null) {
					// insertImage returns the new image's content URI as a string, or null when
					// the insert fails, and that picks the toast shown.
					String url = MediaStore.Images.Media.insertImage(mCon
							.getContentResolver(), bmp, mUserBean.name
							+ "二维码", "二维码");// 保存到相册
					if (url != null) {
						ToastUtil.showMessage("保存成功！");
					} else {
						ToastUtil.showMessage("保存失败..");
					}
					Log.e(url);
				} else {
					ToastUtil.showMessage("二维码获取失败..");
				}
				dg.dismissNoAnim();
			}
		});
		/**
		 * 分享 二维码
		 */
		mTxt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUserBean == null) {
					return;
				}
				ShareNewUIUtil mShareNewUIUtil = ShareNewUIUtil
						.getInstance(mCon);
				mShareNewUIUtil.setBossVisible(false);// 分享二维码去掉分享老板
				mShareNewUIUtil.show();
				mShareNewUIUtil.setUseDefImg(R.drawable.share_def_mp);
				// The share link is built from UserUtil.getId(), whereas the QR code uses
				// mUserBean.userid.
				String shareUrl = URL + UserUtil.getId();
				// 分享文案
				String shareContent = StringUtil.isBlank(mShareSummary) ? ""
						: mShareSummary
								+ "掌门—企业家老板的专享平台";
				StringBuilder sb = new StringBuilder();
				if (StringUtil.isNotBlank(mUserBean.zhiwei)) {
					sb.append("职位：" + mUserBean.zhiwei);
				}
				if (StringUtil.isNotBlank(mUserBean.company)) {
					sb.append("\n公司：" + mUserBean.company);
				}
				// desc is taken before the tag line is appended, so the extras hold only position
				// and company while the summary also carries the tag and the closing line.
				Map<String, Object> extras = new HashMap<String, Object>();
				extras.put("id", mUserBean.userid);
				extras.put("type", 11);
				extras.put("title", mUserBean.name);
				extras.put("desc", sb.toString());
				mShareNewUIUtil.setExtras(extras);
				if (StringUtil.isNotBlank(mUserSign)) {
					sb.append("\n标签：" + mUserSign);
				}
				sb.append("\n点击查看更多信息");
				mShareNewUIUtil.setSummary(sb.toString());

				mShareNewUIUtil.setShareContent(mUserBean.name, shareContent,
						shareUrl, mUserBean.headimg, mUserBean.headimg);

				// A null summary is replaced by an empty string here, so the text never contains
				// "null".
				mShareNewUIUtil
						.setSpecialSMSContentNoShortUrl("亲，下面是我的名片，有空常联系，"
								+ (mShareSummary == null ? "" : mShareSummary)
								+ "点击下面链接，查看名片详情");
				mShareNewUIUtil.setChat(mUserBean.name,
						mShareSummary,
						20, mUserBean.userid, "",
						null);

				dg.dismissNoAnim();
			}
		});
		mTxt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismissNoAnim();
			}
		});
		dg.setView(view);
		dg.showSigle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles the QR bitmap once and clears the field so it is not reused.
		if(bmp!=null&& !bmp.isRecycled()) {
			bmp.recycle();
			bmp=null;
		}
	}
}
