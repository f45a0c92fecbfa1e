// Part of the stand-in for Matisse 0.5.1 (com.zhihu.android:matisse is not served by Maven
// Central): the media-type part of the loaders' queries.
package com.zhihu.matisse.internal.loader;

import android.provider.MediaStore;

import com.zhihu.matisse.internal.entity.SelectionSpec;

/**
 * Images, videos or both, as the selection asks.
 */
final class MediaLoaders {

    private MediaLoaders() {
    }

    static String mediaTypeSelection(SelectionSpec spec) {
        if (spec.onlyShowImages() || spec.onlyShowVideos()) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        }
        return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
    }

    static String[] mediaTypeArgs(SelectionSpec spec) {
        String image = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        if (spec.onlyShowImages()) {
            return new String[]{image};
        }
        if (spec.onlyShowVideos()) {
            return new String[]{video};
        }
        return new String[]{image, video};
    }
}
