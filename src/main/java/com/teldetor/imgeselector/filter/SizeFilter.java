/*
 * Matisse filter that makes an item unselectable when its file is missing or no larger than 102400
 * bytes, or when it is a video with a duration below 2000. Returning null leaves the item
 * selectable.
 */
package com.teldetor.imgeselector.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 通过大小过滤文件
 *
 */

public class SizeFilter extends Filter {

  @Override
  protected Set<MimeType> constraintTypes() {
    // The filter applies to every MIME type Matisse knows.
    return new HashSet<MimeType>() {{
      addAll(MimeType.ofAll());
    }};
  }

  @Override
  public IncapableCause filter(Context context, Item item) {
    String path = PathUtils.getPath(context, item.getContentUri());
    File file = new File(path);
    // Boundary case: a file of exactly 102400 bytes is rejected, and a missing file is rejected
    // without its length mattering.
    if (!file.exists() || file.length() <= 102400L) {
      return new IncapableCause("文件大小小于10k");
    }

    // Only files that pass the size check reach this duration test.
    if (item.isVideo() && item.duration < 2000L) {
      return new IncapableCause("视频文件大小小于2s");
    }
    return null;
  }

}
