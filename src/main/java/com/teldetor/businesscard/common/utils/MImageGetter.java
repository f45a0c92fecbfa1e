/*
 * Supplies images for Html.fromHtml text and keeps a file cache of them. getDrawable returns an
 * empty UrlDrawable at once. When the file named after the URL is already in Constant.path_cache,
 * it is drawn straight away. Otherwise a worker thread downloads it into the cache and posts the
 * drawable to a Handler, which then decodes the file, scales it and re-sets the TextView text. The
 * filename-to-URL map is shared between the calling thread and the worker threads, so it is
 * guarded by its own lock.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 为Html文本中的图片提供网络加载及本地缓存
 */
public class MImageGetter implements Html.ImageGetter {
	Context c;
	TextView container;
	DownCallBackHandle handler;
    /**
     * Maps a cache file name to the first URL seen for it; the download thread reads the URL from
     * here, not from the source string.
     */
    private HashMap<String, String> map;
	
	/**
	 * The Handler is created here, so its callbacks run on the looper of the thread that builds
	 * this getter.
	 */
	public MImageGetter(TextView t, Context c) {
		this.c = c;
		this.container = t;
		handler = new DownCallBackHandle();
		map = new HashMap<String, String>();
	}

	@Override
	public Drawable getDrawable(String source) {
		// Returned empty and filled in later; until its bitmap is set it has zero bounds and draws
		// nothing.
		UrlDrawable urlDrawable = new UrlDrawable();
		String fileName = FileUtil.getFileNameByUrl(source);
		// An empty file name yields an image that never loads.
		if(StringUtil.isNotEmpty(fileName)) {
			synchronized (map) {
				// Keeps the first URL for a name, so two URLs that map to the same file name share
				// one cache file.
				if(StringUtil.isEmpty(map.get(fileName))) {
					map.put(fileName, source);
				}
			}
			//如果已经存在了,就直接使用缓存中的,不需要下载
			if (!FileUtil.isFileExists(Constant.path_cache+fileName)) {
				new Thread(new DownRunnable(urlDrawable, fileName)).start();
			} else {
				drawDrawable(fileName, urlDrawable);
			}
		}
		return urlDrawable;
	}

	/**
	 * Decodes the cached file, scales it to the text width and gives it to the placeholder; a file
	 * that fails to decode leaves the placeholder blank.
	 */
	private void drawDrawable(String fileName, UrlDrawable urlDrawable) {
		Bitmap bmp = BitmapFactory.decodeFile(Constant.path_cache + fileName);
		if (bmp != null) {
			Bitmap b = bmp;
			//等比例缩放
			if (b != null) {
				// Example: if Mobile.SCREEN_WIDTH is 1080 and dp2px(24) returns 72, a
				// 504-pixel-wide image gets a ratio of 2.0 and is redrawn 1008 wide, keeping its
				// aspect ratio.
				float ratio = ((float) Mobile.SCREEN_WIDTH-DensityUtil
						.dp2px(24)) / (float) b.getWidth();
				Matrix matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				Bitmap newB = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

				urlDrawable.bitmap = newB;
				urlDrawable.setBounds(0, 0, newB.getWidth(), newB.getHeight());
				
				//刷新该TextView
				container.invalidate();
				
				// Setting the same text again makes the TextView lay out the image span again with
				// the new bounds; invalidate alone would only repaint the old size.
				container.setText(container.getText());
			}
		}
	}

	/**
	 * 图片下载完成后回调
	 */
	class DownCallBackHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages carry the drawable in obj and the cache file name in their data bundle, as
			// built at the end of downLoadFromUrl.
			if (msg.obj != null) {
				String filename = msg.getData().getString("fileName");
				if (StringUtil.isNotEmpty(filename)) {
					drawDrawable(filename, (UrlDrawable) msg.obj);
				}
			}
		}
	}

	/**
	 * 下载图片的线程
	 */
	class DownRunnable implements Runnable {
		UrlDrawable urlDrawable;
		String filename;
		public DownRunnable(UrlDrawable urlDrawable, String filename) {
			this.urlDrawable = urlDrawable;
			this.filename = filename;
		}

		@Override
		public void run() {
			try {
				String url;
				synchronized (map) {
					url = map.get(filename);
				}
				// Any failure, including network or file errors, is printed and swallowed, so the
				// image simply stays blank.
				if(StringUtil.isNotEmpty(url)) downLoadFromUrl(url, filename, Constant.path_cache, urlDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 网图在本地没有缓存的时候就会去网络调用该方法.
	 * @param urlString
	 * @param filename
	 * @param savePath
	 * @param urlDrawable
	 * @throws IOException
	 */
	private void downLoadFromUrl(String urlString, String filename, String savePath, UrlDrawable urlDrawable) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// Sets only a three-second connect timeout; reads have no timeout set here.
		con.setConnectTimeout(3 * 1000);
		con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			inputStream = con.getInputStream();
			// The whole response body is read into memory before anything is written to disk.
			byte[] bs = readInputStream(inputStream);
			File sf = new File(savePath);
			// mkdir creates only the last directory level, so the parent folders of savePath must
			// already exist.
			if (!sf.exists()) {
				 sf.mkdir();
			}
			File file = new File(sf + File.separator + filename);
			fos = new FileOutputStream(file);
			fos.write(bs);
		} finally {
			// Nested finally blocks close the file, then the input stream, then disconnect, so a
			// failure closing one still runs the rest.
			try {
				if (fos != null) {
					fos.close();
				}
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} finally {
					con.disconnect();
				}
			}
		}
		// Reached only when download and write succeeded; an exception above skips the callback.
		Message message = new Message();
		message.obj = urlDrawable;
		message.getData().putString("fileName", filename);
		handler.sendMessage(message);
	}

	//从输入流中获取字节数组
	private byte[] readInputStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.close();
		return bos.toByteArray();
	}
	
	/**
	 * Draws the bitmap set later by drawDrawable at the top-left of its bounds, and draws nothing
	 * until then.
	 */
	public class UrlDrawable extends BitmapDrawable {
		protected Bitmap bitmap;

		@Override
		public void draw(Canvas canvas) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, getPaint());
			}
		}
	}
}
