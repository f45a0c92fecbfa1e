/*
 * Tracks the current page number, starting at 1, and the page size, 15 unless given.
 */
package com.teldetor.businesscard.common.utils;

/**
 * 分页记录器
 */
public class PageRecorder {
    private int mPageNo = 1;
    private int mPageSize = 15;

    public PageRecorder() {
    }

    public PageRecorder(int pageSize) {
        this.mPageSize = pageSize;
    }

    /**
     * Commits the page change: a refresh resets to the first page, any other call advances by one.
     */
    public void changeNo(boolean isHeader) {
        if (isHeader) {
            mPageNo = first();
        } else {
            mPageNo++;
        }
    }

    /**
     * Only computes the page to ask for without changing state. Example: at page 3, request(false)
     * gives 4, and changeNo(false) then moves pageNo to 4.
     */
    public int request(boolean isHeader) {
        if (isHeader) {
            return first();
        } else {
            return next();
        }
    }

    public int next() {
        return mPageNo + 1;
    }

    public void reset() {
        mPageNo = 1;
    }

    public int pageNo() {
        return mPageNo;
    }

    public int pageSize() {
        return mPageSize;
    }

    public int first(){
        return 1;
    }
}
