/*
 * Accepts a file name when, lowercased in the default locale, it ends in png, jpg or jpeg, so a
 * directory listing keeps only those image files.
 */
package com.teldetor.businesscard.common.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * 图片文件过滤器，过滤出指定文件夹中所有图片文件
 *
 */
public class ImageFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        // A null name is rejected; the dir argument is not consulted, and the suffix test has no
        // dot, so a name like "backup_png" also passes.
        return filename != null && (filename.toLowerCase(Locale.getDefault()).endsWith("png")
                || filename.toLowerCase(Locale.getDefault()).endsWith("jpg")
                || filename.toLowerCase(Locale.getDefault()).endsWith("jpeg"));
    }
}
