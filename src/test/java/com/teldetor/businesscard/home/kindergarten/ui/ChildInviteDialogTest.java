/*
 * Checks the kindergarten invite poster from start to end. The test logs in as a principal, builds
 * Home, and shows the dialog with a link and a name. Once the dialog's view exists, it reads the
 * name text and decodes the QR image with ZXing to compare it with the link. It then taps share
 * and expects three results: the dialog is gone, a toast says sharing is not possible, and the
 * cache holds no poster file named after the user's id.
 */
package com.teldetor.businesscard.home.kindergarten.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home.kindergarten.ui.dialog.ChildInviteDialog;
import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * H9: a principal invites teachers and parents with the kindergarten's QR poster; WeChat is not
 * installed (stand-in), so the share stops at its notice and the poster file is removed.
 */
public class ChildInviteDialogTest extends AppTest {

    /**
     * Passed to newInstance and then compared with the decoded QR text, so the poster must encode
     * this link unchanged.
     */
    private static final String UNION_URL = "https://m.cardapp.example/spa/relay/union/invite/sunshine";

    @Test
    public void posterShowsTheUnionsCodeAndIsShared() throws Exception {
        logIn("13800000009");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // as the kindergarten home's notice opens it, with the union's link and name
        ChildInviteDialog.newInstance(UNION_URL, "阳光幼儿园")
                .showAllowingStateLoss(home.getSupportFragmentManager(), null);
        // The show transaction is not run at once, so the test reads the poster only after the
        // dialog is attached and has built its view.
        await(() -> dialog(home) != null && dialog(home).getView() != null);
        View poster = dialog(home).getView();
        assertEquals("阳光幼儿园", ((TextView) poster.findViewById(R.id.tv_name)).getText().toString());
        // The cast assumes the image view holds a BitmapDrawable; any other drawable type makes
        // the test fail with a ClassCastException rather than a failed assertion.
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.img_qr)).getDrawable())
                .getBitmap();
        assertEquals(UNION_URL, decode(qr));

        tap(poster.findViewById(R.id.layout_share));
        await(() -> dialog(home) == null);
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
        // The expected file name is the logged-in user's id plus .jpg under the cache path. Its
        // absence shows that the poster file is removed when sharing cannot go on.
        assertFalse(new File(Constant.path_cache, UserUtil.getId() + ".jpg").exists());
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies every ARGB pixel row by row, using the width as the stride; a 300 by 300 image
        // gives 90000 ints. RGBLuminanceSource turns these into grey levels, and HybridBinarizer
        // thresholds them before the reader decodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * Returns the first ChildInviteDialog among Home's top-level fragments, or null once the
     * dialog has been dismissed and removed.
     */
    private static ChildInviteDialog dialog(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChildInviteDialog) {
                return (ChildInviteDialog) f;
            }
        }
        return null;
    }
}
