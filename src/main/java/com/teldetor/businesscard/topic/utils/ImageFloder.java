package com.teldetor.businesscard.topic.utils;

/**
 * A folder of images in the photo picker (ShowPhoto): its path, first image and image count.
 */
public class ImageFloder {
    private String dir;             // 文件夹路径
    private String firstImagePath;  // 第一张图片的路径
    private String name;            // 文件夹名称
    private int count;              // 图片数量

    public String getDir() {
        return dir;
    }

    /**
     * Also sets the name: the part of the path from its last "/" on, e.g. "/sdcard/DCIM" gives
     * "/DCIM".
     */
    public void setDir(String dir) {
        this.dir = dir;
        int lastIndexOf = dir.lastIndexOf("/");
        this.name = dir.substring(lastIndexOf);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
