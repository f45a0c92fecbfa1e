/*
 * Holds the integer codes the live-streaming module shares: access-restriction flags, payment and
 * document-upload states, streaming permission codes, bottom-bar modes, media kinds and list-type
 * codes. The nested @IntDef annotations let Android lint flag values outside each set. With SOURCE
 * retention they are dropped at compile time and check nothing at runtime.
 */
package com.teldetor.businesscard.live.consts;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 行业直播-全局常量
 */
public class LiveConsts {

    /**
     * Access codes are distinct powers of two (1, 2, 4, 8, 16, 32), so several can be OR-ed into
     * one int.
     */
    public static final int ALL = 1;
    public static final int MEMBER = 2;
    public static final int VIP = 16;
    public static final int PWD = 8;
    public static final int PAY = 4;
    /**
     * 4 | 16 = 20, so masking it with either PAY or VIP gives a nonzero result.
     */
    public static final int PAY_AND_VIP = 20;//PAY | VIP
    public static final int MOBILE = 32;

    /**
     * 收费类型 0/免费 不收费，4/收费（PAY）
     */
    public static final int NOT_PAY = 0;

    /**
     * 访问直播是否缴费 0/未缴费，1/已缴费
     */
    public static final int HAVE_PAID = 1;//已付


    public static final int DOC_UPLOAD_NO = 0;//文档未上传
    public static final int DOC_UPLOAD = 1;//文档已上传

    //权限
    public static final int PERMISSION_VIDEO_STREAMING = 145;//视频推流
    public static final int PERMISSION_AUDIO_STREAMING = 146;//语音推流
    public static final int PERMISSION_VIDEO_RTC = 147;//视频连麦
    public static final int PERMISSION_AUDIO_RTC = 148;//语音连麦

    /**
     * 是否有权限
     */
    public static final int NO_PERMIT = 0;//没有权限
    /**
     * These are distinct bits (2 and 4), so video and audio permission can share one int.
     * NO_PERMIT (0) has neither bit set.
     */
    public static final int VIDEO_PERMIT = 1 << 1;//视频权限
    public static final int AUDIO_PERMIT = 1 << 2;//音频权限


    public static final int LIVE_BAR_PPT = 1; //仅文档
    public static final int LIVE_BAR_SHOP = 2;//仅商品
    /**
     * Equals LIVE_BAR_PPT | LIVE_BAR_SHOP (1 | 2 = 3).
     */
    public static final int LIVE_BAR_PPT_AND_SHOP = 3;//文档和商品


    //0 无（默认值） 1 视频 2 语音 3 VR
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    public static final int VR = 3;
    public static final int DOC_VIDEO = 9;


    public static final int LIVE_TYPE_RECOMMEND = 8;//推荐行业
    public static final int LIVE_TYPE_ATTENTION = 16;//关注行业



    /**
     * Lint accepts only the listed values, so any combination other than PAY_AND_VIP would be
     * flagged, for example PWD | VIP = 24.
     */
    @IntDef({ALL, PWD, MEMBER, VIP, PAY, PAY_AND_VIP, MOBILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Auth {

    }

    @IntDef({NOT_PAY, HAVE_PAID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HasPay {
    }



    @IntDef({LIVE_TYPE_RECOMMEND, LIVE_TYPE_ATTENTION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveType {
    }

    @IntDef({NO_PERMIT, VIDEO_PERMIT, AUDIO_PERMIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LivePermissionType {

    }

    @IntDef({LIVE_BAR_PPT, LIVE_BAR_SHOP, LIVE_BAR_PPT_AND_SHOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveBar {
    }

    /**
     * 是否需要推流，0是不需要，1是需要
     */

    @IntDef({1, 0})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushLive {
    }


    /**
     * 是否可以被上传到文档 0否  1是
     */
    @IntDef({1, 0})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppDocAuth {
    }



    /**
     * 直播类型
     */
    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
