/*
 * Loads, rotates, resizes, crops and compresses bitmaps for upload and display, and computes
 * target sizes without decoding. compareSize and compareScale sort an image against a target or a
 * range into small integer codes. scale, specific and calcScaleSize pick their resize and crop
 * steps by switching on those codes. On the file side, getRightBitmapByPath applies the EXIF
 * rotation from readPictureDegree, and compressToCache shrinks that bitmap with scaleToSupport and
 * writes it as JPEG into the cache directory. Both bulkCompression overloads run compressToCache
 * over each input, and several methods recycle bitmaps they are given.
 */
package com.teldetor.businesscard.util.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZmImageCore {
	
	public static final String KEY_META = "_meta";
	public static final String KEY_SELF = "_self";
	public static final String KEY_OPTIMIZE = "_o";
	/**
	 * Format pattern taking four integers, while KEY_SPECIFIC takes two, for use with
	 * String.format.
	 */
	public static final String KEY_SCALE = "_r%dx%dz%dx%d";
	public static final String KEY_SPECIFIC = "_r%dx%d";
	
	public static final int OPERATE_OPTIMIZE = 1;
	public static final int OPERATE_SCALE = 2;
	public static final int OPERATE_SPECIFIC = 3;

	/**
	 * Aspect-ratio codes: the six-argument compareScale returns SCALE_INNER or SCALE_OUTER, and
	 * the four-argument one returns SCALE_MATCHABLE or SCALE_OUTER.
	 */
	private static final int SCALE_INNER = 1;
	private static final int SCALE_MATCHABLE = 2;
	private static final int SCALE_OUTER = 3;

	/**
	 * Per-side codes: the side is below the target or minimum, equal to the target or inside the
	 * range, or above it.
	 */
	private static final int SIZE_SHORTER = 1;
	private static final int SIZE_MATCHABLE = 2;
	private static final int SIZE_LONGER = 3;

	/**
	 * Each combined code is the width code times ten plus the height code, exactly as compareSize
	 * returns it; for example a short width with a long height gives 13.
	 */
	private static final int SIZE_SHORTER_W_SHORTER_H = SIZE_SHORTER * 10 + SIZE_SHORTER;
	private static final int SIZE_SHORTER_W_MATCHABLE_H = SIZE_SHORTER * 10 + SIZE_MATCHABLE;
	private static final int SIZE_SHORTER_W_LONGER_H = SIZE_SHORTER * 10 + SIZE_LONGER;
	private static final int SIZE_MATCHABLE_W_SHORTER_H = SIZE_MATCHABLE * 10 + SIZE_SHORTER;
	private static final int SIZE_MATCHABLE_W_MATCHABLE_H = SIZE_MATCHABLE * 10 + SIZE_MATCHABLE;
	private static final int SIZE_MATCHABLE_W_LONGER_H = SIZE_MATCHABLE * 10 + SIZE_LONGER;
	private static final int SIZE_LONGER_W_SHORTER_H = SIZE_LONGER * 10 + SIZE_SHORTER;
	private static final int SIZE_LONGER_W_MATCHABLE_H = SIZE_LONGER * 10 + SIZE_MATCHABLE;
	private static final int SIZE_LONGER_W_LONGER_H = SIZE_LONGER * 10 + SIZE_LONGER;

	/**
	 * Compares each side with an exact target. For example, 800x600 against 1000x600 gives width 1
	 * and height 2, so 12, which is SIZE_SHORTER_W_MATCHABLE_H.
	 */
	protected static int compareSize(int w, int h, int tarW, int tarH) {
		int w_type = SIZE_MATCHABLE;
		if (w < tarW) {
			w_type = SIZE_SHORTER;
		} else if (w > tarW) {
			w_type = SIZE_LONGER;
		}
		int h_type = SIZE_MATCHABLE;
		if (h < tarH) {
			h_type = SIZE_SHORTER;
		} else if (h > tarH) {
			h_type = SIZE_LONGER;
		}
		return w_type * 10 + h_type;
	}

	/**
	 * A side counts as matchable anywhere in its inclusive min..max range. With 240..600, a width
	 * of 700 is longer and 240 is matchable.
	 */
	protected static int compareSize(int w, int h, int minW, int minH, int maxW, int maxH) {
		int w_type = SIZE_MATCHABLE;
		if (w < minW) {
			w_type = SIZE_SHORTER;
		} else if (w > maxW) {
			w_type = SIZE_LONGER;
		}
		int h_type = SIZE_MATCHABLE;
		if (h < minH) {
			h_type = SIZE_SHORTER;
		} else if (h > maxH) {
			h_type = SIZE_LONGER;
		}
		return w_type * 10 + h_type;
	}

	/**
	 * Uses exact double equality of the two width/height ratios, so nearly equal ratios still
	 * count as SCALE_OUTER.
	 */
	protected int compareScale(int w, int h, int tarW, int tarH) {
		double tar = (double) tarW / tarH;
		double src = (double) w / h;
		return (tar == src ? SCALE_MATCHABLE : SCALE_OUTER);
	}

	/**
	 * The allowed ratio runs from the narrowest shape minW/maxH to the widest maxW/minH. With 240
	 * and 600 bounds that is 0.4 to 2.5, so a 3000x1000 image, ratio 3, is SCALE_OUTER.
	 */
	protected static int compareScale(int w, int h, int minW, int minH, int maxW, int maxH) {
		double min = (double) minW / maxH;
		double max = (double) maxW / minH;
		double cur = (double) w / h;
		return (cur >= min && cur <= max ? SCALE_INNER : SCALE_OUTER);
	}

	/**
	 * Shrinks only when the width exceeds 1242 and the scaled height would still exceed 200, and
	 * then it recycles the input. A 2484x1000 image becomes 1242x500, but a 2484x300 image would
	 * drop to 150 high, so it is returned unchanged.
	 */
	public static Bitmap scaleToDestSize(Bitmap img) {
		Bitmap dest = img;

		int w = img.getWidth();
		int h = img.getHeight();
		int limitW = 1242;
		int limitH = 200;
		
		if (w > limitW) {
			double scale = (double) (limitW) / w;
			int xw = limitW;
			int xh = (int) Math.round(h * scale);
			if (xh > limitH) {
				dest = Bitmap.createScaledBitmap(img, xw, xh, true);
				img.recycle();
			}
		}

		return dest;
	}

	public static Bitmap scale(Bitmap img, int minW, int minH, int maxW, int maxH) {
		System.currentTimeMillis();

		int w = img.getWidth();
		int h = img.getHeight();
		float scale;

		Bitmap dest = null;

		Matrix matrix = new Matrix();
		switch (compareScale(w, h, minW, minH, maxW, maxH)) {

		// The ratio is out of range, so the shorter side is brought to its minimum and the longer
		// side is centre-cropped to its maximum. 3000x1000 with 240/600 bounds scales by 0.24 to
		// 720x240, then crops from x=60 to 600x240. Square images take the width branch.
		case SCALE_OUTER:
			int xw;
			int xh;
			if (w > h) { // 先按照短边计算最小放大尺寸
				xh = minH;
				scale = (float) (minH) / h;
				xw = Math.round(w * scale);
				matrix.postScale(scale, scale); // 再等比例放大图像
				Bitmap tmp = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
						matrix, true);
				// 如果出现某一边超过最大边界，则裁剪最大边界以内的图像
				if (xw > maxW) {
					int dw = maxW;
					int dh = xh;
					int x = (xw - dw) / 2;
					int y = 0;
					dest = Bitmap.createBitmap(tmp, x, y, dw, dh);
				} else {
					dest = tmp;
				}
			} else {
				xw = minW;
				scale = (float) (minW) / w;
				xh = Math.round(h * scale);
				matrix.postScale(scale, scale); // 再等比例放大图像

				Bitmap tmp = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
						matrix, true);
				if (xh > maxH) {
					int dw = xw;
					int dh = maxH;
					int x = 0;
					int y = (xh - dh) / 2;
					dest = Bitmap.createBitmap(tmp, x, y, dw, dh);
				} else {
					dest = tmp;
				}
			}
			break;

		// The ratio is in range, so the image is resized on its size code.
		case SCALE_INNER:
			switch (compareSize(w, h, minW, minH, maxW, maxH)) {
			// At least one side is below its minimum and none is above, so the image is enlarged
			// until the shorter side reaches its minimum. A 200x100 image with 240..600 bounds
			// scales by 2.4 to 480x240.
			case SIZE_SHORTER_W_SHORTER_H:
			case SIZE_SHORTER_W_MATCHABLE_H:
			case SIZE_MATCHABLE_W_SHORTER_H:
				if (w > h) { // 先按照短边计算最小放大尺寸
					scale = (float) (minH) / h;
					xw = Math.round(w * scale);
					xh = minH;
					matrix.postScale(scale, scale); // 再等比例放大图像
				} else {
					xw = minW;
					scale = (float) (minW) / w;
					xh = Math.round(h * scale);
					matrix.postScale(scale, scale); // 再等比例放大图像
				}
				dest = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix,
						true);
				break;

			// At least one side is above its maximum, so the image is shrunk until the longer side
			// reaches its maximum. A 1200x800 image with a 600 maximum scales by 0.5 to 600x400.
			case SIZE_MATCHABLE_W_LONGER_H:
			case SIZE_LONGER_W_MATCHABLE_H:
			case SIZE_LONGER_W_LONGER_H:
				if (w > h) { // 先按照长边计算最大缩小尺寸
					scale = (float) (maxW) / w;
					xh = Math.round(h * scale);
					matrix.postScale(scale, scale); // 再等比例缩小图像
				} else {
					scale = (float) (maxH) / h;
					xw = Math.round(w * scale);
					matrix.postScale(scale, scale); // 再等比例缩小图像

				}
				dest = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix,
						true);
				break;

			// Already within bounds, so the input itself is returned.
			case SIZE_MATCHABLE_W_MATCHABLE_H:
				dest = img;
				break;

			default:
				break;
			}
			break;

		default:
			break;

		}

		return dest;
	}

	/**
	 * Produces a specW x specH image by scaling the source until it covers the target, then
	 * drawing its centred region onto a white canvas. Apart from the two cases that hand back a
	 * whole bitmap, the canvas bitmap is the result, and the input is recycled unless it is
	 * returned.
	 */
	public static Bitmap specific(Bitmap img, int specW, int specH) {
		System.currentTimeMillis();

		int xw = specW;
		int xh = specH;
		int w = img.getWidth();
		int h = img.getHeight();
		float scale;

		Bitmap dest = null;
		Bitmap tmp = null;
		// The white fill shows through wherever the drawn region does not reach.
		dest = Bitmap.createBitmap(specW, specH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		canvas.drawColor(Color.WHITE);

		Matrix matrix = new Matrix();
		float scaleW;
		float scaleH;
		int left;
		int top;
		switch (compareSize(w, h, specW, specH)) {

		// Both sides are short, so the larger factor is used to make both sides cover the target.
		// 100x50 into 200x200 gives factors 2 and 4; 4 scales it to 400x200, drawn from left=100.
		case SIZE_SHORTER_W_SHORTER_H:
			scaleW = (float) (specW) / w;
			scaleH = (float) (specH) / h;
			if (scaleW > scaleH) { // 以宽度计算比例
				xw = specW;
				xh = Math.round(h * scaleW);
				matrix.postScale(scaleW, scaleW);
			} else { // 以高度计算比例
				xw = Math.round(w * scaleH);
				xh = specH;
				matrix.postScale(scaleH, scaleH);
			}
			// 放大后正好是目标尺寸时无需裁剪
			if (xw == specW && xh == specH) {
				// The scaled bitmap replaces the canvas as the result.
				dest = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
				break;
			}
			tmp = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
			if (null != tmp) {
				left = Math.abs(specW - xw) / 2;
				top = Math.abs(specH - xh) / 2;

				int right = left + specW;
				int bottom = top + specH;

				canvas.drawBitmap(tmp, new Rect(left, top, right, bottom), new Rect(0, 0, specW,
						specH), null); // 绘制缩放后的位图
			}
			break;

		// The width is short, so it is scaled to specW and rows are cropped from the centre.
		// 100x300 into 200x200 scales by 2 to 200x600 and draws from top=200.
		case SIZE_SHORTER_W_MATCHABLE_H:
		case SIZE_SHORTER_W_LONGER_H:
			// 按宽度放大，再裁剪中间部分
			scale = (float) (specW) / w;
			xh = Math.round(h * scale);
			left = 0;
			top = (xh - specH) / 2;
			matrix.postScale(scale, scale);
			tmp = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
			if (null != tmp) {
				canvas.drawBitmap(tmp, new Rect(left, top, left + specW, top + specH), new Rect(0, 0, specW,
						specH), null);
			}
			break;

		// Mirror of the width case: scaled to specH, with columns cropped from the centre.
		case SIZE_MATCHABLE_W_SHORTER_H:
		case SIZE_LONGER_W_SHORTER_H:
			// 按高度放大，再裁剪中间部分
			scale = (float) (specH) / h;
			xw = Math.round(w * scale);
			left = (xw - specW) / 2;
			top = 0;
			matrix.postScale(scale, scale);
			tmp = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
			if (null != tmp) {
				canvas.drawBitmap(tmp, new Rect(left, top, left + specW, top + specH), new Rect(0, 0, specW,
						specH), null);
			}
			break;

		// xw and xh still equal specW and specH here, so the centre rows are copied from img
		// without scaling. 200x500 into 200x200 draws from top=150.
		case SIZE_MATCHABLE_W_LONGER_H:
			left = 0;
			top = (h - specH) / 2;

			canvas.drawBitmap(img, new Rect(left, top, left + xw, top + xh), new Rect(0, 0, specW,
					specH), null);
			break;

		case SIZE_LONGER_W_MATCHABLE_H:
			left = (w - specW) / 2;
			top = 0;

			canvas.drawBitmap(img, new Rect(left, top, left + xw, top + xh), new Rect(0, 0, specW,
					specH), null);
			break;

		// Both sides are long, so it fits the relatively smaller side and crops the other.
		// 1000x400 into 200x200 gives 5 against 2, scales by 0.5 to 500x200 and draws from
		// left=150.
		case SIZE_LONGER_W_LONGER_H:
			scaleW = (float) (w) / specW;
			scaleH = (float) (h) / specH;

			if (scaleW > scaleH) { // 以高度计算比例
				scale = (float) (specH) / h;
				xw = Math.round(w * scale);
				xh = specH;
			} else { // 以宽度计算比例
				scale = (float) (specW) / w;
				xw = specW;
				xh = Math.round(h * scale);
			}
			matrix.postScale(scale, scale); // 再等比例缩小图像
			tmp = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
			if (null != tmp) {
				left = Math.abs(specW - xw) / 2;
				top = Math.abs(specH - xh) / 2;

				int right = left + specW;
				int bottom = top + specH;

				canvas.drawBitmap(tmp, new Rect(left, top, right, bottom), new Rect(0, 0, specW,
						specH), null); // 绘制缩小后的位图
			}
			break;

		// Same size as the target, so the input is the result and the canvas bitmap goes unused.
		case SIZE_MATCHABLE_W_MATCHABLE_H:
			dest = img;
			break;

		default:
			break;
		}

		canvas.save(Canvas.ALL_SAVE_FLAG);

		// 存储新建的图片
		canvas.restore();

		// Temporaries and the input are recycled only when they are not the bitmap being returned.
		if (null != tmp && tmp != dest) {
			tmp.recycle();
		}
		if (null != img && img != dest) {
			img.recycle();
		}
		if (null != tmp)
			tmp.recycle();

		return dest;
	}

	/**
	 * The result depends only on w, h and the two max pairs: each side is multiplied by
	 * specMax/max and then truncated. 600x400 with 600 and 300 gives 300x200.
	 */
	public static ImageSize compatible(int w, int h, int minW, int minH, int maxW, int maxH, int specMinW, int specMinH,
			int specMaxW, int specMaxH) {

		double rw = (double) specMaxW / maxW;
		double rh = (double) specMaxH / maxH;

		int xw = (int) (w * rw);
		int xh = (int) (h * rh);

		return new ImageSize(xw, xh);
	}

	/**
	 * Screens narrower than 540 get half size, 540 to 1079 get two thirds, and 1080 or wider keep
	 * the original size. For example, 300x200 on a 480-wide screen becomes 150x100.
	 */
	public static ImageSize getSuitable(int w, int h) {
		ImageSize mIS = new ImageSize(w, h);
		if (Mobile.SCREEN_WIDTH < 540) {
			mIS = compatible(w, h, 240, 240, 600, 600, 120, 120, 300, 300);
		}
		else if (Mobile.SCREEN_WIDTH >= 540 && Mobile.SCREEN_WIDTH < 1080) {
			mIS = compatible(w, h, 240, 240, 600, 600, 160, 160, 400, 400);
		} 
		return mIS;
	}

	/**
	 * Runs the same decisions as scale but returns only the resulting size, using double
	 * arithmetic, and gives back the cropped size when a crop would apply. Any code that none of
	 * the cases covers returns the original size.
	 */
	public static ImageSize calcScaleSize(int w, int h, int minW, int minH, int maxW, int maxH) {
		double scale;
		int xw;
		int xh;
		switch (compareScale(w, h, minW, minH, maxW, maxH)) {

		case SCALE_OUTER:
			if (w > h) { // 先按照短边计算最小放大尺寸
				xh = minH;
				scale = (double) (minH) / h;
				xw = (int) Math.round(w * scale);
				// 超过最大边界时按最大边界裁剪
				if (xw > maxW) {
					return new ImageSize(maxW, xh);
				}
			} else {
				xw = minW;
				scale = (double) (minW) / w;
				xh = (int) Math.round(h * scale);
				if (xh > maxH) {
					return new ImageSize(xw, maxH);
				}
			}
			return new ImageSize(xw, xh);

		case SCALE_INNER:
			switch (compareSize(w, h, minW, minH, maxW, maxH)) {
			case SIZE_SHORTER_W_SHORTER_H:
			case SIZE_SHORTER_W_MATCHABLE_H:
			case SIZE_MATCHABLE_W_SHORTER_H:
				if (w > h) { // 先按照短边计算最小放大尺寸
					scale = (double) (minH) / h;
					xw = (int) Math.round(w * scale);
					xh = minH;
				} else {
					xw = minW;
					scale = (double) (minW) / w;
					xh = (int) Math.round(h * scale);
				}
				break;

			case SIZE_MATCHABLE_W_LONGER_H:
			case SIZE_LONGER_W_MATCHABLE_H:
			case SIZE_LONGER_W_LONGER_H:
				if (w > h) { // 先按照长边计算最大缩小尺寸
					xw = maxW;
					scale = (double) (xw) / w;
					xh = (int) Math.round(h * scale);
				} else {
					xh = maxH;
					scale = (double) (xh) / h;
					xw = (int) Math.round(w * scale);
				}
				break;

			case SIZE_MATCHABLE_W_MATCHABLE_H:
				xw = w;
				xh = h;
				scale = 1;
				break;

			default:
				return new ImageSize(w, h);
			}
			return new ImageSize(xw, xh);

		default:
			return new ImageSize(w, h);
		}

	}
	/**
	 * 根据path获得图片并做好处理,预防拍照或者拍照后图片自动旋转
	 */
	public static Bitmap getRightBitmapByPath(String path) {
		Bitmap bitmap = null;
		int degreen = readPictureDegree(path);
		// A rotated photo is loaded through a stream and redrawn through a rotation matrix. If
		// that runs out of memory, the file is decoded again without rotation.
		if (degreen == 90 || degreen == 180 || degreen == 270 || degreen == 360) {
			try {
				Bitmap bitmap2 = loadBitmapFromSDCard(path);
				Matrix matrix = new Matrix();
				matrix.setRotate(degreen);
				bitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
			}

		} else {
			bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
		}

		return bitmap;
	}

	/**
	 * 读取照片旋转角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing orientation tag reads as ORIENTATION_NORMAL and so gives 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the plain rotations of 90, 180 and 270 degrees count. Any other value,
			// including mirrored orientations, or a read failure, gives 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 把图片转换为PNG字节数组
	 */
	public static byte[] bitampToByteArray(Bitmap bitmap) {
		byte[] bytes = null;
		try {
			// A null bitmap gives null. PNG is lossless, so the quality of 100 has no effect.
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				bytes = baos.toByteArray();
				baos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * 从文件中读取图片
	 */
	public static Bitmap loadBitmapFromSDCard(String strPath) {
		  File file = new File(strPath);
		  Bitmap bitmap = null;

		  FileInputStream fis = null;
		  // A missing file is caught and gives null, and the stream is closed in finally in every
		  // case.
		  try {
		   fis = new FileInputStream(file);
		   bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis);
		  } catch (FileNotFoundException e) {
		   e.printStackTrace();
		  } finally {
		   if (fis != null) {
		    try {
		     fis.close();
		    } catch (IOException e) {
		     e.printStackTrace();
		    }
		   }
		  }
		  return bitmap;
		 }


	/**
	 * 缩小到上传支持的尺寸：宽不超过1242、高不超过2208，按比例缩放。已在范围内时返回原图。
	 */
	public static Bitmap scaleToSupport(Bitmap img) {
		if (img == null) {
			return null;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		// The smaller factor keeps both limits. 2484x2208 gives min(0.5, 1.0) = 0.5, so 1242x1104.
		// Max(1, ...) keeps very thin images at least one pixel wide.
		double scale = Math.min(1242.0 / w, 2208.0 / h);
		if (scale >= 1) {
			return img;
		}
		return Bitmap.createScaledBitmap(img, Math.max(1, (int) Math.round(w * scale)),
				Math.max(1, (int) Math.round(h * scale)), true);
	}

	/**
	 * 压缩一张图片到缓存目录，文件名为 MD5Util.getPicName(path)
	 *
	 * @return 压缩后的路径，读取或写入失败时为null
	 */
	private static String compressToCache(String path) {
		// Unreadable or undecodable paths return null before anything is written.
		Bitmap bitmap = getRightBitmapByPath(path);
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = scaleToSupport(bitmap);
		File dir = new File(Constant.path_cache);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The cache name is derived from the source path, so compressing the same path again
		// writes to the same file.
		String cachePath = Constant.path_cache + MD5Util.getPicName(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(cachePath);
			// The return value is produced before finally runs, and finally closes the stream and
			// recycles both bitmaps before the caller gets the path.
			scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return cachePath;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This check avoids recycling the same bitmap twice when scaleToSupport returned its
			// input.
			if (scaled != bitmap) {
				scaled.recycle();
			}
			bitmap.recycle();
		}
	}

	/**
	 * 批量压缩，返回压缩后的路径(顺序同输入，失败的跳过)。在后台线程调用。
	 */
	public static ArrayList<String> bulkCompression(String[] paths) {
		// A null array gives an empty list. Failed paths are dropped, so the output positions can
		// shift against the input.
		ArrayList<String> result = new ArrayList<>();
		if (paths == null) {
			return result;
		}
		for (String path : paths) {
			String cachePath = compressToCache(path);
			if (cachePath != null) {
				result.add(cachePath);
			}
		}
		return result;
	}

	/**
	 * 批量压缩，压缩后的路径写入各自的compressionPath，返回压缩成功的项。在后台线程调用。
	 */
	public static List<ImageBean> bulkCompression(List<ImageBean> images) {
		List<ImageBean> result = new ArrayList<>();
		if (images == null) {
			return result;
		}
		// Null entries and failures are skipped. The successful beans are updated in place, and
		// those same objects are returned.
		for (ImageBean image : images) {
			String cachePath = image == null ? null : compressToCache(image.getPath());
			if (cachePath != null) {
				image.setCompressionPath(cachePath);
				result.add(image);
			}
		}
		return result;
	}
}
