/*
 * Serializable holder for one image: its path, an int date_photo, a checked flag and an optional
 * name. The constructors set different subsets of these fields, and any field a constructor leaves
 * out stays null, 0 or false.
 */
package com.teldetor.businesscard.topic.utils;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;// 文件夹名
    private String imagePath;// 保存的路径
    private int date_photo;

    /**
     * Stays false unless a constructor or setIschecked sets it.
     */
    private boolean ischecked = false;

    public ImageInfo(String imagePath, int date_photo, boolean ischecked) {
        super();
        this.imagePath = imagePath;
        this.date_photo = date_photo;
        this.ischecked = ischecked;
    }

    public ImageInfo(String imagePath, int date_photo) {
        super();
        this.imagePath = imagePath;
        this.date_photo = date_photo;
    }

    @Override

    public String toString() {
        return "ImageInfo [name=" + name + ", imagePath=" + imagePath
                + ", date_photo=" + date_photo + ", ischecked=" + ischecked
                + "]";
    }

    /**
     * No-argument constructor leaves every field at its default until the setters fill it.
     */
    public ImageInfo() {
        super();
    }

    public ImageInfo(String name, String imagePath, int date_photo) {
        super();
        this.name = name;
        this.imagePath = imagePath;
        this.date_photo = date_photo;
    }

    public ImageInfo(String name, String imagePath, int date_photo, boolean ischecked) {
        super();
        this.name = name;
        this.imagePath = imagePath;
        this.date_photo = date_photo;
        this.ischecked = ischecked;

    }

    public ImageInfo(String imagePath) {
        super();
        this.imagePath = imagePath;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getDate_photo() {
        return date_photo;
    }

    public void setDate_photo(int date_photo) {
        this.date_photo = date_photo;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
