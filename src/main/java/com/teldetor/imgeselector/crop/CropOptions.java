/*
 * Holds the UCrop settings together with the output path for one crop, and is handed to the picker
 * as a single unit. Neither field is checked for null.
 */
package com.teldetor.imgeselector.crop;

import com.yalantis.ucrop.UCrop;

/**
 * 裁剪参数类
 *
 */

public class CropOptions {

    private UCrop.Options options;
    /**
     * Where the cropped image is written; ImageSelector passes the caller's savePath through
     * unchanged.
     */
    private String destinationPath;

    public CropOptions(UCrop.Options options, String destinationPath) {
        this.options = options;
        this.destinationPath = destinationPath;
    }

    public UCrop.Options getOptions() {
        return options;
    }

    public void setOptions(UCrop.Options options) {
        this.options = options;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }
}
