/*
 * On a long press, looks up the QR image cached under the screen's image URL and saves it to the
 * device gallery, reporting the outcome in a toast.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.ToastUtil;

class EnterpriseWeiXinLongClickListener implements View.OnLongClickListener {
	
	final EnterpriseWeiXin outer;
	
	EnterpriseWeiXinLongClickListener(EnterpriseWeiXin outer) {
		this.outer = outer;
	}

	@Override
	public boolean onLongClick(View v) {
		Log.e("二维码的url = " + outer.mImgURLStr);
		// The bitmap must already be in outer.fb's cache under this exact URL; if it was never
		// loaded there, nothing is saved.
		Bitmap b = outer.fb.getBitmapFromCache(outer.mImgURLStr);
		if (b != null) {
			// insertImage returns the new image's URI string, or null when the insert fails, which
			// picks the toast; the saved title is the screen title with the QR suffix added.
			if (MediaStore.Images.Media.insertImage(outer.mCxt.getContentResolver(), b, outer.mTitleStr + "二维码", "二维码") != null) {
				ToastUtil.showMessage("保存成功！");
			} else {
				ToastUtil.showMessage("保存失败！");
			}
		} else {
			ToastUtil.showMessage("二维码获取失败..");
		}
		// Always true, so the long press is consumed whether or not saving worked.
		return true;
	}

}
