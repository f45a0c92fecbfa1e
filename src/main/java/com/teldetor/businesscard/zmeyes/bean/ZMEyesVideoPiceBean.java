/*
 * Describes one recorded piece of a camera stream as parsed from a playback list. fastjson fills
 * it through the public no-argument constructor and the getter and setter pairs.
 */
package com.teldetor.businesscard.zmeyes.bean;

/**
 * One recorded piece of a camera's stream (…/eye/playbacks, fastjson). State 1: can be played,
 * 2: still being made. selected marks the piece being played.
 */
public class ZMEyesVideoPiceBean {

    private String liveId;
    private String title;
    private String pic;
    private String playbackUrl;
    /**
     * Stays 0 until it is set, and 0 is neither of the two documented states.
     */
    private int state;
    /**
     * Starts false for every parsed piece, and only setSelected changes it.
     */
    private boolean selected;

    public ZMEyesVideoPiceBean() {
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
