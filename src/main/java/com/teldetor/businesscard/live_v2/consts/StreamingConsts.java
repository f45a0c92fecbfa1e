/*
 * Live type codes 1 to 5, a source-only annotation that restricts ints to those five, and four
 * permission codes from 145 to 148.
 */
package com.teldetor.businesscard.live_v2.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StreamingConsts {
    /**
     * 属于哪种直播类型（VIdeo,Audio,VideoRtc,AudioRtc）
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.AUDIO, Type.VIDEO, Type.VIDEO_DOC, Type.AUDIO_RTC, Type.VIDEO_RTC})
    public @interface LivePermissionType {
    }

    /**
     * 视频权限(需要RTC权限)
     */
    public final static int PERMISSION_VIDEO_RTC = 147;
    /**
     * 音频权限（需要RTC权限）
     */
    public final static int PERMISSION_AUDIO_RTC = 148;
    /**
     * 视频权限
     */
    public final static int PERMISSION_VIDEO_STREAMING = 145;
    /**
     * 音频权限
     */
    public final static int PERMISSION_AUDIO_STREAMING = 146;


    /**
     * Same numbers as StreamingType's codes for VIDEO through VIDEO_DOC; StreamingType's
     * VIDEO_PORTRAIT (6) has no counterpart here.
     */
    public static class Type {
        public final static int VIDEO = 1;
        public final static int AUDIO = 2;
        public final static int AUDIO_RTC = 3;
        public final static int VIDEO_RTC = 4;
        public final static int VIDEO_DOC = 5;
    }


}
