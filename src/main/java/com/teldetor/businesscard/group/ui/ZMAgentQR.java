/*
 * Shows an agent's QR card. onCreate looks up the views, reads seven strings from the intent
 * extras and fills them in, drawing the QR code locally from a URL. Blank text values show as
 * empty text, and blank image URLs leave their image unloaded. The save action captures the whole
 * content layout as one bitmap on the UI thread, writes it to the gallery on a background thread
 * under a random file name, then releases the capture.
 */
package com.teldetor.businesscard.group.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.teldetor.base.qr.QRUtils;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.UUID;

public class ZMAgentQR extends SimpleActivity {

	private GYImageView mImageLogo;

	private TextView mTextGreetings;
	private TextView mTextName;
	private TextView mTextTipDesc;
	private GYImageView mImageTip;
	private TextView mTextAgentSlogan;
	private ImageView mImageQR;

	private String mLogoUrl;
	private String mGreetings;
	private String mName;
	private String mTipDesc;
	private String mImageTipUrl;
	private String mAgentSlogan;
	private String mQrUrl;

	private CommonActionBar mActionBar;

	private RelativeLayout mLayoutContent;

	private String mUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zm_agent_qr);
		initView();
		// Requires the launching intent to carry extras; getExtras returns null otherwise and the
		// reads below throw.
		initIntent();
		setData();
	}

	private void initView() {
		$r(R.id.left_button);
		mImageLogo = (GYImageView) $(R.id.image_head);
		mTextGreetings = (TextView) $(R.id.text_greetings);
		mTextName = (TextView) $(R.id.text_name);
		mTextTipDesc = (TextView) $(R.id.text_tip_desc);
		mImageTip = (GYImageView) $(R.id.image_tip);
		mTextAgentSlogan = (TextView) $(R.id.text_agent_slogan);
		mImageQR = (ImageView) $(R.id.image_qr);

		$r(R.id.text_save_qr);

		mLayoutContent = (RelativeLayout) $(R.id.layout_content);
		// The cache is enabled up front, and saveQr re-enables it on each save because
		// onPostExecute turns it off.
		mLayoutContent.setDrawingCacheEnabled(true);
	}

	private void initIntent() {
		Bundle bundle = getIntent().getExtras();
		mLogoUrl = bundle.getString("logoUrl");
		mGreetings = bundle.getString("greetings");
		mName = bundle.getString("name");
		mTipDesc = bundle.getString("tipDesc");
		mImageTipUrl = bundle.getString("imageTipUrl");
		mAgentSlogan = bundle.getString("agentSlogan");
		mQrUrl = bundle.getString("qrUrl");
	}

	private void setData() {
		if (StringUtil.isNotBlank(mLogoUrl)) {
			mImageLogo.setImage(mLogoUrl);
		}
		mTextGreetings.setText(StringUtil.isNotBlank(mGreetings) ? mGreetings
				: "");
		mTextName.setText(StringUtil.isNotBlank(mName) ? mName : "");
		mTextTipDesc.setText(StringUtil.isNotBlank(mTipDesc) ? mTipDesc : "");
		if (StringUtil.isNotBlank(mImageTipUrl)) {
			// Once loaded, the tip image is resized to its real proportions, e.g. 600x300 gives an
			// aspect ratio of 2.0; zero dimensions are skipped to avoid dividing by zero or
			// setting a zero ratio.
			mImageTip.setControllerListener(new BaseControllerListener<ImageInfo>(){
				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
					super.onFinalImageSet(id, imageInfo, animatable);
					int width = imageInfo.getWidth();
					int height = imageInfo.getHeight();
					if (width>0&&height>0){
						mImageTip.setAspectRatio((float) width/(float)height);
					}
				}
			});

			mImageTip.setImage(mImageTipUrl);
		}
		mTextAgentSlogan.setText(StringUtil.isNotBlank(mAgentSlogan) ? mAgentSlogan: "");
		if(StringUtil.isNotBlank(mQrUrl)){
			// 165 dp is converted to pixels for this device's density, so the code keeps the same
			// physical size on every screen.
			mImageQR.setImageBitmap(QRUtils.createQRCode(mQrUrl, Utils.dp2px(this, 165)));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.text_save_qr:
			// save qr
			saveQr();
			break;
		}

	}

	private void saveQr() {
		// Kept in a field so doInBackground uses the same name; each save gets a new random name,
		// so repeated saves do not overwrite each other.
		mUuid = UUID.randomUUID().toString();
		new AsyncTask<Void, Void, Void>() {
			Bitmap b = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				ToastUtil.showMessage("正在保存");
				mLayoutContent.setDrawingCacheEnabled(true);
				// The capture happens in onPreExecute because views must be read on the UI thread;
				// the software layer forces software rendering for it.
				mLayoutContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				b = mLayoutContent.getDrawingCache();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread; b is the layout's cache bitmap, still owned by the view.
				ImageUtil.saveImageToGallery(ZMAgentQR.this, b,
						ImageUtil.PATH_IMAGE, mUuid + ".jpg");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				ToastUtil.showMessage("保存成功");
				// The cache is destroyed only after the file is written, since b is that cache's
				// bitmap.
				mLayoutContent.destroyDrawingCache();
				mLayoutContent.setDrawingCacheEnabled(false);
			}

		}.execute();
	}
}
