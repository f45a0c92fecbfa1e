package com.teldetor.base.qr;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;

/**
 * QR code pictures.
 */
public class QRUtils {

    /**
     * Light modules around the code, as the QR standard asks.
     */
    private static final int QUIET_ZONE = 4;

    private QRUtils() {
    }

    /**
     * A size by size picture of the QR code of content (UTF-8, error correction level M), black on
     * white with a quiet zone; null for empty content, a size below 1 or content too long for a QR
     * code.
     */
    public static Bitmap createQRCode(String content, int size) {
        if (content == null || content.length() == 0 || size < 1) {
            return null;
        }
        boolean[][] modules;
        try {
            modules = QRCodeEncoder.encode(content.getBytes("UTF-8"), QRCodeEncoder.ECC_MEDIUM);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int count = modules.length;
        int total = count + QUIET_ZONE * 2;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            int my = (int) ((long) y * total / size) - QUIET_ZONE;
            for (int x = 0; x < size; x++) {
                int mx = (int) ((long) x * total / size) - QUIET_ZONE;
                boolean dark = my >= 0 && my < count && mx >= 0 && mx < count && modules[my][mx];
                pixels[y * size + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
