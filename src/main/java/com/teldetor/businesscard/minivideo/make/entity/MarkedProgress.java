/*
 * Pairs an integer progress value with a marked flag, both mutable. toString prints both for
 * logging.
 */
package com.teldetor.businesscard.minivideo.make.entity;

public class MarkedProgress {
    private int progress;
    private boolean marked;

    public MarkedProgress(int progress, boolean marked) {
        this.progress = progress;
        this.marked = marked;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    @Override
    public String toString() {
        return "MarkedProgress{" +
                "progress=" + progress +
                ", marked=" + marked +
                '}';
    }
}
