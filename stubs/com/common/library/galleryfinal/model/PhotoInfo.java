// Stand-in for com.common.library.galleryfinal.model.PhotoInfo of this app's copy of GalleryFinal
// (cn.finalteam:galleryfinal is not served at this API).
package com.common.library.galleryfinal.model;

import java.io.Serializable;

/**
 * One picked, taken or cropped photo (or video: type 4097; images are 4096).
 */
public class PhotoInfo implements Serializable {

    private int photoId;
    private String photoPath;
    private int width;
    private int height;
    private int type;
    private long duration;
    private long takeDate;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(long takeDate) {
        this.takeDate = takeDate;
    }

    /**
     * Two photos are the same photo when their paths are.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoInfo)) {
            return false;
        }
        String other = ((PhotoInfo) o).photoPath;
        return photoPath == null ? other == null : photoPath.equals(other);
    }

    @Override
    public int hashCode() {
        return photoPath == null ? 0 : photoPath.hashCode();
    }
}
