// Stand-in for com.videogo.openapi.bean.EZDeviceRecordFile (EZVIZ Open SDK): one recording on a device's card.
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZDeviceRecordFile {

    private Calendar mStartTime;
    private Calendar mStopTime;

    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Calendar startTime) {
        mStartTime = startTime;
    }

    public Calendar getStopTime() {
        return mStopTime;
    }

    public void setStopTime(Calendar stopTime) {
        mStopTime = stopTime;
    }
}
