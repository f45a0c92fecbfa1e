/*
 * Filters bitmaps for NLKMain by rounding their corners with a radius of 5.0 via ImageUtil; the
 * stored nlkMain reference is not used by the filter.
 */
package com.teldetor.businesscard.nlk;

import android.graphics.Bitmap;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.businesscard.energy.ui.NLKMain;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

class NLKMainBitmapFilter implements BitmapDisplayConfig.OnFilterBitmap {
	
	/**
	 * 该类的外部类
	 */
	final NLKMain nlkMain;
	
	/**
	 * 构造函数
	 */
	NLKMainBitmapFilter(NLKMain nlkMain) {
		this.nlkMain = nlkMain;
	}
	
	@Override
	public Bitmap onFilter(Bitmap bmp) {
		Bitmap result = null;
		// A null input gives a null result rather than an exception.
		if ( bmp != null ) 
			result = ImageUtil.getRoundedCornerBitmap(bmp, 5.0F);
		return result;
	}
}
