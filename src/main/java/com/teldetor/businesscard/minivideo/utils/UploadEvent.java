/*
 * Holds one int state that can be changed after construction; NOTIFY_CHANGE is a constant defined
 * alongside it.
 */
package com.teldetor.businesscard.minivideo.utils;

/**
 * @功能描述 : 任务表更新
 */
public class UploadEvent {
    public static final int NOTIFY_CHANGE = 0x3000;
    private int sate;
    public UploadEvent(int sate){
        this.sate = sate;
    }

    public int getSate() {
        return sate;
    }

    public void setSate(int sate) {
        this.sate = sate;
    }
}
