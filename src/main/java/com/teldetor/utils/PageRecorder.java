/*
 * Tracks the current page number and the page size for paged requests. request(reset) computes
 * which page to ask for without changing any state. changeNo with the same flag then moves mPageNo
 * to match.
 */
package com.teldetor.utils;

public class PageRecorder {
    private int mPageNo = 1;
    private int mPageSize = 15;

    public PageRecorder() {}

    public PageRecorder (int pageSize) {
        mPageSize = pageSize;
    }

    public int first() {
        return 1;
    }

    /**
     * This only computes the following page; mPageNo stays unchanged until changeNo(false) is
     * called.
     */
    public int next() {
        return mPageNo + 1;
    }

    public int request(boolean reset) {
        return reset ? first() : next();
    }

    public void reset() {
        mPageNo = 1;
    }

    public void changeNo(boolean reset) {
        if (reset) {
            mPageNo = 1;
            return;
        }
        mPageNo++;
    }

    public int pageNo() {
        return mPageNo;
    }

    public int pageSize() {
        return mPageSize;
    }
}
