// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.emoji.StickerManager): where the sticker
// pictures are: the app's assets, under sticker/<category>/<name>.gif.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

import java.io.IOException;
import java.io.InputStream;

public class StickerManager {
    private static final StickerManager INSTANCE = new StickerManager();

    public static StickerManager getInstance() {
        return INSTANCE;
    }

    /** The asset path of the sticker's GIF, or "" when the app's assets hold no such sticker. */
    public String getStickerGifPath(String category, String name) {
        if (category == null || name == null) {
            return "";
        }
        String path = "sticker/" + category + "/" + name + ".gif";
        Context context = NimUIKit.getContext();
        if (context == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return path;
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // only opened to see that it is there
                }
            }
        }
    }
}
