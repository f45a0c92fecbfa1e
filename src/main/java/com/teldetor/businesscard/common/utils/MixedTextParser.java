/*
 * Turns a JSON array of typed paragraphs into views added to a parent layout, so text and pictures
 * appear in sequence. parse first reads the parent's content width. parseJson then builds the
 * paragraph list and records the image addresses. Each text paragraph becomes a styled TextView
 * and each image paragraph becomes an ImageView loaded through FinalBitmap. The FinalBitmap filter
 * scales every loaded bitmap to the content width saved by the latest parse. The Activity is held
 * weakly and checked before any view is built. Setters must be called before parse to take effect
 * on the views it creates.
 */
package com.teldetor.businesscard.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介处多种格式解析
 */
public class MixedTextParser {
	/**
	 * Held weakly so the parser does not keep a finished Activity in memory.
	 */
	private WeakReference<Activity> mContext;
	/**
	 * 图文展示父控件内容宽度
	 */
	private int mParentWidth;
	/**
	 * 图文展示文本字号
	 */
	private int mTextSize = 15;
	/**
	 * 图文展示文本颜色
	 */
	private int mTextColor = Color.rgb(51, 51, 51);
	/**
	 *图文间距
	 */
	private int mImagePaddingTop;
	private int mImagePaddingBottom;
	/**
	 * 图文展示文本处理回调
	 */
	private Callback<TextView> mTextCallback;
	/**
	 * 图片加载器
	 */
	private FinalBitmap mFinalBitmap;
	/**
	 * 图文展示冗余数据
	 */
	private List<String> mImages = new ArrayList<>();
	/**
	 * 是否解析文本中的电话号码、网址等
	 */
	private boolean mTextPhoneAndUrl;

	public MixedTextParser(Activity context) {
		mContext =  new WeakReference<>(context);
		mImagePaddingTop = DensityUtil.dp2px(14);
		mImagePaddingBottom = DensityUtil.dp2px(14);
		// Images are cached under Constant.path_cache, and the business_def drawable is shown
		// while loading and on failure.
		mFinalBitmap = FinalBitmap.create(context, Constant.path_cache);
		mFinalBitmap.configIsYaSuo(false);
		mFinalBitmap.configLoadfailImage(R.drawable.business_def);
		mFinalBitmap.configLoadingImage(R.drawable.business_def);
		mFinalBitmap.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {
			@Override
			public Bitmap onFilter(Bitmap original) {
				// Example: with mParentWidth 1000, a 2000x1000 bitmap gives a ratio of 2.0 and
				// becomes 1000x500; with width still 0 the original is returned as is.
				if (original != null && mParentWidth > 0 && original.getWidth() != mParentWidth) {
					int width = original.getWidth();
					int height = original.getHeight();
					float ratio = width/(float)mParentWidth;
					try {
						original = Bitmap.createScaledBitmap(original, mParentWidth,
								(int)(height/ratio), false);
					} catch (OutOfMemoryError e){
						e.printStackTrace();
					}
				}
				return original;
			}
		});
	}

	/**
	 * Drops the scaling filter, which refers back to this parser, from the FinalBitmap.
	 */
	public void clear(){
		if (mFinalBitmap != null) {
			mFinalBitmap.configBitmapFilter(null);
		}
	}
	
	public void parse(final ViewGroup parent, String record){
		// The width is updated only when positive, so an unmeasured parent keeps the previous
		// width, or 0, which disables scaling.
		if (parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight() > 0) {
			mParentWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		}
		List<Text> textList = parseJson(record);
		if(textList != null && !textList.isEmpty()){
			if (isActivityFinishing()) {
				return;
			}
			// Only types "0" (text) and "2" (image) make views; "1", "3" and any other type are
			// skipped.
			for (Text text : textList) {
				// 解析出的是文本段落
				if("0".equals(text.type)){
					parent.addView(parseText(text.content));
				} else if("1".equals(text.type)){ // 音频段落，预留
				} else if("2".equals(text.type)){ // 图片段落
					parent.addView(parseImage(text.content));
				} else if("3".equals(text.type)){ // 视频段落，预留
				}
			}
		}
	}

	private View parseText(String data){
		if (isActivityFinishing()) {
			return null;
		}
		TextView textView=new TextView(mContext.get());
		//设置字体大小
		textView.setTextSize(mTextSize);
		//设置字体颜色
		textView.setTextColor(mTextColor);
		//设置行间距
		textView.setLineSpacing(0, 1.5f);
		//自动识别各种文本内容
		if(mTextPhoneAndUrl){
			// Links found by parsePhoneAndUrl become clickable only because of the
			// LinkMovementMethod set next.
			textView.setText(TwitterHandyFilter
					.parsePhoneAndUrl(data, mContext.get()));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			textView.setText(data);
		}
		// Runs after all default styling, so the callback can override size, color or text.
		if (mTextCallback != null) {
			mTextCallback.execute(textView);
		}
        return textView;
	}

	private View parseImage(String data){
		if (isActivityFinishing()) {
			return null;
		}
		ImageView imageView = new ImageView(mContext.get());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setPadding(0, mImagePaddingTop, 0, mImagePaddingBottom);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The content string is used as the image address; the placeholder drawable shows until
		// FinalBitmap finishes.
		mFinalBitmap.display(imageView, data);
		return imageView;
	}

	private boolean isActivityFinishing(){
		// A missing or collected Activity counts as finishing.
		return mContext == null || mContext.get() == null || mContext.get().isFinishing();
	}

	/**
	 * Returns the live list, which the next parse with a non-empty array clears and refills.
	 */
	public List<String> getImages(){
		return mImages;
	}

	/**
	 * Returns "" when the last parse found no images.
	 */
	public String getFirstImage(){
		return (mImages != null && !mImages.isEmpty() ? mImages.get(0) : "");
	}

	public void setTextSize(int textSize){
		this.mTextSize = textSize;
	}

	public void setTextColor(int textColor){
		this.mTextColor = textColor;
	}

	public void setTextPhoneAndUrl(boolean phoneAndUrl){
		this.mTextPhoneAndUrl = phoneAndUrl;
	}

	public void setImagePaddingTop(int paddingTop){
		this.mImagePaddingTop = paddingTop;
	}

	public void setImagePaddingBottom(int paddingBottom){
		this.mImagePaddingBottom = paddingBottom;
	}

	/**
	 * Blank input or an empty array returns null and leaves mImages from the last parse untouched.
	 * Example: [{"type":"0","content":"hi"},{"type":"2","content":"a.jpg"}] gives two entries and
	 * sets mImages to ["a.jpg"]. If a later element is not an object, the exception is printed and
	 * the entries before it are returned.
	 */
	private List<Text> parseJson(String record){
		if(StringUtil.isBlank(record)){
			return null;
		}
		List<Text> list=null;
		try{
			JSONArray jArray = new JSONArray(record);
			if(jArray.length() > 0){
				list=new ArrayList<>();
				mImages.clear();
				for(int i=0;i<jArray.length();i++){
					JSONObject json=jArray.getJSONObject(i);
					Text text=new Text();
					// optString gives "" for a missing key, so such an entry matches no type and
					// is skipped by parse.
					text.type=json.optString("type");
					text.content=json.optString("content");
					if ("2".equals(text.type)) {
						mImages.add(text.content);
					}
					list.add(text);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 设置展示文本处理回调
	 */
	public void setTextCallback(Callback<TextView> callback){
		this.mTextCallback = callback;
	}

	private class Text{
		String type;
		String content;
	}
}
