package com.teldetor.businesscard.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image upload item; adds the server image id, the position of a document page and the
 * image size.
 */
public class ImageBean extends UploadBean {

    // 服务器图片id
    public Integer imgId;
    // 排序（文档页序号）
    public int sort;
    // 图片宽高（像素）
    public int width;
    public int height;

    public ImageBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.imgId);
        dest.writeInt(this.sort);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads in the same order writeToParcel writes: parent fields first, then imgId, sort, width and height.
     */
    protected ImageBean(Parcel in) {
        super(in);
        this.imgId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sort = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
