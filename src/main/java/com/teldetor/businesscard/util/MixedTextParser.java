/*
 * Builds views from a JSON array of type and content items and appends them to a parent layout.
 * Type 0 becomes a styled TextView, and type 2 becomes an ImageView loaded through FinalBitmap and
 * scaled to the parent's content width. The styling setters must be called before parse to take
 * effect. Image URLs collected while parsing are kept for getImages and getFirstImage.
 */
package com.teldetor.businesscard.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.video.MediaPlayerActivity;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态解析json化的文本+图片/视频/音频链接 格式字符串
 */
public class MixedTextParser {

	private FinalBitmap mFinalBitmap;
	private Activity mContext;
	/**
	 * Parent width minus horizontal padding, set by parse; while it is 0, the bitmap filter leaves
	 * images unscaled.
	 */
	private int mParentWidth;

	private int mTextSize = 15;
	private int mTextColor = 0xff333333;
	private boolean mTextPhoneAndUrl;

	private int mImagePaddingTop;
	private int mImagePaddingBottom;

	/**
	 * Type 2 contents from the latest parse, in array order; the list is cleared only when a
	 * non-empty array is read.
	 */
	private List<String> mImages = new ArrayList<>();

	private Callback<TextView> mTextCallback;

	private class Text {
		String type;
		String content;
	}

	public MixedTextParser(Activity context) {
		this.mContext = context;
		mImagePaddingTop = Utils.dp2px(mContext, 14);
		mImagePaddingBottom = Utils.dp2px(mContext, 14);
		mFinalBitmap = FinalBitmap.create(mContext, Constant.path_cache);
		mFinalBitmap.configIsYaSuo(false);
		mFinalBitmap.configLoadfailImage(R.drawable.business_def);
		mFinalBitmap.configLoadingImage(R.drawable.business_def);
		mFinalBitmap.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {
			@Override
			public Bitmap onFilter(Bitmap bmp) {
				// Scales to the parent width while keeping the aspect ratio: a 1080x900 bitmap
				// with mParentWidth 720 gives radio 1.5 and a 720x600 result. On OutOfMemoryError
				// the original bitmap is returned.
				if (bmp != null & mParentWidth > 0) {
					if (bmp.getWidth() != mParentWidth) {
						float radio = bmp.getWidth() / (float) mParentWidth;
						try {
							bmp = Bitmap.createScaledBitmap(bmp, mParentWidth, (int) (bmp.getHeight() / radio), false);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
				}
				return bmp;
			}
		});
	}

	public void parse(ViewGroup parent, String json) {
		// A parent that has not been measured yet has zero width, so the previous mParentWidth is
		// kept.
		if (parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight() > 0) {
			mParentWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		}
		List<Text> list = parseJson(json);
		if (list != null && !list.isEmpty()) {
			for (Text text : list) {
				if ("0".equals(text.type)) {
					parent.addView(parseText(text.content));
				} else if ("1".equals(text.type)) {

				} else if ("2".equals(text.type)) {
					parent.addView(parseImage(text.content));
				} else if ("3".equals(text.type)) {

				}
			}
		}
	}

	private View parseText(String content) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(mTextSize);
		tv.setTextColor(mTextColor);
		tv.setLineSpacing(0, 1.5f);
		if (mTextPhoneAndUrl) {
			// Phone numbers and URLs become clickable spans, which need LinkMovementMethod to
			// respond to taps.
			tv.setText(TwitterHandyFilter.parsePhoneAndUrl(content, mContext));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tv.setText(content);
		}
		// The callback sees each text view before it is added, so callers can adjust it further.
		if (mTextCallback != null) {
			mTextCallback.execute(tv);
		}
		return tv;
	}

	private View parseVideo(final String url) {
		Button btn = new Button(mContext);
		btn.setText("播放视频");
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, MediaPlayerActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("path", url));
			}
		});
		return btn;
	}

	private View parseAudio(final String url) {
		Button btn = new Button(mContext);
		btn.setText("播放音频");
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, MediaPlayerActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("path", url));
			}
		});
		return btn;
	}

	private View parseImage(String url) {
		ImageView iv = new ImageView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		iv.setPadding(0, mImagePaddingTop, 0, mImagePaddingBottom);
		// Width matches the parent and height wraps; the filter has already sized the bitmap to
		// that width, and CENTER_INSIDE never enlarges or crops it.
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mFinalBitmap.display(iv, url);
		return iv;
	}

	public List<String> getImages() {
		return mImages;
	}

	public String getFirstImage() {
		// Returns an empty string, not null, when no images were found.
		return mImages != null && !mImages.isEmpty() ? mImages.get(0) : "";
	}

	public void setTextSize(int textSize) {
		this.mTextSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.mTextColor = textColor;
	}

	public void setTextPhoneAndUrl(boolean flag) {
		this.mTextPhoneAndUrl = flag;
	}

	public void setImagePaddingTop(int paddingTop) {
		this.mImagePaddingTop = paddingTop;
	}

	public void setImagePaddingBottom(int paddingBottom) {
		this.mImagePaddingBottom = paddingBottom;
	}

	/**
	 * Returns null for blank input, unparsable text or an empty array, and parse then adds
	 * nothing. If an element is not an object, the items read before it are kept. Missing type or
	 * content fields become empty strings through optString.
	 */
	private List<Text> parseJson(String json) {
		List<Text> list = null;
		if (!StringUtil.isBlank(json)) {
			try {
				JSONArray array = NBSJSONArrayInstrumentation.init(json);
				if (array != null && array.length() > 0) {
					list = new ArrayList<>();
					mImages.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Text text = new Text();
						text.type = obj.optString("type");
						text.content = obj.optString("content");
						if ("2".equals(text.type)) {
							mImages.add(text.content);
						}
						list.add(text);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public void setTextCallback(Callback<TextView> callback) {
		this.mTextCallback = callback;
	}

}
