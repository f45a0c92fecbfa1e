/*
 * Bitmap filter that rounds the corners of images shown through the afinal display config.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.graphics.Bitmap;

import com.teldetor.base.util.ImageUtil;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

class EnterpriseWeiXinRoundCornerFilter implements BitmapDisplayConfig.OnFilterBitmap {
	
	final EnterpriseWeiXin outer;
	
	EnterpriseWeiXinRoundCornerFilter(EnterpriseWeiXin outer) {
		this.outer = outer;
	}

	@Override
	public Bitmap onFilter(Bitmap bmp) {
		// A null bitmap passes through as null; any other bitmap gets its corners rounded with
		// radius 5.
		return bmp != null ? ImageUtil.getRoundedCornerBitmap(bmp, 5) : null;
	}

}
