/*
 * Holds integer codes for live-stream types: video 1, audio 2, VR 3.
 */
package com.teldetor.businesscard;

public class Constants {
    public static class Live {
        public static final int TYPE_VIDEO = 1;
        public static final int TYPE_AUDIO = 2;
        public static final int TYPE_VR = 3;
    }
}
