/*
 * Holds one recorded clip's file path, fixed at construction. Its start, end and record flag
 * default to 0, 0 and false until set.
 */
package com.teldetor.businesscard.minivideo.make.entity;

/**
 * 录制的一段视频：文件路径和它在整段视频中的起止时间（微秒）。
 */
public class VideoClip {

    private String path;
    private long start;
    private long end;
    // 是本次录制的（不是从上次留下的文件恢复的）
    private boolean record;

    public VideoClip(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * end - start in microseconds; 0 while the clip is still being recorded (end not set yet).
     */
    public long getDuration() {
        // Example: start 2,000,000 and end 5,000,000 give 3,000,000; an end equal to or below
        // start gives 0 rather than a negative value.
        return end > start ? end - start : 0;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }
}
