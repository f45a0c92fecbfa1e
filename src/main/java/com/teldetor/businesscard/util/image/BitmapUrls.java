/*
 * Builds image URLs by appending a size suffix of R, X and Z markers with widths and heights.
 * Sizes come from fixed constants, from the SERVER_SIZE table by image type, or from the caller.
 * getChangeUrl chooses a suffix from the photo count in a grid, addSuffix looks the size up by
 * type, and the other helpers append fixed or given sizes.
 */
package com.teldetor.businesscard.util.image;

import android.util.SparseArray;

import com.teldetor.base.util.StringUtil;

public class BitmapUrls {
	public static final String R="r";
	public static final String X="x";
	public static final String Z="z";
	
	/**
	 * SERVER_SIZE is filled from assets/image_size/server_size.properties when the app starts
	 * (ServerSizes), and addSuffix throws for a type the file lacks. Nothing fills LOCAL_SIZE.
	 */
	public static final SparseArray<ImageSize> LOCAL_SIZE=new SparseArray<>();
	public static final SparseArray<ImageSize> SERVER_SIZE=new SparseArray<>();
	
	/**
	 * Each value appears twice, so (240, 600) yields "_r240x240z600x600".
	 */
	public static String getUrlForSingle(int width,int height){
		return "_"+R+width+X+width+Z+height+X+height;
	}
	
	/**
	 * For example (258, 258) yields "_r258x258".
	 */
	public static String getUrlForMutipl(int width,int height){
		return "_"+R+width+X+height;
	}
	
	/**
	 * 根据grid布局中 图片的数量 设置图片显示尺寸
	 */
	public static String getChangeUrl(String img,int type,int photoNum){
		// Only BOSS_GROUP gets a suffix. More than one photo appends "_r258x258" and exactly one
		// appends "_r240x240z600x600". A count of zero or below, or any other type, returns img
		// unchanged.
		if(photoNum>1){
			switch (type) {
				case BitmapUrls.BOSS_GROUP:
					img+=BitmapUrls.getUrlForMutipl(BossGroup.W_ABOVE_1080, BossGroup.H_ABOVE_1080);
					break;
				default:
					break;
			}
		}else if(photoNum==1){
			switch (type) {
				case BitmapUrls.BOSS_GROUP:
					img +=BitmapUrls.getUrlForSingle(BossGroup.W_ABOVE_1080_MIN, BossGroup.W_ABOVE_1080_MAX);
					break;
				default:
					break;
			}
		}
		return img;
	}
	
	
	public static String addSuffix(String url,int type){
		// A blank url is returned as is, so the size table is consulted, and can throw, only for a
		// non-blank url.
		if(!StringUtil.isBlank(url)){
			ImageSize imageSize=SERVER_SIZE.get(type);
			if(imageSize==null)
				throw new RuntimeException("type为"+type+"的图片尺寸没有配置(assets/image_size/server_size.properties)");
			url+=BitmapUrls.getUrlForMutipl(imageSize.getWidth(), imageSize.getHeight());
		}
		return url;
	}
	public static final int BOSS_GROUP=1;  
	public static final int MYBOSS=2;
	public static final int LIVE_LIST=10;
	public static final int LIVE_GROUP=11;
	public static final int LIVE_DETAIL=12;
	public static final int LIVE_THUMBNAIL=13;
	public static final int NEWS_SPECIAL=20;
	public static String getAvatarUrl(String avatarUrl){
		if(!StringUtil.isBlank(avatarUrl))
			avatarUrl+="_r72x72";
		return avatarUrl;
	}
	public static ImageSize getImageSize(int type){
		return LOCAL_SIZE.get(type);
	}
	public static class BossGroup{
		/**显示大图的最大宽度*/
		public static final int W_UNDER_1080_MAX=400;
		public static final int H_UNDER_1080=160;
		public static final int W_UNDER_1080=160;
		
		
		public static final int W_ABOVE_1080=258;
		public static final int H_ABOVE_1080=258;
		
		
		public static final int W_ABOVE_1080_MAX=600;
		public static final int W_ABOVE_1080_MIN=240;
		public static final int W_UNDER_1080_MIN=160;
		
		
		public static final int W_UNDER_540_MAX=300;
		public static final int W_UNDER_540_MIN=120;
		public static final int H_UNDER_540=110;
		public static final int W_UNDER_540=110;
	}
	public static class MyBoss{
		public static final int FOUR_W=74;
		public static final int FOUR_H=74;
		public static final int THREE_W=74;
		public static final int THREE_H=150;
		public static final int TWO_W=74;
		public static final int TWO_H=150;
		public static final int ONE_W=158;
		public static final int ONE_H=158;
		
	}
	
    /**
     * Appends the suffix with no blank check, unlike addSuffix and getAvatarUrl.
     */
    public static String getUrlBySize(String imageUrl, int width, int height) {
        imageUrl += BitmapUrls.getUrlForMutipl(width, height);
        return imageUrl;
    }

    public static String getUrlByProcessed(String imageUrl) {
        imageUrl += "_o";
        return imageUrl;
    }
}
