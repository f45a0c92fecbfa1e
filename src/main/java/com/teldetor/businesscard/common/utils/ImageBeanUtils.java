/*
 * Builds ImageBean objects from local file paths, giving each one an id and a file name taken from
 * the path.
 */
package com.teldetor.businesscard.common.utils;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.upload.bean.ImageBean;

public class ImageBeanUtils {

    public static ImageBean createBeanByPath(String path) {
        return createBeanByPath(path, true);
    }

    /**
     * 通过图片路径创建ImageBean
     *
     * @param path
     */
    public static ImageBean createBeanByPath(String path, boolean needSuffix) {
        // An empty path returns null. Otherwise each bean gets a fresh random UUID from DBUtil, so
        // two calls with the same path give distinct ids.
        if (StringUtil.isNotEmpty(path)) {
            ImageBean imageBean = new ImageBean();
            imageBean.id = DBUtil.generateId();
            // needSuffix chooses whether the file name keeps its extension; the one-argument
            // overload keeps it.
            if (needSuffix) {
                imageBean.fileName = FileUtil.getFileNameByUrl(path);
            } else {
                imageBean.fileName = FileUtil.getFileNameNoSuffixByPath(path);
            }
            imageBean.setPath(path);
            return imageBean;
        }

        return null;
    }
}
