/*
 * Plain holder for the result of creating a live stream; ZMEyesLiveCreateConverter fills each
 * field from the server's "result" object, and callers read it back through the getters.
 */
package com.teldetor.businesscard.zmeyes.bean;

public class LiveCreatBean {

    private String title;
    private String hub;
    private String createTime;
    /**
     * Taken from result.hosts.publish.rtmp, the only value in this bean that comes from a nested
     * object.
     */
    private String streamRtmp;
    private String id;
    private String publishKey;
    /**
     * Numeric, unlike the string id; it is set with getIntValue, so a missing key gives 0.
     */
    private int liveId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHub() {
        return hub;
    }

    public void setHub(String hub) {
        this.hub = hub;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStreamRtmp() {
        return streamRtmp;
    }

    public void setStreamRtmp(String streamRtmp) {
        this.streamRtmp = streamRtmp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublishKey() {
        return publishKey;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
