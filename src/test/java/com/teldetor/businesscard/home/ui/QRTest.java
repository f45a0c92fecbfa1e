/*
 * Exercises the QR scanner screen with no real camera: scan grants the camera permission, builds
 * QR, finds its QrCodeFragment, fires the preview surface callbacks by hand, reads the fragment's
 * private mCamera by reflection, sets a 320×240 preview and feeds one frame. frame draws a
 * ZXing-encoded 200×200 code on white in NV21 form. A link then starts OutWeb and finishes the
 * screen; other text shows a dialog whose right button copies it. Two more tests cover recreation
 * and a denied permission.
 */
package com.teldetor.businesscard.home.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.mobilecard.R;
import com.teldetor.qrcode.QrCodeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H4: scan a QR code: a link opens in the in-app browser, any other text shows with a copy button.
 */
public class QRTest extends AppTest {

    /**
     * The frame built in frame() and the preview size set on the camera both use these, so the
     * scanner reads the bytes with the layout they were written in.
     */
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    @Test
    public void scannedLinkOpensInTheBrowser() throws Exception {
        QR qr = scan("https://m.example/circle/900001");
        await(() -> shadowOf(qr).peekNextStartedActivity() != null);
        Intent web = shadowOf(qr).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/circle/900001", web.getStringExtra("extra_url"));
        // The scanner closes itself once it hands the link to the browser.
        assertTrue(qr.isFinishing());
    }

    @Test
    public void scannedTextShowsAndCopies() throws Exception {
        // Non-link text with Chinese characters and a space, which needs the UTF-8 hint in frame()
        // to survive encoding.
        QR qr = scan("会员码 8848");
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("会员码 8848", ((TextView) dialog.findViewById(R.id.confirm_dialog_message))
                .getText().toString());
        // The dialog's right button copies the text; the checks below read the system clipboard
        // and that the dialog closed while the screen stayed open.
        tap(dialog.findViewById(R.id.confirm_dialog_right));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("会员码 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
        assertFalse(qr.isFinishing());
    }

    /** Recreated (e.g. rotated), the screen keeps the restored scanner and adds no second one. */
    @Test
    public void recreatedScreenKeepsOneScanner() throws Exception {
        // Granted before setup so the screen does not start with a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QR> controller = Robolectric.buildActivity(QR.class).setup();
        // recreate saves state and builds a new activity; the fragment manager restores the old
        // scanner, so a count of 1 shows onCreate did not add another.
        controller.recreate();
        int scanners = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof QrCodeFragment) {
                scanners++;
            }
        }
        assertEquals(1, scanners);
    }

    /** Denied the camera, the scanner shows why and does not ask again when the permission dialog's pause ends. */
    @Test
    public void deniedCameraIsAskedOnce() throws Exception {
        // No permission is granted here, so setup makes the screen request the camera.
        ActivityController<QR> controller = Robolectric.buildActivity(QR.class).setup();
        QR qr = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(qr).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The permission dialog pauses the screen; the user denies, and the screen resumes
        controller.pause();
        // The result arrives while the screen is paused, as when the system dialog covers it.
        qr.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.resume();
        // assertSame shows the resume after the denial made no new request.
        assertSame(request, shadowOf(qr).getLastRequestedPermission());
        // Child index 2 of the scanner's view holds the message text.
        assertEquals("需要相机权限才能扫描二维码", ((TextView) ((ViewGroup) qrFragment(qr).getView())
                .getChildAt(2)).getText().toString());
    }

    /**
     * Returns the first QrCodeFragment in the screen's fragment manager, or null if there is none.
     */
    private static QrCodeFragment qrFragment(QR qr) {
        for (Fragment f : qr.getSupportFragmentManager().getFragments()) {
            if (f instanceof QrCodeFragment) {
                return (QrCodeFragment) f;
            }
        }
        return null;
    }

    /** Opens the scanner with the camera allowed and shows the camera a frame with text as QR code. */
    private static QR scan(String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QR> controller = Robolectric.buildActivity(QR.class).setup();
        QR qr = controller.get();
        QrCodeFragment scanner = null;
        for (Fragment f : qr.getSupportFragmentManager().getFragments()) {
            if (f instanceof QrCodeFragment) {
                scanner = (QrCodeFragment) f;
            }
        }
        // The preview surface appears, as on a device
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.getView()).getChildAt(0);
        // The shadow surface does not announce itself, so every registered callback is told the
        // surface was created, which lets the scanner open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // mCamera is private, so reflection reads the camera the fragment opened.
        Field field = QrCodeFragment.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Parameters parameters = camera.getParameters();
        // Sets the preview size to WIDTH by HEIGHT so the scanner decodes the frame with the same
        // dimensions.
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        // Delivers the frame to the preview callback the scanner registered, which starts the
        // decode.
        shadowOf(camera).invokePreviewCallback(frame(text));
        return qr;
    }

    /** A preview frame (NV21) that shows text as a QR code on white. */
    private static byte[] frame(String text) throws Exception {
        // Encodes at 200×200 with a UTF-8 character set hint, so the decoded text matches the
        // input.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 holds a full luminance plane of WIDTH*HEIGHT bytes followed by interleaved chroma
        // half that size: 320*240 = 76800, times 3/2 = 115200 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Centres the code: offsets (320-200)/2 = 60 and (240-200)/2 = 20, so it covers x
                // 60 to 259 and y 20 to 219; everything else stays white.
                int cx = x - (WIDTH - 200) / 2;
                int cy = y - (HEIGHT - 200) / 2;
                boolean black = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.get(cx, cy);
                // Only luminance is written here: 0 for a set module, 255 for white.
                nv21[y * WIDTH + x] = (byte) (black ? 0 : 255);
            }
        }
        // 128 is neutral chroma, so the picture is plain grey scale.
        for (int i = WIDTH * HEIGHT; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }
}
