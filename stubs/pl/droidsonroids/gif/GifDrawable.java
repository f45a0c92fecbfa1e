// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable 1.2.15): the served class decodes through
// libpl_droidsonroids_gif.so, which a JVM cannot load. This one checks the GIF header, takes its size from the logical
// screen descriptor and draws the first frame as BitmapFactory decodes it; it does not animate.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {

    private final int mWidth;
    private final int mHeight;
    private final Bitmap mFirstFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private boolean mRunning = true;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        this(readAll(assets.open(assetName)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F'
                || bytes[3] != '8' || (bytes[4] != '7' && bytes[4] != '9') || bytes[5] != 'a') {
            throw new IOException("not a GIF");
        }
        mWidth = (bytes[6] & 0xFF) | (bytes[7] & 0xFF) << 8;
        mHeight = (bytes[8] & 0xFF) | (bytes[9] & 0xFF) << 8;
        mFirstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static boolean isGif(byte[] bytes) {
        return bytes != null && bytes.length >= 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFirstFrame != null && !mFirstFrame.isRecycled()) {
            canvas.drawBitmap(mFirstFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Only sets the flag that isRunning reports, and draw always paints the same first frame,
        // whereas the library's start resumes the animation.
        mRunning = true;
    }

    @Override
    public void stop() {
        // Only clears the flag; the library's stop pauses the animation, but here no frame ever
        // changes.
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
