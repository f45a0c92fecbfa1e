// Stand-in for com.common.library.galleryfinal.FunctionConfig of this app's copy of GalleryFinal
// (cn.finalteam:galleryfinal is not served at this API).
package com.common.library.galleryfinal;

import com.common.library.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What one open call allows: several photos or one (and how many), videos too, preselected
 * photos, and the crop frame (a fixed size, a square or an aspect ratio).
 */
public class FunctionConfig implements Cloneable {

    private boolean mutiSelect;
    private int maxSize;
    private boolean editPhoto;
    private boolean crop;
    private boolean rotate;
    private boolean camera;
    private int cropWidth;
    private int cropHeight;
    private boolean cropSquare;
    private boolean forceCrop;
    private boolean enablePreview;
    private boolean supportMedia;
    private int aspectX;
    private int aspectY;
    private ArrayList<String> selectedList;
    private ArrayList<String> filterList;

    private FunctionConfig(Builder builder) {
        this.mutiSelect = builder.mutiSelect;
        this.maxSize = builder.maxSize;
        this.editPhoto = builder.editPhoto;
        this.crop = builder.crop;
        this.rotate = builder.rotate;
        this.camera = builder.camera;
        this.cropWidth = builder.cropWidth;
        this.cropHeight = builder.cropHeight;
        this.cropSquare = builder.cropSquare;
        this.forceCrop = builder.forceCrop;
        this.enablePreview = builder.enablePreview;
        this.supportMedia = builder.supportMedia;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.selectedList = builder.selectedList;
        this.filterList = builder.filterList;
    }

    public static class Builder {
        private boolean mutiSelect;
        private int maxSize;
        private boolean editPhoto;
        private boolean crop;
        private boolean rotate;
        private boolean camera;
        private int cropWidth;
        private int cropHeight;
        private boolean cropSquare;
        private boolean forceCrop;
        private boolean enablePreview;
        private boolean supportMedia;
        private int aspectX;
        private int aspectY;
        private ArrayList<String> selectedList;
        private ArrayList<String> filterList;

        public Builder setMutiSelect(boolean mutiSelect) {
            this.mutiSelect = mutiSelect;
            return this;
        }

        /**
         * A limit above 1 also means several photos may be picked.
         */
        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            if (maxSize > 1) {
                this.mutiSelect = true;
            }
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            this.editPhoto = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            this.crop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            this.rotate = enable;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            this.camera = enable;
            return this;
        }

        public Builder setCropWidth(int width) {
            this.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            this.cropHeight = height;
            return this;
        }

        public Builder setCropSquare(boolean enable) {
            this.cropSquare = enable;
            return this;
        }

        /**
         * The photo must be cropped: when no crop can be made the call fails.
         */
        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public Builder setEnablePreview(boolean preview) {
            this.enablePreview = preview;
            return this;
        }

        /**
         * Videos may be picked as well.
         */
        public Builder setSupportMeida(boolean supportMedia) {
            this.supportMedia = supportMedia;
            return this;
        }

        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        /**
         * Paths that start out selected.
         */
        public Builder setSelected(ArrayList<String> selectedList) {
            this.selectedList = selectedList == null ? null : new ArrayList<String>(selectedList);
            return this;
        }

        /**
         * Photos that start out selected.
         */
        public Builder setSelectedListPhotos(List<PhotoInfo> selectedPhotos) {
            ArrayList<String> paths = new ArrayList<String>();
            if (selectedPhotos != null) {
                for (PhotoInfo info : selectedPhotos) {
                    paths.add(info.getPhotoPath());
                }
            }
            this.selectedList = paths;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public boolean isForceCrop() {
        return forceCrop;
    }

    public boolean isSupportMedia() {
        return supportMedia;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    public ArrayList<String> getFilterList() {
        return filterList;
    }

}
