/*
 * Plain bean with no logic. All six properties are Strings that stay null until set, and each
 * getter/setter pair is named after its field.
 */
package com.teldetor.businesscard.minivideo.make.entity;

/**
 * 素材（滤镜、主题、音乐）列表的一项，…/live/material/list 的 result（fastjson）。
 * c1URL 授权文件地址，c2URL 素材包地址，picURl 封面图，type 素材类型。
 */
public class VideoEffectBean {

    private String name;
    private String fileName;
    private String c1URL;
    private String c2URL;
    private String picURl;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getC1URL() {
        return c1URL;
    }

    public void setC1URL(String c1URL) {
        this.c1URL = c1URL;
    }

    public String getC2URL() {
        return c2URL;
    }

    public void setC2URL(String c2URL) {
        this.c2URL = c2URL;
    }

    /**
     * The property name comes from this accessor pair, mixed case included, so renaming it changes
     * the key a bean mapper matches.
     */
    public String getPicURl() {
        return picURl;
    }

    public void setPicURl(String picURl) {
        this.picURl = picURl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
