// Stand-in for com.common.library.galleryfinal.model.PhotoFolderInfo of this app's copy of
// GalleryFinal (cn.finalteam:galleryfinal is not served at this API).
package com.common.library.galleryfinal.model;

import java.io.Serializable;
import java.util.List;

/**
 * A media folder (bucket): its id, name, cover and photos.
 */
public class PhotoFolderInfo implements Serializable {

    private int folderId;
    private String folderName;
    private PhotoInfo coverPhoto;
    private List<PhotoInfo> photoList;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public PhotoInfo getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(PhotoInfo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }
}
