/*
 * Collects fixed values for the mini-video feature: edit view modes, caption size limits, encoding
 * grades, durations, image size limits, effect type codes and beauty strengths. It also builds
 * storage paths. The DCIM-based base path is fixed once at class load, while the record and effect
 * paths are methods that append the current user id on each call. The effect getters nest one
 * another, so each folder sits under the one before it.
 */
package com.teldetor.businesscard.minivideo.make.constant;

import android.os.Environment;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.UserUtil;

public class MiniConstant {
    //------------------------------------API Constant-------------------------------------
    public static final int VIEW_MODE_CAPTION = 1;//view模式(添加字幕)
    /**
     * Modes are numbered consecutively from 1, so caption is 1 and sticker is 2.
     */
    public static final int VIEW_MODE_STICEER = VIEW_MODE_CAPTION + 1;//view模式(添加贴纸)
    /**
     * Caption sizes are meant to stay within MIN_CAPTION_SIZE (30) and this maximum (200).
     */
    public static final int MAX_CAPTION_SIZE = 200;//最大字幕号
    public static final int MIN_CAPTION_SIZE = 30;//最小字幕号
    public static final int PIC_MAX_NUM = 100;//录制时图片数量
    public static final int VIDEO_RESOLUTION_GRADE = 3;
    public static final int VIDEO_CAPTURE_RESOLUTION = 3;
    public static final int VIDEO_BITRATE_GRADE = 2;//HIGH
    public static final String VIDEO_SUFIX = ".mp4";//后缀
    //  Data
    public static final long TIME_STAMP = 1000000;//时间单位转换(us->s)
    /**
     * Durations are in seconds; multiplying by TIME_STAMP turns them into microseconds, e.g. 6 s
     * becomes 6,000,000 us.
     */
    public static final int MIN_DURATION_TIME = 6;//可合成视频时长
    public static final int MAX_DURATION_TIME = 1080;//可合成视频时长

    //img max width px, height px, max pixel count
    public static final int MAX_IMG_WIDTH = 1920;
    public static final int MAX_IMG_HEIGHT = 1080;
    /**
     * 33177600 is exactly 16 × MAX_IMG_WIDTH × MAX_IMG_HEIGHT (16 × 2,073,600).
     */
    public static final long maxImgPx = 33177600L;

    //------------------------------------Path Constant-------------------------------------
    public static final String LICENSSE_PATH = "assets:/license/119-11-0ff96c1f51c80a7a0a9b0140d6208929.lic";
    public static final String MINIVIDEO_SUFFIX = "ZhangMen/minivideo/";
    /**
     * Evaluated once when the class loads, from the external storage root plus DCIM.
     */
    public static final String PATH_MINIVIDEO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/" + MINIVIDEO_SUFFIX;
    /**
     * The user id is read at each call, like the record path below, so a user who signs in later
     * gets a folder of their own.
     */
    public static String getPathMinivideoEffect() {
        return Constant.path_img + "minivideo/" + UserUtil.getId() + "/";
    }

    public static String getPathMinivideoRecord() {
        return PATH_MINIVIDEO + UserUtil.getId() + "/";//小视频录制文件存储
    }

    /**
     * The compile, cache and cover folders carry no user id, so all users share them.
     */
    public static final String PATH_MINIVIDEO_COMPILE = PATH_MINIVIDEO + "compile/";//合成后视频文件存储

    public static final String PATH_MINIVIDEO_CACHE = PATH_MINIVIDEO + "cache/";//图片文件临时存储(save temporary files)

    public static final String COVER_BITMAP_PATH = PATH_MINIVIDEO + "cover/";//封面存储(save video cover)

    //----------------------EFFECT-----------------------

    public static String getEffectFilesPath() {
        // Chained from the per-user effect folder; for user id 42 the theme folder becomes
        // Constant.path_img + "minivideo/42/effect/theme/".
        return getPathMinivideoEffect() + "effect/";
    }

    public static String getEffectThemeFilesPath() {
        return getEffectFilesPath() + "theme/";
    }
    public static String getEffectFxFilesPath() {
        return getEffectFilesPath() + "fx/";
    }
    public static String getEffectAudioFilesPath() {
        return getEffectFilesPath() + "audio/";
    }
    public static String getEffectStickerFilesPath() {
        return getEffectFilesPath() + "sticker/";
    }


    public static final String EFFECT_PACKAGE_TRANSTION_PATH = ("assets:/effect/transtion/");
    public static final String EFFECT_PACKAGE_TICKER_PATH = ("assets:/effect/ticker/");
    public static final String EFFECT_PACKAGE_THEME_PATH = ("assets:/effect/theme/");
    public static final String EFFECT_PACKAGE_CAPTION_PATH = ("assets:/effect/caption/");
    public static final String EFFECT_PACKAGE_FX_PATH = ("assets:/effect/fx/");
    public static final String EFFECT_PACKAGE_AUTIO_PATH = ("assets:/effect/autio/");
    public static final String EFFECT_PACKAGE_BASE_PATH = ("assets:/effect/");
    public static final int ASSET_PACKAGE_TYPE_AUDIO = 32768;


    public static final float MAX_VOLUME = 4.0F;
    public static final int ADJUSST_VOLUME = 10;

    /**
     * These three codes (1, 2, 3) are the type values that EffectEnum entries carry and that
     * EffectEnum.getEffect filters on.
     */
    public static final int EFFECT_FX = 1;
    public static final int EFFECT_AUTIO = EFFECT_FX + 1;
    public static final int EFFECT_THEME = EFFECT_AUTIO + 1;

    public static class Record {
        public static final double ZOOM_VALUE = 0.8;//变焦相对焦比例
        public static final double STRENGTH_VALUE = 0.30;//磨皮强度(0-1)
        public static final double WHITENING_VALUE = 0.80;//美白强度(0-1)
    }

}
