package com.teldetor.businesscard.live.consts;

/**
 * 行业直播-SharedPreferences
 */
public class LivePreference {

    //上传图片提示
    public static final String TIPS_UPLOAD_DOC = "sp_tips_upload_doc";

    //语音+文档提示
    public static final String TIPS_AUDIO_DOC = "sp_tips_audio_doc";
}
