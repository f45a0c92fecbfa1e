package com.teldetor.businesscard.common.imageloader.utils;

import android.net.Uri;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;

public class ImageLoaderUtil {
    public static Uri parseUri(String url) {
        // Passing 0 means no size suffix is ever added.
        return parseUri(0, url);
    }

    public static Uri parseUri(int dimension, String url) {
        try {
            if (StringUtil.isBlank(url)) {
                return null;
            } else if (StringUtil.isHttp(url)) {
                if (dimension > 0) {
                    url = BitmapUrls.addSuffix(url, dimension);
                }
            } else if (!url.startsWith("file://")) {
                // 本地路径补全 file:// 前缀
                url = "file://" + url;
            }

            return Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
