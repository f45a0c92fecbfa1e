// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable 1.2.15): an ImageView that shows a GIF
// resource through the stand-in GifDrawable and any other resource as ImageView does.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        Resources res = getResources();
        try {
            if (resId != 0 && "drawable raw".contains(res.getResourceTypeName(resId))
                    && GifDrawable.isGif(GifDrawable.readAll(res.openRawResource(resId)))) {
                setImageDrawable(new GifDrawable(res, resId));
                return;
            }
        } catch (IOException | Resources.NotFoundException e) {
            // Not a GIF that can be read: shown as ImageView shows it.
        }
        super.setImageResource(resId);
    }
}
