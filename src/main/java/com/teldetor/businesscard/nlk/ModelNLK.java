package com.teldetor.businesscard.nlk;

/**
 * 能量卡：分享时用到的卡片内容。
 */
public class ModelNLK {

    // 能量卡id
    public String id;
    // 卡片图片地址
    public String imgUrl;
    // 卡片文字
    public String content;
    // 称呼（署名），可为空
    public String title;
}
