/*
 * Tests the QR page of my card. Setup logs in and opens the page with a user bean and share
 * extras. Each test then works through the right-button menu, whose options option finds by their
 * label text. One test decodes the shown QR bitmap with ZXing and expects my card's share URL. Two
 * tests cover saving to the gallery, with and without a writable stream, and one copies the link
 * from the share sheet and reads the clipboard.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A15: my card's QR code, made on the phone from my card's share URL; saved to the gallery or
 * shared (the link copied from the share sheet).
 */
public class MyCenterMPEWMTest extends AppTest {

    private MyCenterMPEWM mScreen;
    private String mMyCard;

    /** Logs in and opens the QR page with the extras CardMoreFragment.goToQR passes. */
    @Before
    public void open() throws Exception {
        logIn("13800000001");

        UserBean me = new UserBean();
        me.userid = UserUtil.getId();
        me.name = "张三";
        me.zhiwei = "经理";
        me.company = "示例公司";
        Intent qr = new Intent().putExtra("extra_model", me).putExtra("sign", "创业")
                .putExtra("shareSummary", "你好");
        mScreen = Robolectric.buildActivity(MyCenterMPEWM.class, qr).setup().get();
        // The expected URL is built from the same user id put in the bean, so it matches whatever
        // id the login produced.
        mMyCard = "https://m.example/zhangmen/card/info/detail-share-" + me.userid;
    }

    private View option(String text) {
        // Each call opens the menu again, then searches the newest dialog's views for the given
        // text.
        tap(mScreen.findViewById(R.id.right_button));
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void qrCodeCarriesMyCardUrl() throws Exception {
        assertEquals("张三", ((TextView) mScreen.findViewById(R.id.mName)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) mScreen.findViewById(R.id.mImge)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // ZXing reads luminance from packed ARGB ints, so the bitmap's pixels are copied row by
        // row into one array.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(mMyCard, read);
    }

    @Test
    public void saveToGalleryStoresTheImage() {
        // the gallery row the save inserts gets a stream, so the picture is really written
        ShadowContentResolver resolver = shadowOf(mScreen.getContentResolver());
        // Paired with the /1 URI registered below, so the row the save inserts matches the stream
        // that collects the bytes.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        tap(option("保存到手机相册"));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // A non-empty stream shows that image bytes reached the gallery row, not just that the
        // toast appeared.
        assertTrue(saved.size() > 0);
    }

    @Test
    public void saveToGalleryThatWritesNothingIsToldAsFailed() {
        // no stream for the gallery row, so the picture cannot be written
        tap(option("保存到手机相册"));
        // With no stream registered the write cannot happen, and the page must report failure
        // rather than success.
        assertEquals("保存失败..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSheetCopiesMyCardLink() {
        tap(option("分享二维码"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The copy option is in a second dialog, the share sheet that the first tap opened.
        tap(find(sheet.getWindow().getDecorView(), "复制链接"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first clip item, which must be exactly my card's share URL.
        assertEquals(mMyCard, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
