/*
 * Matisse selection filter that rejects GIF files whose width or height is too small or whose size
 * in bytes is too large, and lets every other image through. It applies to all image MIME types,
 * tests the file path extension itself, reads only the GIF's bounds and its length on disk, and
 * builds a readable reason when an item fails.
 */
package com.teldetor.imgeselector;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 过滤GIF图片：宽高小于最小值或文件大于最大字节数的GIF不能选；其他图片不受限制
 */
class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return new HashSet<MimeType>() {{
            addAll(MimeType.ofImage());
        }};
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        String path = PathUtils.getPath(context, item.getContentUri());
        // A path that cannot be resolved, or any extension other than GIF, returns null, which
        // means the item may be selected.
        if (path == null || !path.toLowerCase(Locale.US).endsWith(".gif")) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        long length = new File(path).length();
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || length > mMaxSize) {
            // The byte limit is shown in megabytes, so 5242880 bytes prints as 5.0M.
            return new IncapableCause(String.format(Locale.CHINA, "GIF图片尺寸不能小于%dx%d，大小不能超过%.1fM",
                    mMinWidth, mMinHeight, mMaxSize / 1024f / 1024f));
        }
        return null;
    }
}
