/*
 * Reads the bundled properties asset once and registers each entry as an ImageSize under its
 * integer type key; a missing or unreadable asset becomes an IllegalStateException.
 */
package com.teldetor.businesscard.util.image;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Fills BitmapUrls.SERVER_SIZE from assets/image_size/server_size.properties (type=widthxheight),
 * once when the app starts.
 */
public class ServerSizes {

    public static void load(Context context) {
        Properties sizes = new Properties();
        try (InputStream in = context.getAssets().open("image_size/server_size.properties")) {
            sizes.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Each value must be two integers joined by "x": "3=120x90" maps type 3 to 120 by 90; a
        // non-numeric key or part throws NumberFormatException.
        for (String type : sizes.stringPropertyNames()) {
            String[] size = sizes.getProperty(type).split("x");
            BitmapUrls.SERVER_SIZE.put(Integer.parseInt(type),
                    new ImageSize(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        }
    }
}
