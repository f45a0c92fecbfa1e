/*
 * Lists the built-in effects bundled as assets: one audio track, two themes and two video filters.
 * Each carries a type code from MiniConstant, a display label, a file name and a drawable cover.
 * getEffect turns the entries of one type into SpecialEffectEntity objects for callers.
 */
package com.teldetor.businesscard.minivideo.make.entity;

import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import static com.teldetor.businesscard.minivideo.make.constant.MiniConstant.EFFECT_AUTIO;
import static com.teldetor.businesscard.minivideo.make.constant.MiniConstant.EFFECT_FX;
import static com.teldetor.businesscard.minivideo.make.constant.MiniConstant.EFFECT_THEME;

public enum EffectEnum {
    AUTIO_HUANKUAI(EFFECT_AUTIO, "欢快", "huankuai.mp3", R.drawable.minivideo_audio_huankuai),
    THEME_QING_CHUN_HUO_LI(EFFECT_THEME, "青春活力", "C21544F3-A5FB-4A1E-B880-5D8192BE2C8B.theme", R.drawable.minivideo_theme_qinchunhuoli),
    THEME_SHI_SHANG_XIE_ZHEN(EFFECT_THEME, "时尚写真", "9A1A3D2F-1BAE-459A-8890-C36C8C8A7330.theme", R.drawable.minivideo_theme_shishanxiezhen),
    FX_TIAN_MEI(EFFECT_FX, "甜美", "D61B2771-819A-44EB-8C6B-D86803714429.videofx", R.drawable.minivideo_fx_tian_mei),
    FX_XIAN_YAN(EFFECT_FX, "鲜艳", "D23924E0-BC5A-4D38-91B9-2ABDBE9E4476.videofx", R.drawable.minivideo_fx_xian_yang),
    ;

    private int type;
    private String name;
    private String nickName;
    private int cover;

    /**
     * The label comes before the file name here, so each constant passes its display text second
     * and its file name third.
     */
    EffectEnum(int type, String nickName, String name, int cover) {
        this.type = type;
        this.name = name;
        this.nickName = nickName;
        this.cover = cover;
    }

    //获取某个类型的效果(转换成 SpecialEffectEntity)
    public static List<SpecialEffectEntity> getEffect(int type) {
        List<SpecialEffectEntity> dataList = new ArrayList<>();
        for (EffectEnum effectEnum : EffectEnum.values()) {
            if (effectEnum.getType() == type) {
                SpecialEffectEntity entity = new SpecialEffectEntity();
                entity.setFromAsset(true);
                entity.setName(effectEnum.getName());
                entity.setNickName(effectEnum.getNickName());
                entity.setCoverImg(effectEnum.getCover());
                entity.setType(type);
                if (effectEnum.getType() == EFFECT_AUTIO) {//audio属性去掉文件后缀名(.mp3等)
                    // Cuts at the last dot, so "huankuai.mp3" becomes "huankuai"; an audio name
                    // needs a dot, because without one lastIndexOf returns -1 and substring
                    // throws. Non-audio entries get no file name set.
                    entity.setFileName(effectEnum.getName().substring(0, effectEnum.getName().lastIndexOf(".")));
                }
                dataList.add(entity);
            }
        }
        return dataList;
    }

    public int getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value seen by every
     * caller for the rest of the process.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public int getCover() {
        return cover;
    }
}
