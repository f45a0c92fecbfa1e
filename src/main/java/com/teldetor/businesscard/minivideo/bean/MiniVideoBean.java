package com.teldetor.businesscard.minivideo.bean;

import com.teldetor.businesscard.upload.bean.UploadBean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 一条待上传、发布的短视频，也是 FinalDb 的一行（主键 key，也是七牛上传的 key）。
 * FinalDb maps only the fields a class declares (UploadBean is no mapped superclass), so the
 * columns the DAOs query (key, id, bizId, groupId, liveId, state) are declared here, and the
 * getters of the UploadBean fields read these. States as in UploadConsts: 10 publish failed or
 * ready, 11 uploading, 12 paused, 13 waiting, 14 failed, 15 to delete, 16 file uploaded.
 */
public class MiniVideoBean extends UploadBean {

    // 主键，七牛上传的 key
    @Id
    public String key;
    // MiniVideoUploadDaoImpl 的记录 id
    public String id;
    // 所属业务 id
    public String bizId;
    // 圈子
    public String groupId;
    public String groupName;
    // 发布后服务器返回的直播 id
    public String liveId;
    public int state;
    // 上传进度 0~1
    public double progress;
    public String title;
    public String desc;
    public String cover;
    // 本地视频文件
    public String path;
    // 上传完成后的 key
    public String url;
    // 断点续传记录目录
    public String recordPath;
    // 上传凭证（七牛 token）
    public String extra;
    public String shareUrl;

    public MiniVideoBean() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
        this.bizId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
