package com.teldetor.businesscard.upload.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetor.businesscard.upload.consts.UploadConsts;

import net.tsz.afinal.annotation.sqlite.MappedSuperclass;

/**
 * One file to upload, also kept as a database row (the id column is the key; bizId and state are
 * queried by UploadDaoImpl). The server answers each file with its name and url.
 */
@MappedSuperclass
public class UploadBean implements Parcelable {

    // 主键
    public String id;
    // 所属业务id（圈子、直播等）
    public String bizId;
    // 上传状态 {@link UploadConsts.State}
    public int state = UploadConsts.UPLOAD_READY;
    // 表单字段名：FILE 为原图，后面可跟处理后缀（见 RequestBodyUtil.setUploadName）
    public String name = "FILE";
    // 服务器返回的文件名
    public String fileName;
    // 本地路径
    public String path;
    // 压缩后的本地路径，有值时优先上传
    public String compressionPath;
    // 服务器地址
    public String url;

    public UploadBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressionPath() {
        return compressionPath;
    }

    public void setCompressionPath(String compressionPath) {
        this.compressionPath = compressionPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after these and read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bizId);
        dest.writeInt(this.state);
        dest.writeString(this.name);
        dest.writeString(this.fileName);
        dest.writeString(this.path);
        dest.writeString(this.compressionPath);
        dest.writeString(this.url);
    }

    protected UploadBean(Parcel in) {
        this.id = in.readString();
        this.bizId = in.readString();
        this.state = in.readInt();
        this.name = in.readString();
        this.fileName = in.readString();
        this.path = in.readString();
        this.compressionPath = in.readString();
        this.url = in.readString();
    }

    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel source) {
            return new UploadBean(source);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
